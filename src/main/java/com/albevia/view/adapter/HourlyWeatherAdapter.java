/*
 * List adapter for a row of hourly weather icons, where each cell is a reused wticon_item view
 * showing a white weather icon and an "HH:00" label. Inserted items become blank cells. Real items
 * take their hour from characters 8–9 of the time string and switch to the alternate icon set at
 * four fixed hours.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.response.Poi6Days;
import com.albevia.util.WeatherUtils;

import java.util.List;

public class HourlyWeatherAdapter extends BaseAdapter {

    private Context context;
    private List<Poi6Days.Poi6dayItem> items;

    public HourlyWeatherAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Poi6Days.Poi6dayItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null && items.size() >= 1 ? items.size() : 0;
    }

    @Override
    public Poi6Days.Poi6dayItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Poi6Days.Poi6dayItem item = items.get(position);
        HourViewHolder holder;
        if (convertView == null) {
            holder = new HourViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wticon_item, null);
            holder.iconView = convertView.findViewById(R.id.wt_icon);
            holder.timeView = convertView.findViewById(R.id.wt_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (HourViewHolder) convertView.getTag();
        }

        if (item.isInsert()) {// Inserted item, need to be handled specially!
            // The icon is hidden but not cleared and the label is emptied, so the cell keeps its
            // place while showing nothing.
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.timeView.setText("");
        } else {
            // The time string must be at least 10 characters long, or substring throws; a value
            // whose characters 8–9 read "14" shows "14:00".
            String time = item.getTime();
            String hour = time.substring(8, 10);// Get the hour string.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(WeatherUtils.getWhiteIcon(item.getWeather(), false));
            if (hour != null){
                // At hours 02, 05, 20 and 23 the icon is reloaded with the flag set to true,
                // replacing the one set just above.
                if (hour.equals("02") || hour.equals("05") ||hour.equals("20") || hour.equals("23")){
                    holder.iconView.setImageResource(WeatherUtils.getWhiteIcon(item.getWeather(), true));
                }
                holder.timeView.setText(hour + ":00");
            }
        }

        return convertView;
    }

    public static class HourViewHolder {
        public ImageView iconView;
        public TextView timeView;

    }
}
