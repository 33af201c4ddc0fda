/*
 * Connects AppUpdateDialogFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's matching public field and routes clicks on both buttons
 * to onclick. unbind reverses that by nulling the fields and removing the listeners.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class AppUpdateDialogFragment_ViewBinding implements Unbinder {
    private AppUpdateDialogFragment target;

    /**
     * Kept here so unbind can still remove the click listeners after the fragment's fields have
     * been cleared.
     */
    private View btnIgnoreView;
    private View btnUpdateView;

    @UiThread
    public AppUpdateDialogFragment_ViewBinding(final AppUpdateDialogFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field if the id is missing from the
        // layout, so the layout must contain every bound id.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tv_updateMessage, "field 'tvUpdateMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ignore, "field 'btnIgnore' and method 'onclick'");
        target.btnIgnore = Utils.castView(view, R.id.btn_ignore, "field 'btnIgnore'", Button.class);
        btnIgnoreView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // reset, so a quick double tap reaches onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onclick'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
        btnUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.tvUpdateNumber = Utils.findRequiredViewAsType(source, R.id.tv_updateNumber, "field 'tvUpdateNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        AppUpdateDialogFragment target = this.target;
        // A second unbind call throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.tvUpdateMessage = null;
        target.btnIgnore = null;
        target.btnUpdate = null;
        target.tvUpdateNumber = null;

        btnIgnoreView.setOnClickListener(null);
        btnIgnoreView = null;
        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
    }
}
