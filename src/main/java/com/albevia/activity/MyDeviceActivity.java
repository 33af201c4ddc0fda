/*
 * Shows the settings screen for the device whose id AppManager holds, reading its state over BLE
 * and writing changes back. Loading is a chain: indicatorQuery, then after a 300 ms pause
 * batterySaveQuery. Their replies set the detection label, the real-time switch and the energy
 * switch, and initView runs at the end of the chain or when retries run out. Because the switch
 * listeners are attached only then, the setChecked calls made during loading send no commands.
 * Flipping a switch updates the string mode fields and writes cmd 206 or 207, and a new detection
 * type comes back through onActivityResult. Deletion goes through HouseGoPresenter and then
 * finishes every registered settings screen.
 */
package com.albevia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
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
import com.albevia.contract.HouseGoCallback;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.util.AppManager;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.PreferenceStore;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.fragment.CustomDialogFragment;
import com.suke.widget.SwitchButton;

import java.util.List;

public class MyDeviceActivity extends BLEInitActivity implements HouseGoCallback.DeleteHgCallback, SwitchButton.OnCheckedChangeListener {
    private final String tag="housegooperate";
    //后台数据
    private String lightMode="";//当前模式
    /**
     * Holds the display label (for example "甲醛" or "PM2.5") stored by showDetectionType and
     * setUnitType, which getParaId maps back to a protocol id; the starting "PM25" matches none of
     * getParaId's cases, so it yields "" until a label is stored.
     */
    private String unitType="PM25";//单位类型
    /**
     * "0" means the real-time indicator mode is on and "1" means it is off; the empty start value
     * is treated as off by handleDeviceInfo and onActivityResult.
     */
    private String indicLightMode="";//灯光模式
    /**
     * "1" means battery saving is on and "0" means it is off; the empty start value shows the
     * energy switch as off.
     */
    private String batSaveMode="";//节能模式
    //UI控件
    @BindView(R.id.btn_deleteDevice)
    public Button btnDeleteDevice;//删除设备
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;//返回
    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;//标题
    @BindView(R.id.sbtn_realMode)
    public SwitchButton sbtnRealMode;//开启实时检测模式
    @BindView(R.id.rl_pm25)
    public RelativeLayout rlPm25;//pm2.5
    @BindView(R.id.tv_detection)
    public TextView tvDetection;//检测的物质类型
    @BindView(R.id.sbtn_energyMode)
    public SwitchButton sbtnEnergyMode;//节电模式
    @BindView(R.id.rl_watchUser)
    public RelativeLayout rlWatchUser;//查看用户
    @BindView(R.id.rl_rename)
    public RelativeLayout rlRename;//重命名
    @BindView(R.id.rl_addDevice)
    public RelativeLayout rlAddDevice;//添加设备
    @BindView(R.id.rl_shareToFriend)
    public RelativeLayout rlShareToFriend;//分享给朋友
    //var
    private boolean realModeOn;
    private boolean energyModeOn;
    //操作管理
    private BluetoothHelper bluetoothHelper;//蓝牙操作管理
    private com.clj.fastble.BleManager bleManager;
    private PreferenceStore housegoStore;
    //fragment
    private CustomDialogFragment deleteDialog;//删除提示对话框
    private MyProgressDialog progressDialog;//加载中
    //interface
    private HouseGoPresenter devicePresenter;

