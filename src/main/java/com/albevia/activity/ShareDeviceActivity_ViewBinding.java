/*
 * Connects ShareDeviceActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's public fields, and routes clicks on the back area, the cancel button
 * and the share button to the activity's single onClick method. The clickable views are also kept
 * here so unbind can detach their listeners and clear every field it set.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means this binding has already been released.
     */
    private ShareDeviceActivity target;
    /**
     * The clickable views are held separately so unbind can remove their listeners after the
     * activity fields are cleared.
     */
    private View viewRlBack;
    private View viewBtnCancel;
    private View viewBtnShare;

    @UiThread
    public ShareDeviceActivity_ViewBinding(final ShareDeviceActivity target, View source) {
        this.target = target;

        View view;
        // A view that is missing from the layout or has the wrong type causes the lookup to throw,
        // with the quoted field name in the message.
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        viewRlBack = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on a
        // button reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that are only displayed or read are looked up and cast in one call, and no
        // listener is kept for them.
        target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
        target.etShareNumber = Utils.findRequiredViewAsType(source, R.id.et_shareNumber, "field 'etShareNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
        viewBtnShare = view;
        // All three click listeners call the same onClick method, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDeviceActivity target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException();
        this.target = null;

        // Nulls the activity fields, so a later access to any of them by the activity fails
        // instead of touching a released view.
        target.llTitle = null;
        target.rlBack = null;
        target.tvHeadLine = null;
        target.etShareNumber = null;
        target.btnCancel = null;
        target.btnShare = null;

        // Removing the listeners stops a late click from calling back into the activity after
        // unbind.
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
    }
}
