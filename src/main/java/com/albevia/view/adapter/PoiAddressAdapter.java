/*
 * Lists Poi addresses in a RecyclerView and reports the tapped Poi through a ValueCallback. Each
 * holder finds its container and address view once; onBindViewHolder fills in the address and sets
 * a click handler bound to that row's Poi.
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
import com.albevia.model.entity.Poi;

import java.util.List;

public class PoiAddressAdapter extends RecyclerView.Adapter {

    private List<Poi> pois;
    /**
     * Looked up when a row is tapped, so it may be set after binding; while it is null, taps are
     * ignored.
     */
    private ValueCallback<Poi> itemClickListener;

    public PoiAddressAdapter(List<Poi> pois) {
        this.pois = pois;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ValueCallback<Poi> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_addressv2, viewGroup, false);
        return new PoiAddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null Poi leaves the recycled holder as it was, keeping its previous text and click
        // handler.
        final Poi poi = pois.get(i);
        if (poi != null) {
            PoiAddressViewHolder holder = (PoiAddressViewHolder) viewHolder;
            // Set anew on each bind because the handler captures the Poi; keeping an old one would
            // report the wrong entry after the view is recycled.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.accept(poi);
                    }
                }
            });
            holder.addressView.setText(poi.getPoiAddress());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is not called and its direct list
        // access is not reached.
        return pois == null ? 0 : pois.size();
    }

    class PoiAddressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView addressView;

        public PoiAddressViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_addressV2);
            addressView = itemView.findViewById(R.id.tv_addressV2);
        }
    }
}
