/*
 * Binds the four views of the day-weather fragment. The constructor looks each one up by id in the
 * inflated view and assigns it to the fragment's package-private field, and `unbind` clears those
 * fields again.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.albevia.R;

public class DayWeatherFragment_ViewBinding implements Unbinder {
  private DayWeatherFragment target;

  @UiThread
  public DayWeatherFragment_ViewBinding(DayWeatherFragment target, View source) {
    this.target = target;

    // The "required" lookup fails at once if the layout lacks the id or holds a view of another
    // type, rather than leaving the field null.
    target.linechart = Utils.findRequiredViewAsType(source, R.id.lchart, "field 'linechart'", LineChart.class);
    target.rain_barchart = Utils.findRequiredViewAsType(source, R.id.rain_barchart, "field 'rain_barchart'", BarChart.class);
    target.wt_gv = Utils.findRequiredViewAsType(source, R.id.wt_gv, "field 'wt_gv'", GridView.class);
    target.air_gv = Utils.findRequiredViewAsType(source, R.id.air_gv, "field 'air_gv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayWeatherFragment target = this.target;
    // `target` is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linechart = null;
    target.rain_barchart = null;
    target.wt_gv = null;
    target.air_gv = null;
  }
}
