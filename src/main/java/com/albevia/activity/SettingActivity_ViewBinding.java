/*
 * Connects SettingActivity's fields and click handling to its layout. The constructor looks up
 * each required view by id, casts it to the field's type and assigns it to the target. For
 * clickable views it also attaches a debounced listener that forwards to target.onClick, and keeps
 * the view so that unbind can detach the listener later. unbind reverses all of this exactly once.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Each of these view fields holds a view with a click listener attached, kept only so unbind can
   * remove it; the views with no listener are not kept here.
   */
  private View viewRlBack;

  private View viewRlSetMyDevice;

  private View viewRlSetNight;

  private View viewRlSetLight;

  private View viewRlSetMode;

  private View viewRlSetWifi;

  private View viewRlOtaUpdate;

  /**
   * Must run after the layout is set, because every lookup is a required view and fails if the id
   * is missing from source.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Views that take no clicks are found and cast in one step, without keeping a reference.
    target.llBleTitle = Utils.findRequiredViewAsType(source, R.id.ll_blesettitle, "field 'llBleTitle'", LinearLayout.class);
    // The description string names both the field and the method, so a failed lookup reports what
    // the view was needed for.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    // DebouncingOnClickListener wraps each listener, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setMyDevice, "field 'rlSetMyDevice' and method 'onClick'");
    target.rlSetMyDevice = Utils.castView(view, R.id.rl_setMyDevice, "field 'rlSetMyDevice'", RelativeLayout.class);
    viewRlSetMyDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setNight, "field 'rlSetNight' and method 'onClick'");
    target.rlSetNight = Utils.castView(view, R.id.rl_setNight, "field 'rlSetNight'", RelativeLayout.class);
    viewRlSetNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setLight, "field 'rlSetLight' and method 'onClick'");
    target.rlSetLight = Utils.castView(view, R.id.rl_setLight, "field 'rlSetLight'", RelativeLayout.class);
    viewRlSetLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setMode, "field 'rlSetMode' and method 'onClick'");
    target.rlSetMode = Utils.castView(view, R.id.rl_setMode, "field 'rlSetMode'", RelativeLayout.class);
    viewRlSetMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setWifi, "field 'rlSetWifi' and method 'onClick'");
    target.rlSetWifi = Utils.castView(view, R.id.rl_setWifi, "field 'rlSetWifi'", RelativeLayout.class);
    viewRlSetWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_otaUpdate, "field 'rlOtaUpdate' and method 'onClick'");
    target.rlOtaUpdate = Utils.castView(view, R.id.rl_otaUpdate, "field 'rlOtaUpdate'", RelativeLayout.class);
    viewRlOtaUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivOtaToast = Utils.findRequiredViewAsType(source, R.id.iv_otaToast, "field 'ivOtaToast'", ImageView.class);
  }

  /**
   * Nulls every bound field on the target and removes each click listener, so the views no longer
   * hold a reference back to the activity.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBleTitle = null;
    target.rlBack = null;
    target.tvHeadLine = null;
    target.rlSetMyDevice = null;
    target.rlSetNight = null;
    target.rlSetLight = null;
    target.rlSetMode = null;
    target.rlSetWifi = null;
    target.rlOtaUpdate = null;
    target.ivOtaToast = null;

    // The listener is removed before the reference is cleared, because the kept view is the only
    // path left to it.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlSetMyDevice.setOnClickListener(null);
    viewRlSetMyDevice = null;
    viewRlSetNight.setOnClickListener(null);
    viewRlSetNight = null;
    viewRlSetLight.setOnClickListener(null);
    viewRlSetLight = null;
    viewRlSetMode.setOnClickListener(null);
    viewRlSetMode = null;
    viewRlSetWifi.setOnClickListener(null);
    viewRlSetWifi = null;
    viewRlOtaUpdate.setOnClickListener(null);
    viewRlOtaUpdate = null;
  }
}
