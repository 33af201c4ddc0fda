/*
 * Lets the user view and change a connected device's night mode, which is an on/off flag plus an
 * open and a close time, over Bluetooth. On creation it closes unless the operate object for the
 * current housego id exists and reports connected. The current setting is then fetched in onRetry
 * by writing the query command. A reply with the expected field count is parsed into the shared
 * hour, minute and mode fields, while a bad reply or an error calls retry. When retries run out
 * the stored values are shown instead; the switch and time pickers edit those same fields, and the
 * confirm button writes them back as command 204.
 */
package com.albevia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.base.BLEInitActivity;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.fragment.CustomDialogFragment;
import com.suke.widget.SwitchButton;

import java.util.List;

/**
 * 夜间模式
 */
public class NightModeActivity extends BLEInitActivity {

  @BindView(R.id.ll_title)
  public LinearLayout llTitle;
  @BindView(R.id.rl_back)
  public RelativeLayout rlBack;
  @BindView(R.id.tv_headLine)
  public TextView tvHeadLine;
  @BindView(R.id.sbtn_openNight)
  public SwitchButton sbtnOpenNight;
  @BindView(R.id.tv_openTime)
  public TextView tvOpenTime;
  @BindView(R.id.tv_closeTime)
  public TextView tvCloseTime;
  @BindView(R.id.rl_openTime)
  public RelativeLayout rlOpenTime;
  @BindView(R.id.rl_closeTime)
  public RelativeLayout rlCloseTime;
  @BindView(R.id.btn_sure)
  public Button btnSure;

  /**
   * Shown only while the save command is in flight; both of its callbacks dismiss it.
   */
  private MyProgressDialog progressDialog;
  private BluetoothHelper bluetoothHelper;

