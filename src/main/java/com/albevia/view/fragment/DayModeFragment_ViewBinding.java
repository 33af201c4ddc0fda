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

/**
 * Binds DayModeFragment's five seek bars and its finish button by id, and wires the button's
 * clicks to onClick; unbind reverses both. The button view is also kept in btnFinishView so unbind
 * can remove its listener after the fragment's field is cleared.
 */
public class DayModeFragment_ViewBinding implements Unbinder {
  private DayModeFragment target;

  private View btnFinishView;

  @UiThread
  public DayModeFragment_ViewBinding(final DayModeFragment target, View source) {
    this.target = target;

    target.skPm25 = Utils.findRequiredViewAsType(source, R.id.sk_pm25, "field 'skPm25'", MySeekbar.class);
    target.skTvoc = Utils.findRequiredViewAsType(source, R.id.sk_tvoc, "field 'skTvoc'", MySeekbar.class);
    target.skHcho = Utils.findRequiredViewAsType(source, R.id.sk_hcho, "field 'skHcho'", MySeekbar.class);
    target.skPm10 = Utils.findRequiredViewAsType(source, R.id.sk_pm10, "field 'skPm10'", MySeekbar.class);
    target.skEco2 = Utils.findRequiredViewAsType(source, R.id.sk_eco2, "field 'skEco2'", MySeekbar.class);
    View view;
    // Looked up as a plain View because the same view is both cast into btnFinish and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread resets
    // it, so a double tap does not start two writes.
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
    DayModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skPm25 = null;
    target.skTvoc = null;
    target.skHcho = null;
    target.skPm10 = null;
    target.skEco2 = null;
    target.btnFinish = null;

    // Removing the listener stops the view from calling onClick on a fragment whose bindings are
    // gone.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
