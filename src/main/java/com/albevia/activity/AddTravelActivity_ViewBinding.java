/*
 * ButterKnife-style binder for AddTravelActivity. It fills the four view fields (travel_et,
 * city_chose, from, to) and routes clicks from six views to the activity's deal method, which
 * switches on the view id. unbind clears the fields and listeners once.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class AddTravelActivity_ViewBinding implements Unbinder {
  private AddTravelActivity target;

  /**
   * References kept so that unbind can remove the listener from each clicked view.
   */
  private View viewCityChose;

  private View viewFrom;

  private View viewTo;

  private View viewCanclTv;

  private View viewPlusIm;

  private View viewSaveIm;

  @UiThread
  public AddTravelActivity_ViewBinding(final AddTravelActivity target, View source) {
    this.target = target;

    View view;
    target.travel_et = Utils.findRequiredViewAsType(source, R.id.travel_et, "field 'travel_et'", EditText.class);
    // city_chose, from and to are found once, then cast to Button for the field and used as the
    // click source.
    view = Utils.findRequiredView(source, R.id.city_chose, "field 'city_chose' and method 'deal'");
    target.city_chose = Utils.castView(view, R.id.city_chose, "field 'city_chose'", Button.class);
    viewCityChose = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap on
    // save_im or plus_im calls deal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.from, "field 'from' and method 'deal'");
    target.from = Utils.castView(view, R.id.from, "field 'from'", Button.class);
    viewFrom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to, "field 'to' and method 'deal'");
    target.to = Utils.castView(view, R.id.to, "field 'to'", Button.class);
    viewTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // cancl_tv, plus_im and save_im have no field in the activity and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.cancl_tv, "method 'deal'");
    viewCanclTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_im, "method 'deal'");
    viewPlusIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_im, "method 'deal'");
    viewSaveIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTravelActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.travel_et = null;
    target.city_chose = null;
    target.from = null;
    target.to = null;

    // Removing the listeners frees the anonymous classes that hold the target activity.
    viewCityChose.setOnClickListener(null);
    viewCityChose = null;
    viewFrom.setOnClickListener(null);
    viewFrom = null;
    viewTo.setOnClickListener(null);
    viewTo = null;
    viewCanclTv.setOnClickListener(null);
    viewCanclTv = null;
    viewPlusIm.setOnClickListener(null);
    viewPlusIm = null;
    viewSaveIm.setOnClickListener(null);
    viewSaveIm = null;
  }
}
