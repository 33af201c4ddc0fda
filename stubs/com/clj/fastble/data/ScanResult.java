// Stand-in for FastBle's ScanResult: one device seen in a scan.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class ScanResult {

    private BluetoothDevice device;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
