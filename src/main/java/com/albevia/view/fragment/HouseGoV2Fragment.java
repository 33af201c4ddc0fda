/*
 * Runs a screen for a Bluetooth device: it scans, connects to the device the user picks, and shows
 * the parsed reply to a fixed read command. Scan results go into scanResults through scanCallback
 * and appear in the device list; picking one calls connectDevice with serviceCallback, whose
 * success handler calls requestData. requestData writes the command through the device's
 * HouseGoOperate and splits the reply into key=value items. Each item goes to updateCalibration,
 * then either raw or through formatItem into the data grid. The wet and dry buttons set a mode so
 * the next reply's singal01 value becomes a calibration bound, and formatItem rates the state
 * against those bounds.
 */
package com.albevia.view.fragment;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.ScanResult;
import com.albevia.R;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.ToastUtils;
import com.albevia.view.adapter.BleRoadAdapter;
import com.albevia.view.adapter.DeviceAdapter;
import com.albevia.view.adapter.helper.GridSpacingItemDecoration;
import com.albevia.view.custom.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class HouseGoV2Fragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DeviceAdapter.OnDeviceClickListener {

    @BindView(R.id.btn_searchBtv2)
    public Button btnSearchBtn;
    @BindView(R.id.tv_hgV2Name)
    public TextView tvHgName;
    @BindView(R.id.ck_refreshAuto)
    public CheckBox ckRefreshAuto;
    @BindView(R.id.ck_showAllData)
    public CheckBox ckShowAllData;
    @BindView(R.id.btn_refreshDataV2)
    public Button btnRefreshData;
    @BindView(R.id.rv_dataItems)
    public RecyclerView rvDataItems;
    @BindView(R.id.rv_deviceItems)
    public RecyclerView rvDeviceItems;
    @BindView(R.id.btn_wet)
    public Button btnWet;
    @BindView(R.id.btn_dry)
    public Button btnDry;
    @BindView(R.id.tv_wet)
    public TextView tvWet;
    @BindView(R.id.tv_dry)
    public TextView tvDry;

    private MyProgressDialog progressDialog;
    private BleManager bleManager;
    private List<ScanResult> scanResults;
    private DeviceAdapter deviceAdapter;
    private BluetoothHelper bluetoothHelper;
    private List<String> dataItems;
    private BleRoadAdapter dataAdapter;
    Handler handler;
    Runnable refreshRunnable;
    private String deviceId;

    /**
     * -1 means not yet calibrated. The values are set from singal01 in dry or wet mode, and
     * formatItem moves them outward when a reading passes them.
     */
    private int wetValue=-1,dryValue=-1;
    /**
     * At most one is true. The wet or dry button sets one, and every other action clears both.
     */
    private boolean wetMode,dryMode;
    /**
     * singal01 of the current reply outside calibration modes; requestData resets it to -1 before
     * each request.
     */
    private int currentReading;

    public HouseGoV2Fragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housegov2,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListeners();
        initViews();
    }

    private void setListeners(){
        btnSearchBtn.setOnClickListener(this);
        btnRefreshData.setOnClickListener(this);
        ckRefreshAuto.setOnCheckedChangeListener(this);
        ckShowAllData.setOnCheckedChangeListener(this);
        btnWet.setOnClickListener(this);
        btnDry.setOnClickListener(this);

    }

    private void initViews(){
        bluetoothHelper = BluetoothHelper.getInstance();
        if (bluetoothHelper!=null){
            // 初始化相关的类实例
            bleManager = bluetoothHelper.init(getActivity());
        }
        deviceId = null;
        progressDialog = new MyProgressDialog(getActivity());
        handler = new Handler();

        setupDeviceList();
        setupDataList();

    }

    private void setupDeviceList(){
        // The adapters hold these same list objects, so later code clears and fills them in place
        // and then notifies the adapter.
        if (scanResults==null)
            scanResults = new ArrayList<>();
        scanResults.clear();

        deviceAdapter = new DeviceAdapter(scanResults, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvDeviceItems.setLayoutManager(layoutManager);
        rvDeviceItems.setAdapter(deviceAdapter);

    }

    private void setupDataList(){
        if (dataItems==null)
            dataItems = new ArrayList<>();
        dataItems.clear();
        dataAdapter = new BleRoadAdapter(dataItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        rvDataItems.addItemDecoration(new GridSpacingItemDecoration(24));
        rvDataItems.setLayoutManager(gridLayoutManager);
        rvDataItems.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_searchBtv2:
                wetMode =false;
                dryMode = false;
                startScan();
                break;
            case R.id.btn_refreshDataV2:
                wetMode =false;
                dryMode = false;
                requestData(deviceId);
                break;
            // Sets wet mode before requesting, so updateCalibration stores the reply's singal01 as
            // wetValue; the dry button does the same for dryValue.
            case R.id.btn_wet:
                wetMode =true;
                dryMode = false;
                requestData(deviceId);
                break;
            case R.id.btn_dry:
                wetMode =false;
                dryMode = true;

                requestData(deviceId);
                break;
        }
    }

    BluetoothHelper.ScanListener scanCallback = new BluetoothHelper.ScanListener() {
        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanResult(ScanResult scanResult) {
            scanResults.add(scanResult);
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onScanFinish() {
        }
    };

    private void startScan(){
        scanResults.clear();
        dataItems.clear();
        // With Bluetooth off, only ensureEnabled is called and no scan starts in this call.
        if (!bluetoothHelper.isBleEnabled()) {
            bluetoothHelper.ensureEnabled();
        } else {

            rvDeviceItems.setVisibility(View.VISIBLE);
            rvDataItems.setVisibility(View.GONE);
            bluetoothHelper.startScan(scanCallback);
        }
    }

    @Override
    public void onDeviceSelected(ScanResult scanResult) {
        if (scanResult != null) {
            bluetoothHelper.connectDevice(scanResult, serviceCallback);
        }
    }

    /**
     * Switches to the data grid and empties both lists before anything is sent. If getOperate
     * returns nothing for deviceId, which is still null before any connection succeeds, the method
     * returns without writing, and the dialog is not shown.
     */
    private void requestData(final String deviceId){
        currentReading = -1;
        rvDeviceItems.setVisibility(View.GONE);
        rvDataItems.setVisibility(View.VISIBLE);
        dataItems.clear();
        scanResults.clear();
        HouseGoOperate operate = bluetoothHelper.getOperate(deviceId);
        if (operate==null)
            return;
        progressDialog.show();
        // The reply is read as '&'-separated key=value pairs with '#' marks removed:
        // "AT=2534&state=1#" becomes the items "AT=2534" and "state=1".
        operate.writeCommend("devType=DRTS01&devId=11000001&cmd=201&singal01=null&singal02=null&singal11=null" +
                "&singal12=null&singal21=null&singal22=null&AT=null&AH=null&ST=null&PM1=null&PM25=null&PM10=null" +
                "&state=null&depth=null&grip=null#", new HouseGoOperate.WriteCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)){
                    String resultData =  data.replace("#","");
                    String[] sourceDatas  = resultData.split("&");
                    for (int i = 0;i<sourceDatas.length;i++){
                        // Runs for every item before the show-all check, so calibration happens in
                        // both display modes.
                        updateCalibration(sourceDatas[i]);
                        try {
                            if (ckShowAllData.isChecked()){
                                dataItems.add(sourceDatas[i]);
                            }else{
                                String currentItem = formatItem(sourceDatas[i]);
                                if (!TextUtils.isEmpty(currentItem)){
                                    dataItems.add(currentItem);
                                }
                            }
                        }catch (Exception e){}


                    }

                    dataAdapter.notifyDataSetChanged();
                }
                ToastUtils.logDebug("housegooperate",wetValue+"/////////"+dryValue);
                progressDialog.dismiss();
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.logDebug("housegooperate",error.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Acts only in dry or wet mode, and only on an item that splits into exactly two parts with a
     * key containing "singal01": the value becomes dryValue or wetValue and is shown in its text
     * view.
     */
    private void updateCalibration(String currentItem) {
        if (!TextUtils.isEmpty(currentItem)){
            String[] keyValue = currentItem.split("=");
            if (keyValue.length==2){
                if (dryMode){
                    if (keyValue[0].contains("singal01")){
                        dryValue = Integer.valueOf(keyValue[1]);
                        tvDry.setText("干燥指数："+dryValue);
                    }
                }else if (wetMode){
                    if (keyValue[0].contains("singal01")){
                        wetValue = Integer.valueOf(keyValue[1]);
                        tvWet.setText("湿滑指数："+wetValue);
                    }
                }
            }
        }
    }

    /**
     * Returns a display string for the keys it knows, or null, which hides the item. A singal01
     * item returns null but, outside calibration modes, sets currentReading. So the state item is
     * rated only when singal01 came earlier in the same reply; otherwise it reports failure.
     */
    private String formatItem(String currentItem){
        String resultItem = null;
        if (!TextUtils.isEmpty(currentItem)){
            String[] keyValue = currentItem.split("=");
            if (keyValue.length==2){
                if (keyValue[0].contains("singal01") && !wetMode &&!dryMode){
                    currentReading = Integer.valueOf(keyValue[1]);
                }
                if (keyValue[0].contains("state")){
                    keyValue[0] = "路面状态";
                    String state = "";
                    // When both bounds are unset, the dry prompt wins because it is assigned last.
                    if (wetValue==-1){
                        state = "校准湿滑";
                    }
                    if (dryValue==-1)
                        state = "校准干燥";
                    if (dryValue!=-1 && wetValue!=-1){
                        // The band between the bounds is cut in thirds. Example: dry 90, wet 30
                        // gives level 20: a reading of 45 (≤ 50) is "积水", 75 (≥ 70) is "干燥", and
                        // 60 is "湿滑".
                        int level = (dryValue-wetValue)/3;

                        if (currentReading==-1)
                            state = "获取路面状态失败";
                        else if (dryValue<=wetValue)
                            state = "校准错误，请重新校准";
                        else if (currentReading>=dryValue){
                            // A reading beyond a bound moves that bound to the reading. Example: a
                            // reading of 95 against dry 90 sets dryValue to 95, and the next
                            // thirds use it.
                            dryValue = currentReading;
                            state = "干燥";
                            tvDry.setText("干燥校准："+dryValue);
                        } else if (currentReading<=wetValue){
                            wetValue = currentReading;
                            state = "积水";
                            tvWet.setText("湿滑校准："+wetValue);
                        }else if (currentReading<=wetValue+level){
                            state = "积水";
                        } else if (currentReading>=dryValue-level){
                            state = "干燥";
                        }else {
                            state = "湿滑";
                        }
                    }

                    resultItem = keyValue[0]+"="+state;

                }else if (keyValue[0].contains("grip")){
                    keyValue[0] = "摩擦系数";
                    // Example: grip=35 shows 3.5; air temperature and humidity below divide by
                    // 100, so AT=2534 shows 25.34℃.
                    float temp = Float.valueOf(keyValue[1])/10f;
                    keyValue[1] = temp+"";
                    resultItem = keyValue[0]+"="+keyValue[1];
                }else if (keyValue[0].contains("AT")){
                    keyValue[0] = "空气温度";
                    float temp = Float.valueOf(keyValue[1])/100f;
                    keyValue[1] = temp+"℃";
                    resultItem = keyValue[0]+"="+keyValue[1];
                }else if (keyValue[0].contains("AH")){
                    keyValue[0] = "空气湿度";
                    float temp = Float.valueOf(keyValue[1])/100f;
                    keyValue[1] = temp+"%";
                    resultItem = keyValue[0]+"="+keyValue[1];
                }else if (keyValue[0].contains("PM25")){
                    keyValue[0] = "PM2.5";
                    resultItem = keyValue[0]+"="+keyValue[1]+"ug/m3";
                }else if (keyValue[0].contains("PM10")){
                    resultItem = keyValue[0]+"="+keyValue[1]+"ug/m3";
                }
            }
        }
        return resultItem;
    }

    /**
     * Shows the progress while connecting. A connected device's name is the id its operate is kept
     * under, and its first reading is requested at once.
     */
    HouseGoOperate.ServiceCallback serviceCallback = new HouseGoOperate.ServiceCallback() {
        @Override
        public void onScanning() {
        }

        @Override
        public void onConnecting() {
            progressDialog.show();
        }

        @Override
        public void onSuccess(HouseGoOperate houseGoOperate) {
            progressDialog.dismiss();
            deviceId = houseGoOperate.getScanResult().getDevice().getName();
            requestData(deviceId);
        }

        // Every failure path below dismisses the dialog shown in onConnecting; connect failure and
        // timeout also show a toast.
        @Override
        public void onConnectFail(Exception exception) {
            progressDialog.dismiss();
            ToastUtils.showToast(exception.getMessage(), true);
        }

        @Override
        public void onDisConnected(int status, BluetoothGatt gatt) {
            progressDialog.dismiss();
        }

        @Override
        public void onConnectTimeOut() {
            progressDialog.dismiss();
            ToastUtils.showToast("连接蓝牙超时！", true);
        }

        @Override
        public void findNotifyError(BluetoothGatt gatt) {
            progressDialog.dismiss();
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.ck_refreshAuto:
                wetMode =false;
                dryMode = false;
                if (isChecked){
                    startAutoRefresh();
                }else{
                    stopAutoRefresh();
                }
                break;
            case R.id.ck_showAllData:
                wetMode =false;
                dryMode = false;
                // Requests again so the grid is rebuilt in the newly chosen raw or formatted
                // style.
                requestData(deviceId);
                break;
        }
    }

    private void startAutoRefresh(){
        if (handler!=null){
            // Posts refreshRunnable once, 30,000 ms later; unchecking removes it if it has not run
            // yet.
            handler.postDelayed(refreshRunnable,30000);
        }
    }

    private void stopAutoRefresh(){
        if (handler!=null){
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects every device when the view goes away, so a new view has to scan and connect
        // again.
        bluetoothHelper.disconnectAll();
    }
}
