/*
 * Connects ModeManagerActivity's annotated fields to the views of its layout and routes
 * back-button clicks to its onClick. The constructor looks up each required id in the source view,
 * assigns the typed view to the activity field, and keeps the back view so its listener can be
 * removed later. unbind clears those fields and the listener, and it throws if it is called a
 * second time.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.ViewPagers;

public class ModeManagerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private ModeManagerActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View rlBackView;

  @UiThread
  public ModeManagerActivity_ViewBinding(final ModeManagerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the exception thrown when the id is missing from the
    // layout or has the wrong type.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    target.tlMode = Utils.findRequiredViewAsType(source, R.id.tl_mode, "field 'tlMode'", TabLayout.class);
    target.vpMode = Utils.findRequiredViewAsType(source, R.id.vp_mode, "field 'vpMode'", ViewPagers.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeManagerActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.rlBack = null;
    target.tvHeadLine = null;
    target.tlMode = null;
    target.vpMode = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
