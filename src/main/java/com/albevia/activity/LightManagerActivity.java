/*
 * Lets the user pick a light color on a color wheel plus brightness and duration on two seek bars,
 * then writes them to the connected device over Bluetooth as a cmd=203 command. On open it checks
 * that the device for the stored housego id is connected and finishes otherwise. onRetry queries
 * the current state with colorQuery, and a reply passing the field-count check fills the controls
 * from the device. onRetriesExhausted fills them from the initial field values instead. Every
 * value is held as a decimal string and concatenated into the command.
 */
package com.albevia.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.base.BLEInitActivity;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.DensityUtil;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.ColorPickerView;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.custom.MySeekbar;

import java.util.List;

public class LightManagerActivity extends BLEInitActivity {

    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;
    @BindView(R.id.tv_useDefault)
    public TextView tvUserDefault;
    @BindView(R.id.cpv_color)
    public ColorPickerView cpvColor;
    @BindView(R.id.rl_colorpacker)
    public RelativeLayout rlColorPacker;
    @BindView(R.id.sb_light)
    public MySeekbar sbLight;
    @BindView(R.id.sb_lightTime)
    public MySeekbar sbLightTime;
    @BindView(R.id.btn_finish)
    public Button btnFinish;


    /**
     * 背景控制器的数据封装
     */
    private String colorR = "253";
    /**
     * The saved* copies are written only by applyDeviceState, to the same values it gives the live
     * fields.
     */
    private String savedR = "255";
    private String colorG = "207";
    private String savedG = "255";
    private String colorB = "129";
    private String savedB = "255";
    /**
     * Light and time span start at "0". initControls parses them with Integer.valueOf, so they
     * must stay integer strings.
     */
    private String light = "0";
    private String savedLight = "0";
    private String timeSpan = "0";
    private String savedTimeSpan = "0";

    private BluetoothHelper bluetoothHelper;
    private BleManager bleManager;

