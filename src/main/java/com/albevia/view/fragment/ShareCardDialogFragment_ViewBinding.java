package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

/**
 * Binds the card's image, text and layout views. Clicks on both cancel and send go to deal(),
 * which tells them apart by view id.
 */
public class ShareCardDialogFragment_ViewBinding implements Unbinder {
  private ShareCardDialogFragment target;

  private View cancelButtonView;

  private View sendButtonView;

  @UiThread
  public ShareCardDialogFragment_ViewBinding(final ShareCardDialogFragment target, View source) {
    this.target = target;

    View view;
    target.screenshot_im = Utils.findRequiredViewAsType(source, R.id.screenshot_im, "field 'screenshot_im'", ImageView.class);
    target.head_im = Utils.findRequiredViewAsType(source, R.id.head_im, "field 'head_im'", ImageView.class);
    target.loc_tv = Utils.findRequiredViewAsType(source, R.id.loc_tv, "field 'loc_tv'", TextView.class);
    target.all_lay = Utils.findRequiredViewAsType(source, R.id.all_lay, "field 'all_lay'", RelativeLayout.class);
    target.btn_lay = Utils.findRequiredViewAsType(source, R.id.btn_lay, "field 'btn_lay'", RelativeLayout.class);
    target.poi6_date_tv = Utils.findRequiredViewAsType(source, R.id.poi6_date_tv, "field 'poi6_date_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancl_btn, "method 'deal'");
    cancelButtonView = view;
    // The debounced listener runs deal once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // send_btn uses the same handler as cancl_btn; deal switches on the id.
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'deal'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCardDialogFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenshot_im = null;
    target.head_im = null;
    target.loc_tv = null;
    target.all_lay = null;
    target.btn_lay = null;
    target.poi6_date_tv = null;

    // Both listeners are removed so the buttons no longer hold the fragment.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
