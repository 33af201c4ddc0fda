/*
 * Binds the fragment's nine annotated view fields to views found by id in the given root and
 * clears them again on unbind. The constructor uses Utils.findRequiredViewAsType, which throws
 * when a view is missing or has the wrong type. unbind sets every field to null and throws
 * IllegalStateException if called a second time.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

import me.relex.circleindicator.CircleIndicator;

import pl.droidsonroids.gif.GifImageView;

public class MainV2Fragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private MainV2Fragment target;

  @UiThread
  public MainV2Fragment_ViewBinding(MainV2Fragment target, View source) {
    this.target = target;

    // The string argument names the field in the error message raised when the lookup fails.
    target.llAllWeather = Utils.findRequiredViewAsType(source, R.id.ll_allWeather, "field 'llAllWeather'", LinearLayout.class);
    target.gifBg = Utils.findRequiredViewAsType(source, R.id.gifBg, "field 'gifBg'", GifImageView.class);
    target.ivContactPhoto = Utils.findRequiredViewAsType(source, R.id.iv_contactPhoto, "field 'ivContactPhoto'", ImageView.class);
    target.vpContactWeather = Utils.findRequiredViewAsType(source, R.id.vp_contactWeather, "field 'vpContactWeather'", ViewPager.class);
    target.vpHotPoiWeather = Utils.findRequiredViewAsType(source, R.id.vp_freLocationWeather, "field 'vpHotPoiWeather'", ViewPager.class);
    target.ciIndicator = Utils.findRequiredViewAsType(source, R.id.ci_indicatorV2, "field 'ciIndicator'", CircleIndicator.class);
    target.ivShareWeather = Utils.findRequiredViewAsType(source, R.id.iv_shareWeather, "field 'ivShareWeather'", ImageView.class);
    target.ivMyLocation = Utils.findRequiredViewAsType(source, R.id.iv_myLocation, "field 'ivMyLocation'", ImageView.class);
    target.tvSearchAddress = Utils.findRequiredViewAsType(source, R.id.tv_searchAddress, "field 'tvSearchAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainV2Fragment target = this.target;
    // Clearing the target before the fields makes any later unbind call fail here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAllWeather = null;
    target.gifBg = null;
    target.ivContactPhoto = null;
    target.vpContactWeather = null;
    target.vpHotPoiWeather = null;
    target.ciIndicator = null;
    target.ivShareWeather = null;
    target.ivMyLocation = null;
    target.tvSearchAddress = null;
  }
}