    /**
     * Shown only in sendSettings; dismissed by each send result and by a successful query.
     */
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lightmanager);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
        tvHeadLine.setText("灯光设置");

        // The color picker border starts white until a color is chosen.
        setBorderColor(Color.WHITE);

        if (tvUserDefault.getVisibility() == View.GONE) {
            tvUserDefault.setVisibility(View.VISIBLE);
        }

        progressDialog = new MyProgressDialog(LightManagerActivity.this);

        bluetoothHelper = AlbeViaApplication.bluetoothHelper;
        if (bluetoothHelper != null) {
            bleManager = bluetoothHelper.getBleManager();
        }
        // A missing or disconnected operate for the stored housego id shows a disconnect toast and
        // calls finish. onCreate still runs to its end.
        if (bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()) == null
                || !bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()).isConnected()) {
            ToastUtils.showToast("连接断开了，请重新连接~", true);
            finish();
        }
    }

    @Override
    protected void onRetry() {
        // Each retry sends a fresh colorQuery. A reply failing the check or a write error calls
        // retry() again instead of showing anything.
        queryDeviceState();
    }

    /**
     * 重写初始化失败回调
     */
    @Override
    protected void onRetriesExhausted() {
        // The controls are still wired up on failure, using the initial values (color 253, 207,
        // 129, light and time span 0). The user can then set and send values without a successful
        // query.
        initControls();
        ToastUtils.showToast("初始化失败", true);
    }

    /**
     * 灯光查询
     */
    private void queryDeviceState() {
        // When no operate exists for the housego id, nothing is sent and retry() is not called.
        final HouseGoOperate bleOperate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());


        if (bleOperate != null) {
            bleOperate.writeCommend(CommonUtils.colorQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String result) {
                    // Only a reply that passes this check reaches applyDeviceState, whose reads at
                    // fixed indexes depend on it.
                    if (CommonUtils.hasExpectedFieldCount(CommonUtils.colorQuery, result)){
                        applyDeviceState(result, true);
                    } else{
                        retry();
                    }
                }
                @Override
                public void onError(Exception ex) {
                    retry();
                }
            });
        }
    }

    /**
     * 重新分配灯光设置中的UI控制器所需显示的信息
     *
     * @param result      结果
     * @param applyBackup 是否应用备份数据显示UI
     */
    private void applyDeviceState(String result, boolean applyBackup) {
        // On the query path the dialog may not be showing, so it is dismissed only when visible.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (applyBackup) {
            // R, G, B, light and time span sit at indexes 3, 5, 7, 9 and 11 of the split reply. A
            // list with fewer than 12 entries throws IndexOutOfBoundsException here.
            List<String> list = CommonUtils.splitQuery(result);
            setColorR(list.get(3));
            setColorG(list.get(5));
            setColorB(list.get(7));
            setLight(list.get(9));
            setTimeSpan(list.get(11));
            savedR = list.get(3);
            savedG = list.get(5);
            savedB = list.get(7);
            savedLight = list.get(9);
            savedTimeSpan = list.get(11);
            //设置颜色查找器，选取初始颜色以及亮度、时长
            initControls();
        }
    }

    /**
     * 初始化颜色、亮度、时长选择器控件
     */
    private void initControls() {
        // The listener copies each picked color's RGB into colorR/G/B as decimal strings and
        // repaints the border in that color. It sends nothing to the device.
        cpvColor.setColorListener(new ColorPickerView.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                int[] rgb;
                rgb = cpvColor.getColorRGB();
                cpvColor.getSelectorPoint();
                setColorR(rgb[0] + "");
                setColorG(rgb[1] + "");
                setColorB(rgb[2] + "");
                setBorderColor(color);
            }
        });

        // Maps the current RGB back to a wheel position. A result of (0, 0) counts as not found,
        // and the selector goes to the fixed position (208, 231), the same one
        // applyDefaultSettings uses.
        int[] currentLocation = cpvColor.findColorPosition(Color.rgb(Integer.parseInt(getColorR()), Integer.parseInt(getColorG()), Integer.parseInt(getColorB())));
        if (currentLocation[0] == 0 && currentLocation[1] == 0) {
            cpvColor.setSelectorPosition(208, 231);
        } else {
            cpvColor.setSelectorPosition(currentLocation[0], currentLocation[1]);
        }

        // Integer.valueOf throws NumberFormatException if light is not an integer string, for
        // example "1.5".
        sbLight.setmProgress(Integer.valueOf(getLight()).intValue());
        // Progress arrives as a string and is stored as-is, so the command carries whatever text
        // the seek bar reports.
        sbLight.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setLight(progress);
            }
        });

        sbLightTime.setmProgress(Integer.valueOf(getTimeSpan()).intValue());
        sbLightTime.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setTimeSpan(progress);
            }
        });
    }

    private void setBorderColor(int color) {
        // The cast requires rl_colorpacker's background to be a GradientDrawable shape. The stroke
        // width is 4 dp converted to pixels.
        GradientDrawable colorPackerShape = (GradientDrawable) rlColorPacker.getBackground();
        colorPackerShape.setStroke((int) DensityUtil.dpToPx(getResources(), 4.0F), color);
        rlColorPacker.setBackground(colorPackerShape);
    }

    @OnClick({R.id.rl_back, R.id.btn_finish, R.id.tv_useDefault})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_finish:
                sendSettings();
                break;
            case R.id.tv_useDefault:
                applyDefaultSettings();
                break;
        }
    }

    /**
     * 使用默认配置。
     */
    private void applyDefaultSettings() {
        // Only the selector moves here; colorR/G/B are not set directly. Light and time span, by
        // contrast, are set both on their bars and in the fields.
        cpvColor.setSelectorPosition(208, 231);
        sbLight.setmProgress(1.0);
        setLight("1");
        sbLightTime.setmProgress(120.0);
        setTimeSpan("120");
    }

    private void sendSettings() {
        // With R=253, G=207, B=129, light 1 and time span 120, this gives
        // "devType=…&devId=…&cmd=203&R=253&G=207&B=129&LI=1&timeSpan=120", with devType and devId
        // taken from CommonUtils.
        final String command = "devType=" + CommonUtils.deviceType + "&devId=" + CommonUtils.deviceId + "&cmd=203" + "&R=" + getColorR() + "&G=" + getColorG() + "&B=" + getColorB() + "&LI=" + getLight() + "&timeSpan=" + getTimeSpan();
        // When the helper or the operate is null, nothing is sent and the dialog is never shown.
        if (bluetoothHelper != null) {
            final HouseGoOperate bleOperate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if (bleOperate != null) {
                progressDialog.show();
                bleOperate.writeCommend(command, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String result) {
                        progressDialog.dismiss();
                        // A reply failing the field-count check only dismisses the dialog, so the
                        // user sees neither a success nor a failure toast.
                        if (CommonUtils.hasExpectedFieldCount(command, result)) {
                            ToastUtils.showToast("设置成功", true);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("设置失败", true);
                    }
                });
            }
        }
    }

    public String getColorR() {
        return colorR;
    }

    public void setColorR(String colorR) {
        this.colorR = colorR;
    }

    public String getColorG() {
        return colorG;
    }

    public void setColorG(String colorG) {
        this.colorG = colorG;
    }

    public String getColorB() {
        return colorB;
    }

    public void setColorB(String colorB) {
        this.colorB = colorB;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }
}
