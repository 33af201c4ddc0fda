/*
 * Binds the rename-device screen's views into the activity's fields and routes taps on the back
 * area and the complete button to the activity's single onClick. The constructor finds each
 * required view under source by id and casts it to the field's type. The two clickable views are
 * also kept here so unbind can detach their listeners after the activity's fields are cleared.
 * unbind may run only once, since it nulls target and a second call throws.
 */
package com.albevia.activity;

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

public class RenameDeviceActivity_ViewBinding implements Unbinder {
  private RenameDeviceActivity target;

  /**
   * Kept apart from target.rlBack because unbind nulls the activity's field before it removes this
   * view's listener.
   */
  private View viewRlBack;

  private View viewBtnComplete;

  @UiThread
  public RenameDeviceActivity_ViewBinding(final RenameDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    // Both listeners forward to the same target.onClick with the tapped view unchanged, so the
    // view passed in is what tells back from complete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    target.etRename = Utils.findRequiredViewAsType(source, R.id.et_rename, "field 'etRename'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RenameDeviceActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.rlBack = null;
    target.tvHeadLine = null;
    target.etRename = null;
    target.btnComplete = null;

    // Listeners are detached after the fields are cleared, which works only because the views are
    // still held in these two fields.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
