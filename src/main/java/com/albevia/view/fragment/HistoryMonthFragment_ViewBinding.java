/*
 * Binds HistoryMonthFragment's chart field from the inflated view and clears it again in unbind. A
 * second unbind call throws, because target is nulled on the first.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.albevia.R;
import com.albevia.view.custom.MyLineChart;

public class HistoryMonthFragment_ViewBinding implements Unbinder {
  private HistoryMonthFragment target;

  @UiThread
  public HistoryMonthFragment_ViewBinding(HistoryMonthFragment target, View source) {
    this.target = target;

    target.lcMonthData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lc_monthData, "field 'lcMonthData'", MyLineChart.class);
  }

  @Override
  public void unbind() {
    HistoryMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lcMonthData = null;
  }
}
