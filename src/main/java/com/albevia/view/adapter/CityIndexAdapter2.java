/*
 * Backs a grid with a list of life-index items, one cell per item with its index name and its
 * hint. setItems swaps the list and makes the grid redraw. getView fills new or recycled cells
 * through a ViewHolder kept in the view's tag.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.response.CityIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Life indices in a grid: one cell per index with its name and its short hint (e.g. "洗车" /
 * "适宜").
 */
public class CityIndexAdapter2 extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so getCount returns 0 before setItems is called.
     */
    private List<CityIndex.CityIndexData.CityIndexItem> items = new ArrayList<>();

    public CityIndexAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown indices; null shows an empty grid.
     */
    public void setItems(List<CityIndex.CityIndexData.CityIndexItem> items) {
        // The caller's list object itself is kept, not a copy.
        this.items = items == null ? new ArrayList<CityIndex.CityIndexData.CityIndexItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CityIndex.CityIndexData.CityIndexItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when none is offered for reuse; a recycled one already carries
        // its holder in the tag, which spares the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_index_item, parent, false);
            holder = new ViewHolder();
            holder.typeView = convertView.findViewById(R.id.type_tv);
            holder.levelView = convertView.findViewById(R.id.level_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityIndex.CityIndexData.CityIndexItem item = getItem(position);
        // Both texts are set on every call, so a recycled cell never keeps the previous item's
        // values.
        holder.typeView.setText(item.getIndex());
        holder.levelView.setText(item.getHint());
        return convertView;
    }

    static class ViewHolder {
        TextView typeView;
        TextView levelView;
    }
}
