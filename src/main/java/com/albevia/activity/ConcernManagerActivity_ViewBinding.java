/*
 * Binds ConcernManagerActivity's views. The constructor finds concern_lv and the cancel view in
 * source and sends cancel clicks through a debouncing listener to target.deal. unbind detaches the
 * click listener and clears the references.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class ConcernManagerActivity_ViewBinding implements Unbinder {
    private ConcernManagerActivity target;

    private View cancelView;

    @UiThread
    public ConcernManagerActivity_ViewBinding(final ConcernManagerActivity target, View source) {
        this.target = target;

        View view;
        target.concern_lv = Utils.findRequiredViewAsType(source, R.id.concern_lv, "field 'concern_lv'", ListView.class);
        view = Utils.findRequiredView(source, R.id.cancl_tv, "method 'deal'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deal(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConcernManagerActivity target = this.target;
        // target is set to null on the first unbind, so a second call fails here rather than
        // clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.concern_lv = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
