/*
 * Shows scan results in a RecyclerView, one row per result with its Bluetooth name. A tapped row's
 * ScanResult goes to the listener given in the constructor. The list passed in is read directly,
 * so changes to it show once the adapter is notified.
 */
package com.albevia.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clj.fastble.data.ScanResult;
import com.albevia.R;

import java.util.List;

/**
 * Recycler list of scanned Bluetooth units, one row per unit by its Bluetooth name. A tap on a row
 * hands its ScanResult to the listener.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {

    public interface OnDeviceClickListener {
        void onDeviceSelected(ScanResult scanResult);
    }

    private List<ScanResult> scanResults;
    private OnDeviceClickListener listener;

    public DeviceAdapter(List<ScanResult> scanResults, OnDeviceClickListener listener) {
        this.scanResults = scanResults;
        this.listener = listener;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hgdevice, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // Final so that the click handler below captures this row's result.
        final ScanResult scanResult = scanResults.get(position);
        holder.nameView.setText(scanResult.getDevice().getName());
        // The handler is set again on each bind because holders are reused across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onDeviceSelected(scanResult);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this count throws.
        return scanResults.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        DeviceHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_hgDeviceName);
        }
    }
}
