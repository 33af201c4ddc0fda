/*
 * Grid adapter for one group of Poi10dayItems, used inside PoiHourGroupAdapter rows. Items with a
 * POI name render as a location cell with a share icon, and a click on that icon goes to the
 * PoiCardShareListener. Other items render as a day cell with the date taken from dates at the
 * same position, a blue weather icon, and the high and low temperatures.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.response.Poi10Days;
import com.albevia.util.WeatherUtils;

import java.util.List;

public class PoiWeatherAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<Poi10Days.Poi10dayItem> items;
    /**
     * Indexed with the same position as items, so it must hold at least as many entries as the
     * highest day-cell position.
     */
    List<String> dates;
    /**
     * Optional; with a null listener, share clicks do nothing.
     */
    private PoiCardShareListener clickListener;

    public PoiWeatherAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both lists by reference and refreshes; items sets the count, while dates only
     * supplies labels.
     */
    public void setData(List<Poi10Days.Poi10dayItem> items, List<String> dates) {
        this.items = items;
        this.dates = dates;
        notifyDataSetChanged();
    }

    public void setClickListener(PoiCardShareListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items != null && items.size() >= 1 ? items.size() : 0;
    }

    @Override
    public Poi10Days.Poi10dayItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Poi10Days.Poi10dayItem item = items.get(position);
        PoiViewHolder holder;
        if (convertView == null) {
            holder = new PoiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bdpoi_wt_item, null);
            holder.weatherLayout = convertView.findViewById(R.id.weather_lay);
            holder.locLayout = convertView.findViewById(R.id.loc_lay);
            holder.dateView = convertView.findViewById(R.id.date_tv);
            holder.weatherIconView = convertView.findViewById(R.id.weather_ico);
            holder.maxTempView = convertView.findViewById(R.id.hight_tp);
            holder.minTempView = convertView.findViewById(R.id.low_tp);
            holder.locView = convertView.findViewById(R.id.loc_tv);
            holder.shareView = convertView.findViewById(R.id.travel_share);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of both layouts, because a recycled cell may have shown
        // the other kind of cell before.
        if (item.getBdpoiName() != null) {
            holder.weatherLayout.setVisibility(View.GONE);
            holder.locLayout.setVisibility(View.VISIBLE);
            holder.locView.setText(item.getBdpoiName());
            // The adapter itself is the click handler, so every share icon ends up in onClick
            // below no matter which cell was tapped.
            holder.shareView.setOnClickListener(this);
        } else {
            holder.dateView.setText(dates.get(position));
            holder.locLayout.setVisibility(View.GONE);
            holder.weatherLayout.setVisibility(View.VISIBLE);
            holder.weatherIconView.setImageResource(WeatherUtils.getBlueIcon(item.getWeather()));
            // Temperatures get a degree Celsius suffix, so 28 becomes "28℃".
            holder.maxTempView.setText(item.getMaxTemperature() + "℃");
            holder.minTempView.setText(item.getMinTemperature() + "℃");
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is ignored; only whether a listener is set matters.
        if (clickListener != null)
            clickListener.onShare();
    }

    public static class PoiViewHolder {
        public RelativeLayout weatherLayout;
        public RelativeLayout locLayout;
        public TextView dateView;
        public ImageView weatherIconView;
        public TextView maxTempView;
        public TextView minTempView;
        public TextView locView;
        public ImageView shareView;
    }

    public interface PoiCardShareListener {
        void onShare();
    }
}
