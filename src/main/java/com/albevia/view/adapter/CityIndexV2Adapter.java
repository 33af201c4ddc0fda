/*
 * Lists city indexes in a RecyclerView. Each row shows an icon chosen from the index name, the
 * name followed by a fixed suffix, and a hint whose text size shrinks to fit. The list comes from
 * the constructor or from setItems. Rows are inflated in onCreateViewHolder and filled by position
 * in onBindViewHolder.
 */
package com.albevia.view.adapter;

import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.model.response.CityIndex;

import java.util.ArrayList;
import java.util.List;

public class CityIndexV2Adapter extends RecyclerView.Adapter {

    private List<CityIndex.CityIndexData.CityIndexItem> items;

    public CityIndexV2Adapter(List<CityIndex.CityIndexData.CityIndexItem> pois) {
        // Keeps the caller's list object itself, so a later setItems clears and refills that same
        // list.
        this.items = pois;
        notifyDataSetChanged();
    }

    public void setItems(List<CityIndex.CityIndexData.CityIndexItem> items) {
        // A null starting list is replaced by a new one; passing null to setItems throws from
        // addAll.
        if(this.items==null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cityindexv2, parent, false);
        // Sets the row background alpha to 30 out of 255; the layout must give the row a
        // background, or getBackground returns null and this throws.
        view.getBackground().setAlpha(30);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CityIndex.CityIndexData.CityIndexItem cityIndexItem = items.get(position);
        // A null entry leaves a recycled row showing whatever it last held.
        if (cityIndexItem != null) {
            ViewHolder indexViewHolder = (ViewHolder) holder;
            indexViewHolder.ivCityIndexIcon.setImageResource(getIconResId(cityIndexItem.getIndex()));
            indexViewHolder.tvCityIndex.setText(cityIndexItem.getIndex() + "指数");
            indexViewHolder.tvCityIndexHint.setText(cityIndexItem.getHint());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cityIndexIcon)
        public ImageView ivCityIndexIcon;
        @BindView(R.id.tv_cityIndex)
        public TextView tvCityIndex;
        @BindView(R.id.tv_cityIndexHint)
        public TextView tvCityIndexHint;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Uniform auto-sizing from 8sp to 14sp in 1sp steps lets long hints fit inside the
            // view.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvCityIndexHint, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCityIndexHint, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        }

    }


    /**
     * Chooses a drawable by testing the index name for keywords in a fixed order; the first match
     * wins, and a name that matches none keeps the car-wash icon. For example, a name containing
     * the travel keyword maps to icon_cityindexv2travel. A null name throws.
     */
    private int getIconResId(String indexName) {
        int resId = R.drawable.icon_cityindexv2washcar;

        if (indexName.contains("洗车")) {
            resId = R.drawable.icon_cityindexv2washcar;

        } else if (indexName.contains("化妆")) {
            resId = R.drawable.icon_cityindexv2makeup;

        } else if (indexName.contains("舒适度")) {
            resId = R.drawable.icon_cityindexv2hot;

        } else if (indexName.contains("旅游")) {
            resId = R.drawable.icon_cityindexv2travel;

        } else if (indexName.contains("运动")) {
            resId = R.drawable.icon_cityindexv2exercise;

        } else if (indexName.contains("穿衣")) {
            resId = R.drawable.icon_cityindexv2cloth;
        }

        return resId;
    }

}
