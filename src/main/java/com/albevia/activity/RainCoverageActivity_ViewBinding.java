/*
 * Connects RainCoverageActivity's thirteen view fields to the views of its layout. The back, share
 * and location icons are also stored as fields, and their clicks forward through debouncing
 * listeners to the activity's onClick. The remaining fields are plain lookups. The map field is an
 * AMap 2D MapView, found by the aMap id. unbind clears every field, detaches the three listeners,
 * and throws if it is called twice.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.albevia.R;

public class RainCoverageActivity_ViewBinding implements Unbinder {
  private RainCoverageActivity target;

  /**
   * The three clickable views are held separately so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewShare;

  private View viewLocation;

  @UiThread
  public RainCoverageActivity_ViewBinding(final RainCoverageActivity target, View source) {
    this.target = target;

    View view;
    target.rlRainView = Utils.findRequiredViewAsType(source, R.id.rl_raincover, "field 'rlRainView'", RelativeLayout.class);
    target.llPreciseView = Utils.findRequiredViewAsType(source, R.id.ll_preciseView, "field 'llPreciseView'", LinearLayout.class);
    // Throws with this description if the layout has no aMap view or it is not the AMap 2D MapView
    // type.
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.aMap, "field 'mMapview'", MapView.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener wraps the forwarding so a quick double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The layout id is spelled tv_loaction; the lookup needs that exact id.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_loaction, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvMidTime = Utils.findRequiredViewAsType(source, R.id.tv_midTime, "field 'tvMidTime'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_lastTime, "field 'tvLastTime'", TextView.class);
    target.skTime = Utils.findRequiredViewAsType(source, R.id.sk_time, "field 'skTime'", SeekBar.class);
    target.ckStart = Utils.findRequiredViewAsType(source, R.id.ck_start, "field 'ckStart'", CheckBox.class);
    target.ivdemo = Utils.findRequiredViewAsType(source, R.id.iv_demo, "field 'ivdemo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RainCoverageActivity target = this.target;
    // Guards against a second unbind after target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRainView = null;
    target.llPreciseView = null;
    target.mMapview = null;
    target.ivBack = null;
    target.ivShare = null;
    target.tvLocation = null;
    target.ivLocation = null;
    target.tvStartTime = null;
    target.tvMidTime = null;
    target.tvLastTime = null;
    target.skTime = null;
    target.ckStart = null;
    target.ivdemo = null;

    // Removing listeners breaks their references back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
  }
}
