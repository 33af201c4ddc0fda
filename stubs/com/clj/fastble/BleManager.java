// Stand-in for FastBle's BleManager: switches Bluetooth on and runs timed LE scans through Android's
// BluetoothAdapter and BluetoothLeScanner. Connections are made by the app itself with
// BluetoothDevice.connectGatt, so the manager holds no GATT of its own.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ListScanCallback listCallback;
    private ScanCallback leCallback;
    private BluetoothLeScanner scanner;
    private final Map<String, ScanResult> found = new LinkedHashMap<String, ScanResult>();

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ListScanCallback callback = listCallback;
            ScanResult[] results = found.values().toArray(new ScanResult[found.size()]);
            stopLeScan();
            if (callback != null) {
                callback.onScanComplete(results);
            }
        }
    };

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // The phone's adapter, looked up on each use rather than kept: the manager lives as long as
    // the process, and the adapter object may be replaced meanwhile (Robolectric makes a new one
    // for each test).
    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupportBle() {
        return Build.VERSION.SDK_INT >= 18 && adapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter bluetoothAdapter = adapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = adapter();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    public boolean isInScanning() {
        return listCallback != null;
    }

    /**
     * Scans until the callback's timeout, reporting each device once through onScanning, then
     * hands all of them to onScanComplete. Returns false when no scan could be started.
     */
    public boolean scanDevice(ListScanCallback callback) {
        if (callback == null || isInScanning() || !isBlueEnable() || Build.VERSION.SDK_INT < 21) {
            return false;
        }
        BluetoothLeScanner leScanner = adapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return false;
        }
        found.clear();
        listCallback = callback;
        scanner = leScanner;
        leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                postDeviceFound(this, result);
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                for (android.bluetooth.le.ScanResult result : results) {
                    postDeviceFound(this, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                final ScanCallback failed = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (leCallback == failed) {
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutRunnable.run();
                        }
                    }
                });
            }
        };
        scanner.startScan(leCallback);
        handler.postDelayed(timeoutRunnable, callback.getTimeoutMillis());
        return true;
    }

    /**
     * Ends a running scan; its onScanComplete is not called.
     */
    public void cancelScan() {
        handler.removeCallbacks(timeoutRunnable);
        stopLeScan();
    }

    /**
     * Nothing to close: the app opens its GATT connections itself.
     */
    public void closeBluetoothGatt() {
    }

    // Results are handed on from the main thread, after scanDevice has returned.
    private void postDeviceFound(final ScanCallback from, final android.bluetooth.le.ScanResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDeviceFound(from, result);
            }
        });
    }

    private void onDeviceFound(ScanCallback from, android.bluetooth.le.ScanResult result) {
        if (from != leCallback || result == null || result.getDevice() == null) {
            return;
        }
        String address = result.getDevice().getAddress();
        if (found.containsKey(address)) {
            return;
        }
        byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
        ScanResult scanResult = new ScanResult(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
        found.put(address, scanResult);
        listCallback.onScanning(scanResult);
    }

    private void stopLeScan() {
        if (scanner != null && leCallback != null) {
            try {
                scanner.stopScan(leCallback);
            } catch (IllegalStateException e) {
                // adapter switched off meanwhile: the scan is over anyway
            }
        }
        scanner = null;
        leCallback = null;
        listCallback = null;
    }
}
