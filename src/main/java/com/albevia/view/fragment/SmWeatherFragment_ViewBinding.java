/*
 * Connects SmWeatherFragment's layout to its fields and handlers. The constructor looks up each
 * required view by id, casts it, stores it into the fragment, and attaches listeners that forward
 * to deal and showDelete. A missing or mistyped view fails at binding time, with the field name in
 * the message. unbind reverses every assignment and listener and may be called only once.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class SmWeatherFragment_ViewBinding implements Unbinder {
    private SmWeatherFragment target;

    /**
     * The three views that carry listeners are kept so that unbind can detach those listeners; the
     * other views only need their fragment fields cleared.
     */
    private View headView;
    private View deleteView;
    private View cardView;

    @UiThread
    public SmWeatherFragment_ViewBinding(final SmWeatherFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.head_im, "field 'head_im' and method 'deal'");
        target.head_im = Utils.castView(view, R.id.head_im, "field 'head_im'", ImageView.class);
        headView = view;
        // DebouncingOnClickListener ignores a click that follows another before the first is
        // released, which guards against duplicate activity launches from fast taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
        target.wt_im = Utils.findRequiredViewAsType(source, R.id.wt_im, "field 'wt_im'", ImageView.class);
        target.wt_tv = Utils.findRequiredViewAsType(source, R.id.wt_tv, "field 'wt_tv'", TextView.class);
        target.tm_tp_lay = Utils.findRequiredViewAsType(source, R.id.tm_tp_lay, "field 'tm_tp_lay'", RelativeLayout.class);
        target.tm_hight_tp = Utils.findRequiredViewAsType(source, R.id.tm_hight_tp, "field 'tm_hight_tp'", TextView.class);
        target.tm_low_tp = Utils.findRequiredViewAsType(source, R.id.tm_low_tp, "field 'tm_low_tp'", TextView.class);
        target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
        target.loc_tv = Utils.findRequiredViewAsType(source, R.id.loc_tv, "field 'loc_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sm_delete, "field 'delete' and method 'deal'");
        target.delete = Utils.castView(view, R.id.sm_delete, "field 'delete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
        // The card has handlers but no field: a tap goes to deal, and a long press returns
        // showDelete's result, which decides whether a click follows.
        view = Utils.findRequiredView(source, R.id.sm_cadview, "method 'deal' and method 'showDelete'");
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
                return target.showDelete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmWeatherFragment target = this.target;
        // Clearing target first makes a second unbind fail fast with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_im = null;
        target.wt_im = null;
        target.wt_tv = null;
        target.tm_tp_lay = null;
        target.tm_hight_tp = null;
        target.tm_low_tp = null;
        target.nick_tv = null;
        target.loc_tv = null;
        target.delete = null;

        // Detaching the listeners drops their references to the fragment, so these views no longer
        // hold it.
        headView.setOnClickListener(null);
        headView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cardView.setOnClickListener(null);
        cardView.setOnLongClickListener(null);
        cardView = null;
    }
}
