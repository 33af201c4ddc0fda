/*
 * Manages Bluetooth LE discovery and connections for devices identified by name, on top of a
 * fastble BleManager. A lazily created singleton is set up by init, which builds the manager,
 * registers a state receiver and creates the map of HouseGoOperate objects keyed by device name.
 * connectByHouseGoId is the main entry: it reuses a cached operate, falls back to devices already
 * connected over GATT, and otherwise runs startScan to find a device whose name equals the id;
 * connectDevice then creates or reuses the operate and connects. disconnectDevice and
 * disconnectAll tear connections down and drop operates from the map.
 */
package com.albevia.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.clj.fastble.data.ScanResult;
import com.albevia.AlbeViaApplication;
import com.albevia.model.entity.HouseGoOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothHelper {
    public static BluetoothHelper instance = null;// 单例
    private final String tag = "ble";

    /**
     * Both flags start false; the BLE manager is not built here but waits for init.
     */
    public BluetoothHelper(){
        scanEnabled = false;
        receiverRegistered = false;
    }

    /**
     * Double-checked locking creates the single instance on first call; later calls return the
     * same object.
     */
    public static BluetoothHelper getInstance(){
        if (instance == null){
            synchronized (BluetoothHelper.class){
                if (instance == null){
                    instance = new BluetoothHelper();
                }
            }
        }

        return instance;
    }

    private com.clj.fastble.BleManager bleManager;
    private Context context;
    private long scanTimeout = 4000;
    private boolean scanEnabled;
    private boolean receiverRegistered;

    private IntentFilter filter;
    private BluetoothStateReceiver receiver;

    private BluetoothManager bluetoothManager;
    /**
     * Operates keyed by device name, which connectByHouseGoId compares with the houseGoId; the map
     * is created in init, so calls that touch it need init first.
     */
    private Map<String, HouseGoOperate> operates;

    /**
     * Only the first call, while the manager is null, does the setup; later calls ignore their
     * context and return the existing manager.
     */
    public com.clj.fastble.BleManager init(Context context){
        if (bleManager == null) {
            this.context = context;
            bleManager = new com.clj.fastble.BleManager(this.context);
            registerStateReceiver();

            // BluetoothManager exists only from API 18, so on older versions it stays null and
            // getConnectedDevices returns an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            }

            operates = new HashMap<>();
        }
        return bleManager;
    }

    /**
     * Returns true whenever init has run, even if Bluetooth was off and only a request to enable
     * it was made; false means init was never called.
     */
    public boolean ensureEnabled(){
        if (bleManager != null) {
            if (!bleManager.isBlueEnable()){
                bleManager.enableBluetooth();
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Requires init first, since bleManager is used without a null check.
     */
    public boolean isBleEnabled(){
        return bleManager.isBlueEnable();
    }

    /**
     * Cancels any scan in progress, reports bonded devices to the listener first, then starts a
     * timed scan whose results and completion go to the listener; does nothing before init.
     */
    public void startScan(final ScanListener listener){
        if (bleManager != null){
            if (bleManager.isInScanning()){
                bleManager.cancelScan();
            }

            if (listener != null)
                listener.onScanStart();

            ToastLog.logDebug(tag, "扫描前准备");
            // Bonded devices are reported as results, so a paired device can match before the
            // radio scan finds it; this call may block for a second when it has to turn the
            // adapter on.
            List<BluetoothDevice> bluetoothDevices = getBondedDevices();
            for (BluetoothDevice device: bluetoothDevices
                 ) {
                if (listener != null)
                    listener.onScanResult(toScanResult(device));
            }

            bleManager.scanDevice(new com.clj.fastble.scan.ListScanCallback(scanTimeout){
                @Override
                public void onScanComplete(ScanResult[] results) {
                    ToastLog.logDebug(tag, "扫描结束");
                    if (listener != null)
                        listener.onScanFinish();
                }

                @Override
                public void onScanning(ScanResult scanResult) {
                    ToastLog.logDebug(tag, "扫描中。。。");
                    if (listener != null)
                        listener.onScanResult(scanResult);
                }
            });
        }
    }

    private ScanResult toScanResult(BluetoothDevice device){
        // Wraps a known device in a ScanResult, with zeros and a null record in place of scan
        // data.
        return new ScanResult(device, 0, null, 0);
    }

    public List<BluetoothDevice> getConnectedDevices(){
        // Lists devices with a GATT connection as reported by the system BluetoothManager; empty
        // when that manager is unavailable.
        return bluetoothManager != null ? bluetoothManager.getConnectedDevices(BluetoothProfile.GATT) : new ArrayList<BluetoothDevice>();
    }

    public List<BluetoothDevice> getBondedDevices(){
        // If the adapter is off it asks to enable it and blocks the calling thread for one second
        // before reading the bonded set; with no adapter the list is empty.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> bluetoothDevices;
        if (bluetoothAdapter != null){
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                android.os.SystemClock.sleep(1000);
            }
            bluetoothDevices = new ArrayList<BluetoothDevice>(bluetoothAdapter.getBondedDevices());
            if (bluetoothDevices != null) return bluetoothDevices;
        }

        bluetoothDevices = new ArrayList<>();
        return bluetoothDevices;
    }

    public void disconnectDevice(final String deviceName){
        // The operate is destroyed and removed only in the success callback, so after a failed
        // disconnect it stays cached and a toast is shown.
        final HouseGoOperate operate = operates.get(deviceName);
        if (operate != null){
            operate.disconnectBle(new HouseGoOperate.DisconnectCallback() {
                @Override
                public void onSuccess() {
                    operate.destory();
                    operates.remove(deviceName);
                }

                @Override
                public void onFailed() {
                    ToastLog.showToast("蓝牙断开连接失败~", true);
                }
            });
        }
    }

    public void disconnectAll(){
        // Closes the manager's GATT connections first, then asks each cached operate to disconnect
        // by its device name, the same key getOrCreateOperate stored it under.
        if (bleManager != null){
            bleManager.closeBluetoothGatt();
        }

        for (Map.Entry<String, HouseGoOperate> entry: operates.entrySet()){
            String key = entry.getKey();
            HouseGoOperate value = entry.getValue();
            if (value != null){
                disconnectDevice(value.getScanResult().getDevice().getName());
            }
        }
        ToastLog.logDebug(tag, "当前所剩设备数：" + operates.size());
    }

    public void registerStateReceiver(){
        // Listens for adapter state, bond state and pairing request broadcasts; registered on the
        // application context, so it is not tied to any activity.
        filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        receiver = new BluetoothStateReceiver();
        AlbeViaApplication.getAppContext().registerReceiver(receiver, filter);
    }

    /**
     * Description: 以住户的houseGoId进行连接，由此获取到operate，以此进行后续操作
     * @param houseGoId
     * @param callback
     */
    public void connectByHouseGoId(final String houseGoId, final HouseGoOperate.ServiceCallback callback){
        ToastLog.logDebug(tag, "哈哈，没被销毁，housegoId: " + houseGoId);
        // On this branch the callback always receives onConnectFail, even though bleManager.enableBluetooth() is
        // called. The caller has to retry.
        if (!bleManager.isBlueEnable()){ // 如果蓝牙没有开启，则开启
            bleManager.enableBluetooth();
            callback.onConnectFail(new Exception("没有开启蓝牙~"));
        }
        else {
            // Looking up by houseGoId works because operates are keyed by device name.
            HouseGoOperate operate = getOperate(houseGoId);
            if (operate != null){ // 之前操作这个housegoid被缓存了
                if (operate.isConnected()) {
                    callback.onSuccess(operate);
                }
                else {
                    ScanResult scanResult = operate.getScanResult();
                    // Reconnects with the ScanResult saved when the operate was created, without
                    // scanning again.
                    connectDevice(scanResult, callback);
                }
            }
            else {
                // 正在扫描时不再发起新的连接
                if (!bleManager.isInScanning()){
                    // While a scan is already running, this call gives the callback nothing.
                    // Otherwise a device already connected over GATT whose name equals the id is
                    // connected directly and the method returns without scanning.
                    List<BluetoothDevice> bondedAndConnectedDevices = getConnectedDevices();
                    for (int i = 0; i < bondedAndConnectedDevices.size(); i++) {
                        BluetoothDevice device = bondedAndConnectedDevices.get(i);
                        if (!TextUtils.isEmpty(device.getName())){
                            if (device.getName().equals(houseGoId)){
                                connectDevice(new ScanResult(bondedAndConnectedDevices.get(i), 0, null, 0), callback);
                                return;
                            }
                        }
                    }
                    // Tells the caller a scan is starting, before any result or failure arrives.
                    callback.onScanning(); // 正在扫描
                    startScan(new ScanListener() {
                        // found guards against connecting twice: only the first result whose name
                        // matches triggers cancelScan and connectDevice.
                        private boolean found = false;
                        @Override
                        public void onScanStart() {
                        }

                        @Override
                        public void onScanResult(ScanResult scanResult) {
                            ToastLog.logDebug("ble", "扫描出来设备的名字：" + scanResult.getDevice().getName()
                                    + "\n" + scanResult.getDevice().getAddress() + "\n" + scanResult.getDevice().getType() + '\n');
                            if (scanResult != null && !TextUtils.isEmpty(scanResult.getDevice().getName())){
                                if (!found && scanResult.getDevice().getName().equals(houseGoId)) {
                                    ToastLog.logDebug("housego", "扫描出来设备的名字：" + scanResult.getDevice().getName());
                                    found = true;
                                    bleManager.cancelScan();
                                    connectDevice(scanResult, callback);
                                }
                            }
                        }

                        @Override
                        public void onScanFinish() {
                            ToastLog.logDebug("ble", "重新搜索设备结束了");
                            // With no match by the end of the scan the caller receives
                            // onConnectFail; for example, a scan that only sees devices with other
                            // names fails here once the timeout ends it.
                            if (!found)
                                callback.onConnectFail(new Exception("没有搜索到设备~"));
                        }
                    });
                }
            }
        }
    }

    public HouseGoOperate getOperate(String deviceName){
        return operates.get(deviceName);
    }

    /**
     * Connection is delegated to the operate for this device, which reports progress to the
     * callback.
     */
    public void connectDevice(ScanResult scanResult, HouseGoOperate.ServiceCallback callback){
        HouseGoOperate operate = getOrCreateOperate(scanResult);
        operate.connect(scanResult, callback);
    }

    /**
     * Keyed by device name: a later result with the same name reuses the existing operate instead
     * of storing a new one.
     */
    public HouseGoOperate getOrCreateOperate(ScanResult scanResult){
        HouseGoOperate operate = operates.get(scanResult.getDevice().getName());
        if (operate == null){
            operate = new HouseGoOperate(scanResult);
            operates.put(scanResult.getDevice().getName(), operate);
        }
        return operate;
    }

    /**
     * Only the switch to STATE_OFF is acted on, by logging; bond state and pairing broadcasts
     * reach this receiver but have no effect here.
     */
    class BluetoothStateReceiver extends BroadcastReceiver{
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        ToastLog.logDebug(tag, "蓝牙关闭了！");
                        break;
                }
            }
        }
    }

    /**
     * Callbacks used by startScan: start, then each bonded device and each live result, then
     * finish when the timed scan completes.
     */
    public interface ScanListener {
        void onScanStart();

        void onScanResult(ScanResult scanResult);

        void onScanFinish();
    }

    /**
     * Called when the last activity is destroyed. Every device is disconnected; the manager stays,
     * so the helper works again for the next activity.
     */
    public void release() {
        disconnectAll();
    }

    /**
     * Null until init has run.
     */
    public com.clj.fastble.BleManager getBleManager() {
        return bleManager;
    }
}
