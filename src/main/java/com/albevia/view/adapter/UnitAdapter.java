/*
 * Shows unit names in a ListView, one text row per string, recycling rows through a holder kept in
 * the view's tag.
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

import java.util.List;

public class UnitAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;

    public UnitAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UnitViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.unit_item, viewGroup, false);
            holder = new UnitViewHolder();
            // The container and icon are looked up and kept in the holder, but getView sets only
            // the name text, so their look comes from the layout alone.
            holder.container = view.findViewById(R.id.cl_title);
            holder.nameView = view.findViewById(R.id.tv_unitName);
            holder.iconView = view.findViewById(R.id.iv_unitIcon);
            view.setTag(holder);
        } else
            holder = (UnitViewHolder) view.getTag();

        String name = items.get(position);
        holder.nameView.setText(name);

        return view;
    }

    /**
     * Cached so a reused row skips the three findViewById calls.
     */
    class UnitViewHolder {
        private CheckableLayout container;
        private TextView nameView;
        private ImageView iconView;
    }
}
