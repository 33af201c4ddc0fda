/*
 * Binds a WeatherDetailActivity's view fields and click handling to a view tree. The constructor
 * looks up each view by resource id under source and stores it in the matching field of target. It
 * also gives eleven views a debouncing click listener that forwards to target.deal(View). unbind
 * reverses this: it clears every field it set on target, then detaches the listeners through the
 * view references kept here, and it may be called only once per binding. Every lookup is required,
 * so a missing or mistyped view fails the whole binding.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.albevia.R;
import com.albevia.view.custom.DayWeatherViewPager;

public class WeatherDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and nulled by unbind, which
   * uses that null to detect a second call.
   */
  private WeatherDetailActivity target;

  /**
   * Views that carry click listeners are kept in this field and the following ones so unbind can
   * remove those listeners. Several of them, such as the six day rows and the back button, get no
   * field on target.
   */
  private View dayShareView;

  private View weekShareView;

  private View hourFreshView;

  private View backBtnView;

  private View firdayLayView;

  private View secdayLayView;

  private View thirdayLayView;

  private View fourdayLayView;

  private View fivedayLayView;

  private View sixdayLayView;

  private View hourShareLayView;

  /**
   * Each lookup throws if its id is absent from source, and the typed lookups also throw if the
   * view is of another class. The quoted string names the field or method, so the failure says
   * which binding broke. Lookups run in order, so a failure leaves target with only the earlier
   * fields set.
   */
  @UiThread
  public WeatherDetailActivity_ViewBinding(final WeatherDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that either fills a field and gets a listener, or only gets a listener.
    View view;
    target.hour_linechart = Utils.findRequiredViewAsType(source, R.id.hour_chart, "field 'hour_linechart'", LineChart.class);
    target.xl_date = Utils.findRequiredViewAsType(source, R.id.xl_date, "field 'xl_date'", TextView.class);
    target.nl_date = Utils.findRequiredViewAsType(source, R.id.nl_date, "field 'nl_date'", TextView.class);
    target.city_gv = Utils.findRequiredViewAsType(source, R.id.city_gv, "field 'city_gv'", GridView.class);
    target.wd_scv = Utils.findRequiredViewAsType(source, R.id.wd_scv, "field 'wd_scv'", ScrollView.class);
    target.firday_tv = Utils.findRequiredViewAsType(source, R.id.firday_tv, "field 'firday_tv'", TextView.class);
    target.secday_tv = Utils.findRequiredViewAsType(source, R.id.secday_tv, "field 'secday_tv'", TextView.class);
    target.thirday_tv = Utils.findRequiredViewAsType(source, R.id.thirday_tv, "field 'thirday_tv'", TextView.class);
    target.fourday_tv = Utils.findRequiredViewAsType(source, R.id.fourday_tv, "field 'fourday_tv'", TextView.class);
    target.fiveday_tv = Utils.findRequiredViewAsType(source, R.id.fiveday_tv, "field 'fiveday_tv'", TextView.class);
    target.sixday_tv = Utils.findRequiredViewAsType(source, R.id.sixday_tv, "field 'sixday_tv'", TextView.class);
    target.firdate_tv = Utils.findRequiredViewAsType(source, R.id.firdate_tv, "field 'firdate_tv'", TextView.class);
    target.secdate_tv = Utils.findRequiredViewAsType(source, R.id.secdate_tv, "field 'secdate_tv'", TextView.class);
    target.thirdate_tv = Utils.findRequiredViewAsType(source, R.id.thirdate_tv, "field 'thirdate_tv'", TextView.class);
    target.fourdate_tv = Utils.findRequiredViewAsType(source, R.id.fourdate_tv, "field 'fourdate_tv'", TextView.class);
    target.fivedate_tv = Utils.findRequiredViewAsType(source, R.id.fivedate_tv, "field 'fivedate_tv'", TextView.class);
    target.sixdate_tv = Utils.findRequiredViewAsType(source, R.id.sixdate_tv, "field 'sixdate_tv'", TextView.class);
    target.fir_degree = Utils.findRequiredViewAsType(source, R.id.fir_degree, "field 'fir_degree'", TextView.class);
    target.sec_degree = Utils.findRequiredViewAsType(source, R.id.sec_degree, "field 'sec_degree'", TextView.class);
    target.thir_degree = Utils.findRequiredViewAsType(source, R.id.thir_degree, "field 'thir_degree'", TextView.class);
    target.four_degree = Utils.findRequiredViewAsType(source, R.id.four_degree, "field 'four_degree'", TextView.class);
    target.five_degree = Utils.findRequiredViewAsType(source, R.id.five_degree, "field 'five_degree'", TextView.class);
    target.six_degree = Utils.findRequiredViewAsType(source, R.id.six_degree, "field 'six_degree'", TextView.class);
    // The six separator views are stored as plain View, so no class check is made on them.
    target.firday_line = Utils.findRequiredView(source, R.id.firday_line, "field 'firday_line'");
    target.secday_line = Utils.findRequiredView(source, R.id.secday_line, "field 'secday_line'");
    target.thirday_line = Utils.findRequiredView(source, R.id.thirday_line, "field 'thirday_line'");
    target.fourday_line = Utils.findRequiredView(source, R.id.fourday_line, "field 'fourday_line'");
    target.fiveday_line = Utils.findRequiredView(source, R.id.fiveday_line, "field 'fiveday_line'");
    target.sixday_line = Utils.findRequiredView(source, R.id.sixday_line, "field 'sixday_line'");
    target.firday_im = Utils.findRequiredViewAsType(source, R.id.firday_im, "field 'firday_im'", ImageView.class);
    target.secday_im = Utils.findRequiredViewAsType(source, R.id.secday_im, "field 'secday_im'", ImageView.class);
    target.thirday_im = Utils.findRequiredViewAsType(source, R.id.thirday_im, "field 'thirday_im'", ImageView.class);
    target.fourday_im = Utils.findRequiredViewAsType(source, R.id.fourday_im, "field 'fourday_im'", ImageView.class);
    target.fiveday_im = Utils.findRequiredViewAsType(source, R.id.fiveday_im, "field 'fiveday_im'", ImageView.class);
    target.sixday_im = Utils.findRequiredViewAsType(source, R.id.sixday_im, "field 'sixday_im'", ImageView.class);
    target.prep_noti_tv = Utils.findRequiredViewAsType(source, R.id.prep_noti_tv, "field 'prep_noti_tv'", TextView.class);
    target.temp_tv = Utils.findRequiredViewAsType(source, R.id.temp_tv, "field 'temp_tv'", TextView.class);
    target.area_tv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'area_tv'", TextView.class);
    target.weak_linechart = Utils.findRequiredViewAsType(source, R.id.weak_linechart, "field 'weak_linechart'", LineChart.class);
    target.hour_lay = Utils.findRequiredViewAsType(source, R.id.hour_lay, "field 'hour_lay'", RelativeLayout.class);
    target.day_lay = Utils.findRequiredViewAsType(source, R.id.day_lay, "field 'day_lay'", RelativeLayout.class);
    target.weak_lay = Utils.findRequiredViewAsType(source, R.id.weak_lay, "field 'weak_lay'", RelativeLayout.class);
    target.hour_share_im = Utils.findRequiredViewAsType(source, R.id.hour_share_im, "field 'hour_share_im'", ImageView.class);
    // The view is found once untyped and then cast. The same instance becomes the ImageView field,
    // is kept for unbind and receives the listener. The message names both the field and method
    // 'deal' because both bindings depend on this view.
    view = Utils.findRequiredView(source, R.id.day_share_im, "field 'day_share_im' and method 'deal'");
    target.day_share_im = Utils.castView(view, R.id.day_share_im, "field 'day_share_im'", ImageView.class);
    dayShareView = view;
    // The anonymous listener captures the final target parameter, so while it is attached the view
    // keeps the activity reachable; unbind detaches it for that reason. DebouncingOnClickListener
    // filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // Resource id weak_share_im fills the field week_share_im, and the quoted messages use the
    // field's name.
    view = Utils.findRequiredView(source, R.id.weak_share_im, "field 'week_share_im' and method 'deal'");
    target.week_share_im = Utils.castView(view, R.id.weak_share_im, "field 'week_share_im'", ImageView.class);
    weekShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    target.sixday_viewPager = Utils.findRequiredViewAsType(source, R.id.sixday_viewPager, "field 'sixday_viewPager'", DayWeatherViewPager.class);
    target.weak_tv = Utils.findRequiredViewAsType(source, R.id.weak_tv, "field 'weak_tv'", TextView.class);
    // The refresh control has id hour_fresh_btn but fills the field hour_fresh, cast to ImageView.
    view = Utils.findRequiredView(source, R.id.hour_fresh_btn, "field 'hour_fresh' and method 'deal'");
    target.hour_fresh = Utils.castView(view, R.id.hour_fresh_btn, "field 'hour_fresh'", ImageView.class);
    hourFreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // The back button and the six day rows below are bound to deal only. They set no field on
    // target, so this class reaches them only through the stored view.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'deal'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // All six day rows forward to the same deal method with the clicked view as argument, so any
    // per-row behaviour has to come from that argument.
    view = Utils.findRequiredView(source, R.id.firday_lay, "method 'deal'");
    firdayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.secday_lay, "method 'deal'");
    secdayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thirday_lay, "method 'deal'");
    thirdayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourday_lay, "method 'deal'");
    fourdayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveday_lay, "method 'deal'");
    fivedayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixday_lay, "method 'deal'");
    sixdayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // Taps for hourly sharing go to hour_share_lay, while the icon hour_share_im was bound above
    // without a listener.
    view = Utils.findRequiredView(source, R.id.hour_share_lay, "method 'deal'");
    hourShareLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call super, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field first makes a second call throw
    // IllegalStateException instead of clearing again.
    WeatherDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set on target, so the activity stops holding these views.
    // A field added to the constructor must be added here too.
    target.hour_linechart = null;
    target.xl_date = null;
    target.nl_date = null;
    target.city_gv = null;
    target.wd_scv = null;
    target.firday_tv = null;
    target.secday_tv = null;
    target.thirday_tv = null;
    target.fourday_tv = null;
    target.fiveday_tv = null;
    target.sixday_tv = null;
    target.firdate_tv = null;
    target.secdate_tv = null;
    target.thirdate_tv = null;
    target.fourdate_tv = null;
    target.fivedate_tv = null;
    target.sixdate_tv = null;
    target.fir_degree = null;
    target.sec_degree = null;
    target.thir_degree = null;
    target.four_degree = null;
    target.five_degree = null;
    target.six_degree = null;
    target.firday_line = null;
    target.secday_line = null;
    target.thirday_line = null;
    target.fourday_line = null;
    target.fiveday_line = null;
    target.sixday_line = null;
    target.firday_im = null;
    target.secday_im = null;
    target.thirday_im = null;
    target.fourday_im = null;
    target.fiveday_im = null;
    target.sixday_im = null;
    target.prep_noti_tv = null;
    target.temp_tv = null;
    target.area_tv = null;
    target.weak_linechart = null;
    target.hour_lay = null;
    target.day_lay = null;
    target.weak_lay = null;
    target.hour_share_im = null;
    target.day_share_im = null;
    target.week_share_im = null;
    target.sixday_viewPager = null;
    target.weak_tv = null;
    target.hour_fresh = null;

    // Each stored view loses its listener and then its reference. This relies on the constructor
    // having completed; otherwise these fields would still be null.
    dayShareView.setOnClickListener(null);
    dayShareView = null;
    weekShareView.setOnClickListener(null);
    weekShareView = null;
    hourFreshView.setOnClickListener(null);
    hourFreshView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    firdayLayView.setOnClickListener(null);
    firdayLayView = null;
    secdayLayView.setOnClickListener(null);
    secdayLayView = null;
    thirdayLayView.setOnClickListener(null);
    thirdayLayView = null;
    fourdayLayView.setOnClickListener(null);
    fourdayLayView = null;
    fivedayLayView.setOnClickListener(null);
    fivedayLayView = null;
    sixdayLayView.setOnClickListener(null);
    sixdayLayView = null;
    hourShareLayView.setOnClickListener(null);
    hourShareLayView = null;
  }
}
