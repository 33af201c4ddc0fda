/*
 * List adapter that shows one air-quality cell per Air.AirItem. Each cell is a reused aqi_item
 * view whose TextView shows either a placeholder or the AQI number on a frame chosen by value
 * band. setAirItems swaps the list and refreshes the view. getCount returns 0 for a null list, so
 * getItem and getView are only asked for positions inside the list.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.response.Air;

import java.util.List;

public class AirQualityAdapter extends BaseAdapter {

    private Context context;
    private List<Air.AirItem> airItems;

    public AirQualityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list only appear after
     * another refresh.
     */
    public void setAirItems(List<Air.AirItem> airItems) {
        this.airItems = airItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return airItems != null && airItems.size() >= 1 ? airItems.size() : 0;
    }

    @Override
    public Air.AirItem getItem(int position) {
        return airItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Air.AirItem item = airItems.get(position);
        AirViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its views are cached in a holder tag; later rows reuse that holder instead of searching
        // the view tree again.
        if (convertView == null) {
            holder = new AirViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.aqi_item, null);
            holder.airText = convertView.findViewById(R.id.air_tv);
            holder.timeText=convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (AirViewHolder) convertView.getTag();
        }

        // Inserted items are padding cells: they are hidden when flagged, and otherwise show a
        // dash on the empty frame. Visibility is set in every branch because a recycled view may
        // carry an earlier state.
        if (item.isInsert()) {
            if (item.isNeedHide()) {
                holder.airText.setVisibility(View.INVISIBLE);
            } else {
                holder.airText.setText("-");
                holder.airText.setBackgroundResource(R.drawable.aqi_none_frame);
                holder.airText.setVisibility(View.VISIBLE);
            }
        } else {
            int aqi = item.getAqi();
            // Set background frame according to the aqi value.
            int resId = R.drawable.aqi_frame;
            // Each band includes its upper bound, so 120 falls in 100–150 and gets aqiqd_frame; a
            // negative value matches no band and keeps the default aqi_frame.
            if (aqi >= 0 && aqi <= 50) {
                resId = R.drawable.aqi_frame;
            } else if (aqi > 50 && aqi <= 100) {
                resId = R.drawable.aqil_frame;
            } else if (aqi > 100 && aqi <= 150) {
                resId = R.drawable.aqiqd_frame;
            } else if (aqi > 150 && aqi <= 200) {
                resId = R.drawable.aqimd_frame;
            } else if (aqi > 200 && aqi <= 300) {
                resId = R.drawable.aqizd_frame;
            } else if (aqi > 300) {
                resId = R.drawable.aqiyz_frame;
            }

            holder.airText.setVisibility(View.VISIBLE);
            holder.airText.setText(item.getAqi() + "");
            holder.airText.setBackgroundResource(resId);
        }

        return convertView;
    }

    public static class AirViewHolder {
        public TextView airText;
        public TextView timeText;
    }
}