    public MyDeviceActivity() {
        housegoStore= PreferenceStore.getInstance("housego");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydevice);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
        tvHeadLine.setText("我的设备");
        // Registered so onDeleteHgSuccess can finish it together with the other settings screens;
        // onDestroy removes it again.
        AppManager.getInstance().addSettingAct(MyDeviceActivity.this);
        //接口
        devicePresenter = new HouseGoPresenter(this);
        progressDialog=new MyProgressDialog(this);
        //操作管理
        bluetoothHelper= AlbeViaApplication.bluetoothHelper;
        if (bluetoothHelper != null) {
            bleManager = bluetoothHelper.getBleManager();
        }
        // Closes the screen at once when there is no operate object for the current id or it
        // reports no connection.
        if(bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId())==null||!bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId()).isConnected()){
            ToastUtils.showToast("连接断开了，请重新连接~",true);
            MyDeviceActivity.this.finish();
        }
    }

    /**
     * 重新拉取设备信息
     */
    @Override
    protected void onRetry() {
        queryDeviceInfo();
    }

    @Override
    protected void onRetriesExhausted() {
        ToastUtils.showToast("初始化失败",true);
        initView();
    }
    /**
     * Sends indicatorQuery. A reply with the expected field count goes on to handleDeviceInfo,
     * while a wrong count or an error asks the base class to retry; with no operate object nothing
     * is sent and no retry is asked for.
     */
    private void queryDeviceInfo() {
        HouseGoOperate bleOperate=bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        if(bleOperate!=null) {
            bleOperate.writeCommend(CommonUtils.indicatorQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String response) {
                    if(CommonUtils.hasExpectedFieldCount(CommonUtils.indicatorQuery,response)) {
                        ToastUtils.logDebug("housego","我的设备："+response);
                        handleDeviceInfo(response, true);
                    }
                    else{
                        retry();
                    }
                }

                @Override
                public void onError(Exception e) {
                    retry();
                }
            });
        }
    }
    /**
     * Called with true from queryDeviceInfo. The reply's field 3 is the LED mode and its last
     * field is the type flag, for example a last field containing "TVOC" labels the screen TVOC;
     * with false the label falls back to PM2.5 and the mode field is left unchanged.
     */
    private void handleDeviceInfo(String deviceInfo,boolean hasinfo){
        if(hasinfo){
            List<String> fields=CommonUtils.splitQuery(deviceInfo);
            String ledMode=fields.get(3);
            setIndicLightMode(ledMode);
            String typeFlag=fields.get(fields.size()-1);
            showDetectionType(typeFlag);//显示检测气体类型
        }
        else{
            showDetectionType("PM2.5");//显示检测气体类型
        }
        if(getIndicLightMode().equals("0")){
            sbtnRealMode.setChecked(true);
            realModeOn=true;//实时模式打开
        }
        else{
            sbtnRealMode.setChecked(false);
            realModeOn=false;//实时模式关闭
        }
        HouseGoOperate bleOperate=bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        if(bleOperate!=null) {
            // Pauses the calling thread 300 ms before the second command goes out.
            SystemClock.sleep(300);//延时300ms后发送查询命令
            bleOperate.writeCommend(CommonUtils.batterySaveQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String response) {
                    if(CommonUtils.hasExpectedFieldCount(CommonUtils.batterySaveQuery,response)) {
                        ToastUtils.logDebug("housego","我的设备："+response);
                        handleModeInfo(response,true);
                    }
                    else{
                        // A reply with the wrong field count still runs handleModeInfo with false,
                        // so the dialog closes and the listeners get attached; the error path
                        // passes null, which is only parsed when hasinfo is true.
                        handleModeInfo(response,false);
                        ToastUtils.showToast("初始化失败",true);
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleModeInfo(null,false);
                }
            });
        }
    }
    /**
     * Without info the previous batSaveMode is kept, so an empty value leaves the energy switch
     * off; in either case the method finishes by calling initView.
     */
    private void handleModeInfo(String modeInfo,boolean hasinfo){
        if(hasinfo){
            List<String> fields=CommonUtils.splitQuery(modeInfo);
            // The last field of the batterySaveQuery reply is the saving flag.
            String batSaveMode=fields.get(fields.size()-1);
            setBatSaveMode(batSaveMode);
        }
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(getBatSaveMode().equals("1")){
            sbtnEnergyMode.setChecked(true);
            energyModeOn=true;//节能模式打开
        }
        else{
            sbtnEnergyMode.setChecked(false);
            energyModeOn=false;//节能模式关闭
        }
        initView();//初始化界面
    }
    /**
     * Checks run in the order CH2O, ECO2, PM10, TVOC, and the first match wins; a flag matching
     * none of them keeps the PM2.5 label.
     */
    private void showDetectionType(String unitType){
        String unitName="PM2.5";
        if(unitType.contains("CH2O")){
            unitName="甲醛";
        }
        else if(unitType.contains("ECO2")){
            unitName="eCO2";
        }
        else if(unitType.contains("PM10")){
            unitName="PM10";
        }
        else if(unitType.contains("TVOC")){
            unitName="TVOC";
        }
        tvDetection.setText(unitName);
        setUnitType(unitName);
    }
    private void initView() {
        ToastUtils.logDebug(tag,"进入initView");
        sbtnRealMode.setOnCheckedChangeListener(this);
        sbtnEnergyMode.setOnCheckedChangeListener(this);
    }
    /**
     * Both branches set the same colour and clickability; only the mode strings differ, with
     * lightMode falling back to ENERGY or "" depending on the other switch.
     */
    private void switchRealMode(boolean isOn){
        if (isOn) {//打开了实时模式
            tvDetection.setTextColor(getResources().getColor(R.color.colorBlue));
            rlPm25.setClickable(true);
            setLightMode("REAL");
            setIndicLightMode("0");
        } else {
            setIndicLightMode("1");
            tvDetection.setTextColor(getResources().getColor(R.color.colorBlue));
            rlPm25.setClickable(true);
            if(sbtnEnergyMode.isChecked()) {
                setLightMode("ENERGY");
            }
            else{
                setLightMode("");
            }
        }
    }
    /**
     * Mirrors switchRealMode: batSaveMode becomes "1" or "0", and lightMode falls back to REAL or
     * "" depending on the real-time switch.
     */
    private void switchEnergyMode(boolean isOn){
        if (isOn) {//打开了低功耗模式
            setBatSaveMode("1");
            setLightMode("ENERGY");
        } else {
            setBatSaveMode("0");
            if(sbtnRealMode.isChecked()) {
                setLightMode("REAL");
            }
            else{
                setLightMode("");
            }
        }
    }
    /**
     * 删除设备
     */
    private void deleteDevice() {
        // Stops the base class's retries before the delete request is sent.
        cancelRetries();
        //调用删除设备接口
        devicePresenter.deleteHouseGoDevice(AppManager.getInstance().getUserId(),AppManager.getInstance().getHousegoId());
    }
    //调用删除设备接口的结果
    @Override
    public void onDeleteHgSuccess(DeleteHgResponse response) {
        // Only a non-null response with code 0 counts; any other code shows no message at all.
        if (response != null) {
            if (response.getCode() == 0) {
               bluetoothHelper.disconnectDevice(AppManager.getInstance().getHousegoId());
                ToastUtils.showToast("删除成功",true);
                AppManager.getInstance().removeHouseGo(AppManager.getInstance().getHousegoId());
                // Finishes every registered settings activity, this one included.
                AppManager.getInstance().finishActivities(AppManager.getInstance().getSettingActList());
            }
        }
    }

    @Override
    public void onDeleteHgFailure(Throwable t) {
        ToastUtils.showToast("删除失败",true);
    }

    @OnClick({R.id.rl_back, R.id.rl_pm25, R.id.rl_watchUser,
            R.id.rl_rename, R.id.rl_addDevice, R.id.rl_shareToFriend,
            R.id.btn_deleteDevice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_pm25:
                Intent unitIntent=new Intent(MyDeviceActivity.this,DetectionUnitActivity.class);
                // Passes the current label; the chosen unit returns through onActivityResult.
                unitIntent.putExtra("unit_flag",unitType);
                startActivityForResult(unitIntent, 1);
                break;
            case R.id.rl_watchUser:
                startActivity(new Intent(this, WatchUserActivity.class));
                break;
            case R.id.rl_rename:
                startActivity(new Intent(this, RenameDeviceActivity.class));
                break;
            case R.id.rl_addDevice:
                startActivity(new Intent(this, WaitConnectActivity.class));
                break;
            case R.id.rl_shareToFriend:
                startActivity(new Intent(this, ShareDeviceActivity.class));
                break;
            case R.id.btn_deleteDevice:
                // A new dialog is built only when none is showing, so repeated taps do not stack
                // dialogs.
                if (deleteDialog == null || deleteDialog.getDialog() == null
                        || !deleteDialog.getDialog().isShowing()) {
                    deleteDialog = CustomDialogFragment.newInstance(1,
                            "确认删除设备吗？", null, "确定", "取消", 0,
                            new CustomDialogFragment.ButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    deleteDevice();
                                    // Dismisses right after the request is issued; the outcome
                                    // arrives through onDeleteHgSuccess or onDeleteHgFailure.
                                    deleteDialog.getDialog().dismiss();
                                }
                            }, new CustomDialogFragment.ButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    deleteDialog.getDialog().dismiss();
                                }
                            });
                    deleteDialog.show(getSupportFragmentManager(), "deleteFragment");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled, whatever the requestCode.
        if(resultCode==1) {
            String unitName = data.getStringExtra("position");
            setUnitType(unitName);
            // The command is built after setUnitType, so it carries the new unit; for example
            // choosing "甲醛" in real mode sends "...&cmd=206&indicLightMode=0&paraID=CH2O", while
            // outside real mode only the label and unitType change.
            if(getIndicLightMode().equals("0")) {//在实时模式中，允许设置检测类型
                final String command = "devType=" + CommonUtils.deviceType + "&devId=" + CommonUtils.deviceId + "&cmd=206&indicLightMode=" + getIndicLightMode() + "&paraID=" + getParaId();
                if (bluetoothHelper != null) {
                    HouseGoOperate bleOperate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
                    if (bleOperate == null) {
                        // Without an operate object the label is still updated locally.
                        tvDetection.setText(unitName);
                        return;
                    }
                    progressDialog.show();
                    bleOperate.writeCommend(command, new HouseGoOperate.WriteCallback() {
                        @Override
                        public void onSuccess(String response) {
                            progressDialog.dismiss();
                            if (!CommonUtils.hasExpectedFieldCount(command, response)) {
                                ToastUtils.showToast("初始化失败", true);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            progressDialog.dismiss();
                            ToastUtils.showToast("初始化失败", true);
                        }
                    });
                }
            }
            // The label changes at once, without waiting for the device's reply.
            tvDetection.setText(unitName);
        }
    }
    /**
     * The inverse of showDetectionType's labels, for example "甲醛" gives "CH2O" and "PM2.5" gives
     * "PM25"; any other label gives "".
     */
    public String getParaId(){
        String paraId="";
        switch (unitType){
            case "甲醛":
                paraId="CH2O";
                break;
            case "eCO2":
                paraId="ECO2";
                break;
            case "PM2.5":
                paraId="PM25";
                break;
            case "TVOC":
                paraId="TVOC";
                break;
            case "PM10":
                paraId="PM10";
                break;
            default:
                break;
        }
        return paraId;
    }
    public void setUnitType(String unitType){
        this.unitType=unitType;
    }

    public String getIndicLightMode() {
        return indicLightMode;
    }

    public void setIndicLightMode(String indicLightMode) {
        this.indicLightMode = indicLightMode;
    }

    public String getBatSaveMode() {
        return batSaveMode;
    }

    public void setBatSaveMode(String batSaveMode) {
        this.batSaveMode = batSaveMode;
    }

    public void setLightMode(String lightMode){
        this.lightMode=lightMode;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, final boolean isChecked) {
        // Commands are sent only while the switch is clickable.
        if(view.isClickable()) {
            if(view==sbtnRealMode){
                switchRealMode(isChecked);
                // Built after switchRealMode, so it carries the new mode; turning the switch on
                // with unit PM2.5 gives "...&cmd=206&indicLightMode=0&paraID=PM25".
                final String command="devType="+CommonUtils.deviceType+"&devId="+CommonUtils.deviceId+
                        "&cmd=206&indicLightMode="+getIndicLightMode()+
                        "&paraID="+getParaId();
                if(bluetoothHelper!=null){
                    HouseGoOperate bleOperate=bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
                    if(bleOperate!=null) {
                        progressDialog.show();
                        bleOperate.writeCommend(command, new HouseGoOperate.WriteCallback() {
                            @Override
                            public void onSuccess(String response) {
                                progressDialog.dismiss();
                                if(CommonUtils.hasExpectedFieldCount(command,response)) {
                                    realModeOn = isChecked;
                                }
                                else {
                                    // Trace: turning on with realModeOn false and getting a bad
                                    // reply sets realModeOn back to false and unchecks the switch;
                                    // if the states already agree, nothing changes.
                                    if(isChecked!=realModeOn) {
                                        realModeOn = !isChecked;
                                        sbtnRealMode.setChecked(realModeOn);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // Errors only close the dialog and show a toast, leaving
                                // realModeOn and the switch as they are.
                                progressDialog.dismiss();
                                ToastUtils.showToast("初始化失败", true);
                            }
                        });
                    }
                }
            }
            else if(view==sbtnEnergyMode){
                switchEnergyMode(isChecked);
                // Carries the value set by switchEnergyMode, for example
                // "...&cmd=207&batSaveMode=1" when the switch is turned on.
                final String command="devType="+CommonUtils.deviceType+"&devId="+CommonUtils.deviceId+
                        "&cmd=207&batSaveMode="+getBatSaveMode();
                if(bluetoothHelper!=null){
                    HouseGoOperate bleOperate=bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
                    if(bleOperate!=null) {
                        progressDialog.show();
                        bleOperate.writeCommend(command, new HouseGoOperate.WriteCallback() {
                            @Override
                            public void onSuccess(String response) {
                                progressDialog.dismiss();
                                if(CommonUtils.hasExpectedFieldCount(command,response)) {
                                    energyModeOn = isChecked;
                                }
                                else {
                                    if(isChecked!=energyModeOn) {
                                        energyModeOn = !isChecked;
                                        sbtnEnergyMode.setChecked(energyModeOn);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                progressDialog.dismiss();
                                ToastUtils.showToast("初始化失败", true);
                            }
                        });
                    }
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the settings list from holding this activity after it is destroyed.
        AppManager.getInstance().getSettingActList().remove(MyDeviceActivity.this);
    }
}
