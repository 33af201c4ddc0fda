/*
 * Shows city index items in a RecyclerView, one inflated row per item with a short label and a
 * hint text. The nested holder has its views bound by Butter Knife when it is created.
 * onBindViewHolder then fills a holder from items at the given position.
 */
package com.albevia.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.model.response.CityIndex;

import java.util.List;

public class CityIndexAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible and never assigned in this class; while it is null the list reports zero
     * rows.
     */
    List<CityIndex.CityIndexData.CityIndexItem> items;

    public CityIndexAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_index_item, parent, false);
        return new CityIndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityIndexViewHolder indexViewHolder = (CityIndexViewHolder) holder;
        CityIndex.CityIndexData.CityIndexItem cityIndexItem = items.get(position);
        // Shows only the first two characters of the index name, so a name shorter than two
        // characters throws StringIndexOutOfBoundsException.
        indexViewHolder.type_tv.setText(cityIndexItem.getIndex().substring(0, 2));
        indexViewHolder.level_tv.setText(cityIndexItem.getHint());
    }

    @Override
    public int getItemCount() {
        return items==null ? 0:items.size();
    }


    static class CityIndexViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_tv)
        TextView type_tv;
        @BindView(R.id.level_tv)
        TextView level_tv;

        public CityIndexViewHolder(View itemView) {
            super(itemView);
            // Fills type_tv and level_tv through the generated binding; they are null until this
            // call.
            ButterKnife.bind(this, itemView);
        }
    }
}
