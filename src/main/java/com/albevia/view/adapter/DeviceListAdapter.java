/*
 * Feeds a ListView from a list of scan results; each row shows a running label and the unit's
 * Bluetooth name. Rows are recycled through a DeviceViewHolder kept in the view's tag. The list
 * passed to the constructor is read directly, so it must not be null.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.data.ScanResult;
import com.albevia.R;

import java.util.List;

/**
 * List adapter showing one scanned HouseGo unit per row by its Bluetooth name.
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<ScanResult> scanResults;

    public DeviceListAdapter(List<ScanResult> scanResults, Context context) {
        this.scanResults = scanResults;
        this.context = context;
    }

    @Override
    public int getCount() {
        return scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanResult result = (ScanResult) getItem(position);

        DeviceViewHolder holder;
        // The two text views are looked up only for a fresh row; a recycled row reuses its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.blt_item, parent, false);
            holder = new DeviceViewHolder();
            holder.deviceIdView = convertView.findViewById(R.id.tv_deviceId);
            holder.deviceNameView = convertView.findViewById(R.id.tv_deviceName);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        // The label counts from 1: position 0 reads "设备1：" and position 4 reads "设备5：".
        holder.deviceIdView.setText("设备" + (position + 1) + "：");
        // The Bluetooth name can be null, and a TextView then shows empty text.
        holder.deviceNameView.setText(result.getDevice().getName());
        return convertView;
    }

    class DeviceViewHolder {
        private TextView deviceIdView;
        private TextView deviceNameView;
    }
}
