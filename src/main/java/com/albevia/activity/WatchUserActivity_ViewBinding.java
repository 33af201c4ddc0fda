/*
 * Connects WatchUserActivity to its layout. The constructor finds the title bar, back area, title,
 * user list and delete button by id and writes them into the activity's fields. It sends clicks on
 * the back area and delete button to the activity's onClick method. unbind clears the fields and
 * detaches those two listeners.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class WatchUserActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as released.
     */
    private WatchUserActivity target;
    /**
     * Only the two clickable views are kept, because only they have listeners to remove.
     */
    private View viewRlBack;
    private View viewBtnDeleteUser;

    @UiThread
    public WatchUserActivity_ViewBinding(final WatchUserActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view makes the lookup throw, naming the field in the message.
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
        // The list view gets no click listener here; the activity registers its own item listener
        // in setupList.
        target.lvShareUser = Utils.findRequiredViewAsType(source, R.id.lv_shareUser, "field 'lvShareUser'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_deleteUser, "field 'btnDeleteUser' and method 'onClick'");
        target.btnDeleteUser = Utils.castView(view, R.id.btn_deleteUser, "field 'btnDeleteUser'", Button.class);
        viewBtnDeleteUser = view;
        // Debouncing collapses quick repeated taps, so a double tap on delete reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchUserActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException();
        this.target = null;

        // Clears every view field the constructor set on the activity.
        target.llTitle = null;
        target.rlBack = null;
        target.tvHeadLine = null;
        target.lvShareUser = null;
        target.btnDeleteUser = null;

        // Listeners are removed so a late click cannot call into the activity after unbind.
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewBtnDeleteUser.setOnClickListener(null);
        viewBtnDeleteUser = null;
    }
}