  /**
   * Times are kept as two-digit strings, so they drop straight into the displayed text and the
   * timeSpan field without formatting.
   */
  private String openHour = "22";
  private String openMinute = "30";
  private String closeHour = "06";
  private String closeMinute = "00";
  /**
   * 1 means night mode on; any other value is shown and treated as off.
   */
  private int nightMode = 0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nightmode);

    ButterKnife.bind(this);
    StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));

    tvHeadLine.setText("夜间模式");
    progressDialog = new MyProgressDialog(this);
    bluetoothHelper = AlbeViaApplication.bluetoothHelper;

    /**
     * 首先检测连接状态
     */
    if (null == bluetoothHelper.getOperate(
        UserProfile.getInstance().getHousegoId())) {
      ToastUtils.showToast("连接断开了，请重新连接~", true);
      // finish only schedules closing, hence the return right after it.
      finish();
      return;
    } else if (!bluetoothHelper.getOperate(
        UserProfile.getInstance().getHousegoId())
        .isConnected()) {
      // A present but disconnected operate gets the same message and exit.
      ToastUtils.showToast("连接断开了，请重新连接~", true);
      finish();
      return;
    }
  }

  /**
   * 查询设备当前的夜间模式设置
   */
  @Override
  protected void onRetry() {
    // Each attempt sends the query again; its callbacks call retry on failure, so counting
    // attempts is left to the base class.
    queryNightMode();
  }

  /**
   * 重连次数用完，提示出错并显示当前设置
   */
  @Override
  protected void onRetriesExhausted() {
    ToastUtils.showToast("夜间模式初始化出错", true);
    // Shows whatever the fields hold, by default 22:30 to 06:00 with the switch off, and attaches
    // the switch listener.
    refreshNightModeViews();
  }

  private void queryNightMode() {
    // With no helper or operate it returns without retrying, so nothing is shown until another
    // path refreshes the views.
    if (null == bluetoothHelper) {
      return;
    }
    HouseGoOperate operate = bluetoothHelper.getOperate(
        UserProfile.getInstance().getHousegoId());
    if (null == operate) {
      return;
    }

    operate.writeCommend(CommonUtils.nightModeQuery,
        new HouseGoOperate.WriteCallback() {
          @Override
          public void onSuccess(String s) {
            // Only a reply with as many fields as the query expects is parsed; a malformed reply
            // triggers another attempt, as does a write error.
            if (CommonUtils.hasExpectedFieldCount(
                CommonUtils.nightModeQuery, s)) {
              parseNightMode(s, true);
            } else {
              retry();
            }
          }

          @Override
          public void onError(Exception error) {
            retry();
          }
        });
  }

  /**
   * Does nothing when success is false; otherwise it fills mode and times from the reply and
   * refreshes the views.
   */
  private void parseNightMode(String s, boolean success) {
    if (success) {
      List<String> strings = CommonUtils.splitQuery(s);
      try {
        // The fourth field is the mode; if it is not a number the catch leaves the mode unchanged.
        setNightMode(Integer.valueOf(strings.get(3)));
        // The last field is the span, e.g. "22:30-06:00" gives open 22 and 30, close 06 and 00.
        String time = strings.get(strings.size() - 1);
        String openTime = time.split("-")[0];
        String closeTime = time.split("-")[1];

        String[] openTimes = openTime.split(":");
        String[] closeTimes = closeTime.split(":");

        setOpenHour(openTimes[0]);
        setOpenMinute(openTimes[1]);
        setCloseHour(closeTimes[0]);
        setCloseMinute(closeTimes[1]);
      } catch (Exception e) {
        setOpenHour("23");
        setOpenMinute("30");
        setCloseHour("06");
        setCloseMinute("00");
      }

      // Views refresh in both the parsed and the fallback case.
      refreshNightModeViews();
    }
  }

  private void refreshNightModeViews() {
    if (getNightMode() == 1) {
      // On the first call no listener is attached yet, so setting the check state does not touch
      // nightMode.
      sbtnOpenNight.setChecked(true);
    } else {
      sbtnOpenNight.setChecked(false);
    }
    tvOpenTime.setText(getOpenHour() + ":" + getOpenMinute());
    tvCloseTime.setText(getCloseHour() + ":" + getCloseMinute());

    // The switch only flips nightMode; nothing is sent until the confirm button, and the time rows
    // read this value to decide whether to open a picker.
    sbtnOpenNight.setOnCheckedChangeListener(
        new SwitchButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(SwitchButton view,
                                boolean isChecked) {
            if (isChecked) {
              nightMode = 1;
            } else {
              nightMode = 0;
            }
          }

        });
  }

  @OnClick({R.id.rl_back, R.id.rl_openTime, R.id.rl_closeTime,
      R.id.btn_sure})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.rl_openTime:
        // Times can be edited only while the switch is on.
        if (nightMode == 1) {
          CustomDialogFragment dialogFragment = CustomDialogFragment.
              newInstance(11, null,
                  null, null,
                  null, 0,
                  new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {

                    }
                  },
                  new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {


                    }
                  });
          // The callback keeps the old hour or minute when it gets an empty one, e.g. hour "23"
          // with an empty minute turns 22:30 into 23:30.
          dialogFragment.setCallback(
              new CustomDialogFragment.TimeSelectListener() {
                @Override
                public void onTimeChosen(String hour, String minute) {
                  if (TextUtils.isEmpty(hour)) {
                    setOpenHour(openHour);
                  } else {
                    setOpenHour(hour);
                  }

                  if (TextUtils.isEmpty(minute)) {
                    setOpenMinute(openMinute);
                  } else {
                    setOpenMinute(minute);
                  }
                  tvOpenTime.setText(openHour + ":" + openMinute);
                }
              });
          // The picker opens at the current open time.
          dialogFragment.setHour(openHour);
          dialogFragment.setMinute(openMinute);
          dialogFragment.show(getSupportFragmentManager(),
              "chooseDialog");
        }
        break;
      case R.id.rl_closeTime:
        // Same flow as the open time, applied to the close fields.
        if (nightMode == 1) {
          CustomDialogFragment dialogFragment = CustomDialogFragment.
              newInstance(11, null,
                  null, null,
                  null, 0,
                  new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {

                    }
                  },
                  new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {


                    }
                  });
          dialogFragment.setCallback(
              new CustomDialogFragment.TimeSelectListener() {
                @Override
                public void onTimeChosen(String hour, String minute) {
                  if (TextUtils.isEmpty(hour)) {
                    setCloseHour(closeHour);
                  } else {
                    setCloseHour(hour);
                  }

                  if (TextUtils.isEmpty(minute)) {
                    setCloseMinute(closeMinute);
                  } else {
                    setCloseMinute(minute);
                  }
                  tvCloseTime.setText(closeHour + ":" + closeMinute);
                }
              });
          dialogFragment.setHour(closeHour);
          dialogFragment.setMinute(closeMinute);
          dialogFragment.show(getSupportFragmentManager(),
              "chooseDialog");
        }
        break;
      case R.id.btn_sure:
        sendNightMode();
        break;
    }
  }

  private void sendNightMode() {
    // With mode 1 and the default times this ends in "&cmd=204&nightMode=1&timeSpan=22:30-06:00".
    String command = "devType=" + CommonUtils.deviceType + "&devId=" +
        CommonUtils.deviceId + "&cmd=204&nightMode=" +
        getNightMode() + "&timeSpan=" + getOpenHour() + ":" +
        getOpenMinute() + "-" +
        getCloseHour() + ":" + getCloseMinute();
    if (null == bluetoothHelper) {
      return;
    }
    HouseGoOperate operate = bluetoothHelper.getOperate(
        UserProfile.getInstance().getHousegoId());
    if (null == operate) {
      return;
    }

    // The dialog appears only after the operate lookup succeeds, so an early return never leaves
    // it showing.
    progressDialog.show();
    operate.writeCommend(command, new HouseGoOperate.WriteCallback() {
      @Override
      public void onSuccess(String s) {
        progressDialog.dismiss();
        // A reply without the expected field count closes the dialog with no toast and leaves the
        // screen open for another try.
        if (CommonUtils.hasExpectedFieldCount(command, s)) {
          ToastUtils.showToast("设置成功", true);
          finish();
        }
      }

      @Override
      public void onError(Exception error) {
        progressDialog.dismiss();
        ToastUtils.showToast("设置失败，请重试", true);
      }
    });
  }


  public String getOpenHour() {
    return openHour;
  }

  public void setOpenHour(String openHour) {
    this.openHour = openHour;
  }

  public String getOpenMinute() {
    return openMinute;
  }

  public void setOpenMinute(String openMinute) {
    this.openMinute = openMinute;
  }

  public String getCloseHour() {
    return closeHour;
  }

  public void setCloseHour(String closeHour) {
    this.closeHour = closeHour;
  }

  public String getCloseMinute() {
    return closeMinute;
  }

  public void setCloseMinute(String closeMinute) {
    this.closeMinute = closeMinute;
  }

  public int getNightMode() {
    return nightMode;
  }

  /**
   * Stores the mode without a range check; refreshNightModeViews treats anything but 1 as off.
   */
  public void setNightMode(int nightMode) {
    this.nightMode = nightMode;
  }
}
