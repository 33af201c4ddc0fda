/*
 * Connects MoAChModeFragment's six view fields to views from its inflated layout and routes
 * btn_finish clicks to its onClick; unbind undoes both. The constructor runs inside
 * ButterKnife.bind. Each required lookup fails if the layout lacks the id or the view has another
 * type. unbind can run once, because a second call throws IllegalStateException.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.MySeekbar;

public class MoAChModeFragment_ViewBinding implements Unbinder {
  private MoAChModeFragment target;

  /**
   * The button view is kept here so unbind can still remove its click listener after
   * target.btnFinish has been nulled.
   */
  private View btnFinishView;

  @UiThread
  public MoAChModeFragment_ViewBinding(final MoAChModeFragment target, View source) {
    this.target = target;

    View view;
    target.skPm25 = Utils.findRequiredViewAsType(source, R.id.sk_pm25, "field 'skPm25'", MySeekbar.class);
    target.skTvoc = Utils.findRequiredViewAsType(source, R.id.sk_tvoc, "field 'skTvoc'", MySeekbar.class);
    target.skHcho = Utils.findRequiredViewAsType(source, R.id.sk_hcho, "field 'skHcho'", MySeekbar.class);
    target.skPm10 = Utils.findRequiredViewAsType(source, R.id.sk_pm10, "field 'skPm10'", MySeekbar.class);
    target.skEco2 = Utils.findRequiredViewAsType(source, R.id.sk_eco2, "field 'skEco2'", MySeekbar.class);
    // A single lookup serves both the field and the click binding, and the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap starts the
    // two-step write only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoAChModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the null check above
    // instead of clearing the fields twice.
    this.target = null;

    target.skPm25 = null;
    target.skTvoc = null;
    target.skHcho = null;
    target.skPm10 = null;
    target.skEco2 = null;
    target.btnFinish = null;

    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
