/*
 * Lets the user pick or type a WiFi network and password, pushes them to the HouseGo device and
 * reports the outcome. onCreate reads the connect_from extra to choose one of two flows. When it
 * is true, the screen has a back button, and after the device takes the config the activity polls
 * it with CommonUtils.wifiConfigQuery until it reports success or the retries run out. Otherwise,
 * skip and help controls are shown and a ConnectingFragment is added once the reply is accepted.
 * The delayed post-write step and the polling both run through messageHandler, which onDestroy
 * clears.
 */
package com.albevia.activity;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.WifiDeviceAdapter;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.fragment.ConnectingFragment;
import com.albevia.view.fragment.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the WiFi SSID and password to the HouseGo device over the BLE link held in
 * AlbeViaApplication.bluetoothHelper. It then either polls the device for the result or shows
 * ConnectingFragment.
 */
public class ConnectWiFiActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  @BindView(R.id.fl_connectWifiLayout)
  public FrameLayout flConnectWifiLayout;

  @BindView(R.id.tv_headLine)
  public TextView tvHeadLine;

  @BindView(R.id.et_wifi)
  public EditText etWifi;

  @BindView(R.id.btn_wifi)
  public Button btnWifi;

  @BindView(R.id.et_password)
  public EditText etPassword;

  @BindView(R.id.btn_connect)
  public Button btnConnect;

  @BindView(R.id.ry_connectWifi)
  public RelativeLayout ryConnectWifi;

  @BindView(R.id.rl_connecting)
  public RelativeLayout rlConnecting;

  @BindView(R.id.ll_connectwifi)
  public LinearLayout llConnectWifi;

  @BindView(R.id.lv_wifi)
  public ListView lvWifi;

  @BindView(R.id.rl_back)
  public RelativeLayout rlBack;
  /**
   * Added into rl_connecting only in the flow without connect_from; onKeyDown removes it on back
   * while fragmentShown is true.
   */
  private ConnectingFragment connectingFragment;

  private String ssid = "";
  private String password = "";

  @BindView(R.id.tv_skip)
  public TextView tvSkip;

  @BindView(R.id.tv_wifihint)
  public TextView tvWifiHint;

  /**
   * True when the SSID comes from btnWifi (the current network or a list pick), false when it is
   * typed into etWifi; resolveSsid branches on it.
   */
  private boolean wifiSelected;

  private FragmentTransaction fragmentTransaction;

  /**
   * Must be the same list the adapter shows, since onItemClick indexes it by the clicked row's
   * position.
   */
  private List<ScanResult> scanResults;
  private WifiManager wifiManager;

  private WifiDeviceAdapter wifiAdapter;
  private BluetoothHelper bluetoothHelper;
  /**
   * sendConfig resets this to 0 and each what 1 message increments it before polling again, so one
   * attempt polls the device at most four times.
   */
  private int retryCount;
  /**
   * True only while connectingFragment is attached, so back removes the fragment before it would
   * close the screen.
   */
  private boolean fragmentShown = false;
  @BindView(R.id.iv_show)
  public ImageView ivShow;

  private String lastResponse = "";
  /**
   * true selects the poll-then-finish flow; false selects the ConnectingFragment flow.
   */
  private boolean connectFrom = false;
  @BindView(R.id.iv_help)
  public ImageView ivHelp;

  /**
   * Shared spinner: sendConfig shows it, and whichever path ends the attempt dismisses it.
   */
  private MyProgressDialog progressDialog;
  private BleManager bleManager;
  /**
   * Created with the no-argument constructor while the activity is being built, so it handles
   * messages on the main thread. what 1 counts a retry and polls again. what 2 means the device
   * reported success, so the spinner is dropped, a success toast is shown and the screen closes.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          retryCount++;
          pollConnectResult();
          break;
        case 2:
          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          ToastUtils.showToast("HouseGo WIFI 连接成功", true);
          finish();
          break;
        default:
          break;
      }
    }
  };
  private CustomDialogFragment skipDialog;
  private CustomDialogFragment waitDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_connectwifi);
    // Binding must follow setContentView, because it looks up views in the inflated layout.
    ButterKnife.bind(this);
    StatusBarUtils.applyStatusBarPadding(flConnectWifiLayout);
    tvHeadLine.setText("连接WIFI");
    progressDialog = new MyProgressDialog(this);

    scanResults = new ArrayList<>();

    // A missing extra gives false, the flow with skip and help.
    connectFrom = getIntent().getBooleanExtra("connect_from", false);

    if (connectFrom) {

      tvSkip.setVisibility(View.GONE);
      rlBack.setVisibility(View.VISIBLE);
      tvWifiHint.setVisibility(View.GONE);
      ivHelp.setVisibility(View.GONE);
    } else {

      tvSkip.setVisibility(View.VISIBLE);
      rlBack.setVisibility(View.GONE);
      tvWifiHint.setVisibility(View.VISIBLE);
      ivHelp.setVisibility(View.VISIBLE);
    }
    // checkWifiConnection must run first: it fills bluetoothHelper and bleManager, which
    // sendConfig and pollConnectResult use later.
    checkWifiConnection();
    setupWifiState();
  }

  /**
   * Takes the app-wide BluetoothHelper. If the device for the current housegoId has no operate
   * entry or is not connected, it shows a toast and finishes.
   */
  private void checkWifiConnection() {
    bluetoothHelper = AlbeViaApplication.bluetoothHelper;
    if (bluetoothHelper != null) {
      bleManager = bluetoothHelper.getBleManager();
    }
    if (bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()) == null
      || !bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId())
      .isConnected()) {
      ToastUtils.showToast("连接断开了，请重新连接~");
      finish();
    }
  }

  private void setupWifiState() {
    // Registers this screen in UserProfile's activity list so the skip dialog can finish it along
    // with the others; onDestroy removes it again.
    UserProfile.getInstance().addAct(this);

    wifiAdapter = new WifiDeviceAdapter(scanResults, this);
    lvWifi.setAdapter(wifiAdapter);
    lvWifi.setOnItemClickListener(this);
    // The network list starts hidden; tapping btnWifi toggles it.
    if (lvWifi.getVisibility() == View.VISIBLE) {
      lvWifi.setVisibility(View.GONE);
    }

    wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    if (wifiManager.isWifiEnabled()) {
      // Strips surrounding double quotes, so "\"Home\"" becomes Home. The "<unknown ssid>"
      // placeholder becomes an empty name, which submitWifiConfig rejects.
      String wifiName = wifiManager.getConnectionInfo().getSSID();
      if (wifiName != null && wifiName.length() >= 2 && wifiName.startsWith("\"")
        && wifiName.endsWith("\"")) {
        wifiName = wifiName.substring(1, wifiName.length() - 1);
      } else if ("<unknown ssid>".equals(wifiName)) {
        wifiName = "";
      }
      // Wifi mode is chosen even when the name is empty; the user then has to pick a network from
      // the list to get a name.
      setSsid(wifiName);
      btnWifi.setText(wifiName);
      showWifiMode();

    } else {
      // With WiFi off, btnWifi and the list are hidden and the name must be typed.
      showInputMode();
    }
  }

  private void showWifiMode() {
    wifiSelected = true;
    btnWifi.setVisibility(View.VISIBLE);
    etWifi.setVisibility(View.GONE);
  }

  private void showInputMode() {
    wifiSelected = false;
    btnWifi.setVisibility(View.GONE);
    lvWifi.setVisibility(View.GONE);
    etWifi.setVisibility(View.VISIBLE);
  }

  private void submitWifiConfig() {

    String resolvedSsid = resolveSsid();
    String resolvedPassword = readPassword();

    // An empty SSID or password stops here with a toast, and nothing is written to the device.
    if (TextUtils.isEmpty(resolvedSsid) || TextUtils.isEmpty(resolvedPassword)) {
      ToastUtils.showToast("请输入WIFI或密码", true);
      return;
    }
    setPassword(resolvedPassword);

    // Example: for SSID Home and password abc123 the command ends with
    // &cmd=201&ssid=Home&pw=abc123, after the devType and devId pairs from CommonUtils.
    final String config = "devType=" + CommonUtils.deviceType
      + "&devId=" + CommonUtils.deviceId
      + "&cmd=201"
      + "&ssid=" + getSsid()
      + "&pw=" + getPassword();

    sendConfig(config);
  }

  /**
   * Returns the stored ssid after a pick; otherwise it first copies etWifi's text into ssid, so
   * getSsid matches what is sent.
   */
  private String resolveSsid() {
    if (wifiSelected) {
      return getSsid();
    }
    setSsid(etWifi.getText().toString());
    return getSsid();
  }

  private String readPassword() {
    return etPassword.getText().toString();
  }

  /**
   * Writes config through the device's HouseGoOperate. On a reply it shows a wait dialog for 2000
   * ms before judging the reply.
   */
  private void sendConfig(final String config) {
    retryCount = 0;
    lastResponse = "";

    if (bluetoothHelper != null) {
      if (progressDialog != null) {
        progressDialog.show();
      }
      HouseGoOperate operate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
      if (operate != null) {
        operate.writeCommend(config, new HouseGoOperate.WriteCallback() {
          @Override
          public void onSuccess(String response) {

            waitDialog = CustomDialogFragment.newInstance(8, "HouseGo正在初始化配置中...", null, null, null, 0, null, null);
            waitDialog.show(getSupportFragmentManager(), "waitdialogfragment");
            // Posted on messageHandler, so onDestroy's removeCallbacksAndMessages cancels it if
            // the screen closes during the wait.
            messageHandler.postDelayed(new Runnable() {

              @Override
              public void run() {
                waitDialog.dismissAllowingStateLoss();

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // If CommonUtils.hasExpectedFieldCount rejects the reply for this config, the
                // spinner is dropped and the user gets no message.
                if (CommonUtils.hasExpectedFieldCount(config, response)) {

                  if (connectFrom) {
                    // The spinner stays up during polling; it is dismissed either by the poll's
                    // give-up branch or by the what 2 success message.
                    pollConnectResult();
                  } else {
                    progressDialog.dismiss();

                    connectingFragment = ConnectingFragment.newInstance();
                    // commitAllowingStateLoss lets the add go through even if the activity state
                    // was saved during the 2000 ms wait.
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentShown = true;
                    fragmentTransaction.add(R.id.rl_connecting, connectingFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                  }
                } else {
                  progressDialog.dismiss();
                }
              }
            }, 2000);
          }

          @Override
          public void onError(Exception e) {
            // A failed write drops the spinner and shows a toast with the exception's message;
            // this step is not retried.
            progressDialog.dismiss();
            ToastUtils.showToast(e.getMessage(), true);

          }
        });
      }
    }
  }

  /**
   * Each tap hides the keyboard and then flips the network list between shown and hidden. If the
   * GPS provider is off, it asks the user to turn it on, and the neutral button opens the location
   * settings screen. It then reloads the results of the system's last WiFi scan; getScanResults
   * does not start a new scan.
   */
  private void toggleWifiList() {

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    if (lvWifi.getVisibility() == View.GONE) {
      lvWifi.setVisibility(View.VISIBLE);
    } else {
      lvWifi.setVisibility(View.GONE);
    }
    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

    boolean locationFlag = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

    if (!locationFlag) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("提示：");
      builder.setMessage("为了更好的为您服务，请您打开您的GPS!");
      builder.setCancelable(false);

      builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivityForResult(intent, 0);
        }
      });
      builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();

        }
      });

      builder.show();
    }
    // The field and the adapter get the same list, so positions in onItemClick line up with the
    // rows shown.
    scanResults = wifiManager.getScanResults();
    wifiAdapter.setWifiResults(scanResults);
  }

  /**
   * Asks the device for its WiFi state with CommonUtils.wifiConfigQuery. Any reply other than
   * success counts as a failed attempt, and while retryCount < 3 another poll is scheduled through
   * message what 1. Trace: the first poll runs at 0 and retries run at 1, 2 and 3. When the poll
   * at 3 fails, the spinner is dismissed with a failure toast.
   */
  private void pollConnectResult() {
    HouseGoOperate operate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
    if (operate != null) {
      operate.writeCommend(CommonUtils.wifiConfigQuery, new HouseGoOperate.WriteCallback() {
        @Override
        public void onSuccess(String response) {
          if (CommonUtils.hasExpectedFieldCount(CommonUtils.wifiConfigQuery, response)) {
            List<String> values = CommonUtils.splitQuery(response);
            // The device's verdict is the last field of the split reply; "1" sends what 2, and any
            // other value goes to the retry logic.
            if (values.get(values.size() - 1).equals("1")) {
              Message message = new Message();
              message.what = 2;
              messageHandler.sendMessage(message);
            } else {
              if (retryCount < 3) {

                // A reply that parses but is not "1" waits 1000 ms before the next poll.
                messageHandler.postDelayed(new Runnable() {

                  @Override
                  public void run() {
                    Message message = new Message();
                    message.what = 1;
                    messageHandler.sendMessage(message);
                  }
                }, 1000);
              } else {
                // The failure toast only appears when the spinner is still showing.
                if (progressDialog.isShowing()) {
                  progressDialog.dismiss();
                  ToastUtils.showToast("连接失败", true);
                }
              }
            }
          } else {
            if (retryCount < 3) {

              messageHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                  Message message = new Message();
                  message.what = 1;
                  messageHandler.sendMessage(message);
                }
              }, 1000);
            } else {
              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                ToastUtils.showToast("连接失败", true);
              }
            }
          }
        }

        @Override
        public void onError(Exception e) {
          // A write error retries at once, without the 1000 ms delay; after the last retry it
          // shows the exception's message instead of the failure text.
          if (retryCount < 3) {
            Message message = new Message();
            message.what = 1;
            messageHandler.sendMessage(message);
          } else {
            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
              ToastUtils.showToast(e.getMessage(), true);
            }
          }
        }
      });
    }
  }

  /**
   * Only toggles the WiFi entry form in ryConnectWifi; the connecting fragment and fragmentShown
   * are left as they are.
   */
  public void hideConnectingLayout() {
    ryConnectWifi.setVisibility(View.GONE);
  }

  public void showConnectingLayout() {
    ryConnectWifi.setVisibility(View.VISIBLE);
  }

  @OnClick({R.id.iv_show, R.id.rl_back, R.id.btn_wifi, R.id.et_password, R.id.btn_connect, R.id.tv_skip,
    R.id.iv_help})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_show:
        // Only the exact visible-password type counts as shown, and any other type is treated as
        // hidden, so each tap alternates between the two input types.
        if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {

          etPassword.setInputType(
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          ivShow.setImageResource(R.drawable.open);
        } else {

          etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          ivShow.setImageResource(R.drawable.show);
        }
        break;
      case R.id.iv_help:
        startActivity(new Intent(this, JumpWapActivty.class).putExtra("type", 3));
        break;
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_skip:
        // Builds a new dialog only when none is showing, so repeated taps do not stack dialogs.
        if (skipDialog == null || skipDialog.getDialog() == null || !skipDialog.getDialog().isShowing()) {

          // The first listener only dismisses the dialog. The second finishes every activity
          // registered in UserProfile's list, then this one.
          skipDialog = CustomDialogFragment.newInstance(2, getResources().getText(R.string.skipWiFiConnectToast)
            .toString(), null, "连接", "跳过", 0
            , new CustomDialogFragment.ButtonClickListener() {
              @Override
              public void onButtonClick(View view) {
                skipDialog.getDialog().dismiss();
              }
            }, new CustomDialogFragment.ButtonClickListener() {
              @Override
              public void onButtonClick(View view) {
                UserProfile.getInstance().finishActivities(UserProfile.getInstance().getActList());
                skipDialog.getDialog().dismiss();

                finish();
              }
            });
          skipDialog.show(getSupportFragmentManager(), "skipdialog");
        }
        break;
      case R.id.btn_connect:
        submitWifiConfig();
        break;
      case R.id.btn_wifi:

        toggleWifiList();
        break;
      case R.id.et_password:

        // Tapping the password field forces the keyboard visible and hides the network list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        lvWifi.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back removes the connecting fragment if it is shown, and otherwise closes the screen. The
    // event is always consumed, so the default back handling never runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (fragmentShown) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(connectingFragment);
        ft.commit();
        fragmentShown = false;
      } else {
        finish();
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops pending polls, the delayed post-write runnable and any queued what 1 or 2 messages, so
    // none of them run after destruction.
    messageHandler.removeCallbacksAndMessages(null);
    UserProfile.getInstance().getActList().remove(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list can only be reached through btnWifi, which shows only in wifi mode. wifiSelected is
    // therefore already true, and resolveSsid will use this name.
    setSsid(scanResults.get(position).SSID);
    if (lvWifi.getVisibility() == View.VISIBLE) {
      lvWifi.setVisibility(View.GONE);
    }
    btnWifi.setTextColor(getResources().getColor(R.color.colorWhite));
    btnWifi.setText(scanResults.get(position).SSID);

  }

  public String getSsid() {
    return ssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
