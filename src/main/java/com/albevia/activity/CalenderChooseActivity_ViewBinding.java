/*
 * ButterKnife-style binder that stores the calendar view in CalenderChooseActivity and sends
 * clicks on cancl_tv and sure_tv to its deal method. unbind nulls the field, detaches both
 * listeners, and throws if called twice.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.maning.calendarlibrary.MNCalendarVertical;

public class CalenderChooseActivity_ViewBinding implements Unbinder {
  private CalenderChooseActivity target;

  private View viewCanclTv;

  private View viewSureTv;

  @UiThread
  public CalenderChooseActivity_ViewBinding(final CalenderChooseActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no MNCalendarVertical with this id.
    target.mnCalendarVertical = Utils.findRequiredViewAsType(source, R.id.mnCalendarVertical, "field 'mnCalendarVertical'", MNCalendarVertical.class);
    view = Utils.findRequiredView(source, R.id.cancl_tv, "method 'deal'");
    viewCanclTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "method 'deal'");
    viewSureTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  public void unbind() {
    CalenderChooseActivity target = this.target;
    // target is nulled on the first call, so a repeat call is detected here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mnCalendarVertical = null;

    viewCanclTv.setOnClickListener(null);
    viewCanclTv = null;
    viewSureTv.setOnClickListener(null);
    viewSureTv = null;
  }
}
