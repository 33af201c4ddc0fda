/*
 * Connects WaitConnectActivity to its layout. The constructor finds the wait layout, back area,
 * title, help icon and next button by id and writes them into the activity's public fields. It
 * sends clicks on the back area, help icon and next button to the activity's single onClick
 * method. unbind releases everything the constructor set, and the clickable views are kept here so
 * their listeners can be detached.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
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

public class WaitConnectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means this binding has already been released.
     */
    private WaitConnectActivity target;
    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View viewRlBack;
    private View viewIvHelp;
    private View viewBtnNext;

    @UiThread
    public WaitConnectActivity_ViewBinding(final WaitConnectActivity target, View source) {
        this.target = target;

        View view;
        // A required view that is missing or has the wrong type makes the lookup throw, naming the
        // field in the message.
        target.llWaitLayout = Utils.findRequiredViewAsType(source, R.id.ll_waitlayout, "field 'llWaitLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        viewRlBack = view;
        // Debouncing collapses rapid repeated taps into one onClick call, so a double tap on next
        // starts the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title view is stored under the activity's field name tvHealLine, while the layout id
        // is tv_headLine.
        target.tvHealLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHealLine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
        target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
        viewIvHelp = view;
        // Every clickable view forwards to the same onClick method, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitConnectActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException();
        this.target = null;

        // Clears every field the constructor wrote, so the activity holds no view references after
        // unbind.
        target.llWaitLayout = null;
        target.rlBack = null;
        target.tvHealLine = null;
        target.ivHelp = null;
        target.btnNext = null;

        // Listeners are removed so no click can reach the activity after unbind.
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewIvHelp.setOnClickListener(null);
        viewIvHelp = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
