/*
 * Looks up FeedBackActivity's six form and layout views by id into its fields. It wires the submit
 * and cancel views to its deal method, which branches on the clicked view's id. unbind clears the
 * fields, detaches both listeners and nulls the target, so it works only once; a second call
 * throws IllegalStateException.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * The submit and cancel views are kept only so unbind can remove their listeners; the activity
   * has no fields for them.
   */
  private View submitView;

  private View cancelView;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.message_et = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'message_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", TextView.class);
    target.cont_lay = Utils.findRequiredViewAsType(source, R.id.cont_lay, "field 'cont_lay'", RelativeLayout.class);
    target.success_lay = Utils.findRequiredViewAsType(source, R.id.success_lay, "field 'success_lay'", RelativeLayout.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.s_ic, "field 'ivUserIcon'", ImageView.class);
    // The description names only the method because no field holds this view. A missing id fails
    // here, at bind time.
    view = Utils.findRequiredView(source, R.id.submit, "method 'deal'");
    submitView = view;
    // Both listeners forward to the same deal method. Debouncing drops a repeat click that arrives
    // before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancl_im, "method 'deal'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup turns a repeated unbind into an exception rather than a
    // second pass.
    this.target = null;

    target.message_et = null;
    target.phone_et = null;
    target.user_tv = null;
    target.cont_lay = null;
    target.success_lay = null;
    target.ivUserIcon = null;

    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
