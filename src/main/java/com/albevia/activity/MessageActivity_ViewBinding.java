/*
 * Binds MessageActivity's four view fields and sends taps on the back layout to its onClick
 * through a DebouncingOnClickListener. unbind clears the fields and detaches that listener.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;
    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View rlBackView;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        target.llMessageLayout = Utils.findRequiredViewAsType(source, R.id.ll_messageLayout, "field 'llMessageLayout'", LinearLayout.class);
        View view;
        // The back layout is looked up once as a plain View because it serves both the field and
        // the click binding, then cast for the field.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        rlBackView = view;
        // The debouncing listener drops taps that arrive in quick succession before forwarding to
        // the activity's onClick.
        rlBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
        target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMessageLayout = null;
        target.rlBack = null;
        target.tvHeadLine = null;
        target.lvMessage = null;

        // Removing the listener stops the view from calling into the activity after unbind.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
