/*
 * Shows city index entries in a two-column grid. create inflates the layout, gives it full-width
 * params and builds the view, whose constructor binds the title container and RecyclerView and
 * installs the adapter before the inflated view is added as its child. setData pulls the values
 * list from the response, keeps entries whose index code contains one of six fixed codes, and
 * hands the result to the adapter.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albevia.R;
import com.albevia.base.BaseItemView;
import com.albevia.model.response.CityIndex;
import com.albevia.util.ToastUtils;
import com.albevia.view.adapter.CityIndexV2Adapter;
import com.albevia.view.adapter.helper.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CityIndexv2View extends BaseItemView {

    private LinearLayout titleContainer;
    private RecyclerView recyclerView;
    private CityIndexV2Adapter adapter;
    private List<CityIndex.CityIndexData.CityIndexItem> items;
    private final String[] indexCodes = {"carwash", "makeup", "comfort", "tourism", "sports", "clothes"};

    public CityIndexv2View(Context context, View parentView) {
        super(context);
        bindViews(parentView);
    }

    public static CityIndexv2View create(Context context, int layoutId) {
        // Inflating with a null root discards the XML root's layout params, so full-width,
        // wrap-height params with a 24px bottom margin are set here.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置普通条目的默认间距
        params.setMargins(0, 0, 0, 24);
        itemView.setLayoutParams(params);

        CityIndexv2View cityIndexv2View = new CityIndexv2View(context, itemView);
        cityIndexv2View.addView(itemView);
        return cityIndexv2View;
    }

    private void bindViews(View itemView) {
        this.titleContainer = itemView.findViewById(R.id.ll_cityIndex);
        // Alpha 30 on Drawable's 0-255 scale leaves the title background mostly transparent.
        this.titleContainer.getBackground().setAlpha(30);
        this.recyclerView = itemView.findViewById(R.id.rv_cityIndex);
        if (this.adapter == null) {
            this.items = new ArrayList<>();
            this.adapter = new CityIndexV2Adapter(this.items);
        }

        // 设置GridLayoutManager和相关的间隔设置
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(24));  //selfAdded Decoration

        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setData(CityIndex cityIndex) {
        try {
            // Exceptions from reading the response or filtering, such as a null data object or a
            // null index code, are logged, and setItems is skipped.
            List<CityIndex.CityIndexData.CityIndexItem> values = cityIndex.getData().getValues();
            this.adapter.setItems(filterItems(values));
        } catch (Exception ex) {
            ToastUtils.logDebug("wgError", "CityIndexV2" + ex.getMessage());
        }
    }

    /**
     * 只保留indexCode包含indexCodes中任一项的条目
     */
    private List<CityIndex.CityIndexData.CityIndexItem> filterItems(List<CityIndex.CityIndexData.CityIndexItem> cityIndex) {
        List<CityIndex.CityIndexData.CityIndexItem> result = new ArrayList<>();
        if (cityIndex != null) {
            for (int i = 0; i < cityIndex.size(); i++) {
                CityIndex.CityIndexData.CityIndexItem cityIndexItem = cityIndex.get(i);
                // Matching is by substring, and an item is added once for each code it contains: a
                // code such as sportswear matches sports, and a code containing two of the codes
                // appears twice.
                for (int j = 0; j < indexCodes.length; j++) {
                    if (cityIndexItem.getIndexCode().contains(indexCodes[j])) {
                        result.add(cityIndexItem);
                    }
                }
                if (0 == indexCodes.length) {
                    return result;
                }
            }
        }
        return result;
    }
}
