package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.albevia.R;
import com.albevia.model.config.ApiConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of avatar names in the head picker grid. Each cell loads the avatar image from the
 * server and the selected cell shows a mark.
 */
public class IconGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> icons = new ArrayList<>();
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    public IconGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is taken as empty.
     */
    public void setIcons(List<String> icons) {
        this.icons = icons == null ? new ArrayList<String>() : icons;
        notifyDataSetChanged();
    }

    /**
     * Marks one cell; the caller refreshes the grid with notifyDataSetChanged.
     */
    public void selectItem(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        IconViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_headicon, viewGroup, false);
            holder = new IconViewHolder();
            holder.iconView = view.findViewById(R.id.iv_headIcon);
            holder.selectedView = view.findViewById(R.id.iv_headSelected);
            view.setTag(holder);
        } else
            holder = (IconViewHolder) view.getTag();

        String icon = icons.get(position);
        // Same address as the profile screens use for the chosen avatar.
        Glide.with(context).load(ApiConstants.avatarImageUrl + icon + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iconView);
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return view;
    }

    class IconViewHolder {
        private ImageView iconView;
        private ImageView selectedView;
    }
}
