/*
 * Backs a ListView of city search results: the caller gives a City list at construction or swaps
 * it with setCities, which triggers a redraw, and each row shows the city's full name. Rows are
 * recycled through a CityViewHolder kept in the view's tag, so a reused view skips inflation and
 * view lookup.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.entity.City;

import java.util.List;

public class CitySearchAdapter extends BaseAdapter {

    private List<City> cities;
    private Context context;

    public CitySearchAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it and asks the list to redraw; a null list
     * shows no rows because getCount then reports 0.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public City getCity(int position) {
        // Returns null while no list is set; otherwise it indexes the list directly, so the
        // position must be below getCount().
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        CityViewHolder holder = null;
        City city = cities.get(position);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, viewGroup, false);
            holder = new CityViewHolder();
            holder.nameView = view.findViewById(R.id.tv_item_result_listview_name);
            view.setTag(holder);
        } else
            holder = (CityViewHolder) view.getTag();

        holder.nameView.setText(city.getAllName());
        return view;
    }

    public static class CityViewHolder {
        TextView nameView;
    }
}
