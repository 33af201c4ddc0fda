/*
 * Binds the share dialog fragment's views from the inflated source view into the fragment's
 * fields. It also routes clicks on the cancel and send buttons to the fragment's deal method. The
 * constructor binds everything at once and throws if a required view is missing, naming the field
 * in the message. unbind reverses the work: it nulls the fields and detaches both click listeners,
 * and it may be called only once per binding.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class HgShareDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared so that a second unbind
     * throws.
     */
    private HgShareDialogFragment target;
    /**
     * Kept only so that unbind can remove the click listener this binding installed.
     */
    private View viewShareCancel;
    private View viewShareSend;

    @UiThread
    public HgShareDialogFragment_ViewBinding(final HgShareDialogFragment target, View source) {
        this.target = target;
        target.llSharedBg = Utils.findRequiredViewAsType(source, R.id.ll_sharedBg, "field 'llSharedBg'", LinearLayout.class);
        target.tvSharedTime = Utils.findRequiredViewAsType(source, R.id.tv_sharedTime, "field 'tvSharedTime'", TextView.class);
        target.tvSharedTitle = Utils.findRequiredViewAsType(source, R.id.tv_sharedTitle, "field 'tvSharedTitle'", TextView.class);
        target.ivShared = Utils.findRequiredViewAsType(source, R.id.iv_shared, "field 'ivShared'", ImageView.class);
        // The description text feeds the error message thrown when the view is absent from the
        // layout.
        View view = Utils.findRequiredView(source, R.id.btn_shareCancel, "field 'btnShareCancel' and method 'deal'");
        target.btnShareCancel = Utils.castView(view, R.id.btn_shareCancel, "field 'btnShareCancel'", Button.class);
        this.viewShareCancel = view;
        // The debouncing listener drops rapid repeat clicks. Both buttons pass the clicked view to
        // deal, which lets it tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deal(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_shareSend, "field 'btnShareSend' and method 'deal'");
        target.btnShareSend = Utils.castView(view, R.id.btn_shareSend, "field 'btnShareSend'", Button.class);
        this.viewShareSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deal(p0);
            }
        });
        target.rlShareBtn = Utils.findRequiredViewAsType(source, R.id.rl_shareBtn, "field 'rlShareBtn'", RelativeLayout.class);
    }

    public void unbind() {
        HgShareDialogFragment target;
        target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the target no longer counts as bound even if a later
        // step fails.
        this.target = null;
        target.llSharedBg = null;
        target.tvSharedTime = null;
        target.tvSharedTitle = null;
        target.ivShared = null;
        target.btnShareCancel = null;
        target.btnShareSend = null;
        target.rlShareBtn = null;
        // Removing the listener stops the view's anonymous listener from holding a reference to
        // the fragment.
        this.viewShareCancel.setOnClickListener(null);
        this.viewShareCancel = null;
        this.viewShareSend.setOnClickListener(null);
        this.viewShareSend = null;
    }
}
