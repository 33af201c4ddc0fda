// Stand-in for FastBle's ScanResult: one device seen in a scan, with its signal strength and record.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class ScanResult {

    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;
    private long timestampNanos;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }
}
