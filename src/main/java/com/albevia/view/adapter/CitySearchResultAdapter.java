/*
 * Feeds a RecyclerView with City search results, showing each city's getBieming value and
 * description and reporting a tapped row through a ValueCallback. A holder is created in
 * onCreateViewHolder only when no recycled view is available, and onBindViewHolder refills it each
 * time, re-attaching the click handler so it points at the city now bound.
 */
package com.albevia.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.callback.ValueCallback;
import com.albevia.model.entity.City;

import java.util.List;

public class CitySearchResultAdapter extends RecyclerView.Adapter {

    private List<City> cities;
    private ValueCallback<City> itemClickListener;

    public CitySearchResultAdapter(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at click time, not bind time, so setting or replacing it after rows are
     * shown still takes effect; while it is null, taps do nothing.
     */
    public void setItemClickListener(ValueCallback<City> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_searchresult, viewGroup, false);
        return new CitySearchResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null entry is still counted by getItemCount but leaves the bound holder untouched, so
        // the row keeps whatever text and click handler its recycled view last had.
        final City city = cities.get(i);
        if (city != null) {
            CitySearchResultViewHolder holder = (CitySearchResultViewHolder) viewHolder;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.accept(city);
                    }
                }
            });
            holder.nameView.setText(city.getBieming());
            holder.messageView.setText(city.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView, so onBindViewHolder is never reached without a
        // list.
        return cities == null ? 0 : cities.size();
    }

    class CitySearchResultViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView nameView;
        TextView messageView;

        public CitySearchResultViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_searchResult);
            nameView = itemView.findViewById(R.id.tv_addressV2Name);
            messageView = itemView.findViewById(R.id.tv_addressV2Message);
        }
    }
}
