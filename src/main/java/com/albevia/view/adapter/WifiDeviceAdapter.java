/*
 * List adapter over Wi-Fi scan results that shows each result as a numbered label next to the
 * network's SSID in a reused blt_item row.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;

import java.util.List;

public class WifiDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<ScanResult> wifiResults;

    /**
     * The list must not be null, because getCount reads its size directly.
     */
    public WifiDeviceAdapter(List<ScanResult> wifiResults, Context context) {
        this.wifiResults = wifiResults;
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws the view; pass a non-null list.
     */
    public void setWifiResults(List<ScanResult> wifiResults) {
        this.wifiResults = wifiResults;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.wifiResults.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wifiResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanResult result = (ScanResult) getItem(position);

        WifiViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false gives the row the parent's layout
            // params without adding it to the parent twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.blt_item, parent, false);
            holder = new WifiViewHolder();
            holder.deviceIdView = convertView.findViewById(R.id.tv_deviceId);
            holder.deviceNameView = convertView.findViewById(R.id.tv_deviceName);
            holder.lineView = convertView.findViewById(R.id.v_line);

            convertView.setTag(holder);
        } else {
            holder = (WifiViewHolder) convertView.getTag();
        }

        // Row numbers are 1-based, so position 0 is labelled 1 after the fixed prefix.
        holder.deviceIdView.setText("设备" + (position + 1) + "：");
        holder.deviceNameView.setText(result.SSID);
        return convertView;
    }

    class WifiViewHolder {
        private TextView deviceIdView;
        private TextView deviceNameView;
        private View lineView;
    }
}
