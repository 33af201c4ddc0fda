/*
 * RecyclerView adapter that shows each "key=value" string as two text columns, with the type on
 * the left and the data on the right.
 */
package com.albevia.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albevia.R;

import java.util.List;

public class BleRoadAdapter extends RecyclerView.Adapter {

    private List<String> lines;

    public BleRoadAdapter(List<String> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bleroadv2, parent, false);
        return new RoadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoadViewHolder viewHolder = (RoadViewHolder) holder;
        String line = lines.get(position);
        // Only lines holding "=" are bound; other lines leave the row untouched, so a recycled row
        // keeps its earlier text.
        if (!TextUtils.isEmpty(line) && line.contains("=")) {
            // The -1 limit keeps empty trailing parts, so "speed=" yields ["speed", ""] and
            // datas[1] exists; for "a=b=c" only "a" and "b" are shown.
            String[] datas = line.split("=", -1);
            viewHolder.typeView.setText(datas[0]);
            viewHolder.dataView.setText(datas[1]);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lines != null ? lines.size() : 0;
    }

    class RoadViewHolder extends RecyclerView.ViewHolder {

        TextView typeView;
        TextView dataView;

        public RoadViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.tv_roadTypeV2);
            dataView = view.findViewById(R.id.tv_roadDataV2);
        }
    }
}
