/*
 * Connects IndividaModeFragment's annotated fields to views in its inflated layout and routes
 * finish-button clicks to its onClick. The constructor looks up each view by id and fails at once
 * if one is missing or of the wrong type; unbind reverses this by clearing the fields and the
 * click listener.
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

public class IndividaModeFragment_ViewBinding implements Unbinder {
  private IndividaModeFragment target;

  private View btnFinishView;

  @UiThread
  public IndividaModeFragment_ViewBinding(final IndividaModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the field named in the message, when the id is absent
    // from the layout or the view has the wrong type.
    target.skPm25 = Utils.findRequiredViewAsType(source, R.id.sk_pm25, "field 'skPm25'", MySeekbar.class);
    target.skTvoc = Utils.findRequiredViewAsType(source, R.id.sk_tvoc, "field 'skTvoc'", MySeekbar.class);
    target.skHcho = Utils.findRequiredViewAsType(source, R.id.sk_hcho, "field 'skHcho'", MySeekbar.class);
    target.skPm10 = Utils.findRequiredViewAsType(source, R.id.sk_pm10, "field 'skPm10'", MySeekbar.class);
    target.skEco2 = Utils.findRequiredViewAsType(source, R.id.sk_eco2, "field 'skEco2'", MySeekbar.class);
    // The button view is kept so that unbind can remove its listener; the debouncing listener
    // suppresses rapid repeat clicks before calling the fragment.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividaModeFragment target = this.target;
    // A second unbind throws, because the first one set target to null before clearing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
