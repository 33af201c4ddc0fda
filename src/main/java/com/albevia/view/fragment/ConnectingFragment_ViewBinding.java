/*
 * Binds ConnectingFragment's layout. Each required view is found by id and stored in the
 * fragment's public field, and the two choice buttons route clicks to onClick. unbind nulls the
 * fields and clears the buttons' listeners.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.CircleProgress;

public class ConnectingFragment_ViewBinding implements Unbinder {
    private ConnectingFragment target;

    /**
     * Button references are kept here so unbind can detach their listeners after the fragment
     * fields are cleared.
     */
    private View btnUseDefaultView;
    private View btnIndividuationView;

    @UiThread
    public ConnectingFragment_ViewBinding(final ConnectingFragment target, View source) {
        this.target = target;

        View view;
        // Field names follow the fragment (tvCannelConnect) while ids follow the layout
        // (tv_cancelConnect). Renaming either side means changing the matching reference and
        // message string here too.
        target.tvCannelConnect = Utils.findRequiredViewAsType(source, R.id.tv_cancelConnect, "field 'tvCannelConnect'", TextView.class);
        target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
        // The view is cast by type, so the layout view at hcbar_waiting must be a CircleProgress
        // or a subclass of it.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.hcbar_waiting, "field 'progressBar'", CircleProgress.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        target.tvBtTips = Utils.findRequiredViewAsType(source, R.id.tv_btTips, "field 'tvBtTips'", TextView.class);
        target.llBtnSet = Utils.findRequiredViewAsType(source, R.id.ll_btnSet, "field 'llBtnSet'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_useDefault, "field 'btnUseDefault' and method 'onClick'");
        target.btnUseDefault = Utils.castView(view, R.id.btn_useDefault, "field 'btnUseDefault'", Button.class);
        btnUseDefaultView = view;
        // Debounced, so a double tap triggers a single onClick and the activity list is finished
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_individuation, "field 'btnIndividuation' and method 'onClick'");
        target.btnIndividuation = Utils.castView(view, R.id.btn_individuation, "field 'btnIndividuation'", Button.class);
        btnIndividuationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ConnectingFragment target = this.target;
        // Calling unbind twice throws, since target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCannelConnect = null;
        target.tvHeadLine = null;
        target.progressBar = null;
        target.tvProgress = null;
        target.ivRight = null;
        target.tvLoading = null;
        target.tvBtTips = null;
        target.llBtnSet = null;
        target.btnUseDefault = null;
        target.btnIndividuation = null;

        // Only the two buttons carry listeners; the text and image views need only their fields
        // cleared.
        btnUseDefaultView.setOnClickListener(null);
        btnUseDefaultView = null;
        btnIndividuationView.setOnClickListener(null);
        btnIndividuationView = null;
    }
}
