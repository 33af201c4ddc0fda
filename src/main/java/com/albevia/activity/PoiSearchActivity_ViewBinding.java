/*
 * Connects PoiSearchActivity's fields and click handler to the views of its layout. The
 * constructor looks up five views and stores them in the target's fields. It also attaches click
 * listeners to six views, each of which forwards to deal, matching the ids listed in the
 * activity's @OnClick. unbind reverses all of this and can run only once.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class PoiSearchActivity_ViewBinding implements Unbinder {
  private PoiSearchActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewCityBtn;

  private View viewSearch;

  private View viewCancel;

  private View viewListIcon;

  private View viewListLayIcon;

  private View viewListLayCancel;

  @UiThread
  public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException carrying this description if the layout lacks the id, so a
    // renamed or missing view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.city_btn, "field 'city_btn' and method 'deal'");
    target.city_btn = Utils.castView(view, R.id.city_btn, "field 'city_btn'", Button.class);
    viewCityBtn = view;
    // ButterKnife's debouncing listener wraps the click, so a rapid repeat tap does not reach deal
    // a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    target.keyWorldsView = Utils.findRequiredViewAsType(source, R.id.searchkey, "field 'keyWorldsView'", AutoCompleteTextView.class);
    target.map_lay = Utils.findRequiredViewAsType(source, R.id.map_lay, "field 'map_lay'", RelativeLayout.class);
    target.list_lay = Utils.findRequiredViewAsType(source, R.id.list_lay, "field 'list_lay'", RelativeLayout.class);
    target.poi_lv = Utils.findRequiredViewAsType(source, R.id.poi_lv, "field 'poi_lv'", ListView.class);
    // The search button has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.search, "method 'deal'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancl_tv, "method 'deal'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_icon, "method 'deal'");
    viewListIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_list_icon, "method 'deal'");
    viewListLayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_cancl_tv, "method 'deal'");
    viewListLayCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSearchActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city_btn = null;
    target.keyWorldsView = null;
    target.map_lay = null;
    target.list_lay = null;
    target.poi_lv = null;

    // Detaching each listener drops its reference to the activity held through the anonymous
    // listener.
    viewCityBtn.setOnClickListener(null);
    viewCityBtn = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewListIcon.setOnClickListener(null);
    viewListIcon = null;
    viewListLayIcon.setOnClickListener(null);
    viewListLayIcon = null;
    viewListLayCancel.setOnClickListener(null);
    viewListLayCancel = null;
  }
}
