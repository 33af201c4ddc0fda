/*
 * Binds BgWeatherFragment's layout to its fields: charts, grids, image views and text views are
 * looked up by id and assigned. Four clickable views (head image, delete icon, share icon and the
 * card) all send clicks to deal, which tells them apart by the view passed in. The card also sends
 * long clicks to showDelete. unbind nulls every field and detaches every listener, and may run
 * only once.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.albevia.R;

public class BgWeatherFragment_ViewBinding implements Unbinder {
    private BgWeatherFragment target;

    /**
     * Only views that carry listeners are kept here; plain fields are reached through target when
     * unbinding.
     */
    private View headImView;
    private View deleteView;
    private View shareView;
    private View cardView;

    @UiThread
    public BgWeatherFragment_ViewBinding(final BgWeatherFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is absent, so one missing view aborts the whole
        // bind. Ids and field names differ in places (b_tp_tv feeds wt_tv, bg_delete feeds
        // delete), so match them by id when editing the layout.
        target.linechart = Utils.findRequiredViewAsType(source, R.id.lchart, "field 'linechart'", LineChart.class);
        target.rain_barchart = Utils.findRequiredViewAsType(source, R.id.rain_barchart, "field 'rain_barchart'", BarChart.class);
        target.air_gv = Utils.findRequiredViewAsType(source, R.id.air_gv, "field 'air_gv'", GridView.class);
        target.wt_gv = Utils.findRequiredViewAsType(source, R.id.wt_gv, "field 'wt_gv'", GridView.class);
        view = Utils.findRequiredView(source, R.id.b_head_im, "field 'b_head_im' and method 'deal'");
        target.b_head_im = Utils.castView(view, R.id.b_head_im, "field 'b_head_im'", ImageView.class);
        headImView = view;
        // Debounced, so rapid repeat taps on the head image reach deal once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
        target.wt_im = Utils.findRequiredViewAsType(source, R.id.b_wt_im, "field 'wt_im'", ImageView.class);
        target.wt_tv = Utils.findRequiredViewAsType(source, R.id.b_tp_tv, "field 'wt_tv'", TextView.class);
        target.nick_tv = Utils.findRequiredViewAsType(source, R.id.b_nick_tv, "field 'nick_tv'", TextView.class);
        target.loc_tv = Utils.findRequiredViewAsType(source, R.id.b_loc_tv, "field 'loc_tv'", TextView.class);
        target.low_tp = Utils.findRequiredViewAsType(source, R.id.low_tp, "field 'low_tp'", TextView.class);
        target.hight_tp = Utils.findRequiredViewAsType(source, R.id.hight_tp, "field 'hight_tp'", TextView.class);
        target.pm_tv = Utils.findRequiredViewAsType(source, R.id.pm_tv, "field 'pm_tv'", TextView.class);
        target.rain_tv = Utils.findRequiredViewAsType(source, R.id.rain_tv, "field 'rain_tv'", TextView.class);
        target.wind_tv = Utils.findRequiredViewAsType(source, R.id.wind_tv, "field 'wind_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bg_delete, "field 'delete' and method 'deal'");
        target.delete = Utils.castView(view, R.id.bg_delete, "field 'delete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bg_share_im, "field 'bg_share_im' and method 'deal'");
        target.bg_share_im = Utils.castView(view, R.id.bg_share_im, "field 'bg_share_im'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
        // The card has no field in the fragment and is bound only for its click and long-click
        // handlers, so cardView is the only reference to it.
        view = Utils.findRequiredView(source, R.id.m_cadview, "method 'deal' and method 'showDelete'");
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The result of showDelete is returned unchanged: true consumes the long press,
                // and false leaves it unconsumed so normal click handling can follow.
                return target.showDelete();
            }
        });
    }

    @Override
    public void unbind() {
        BgWeatherFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linechart = null;
        target.rain_barchart = null;
        target.air_gv = null;
        target.wt_gv = null;
        target.b_head_im = null;
        target.wt_im = null;
        target.wt_tv = null;
        target.nick_tv = null;
        target.loc_tv = null;
        target.low_tp = null;
        target.hight_tp = null;
        target.pm_tv = null;
        target.rain_tv = null;
        target.wind_tv = null;
        target.delete = null;
        target.bg_share_im = null;

        headImView.setOnClickListener(null);
        headImView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        // The card carries two listeners, so both are cleared before the reference is dropped.
        cardView.setOnClickListener(null);
        cardView.setOnLongClickListener(null);
        cardView = null;
    }
}
