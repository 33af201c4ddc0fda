/*
 * Scans for BLE devices, lets the user pick one whose name contains "1100", connects to it,
 * uploads a HouseGo record for it, and then opens ConnectWiFiActivity. The search button starts a
 * scan through BluetoothHelper, and scanCallback fills scanResults. Tapping a row stores
 * selectedDevice, and the next button connects with connectCallback, which retries once on
 * timeout. On success, saveDevice uploads through HouseGoPresenter. When the device is offline,
 * the failure callback offers a dialog that keeps the device locally and continues. The activity
 * adds itself to UserProfile's activity list in initBle and removes itself in onDestroy.
 */
package com.albevia.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.ScanResult;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.HouseGoCallback;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.model.response.HouseGoPost;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.DeviceListAdapter;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.fragment.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description　搜索bluetooth的页面
 */
public class ConnectBtActivity extends BaseActivity implements AdapterView.OnItemClickListener, HouseGoCallback.HouseGoDetailCallback {

    @BindView(R.id.activity_connectBt)
    public RelativeLayout activityConnectBt;
    @BindView(R.id.btn_next)
    public Button btnNext;//下一步按钮
    @BindView(R.id.btn_searthBt)
    public Button btnSearchBt;//搜索蓝牙名称
    @BindView(R.id.ll_connectblelayout)
    public LinearLayout llConnectBleLayout;
    @BindView(R.id.lv_devices)
    public ListView lvDevices;
    @BindView(R.id.activity_connectBt_layout)
    public RelativeLayout connectBtLayout;
    @BindView(R.id.iv_help)
    public ImageView ivHelp;
    @BindView(R.id.tv_cancelConnect)
    public TextView tvCancelConnect;
    private BleManager bleManager;
    private BluetoothHelper bluetoothHelper;
    private MyProgressDialog progressDialog;
    private DeviceListAdapter deviceAdapter;
    private ScanResult selectedDevice;//选中的设备
    private List<ScanResult> scanResults = new ArrayList<>();//搜索到的设备集合
    /**
     * Set on the first connection timeout and never reset in this class, so each activity instance
     * retries automatically only once.
     */
    private boolean retried;
    private HouseGoPresenter housegoPresenter;
    private CustomDialogFragment noNetworkDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectbt);
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBarPadding(llConnectBleLayout);
        progressDialog = new MyProgressDialog(this);
        housegoPresenter = new HouseGoPresenter(this);
        initBle();
        initDeviceList();
    }

    private void initBle() {
        bluetoothHelper = AlbeViaApplication.bluetoothHelper;
        bleManager = AlbeViaApplication.bleManager;
        // If either shared instance is missing, the BLE support check and the enable request are
        // skipped, but the activity is still registered below.
        if (bleManager != null && bluetoothHelper != null){
            if (!bleManager.isSupportBle()) {
                ToastUtils.showToast("您的手机暂不支持低功耗蓝牙~", true);
                finish();
            }
            bluetoothHelper.ensureEnabled();
        }
        UserProfile.getInstance().addAct(this);
    }

    private void initDeviceList() {
        deviceAdapter = new DeviceListAdapter(scanResults, this);
        lvDevices.setAdapter(deviceAdapter);
        lvDevices.setOnItemClickListener(this);
        // The two checks run one after the other, so the list always ends up GONE. If it starts
        // GONE, the first check makes it VISIBLE, and the second check then hides it.
        if (lvDevices.getVisibility() == View.GONE) {
            lvDevices.setVisibility(View.VISIBLE);
        }
        if (lvDevices.getVisibility() == View.VISIBLE) {
            lvDevices.setVisibility(View.GONE);
        }
    }

    BluetoothHelper.ScanListener scanCallback = new BluetoothHelper.ScanListener() {
        @Override
        public void onScanStart() {
            if (progressDialog != null)
                progressDialog.show();
            // A new scan clears the devices from the previous scan and shows the list again.
            if (scanResults != null) {
                scanResults.clear();
                deviceAdapter.notifyDataSetChanged();
            }
            if (lvDevices.getVisibility() == View.GONE) {
                lvDevices.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScanResult(ScanResult result) {
            // Devices without a name are ignored. Duplicates are detected by name, not by address,
            // and only names containing "1100" are added. For example, "AB1100" is kept and
            // "AB1200" is dropped.
            if (!TextUtils.isEmpty(result.getDevice().getName())) {
                for (int i = 0; i < scanResults.size(); i++) {
                    if (result.getDevice().getName().equals(scanResults.get(i).getDevice().getName())) { //重复性
                        return;
                    }
                }
                BluetoothDevice device = result.getDevice();
                if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("1100")){
                    ToastUtils.logDebug("housego","搜索中添加了："+device.getName());
                    scanResults.add(result);//添加到设备集合list
                    deviceAdapter.notifyDataSetChanged();//更新搜索到设备列表
                }
            }
        }

        @Override
        public void onScanFinish() {
            progressDialog.dismiss();
            if (scanResults.size() == 0) {
                ToastUtils.showToast("没有搜索到设备", true);
            }
        }
    };

    /**
     * 选中之后，连接设备
     */
    private HouseGoOperate.ServiceCallback connectCallback = new HouseGoOperate.ServiceCallback() {
        @Override
        public void onScanning() {
        }

        @Override
        public void onConnecting() {
            if (progressDialog != null){
                progressDialog.show();
            }
        }

        @Override
        public void onConnectFail(Exception e) {
            progressDialog.dismiss();
            ToastUtils.showToast(e.getMessage());
        }

        @Override
        public void onDisConnected(int status, BluetoothGatt gatt) {
            progressDialog.dismiss();
            ToastUtils.showToast("连接断开了！，状态码：" + status, true);
        }

        @Override
        public void onSuccess(HouseGoOperate operate) {
            progressDialog.dismiss();
            // saveDevice, which starts the upload, is run through runOnUiThread.
            ConnectBtActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveDevice(operate);
                }
            });
        }

        @Override
        public void findNotifyError(BluetoothGatt gatt) {
            progressDialog.dismiss();
            ToastUtils.logDebug("housego", "打开通知失败");
        }

        @Override
        public void onConnectTimeOut() {
            progressDialog.dismiss();
            // On the first timeout, the same selectedDevice is connected again after 500 ms. A
            // second timeout only shows a toast.
            if (!retried) {
                retried = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothHelper.connectDevice(selectedDevice, connectCallback);
                    }
                }, 500);

            } else {
                ToastUtils.showToast("连接蓝牙超时！", true);
            }

        }

    };

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: // 开始下一步
                if (selectedDevice == null) {
                    ToastUtils.showToast("先选择一个蓝牙吧", true);
                    return;
                }
                connectSelected();
                break;
            case R.id.btn_searthBt: // 再次搜索
                // When Bluetooth is off, the tap only asks for it to be enabled; the user has to
                // tap again to scan.
                if (bleManager.isBlueEnable()) {//如果已经开启蓝牙
                    bluetoothHelper.startScan(scanCallback);
                }
                else
                    bleManager.enableBluetooth();
                break;
            case R.id.iv_help:
                startActivity(new Intent(this, JumpWapActivty.class).putExtra("type", 3));
                break;
            case R.id.tv_cancelConnect:
                finish();
                break;
        }
    }

    private void connectSelected() {
        bluetoothHelper.connectDevice(selectedDevice, connectCallback);
    }

    /**
     * 创建并上传刚连接的设备
     */
    private void saveDevice(HouseGoOperate operate) {
        // The device name serves as both id and name, and the nickname adds an "HG" prefix. For
        // example, "X1100" becomes nickname "HGX1100", which is also stored under "housegoName".
        String deviceName = operate.getScanResult().getDevice().getName();
        //添加一个设备
        HouseGo add = CommonUtils.createHouseGo();
        add.setDeviceId(deviceName);
        add.setDeviceName(deviceName);
        add.setNickName("HG" + deviceName);
        CommonUtils.housegoStore.putString("housegoName", "HG" + deviceName);
        uploadDevice(add);
    }

    private void uploadDevice(HouseGo add){
        housegoPresenter.uploadHouseGo(add);
    }

    @Override
    public void onHouseGoDetailLoaded(HouseGoPost httpResult) {
        // A null result, a non-zero code or missing data ends the flow with no message.
        if (httpResult == null || httpResult.getCode()!= 0) return;

        if (httpResult.getData() != null) {
            UserProfile.getInstance().setHousegoId(httpResult.getData().getDeviceId());
            startActivity(new Intent(this, ConnectWiFiActivity.class));
            return;
        }

    }

    @Override
    public void onHouseGoDetailFailed(Throwable t,HouseGo houseGo) {
        // The dialog appears only when there is no network; an upload failure while online is
        // ignored here.
        if(!CommonUtils.isNetworkConnected()){
            // A new dialog is created only when none exists or the current one is not showing, so
            // repeated failures do not stack dialogs.
            if((noNetworkDialog == null) || (noNetworkDialog.getDialog() == null || !noNetworkDialog.getDialog().isShowing())) {
                noNetworkDialog = CustomDialogFragment.newInstance(1, "当前没有网络，仅通过蓝牙近距离查看数据，设备不记录在设备列表中", null, "好", "取消", 0, new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        noNetworkDialog.getDialog().dismiss();
                        UserProfile.getInstance().setHousegoId(houseGo.getDeviceId());
                        // In the offline path the device is kept only in UserProfile's list, and
                        // then the flow continues to the Wi-Fi step.
                        saveHouseGo(houseGo);
                        startActivity(new Intent(ConnectBtActivity.this, ConnectWiFiActivity.class));
                    }
                }, new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        noNetworkDialog.getDialog().dismiss();
                    }
                });
                noNetworkDialog.show(getSupportFragmentManager(), "nointernetfragment");
            }
        }
    }

    /**
     * The device is added only when no stored HouseGo has the same device id.
     */
    private void saveHouseGo(HouseGo house){
        if (UserProfile.getInstance().getHouseGoList().size() > 0) {
            for (int i = 0; i < UserProfile.getInstance().getHouseGoList().size(); i++) {
                if (isSameDevice(UserProfile.getInstance().getHouseGoList().get(i),house))
                    return;
            }
        }
        UserProfile.getInstance().addHouseGo(house);
    }

    private boolean isSameDevice(HouseGo a,HouseGo b){
        return a.getDeviceId().equals(b.getDeviceId());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The index maps straight into scanResults, because deviceAdapter is built over that same
        // list. The chosen name is then shown on the search button.
        selectedDevice = scanResults.get(i);
        lvDevices.setVisibility(View.GONE);
        if (selectedDevice != null) {
            btnSearchBt.setText(selectedDevice.getDevice().getName());
        } else {
            ToastUtils.showToast("无效的设备", true);
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration made in initBle and disposes the presenter.
        super.onDestroy();
        UserProfile.getInstance().getActList().remove(this);
        housegoPresenter.dispose();
    }
}
