// Stand-in for vlayout's VirtualLayoutManager: a small working layout manager. It lays the whole
// list out top to bottom as a grid (on the support library's GridLayoutManager) whose column count
// fits every layout helper DelegateAdapter hands it: each helper's items take an equal share of a
// row (a grid helper of 4 columns puts 4 items a row); items of no helper take a whole row. Grid
// helpers' gaps are applied around their cells.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class VirtualLayoutManager extends GridLayoutManager {

    /** Layout params of an item view. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }

    private List<LayoutHelper> layoutHelpers = new ArrayList<>();
    private final RecyclerView.ItemDecoration gapDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            LayoutHelper helper = findHelper(parent.getChildAdapterPosition(view));
            if (helper instanceof RangeGridLayoutHelper) {
                int position = parent.getChildAdapterPosition(view);
                int hGap = ((RangeGridLayoutHelper) helper).getHGap(position);
                outRect.set(hGap / 2, 0, hGap - hGap / 2, ((RangeGridLayoutHelper) helper).getVGap(position));
            }
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = findHelper(position);
                return helper == null ? getSpanCount() : helper.getSpanSize(position, getSpanCount());
            }
        });
    }

    /** The helpers to lay out with, each with its range already set; replaces the earlier ones. */
    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers = new ArrayList<>(helpers);
        int spans = 1;
        for (LayoutHelper helper : layoutHelpers) {
            spans = lcm(spans, helper.getSpanCount());
        }
        setSpanCount(spans);
        requestLayout();
    }

    private LayoutHelper findHelper(int position) {
        for (LayoutHelper helper : layoutHelpers) {
            if (helper.isInRange(position)) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(gapDecoration);
        view.addItemDecoration(gapDecoration);
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }
}
