/*
 * Binds the day chart fragment's single chart view from the inflated source view into its
 * lcDayData field, throwing if the view is missing. unbind nulls that field, and a second unbind
 * throws because the stored target is already cleared.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.MyLineChart;

public class HistoryDayFragment_ViewBinding implements Unbinder {
    private HistoryDayFragment target;

    @UiThread
    public HistoryDayFragment_ViewBinding(HistoryDayFragment target, View source) {
        this.target = target;
        target.lcDayData = Utils.findRequiredViewAsType(source, R.id.lc_dayData, "field 'lcDayData'", MyLineChart.class);
    }

    public void unbind() {
        HistoryDayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this, the fragment's null check in updateData skips drawing until the view is
        // bound again.
        target.lcDayData = null;
    }
}
