/*
 * Binds TravelFragment's views from an inflated layout. It finds travel_lay, trav_rcv and delete
 * by id, assigns them to the fragment's fields, and sends clicks on travel_lay and delete to the
 * fragment's deal method. Both clickable views are kept here so that unbind can detach their
 * listeners and clear the fragment's fields. Unbind may run only once.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class TravelFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it; a null value tells unbind that the
   * bindings are already cleared.
   */
  private TravelFragment target;

  private View travelLayView;

  private View deleteView;

  @UiThread
  public TravelFragment_ViewBinding(final TravelFragment target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, findRequiredView throws an exception that names this
    // description, so a missing view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.travel_lay, "field 'travel_lay' and method 'deal'");
    target.travel_lay = Utils.castView(view, R.id.travel_lay, "field 'travel_lay'", RelativeLayout.class);
    travelLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    target.trav_rcv = Utils.findRequiredViewAsType(source, R.id.trav_rcv, "field 'trav_rcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'deal'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TravelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travel_lay = null;
    target.trav_rcv = null;
    target.delete = null;

    travelLayView.setOnClickListener(null);
    travelLayView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
