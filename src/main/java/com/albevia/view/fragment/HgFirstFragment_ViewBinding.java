/*
 * Connects an HgFirstFragment to the views of its inflated layout, then undoes that connection
 * later. The constructor looks up each required view by id in the source view, casts it to the
 * field's type and stores it on the target. Fourteen of those views also get a debouncing click
 * listener that passes every click to the target's onFragmentClick. These clickable views are kept
 * in private fields so that unbind can later remove their listeners. unbind may run only once,
 * after construction, and it clears both the target's fields and the listener references.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class HgFirstFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private HgFirstFragment target;

  /**
   * Each private View field below holds a clickable view only so unbind can detach its listener.
   * The target's own field for the same view is nulled separately.
   */
  private View headLineView;

  private View settingView;

  private View deleteDeviceView;

  private View realCheckView;

  private View energyCheckView;

  private View shareFirstView;

  private View pm25RadioView;

  private View hchoRadioView;

  private View tvocRadioView;

  private View pm10RadioView;

  private View eco2RadioView;

  private View switchWifiView;

  private View switchBleView;

  private View turnView;

  /**
   * Must run on the UI thread, with source as the fragment's root view. findRequiredView throws if
   * an id is not in the layout, and castView throws if the view is not of the expected class. The
   * quoted description names the field and method in that error. So a layout change that drops or
   * retypes one of these views fails here, not later through a null field.
   */
  @UiThread
  public HgFirstFragment_ViewBinding(final HgFirstFragment target, View source) {
    this.target = target;

    // Temporary reused for each clickable id. It holds the raw view through lookup, cast and
    // listener registration.
    View view;
    target.rlHouseGoHome = Utils.findRequiredViewAsType(source, R.id.rl_housegoHome, "field 'rlHouseGoHome'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_headLine, "field 'btnHeadLine' and method 'onFragmentClick'");
    target.btnHeadLine = Utils.castView(view, R.id.btn_headLine, "field 'btnHeadLine'", Button.class);
    headLineView = view;
    // The debouncing listener ignores further clicks until a runnable posted on the clicked view
    // has run, so a fast double tap calls onFragmentClick once. The clicked view is passed on, so
    // onFragmentClick must tell its callers apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onFragmentClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deleteDeviceHome, "field 'tvDeleteDevice' and method 'onFragmentClick'");
    target.tvDeleteDevice = Utils.castView(view, R.id.tv_deleteDeviceHome, "field 'tvDeleteDevice'", TextView.class);
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_real, "field 'ckReal' and method 'onFragmentClick'");
    target.ckReal = Utils.castView(view, R.id.ck_real, "field 'ckReal'", CheckBox.class);
    realCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_energy, "field 'ckEnergy' and method 'onFragmentClick'");
    target.ckEnergy = Utils.castView(view, R.id.ck_energy, "field 'ckEnergy'", CheckBox.class);
    energyCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shareFirst, "field 'ivShareFirst' and method 'onFragmentClick'");
    target.ivShareFirst = Utils.castView(view, R.id.iv_shareFirst, "field 'ivShareFirst'", ImageView.class);
    shareFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    // The five pollutant radio buttons share the same handler as every other clickable control
    // here. Only the view id passed to onFragmentClick distinguishes them.
    view = Utils.findRequiredView(source, R.id.rbtn_pm25, "field 'rbtnPm25' and method 'onFragmentClick'");
    target.rbtnPm25 = Utils.castView(view, R.id.rbtn_pm25, "field 'rbtnPm25'", RadioButton.class);
    pm25RadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_hcho, "field 'rbtnHcho' and method 'onFragmentClick'");
    target.rbtnHcho = Utils.castView(view, R.id.rbtn_hcho, "field 'rbtnHcho'", RadioButton.class);
    hchoRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_tvoc, "field 'rbtnTvoc' and method 'onFragmentClick'");
    target.rbtnTvoc = Utils.castView(view, R.id.rbtn_tvoc, "field 'rbtnTvoc'", RadioButton.class);
    tvocRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_pm10, "field 'rbtnPm10' and method 'onFragmentClick'");
    target.rbtnPm10 = Utils.castView(view, R.id.rbtn_pm10, "field 'rbtnPm10'", RadioButton.class);
    pm10RadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_eco2, "field 'rbtnEco2' and method 'onFragmentClick'");
    target.rbtnEco2 = Utils.castView(view, R.id.rbtn_eco2, "field 'rbtnEco2'", RadioButton.class);
    eco2RadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    // These display and container views get no listener. They have no private View field, and
    // unbind only nulls the target's fields for them.
    target.tvPm = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'tvPm'", TextView.class);
    target.tvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'tvPm25'", TextView.class);
    target.tvPpm = Utils.findRequiredViewAsType(source, R.id.tv_ppm, "field 'tvPpm'", TextView.class);
    target.tvAir = Utils.findRequiredViewAsType(source, R.id.tv_air, "field 'tvAir'", TextView.class);
    target.llOutdoor = Utils.findRequiredViewAsType(source, R.id.ll_outdoor, "field 'llOutdoor'", LinearLayout.class);
    target.tvOdNumber = Utils.findRequiredViewAsType(source, R.id.tv_outdoorNumber, "field 'tvOdNumber'", TextView.class);
    target.tvHumidify = Utils.findRequiredViewAsType(source, R.id.tv_humidify, "field 'tvHumidify'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemp'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rlHome'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_wifi, "field 'ivSwitchWifi' and method 'onFragmentClick'");
    target.ivSwitchWifi = Utils.castView(view, R.id.switch_wifi, "field 'ivSwitchWifi'", ImageView.class);
    switchWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_ble, "field 'ivSwitchBle' and method 'onFragmentClick'");
    target.ivSwitchBle = Utils.castView(view, R.id.switch_ble, "field 'ivSwitchBle'", ImageView.class);
    switchBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
    target.llWifibleTimer = Utils.findRequiredViewAsType(source, R.id.ll_wifibleTimer, "field 'llWifibleTimer'", LinearLayout.class);
    target.llRealaEnergy = Utils.findRequiredViewAsType(source, R.id.ll_realAenergy, "field 'llRealaEnergy'", LinearLayout.class);
    // Bound as a plain View with no cast, so a widget of any type with this id is accepted.
    target.headline = Utils.findRequiredView(source, R.id.view, "field 'headline'");
    view = Utils.findRequiredView(source, R.id.iv_turn, "field 'ivTurn' and method 'onFragmentClick'");
    target.ivTurn = Utils.castView(view, R.id.iv_turn, "field 'ivTurn'", ImageView.class);
    turnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HgFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHouseGoHome = null;
    target.btnHeadLine = null;
    target.ivSetting = null;
    target.tvDeleteDevice = null;
    target.ckReal = null;
    target.ckEnergy = null;
    target.ivShareFirst = null;
    target.rbtnPm25 = null;
    target.rbtnHcho = null;
    target.rbtnTvoc = null;
    target.rbtnPm10 = null;
    target.rbtnEco2 = null;
    target.tvPm = null;
    target.tvPm25 = null;
    target.tvPpm = null;
    target.tvAir = null;
    target.llOutdoor = null;
    target.tvOdNumber = null;
    target.tvHumidify = null;
    target.tvTemp = null;
    target.tvTips = null;
    target.lvDevices = null;
    target.rlHome = null;
    target.ivSwitchWifi = null;
    target.ivSwitchBle = null;
    target.llWifibleTimer = null;
    target.llRealaEnergy = null;
    target.headline = null;
    target.ivTurn = null;

    // Listeners are detached because each anonymous listener holds the target fragment. If they
    // stayed, the view hierarchy would keep the fragment reachable.
    headLineView.setOnClickListener(null);
    headLineView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
    realCheckView.setOnClickListener(null);
    realCheckView = null;
    energyCheckView.setOnClickListener(null);
    energyCheckView = null;
    shareFirstView.setOnClickListener(null);
    shareFirstView = null;
    pm25RadioView.setOnClickListener(null);
    pm25RadioView = null;
    hchoRadioView.setOnClickListener(null);
    hchoRadioView = null;
    tvocRadioView.setOnClickListener(null);
    tvocRadioView = null;
    pm10RadioView.setOnClickListener(null);
    pm10RadioView = null;
    eco2RadioView.setOnClickListener(null);
    eco2RadioView = null;
    switchWifiView.setOnClickListener(null);
    switchWifiView = null;
    switchBleView.setOnClickListener(null);
    switchBleView = null;
    turnView.setOnClickListener(null);
    turnView = null;
  }
}
