/*
 * Binds HouseGoV2Fragment's eleven view fields (buttons, check boxes, text views and the two
 * lists) from the inflated view by id, and sets all eleven back to null in unbind.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.albevia.R;

public class HouseGoV2Fragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterward.
   */
  private HouseGoV2Fragment target;

  @UiThread
  public HouseGoV2Fragment_ViewBinding(HouseGoV2Fragment target, View source) {
    this.target = target;

    // Each field is looked up with findRequiredViewAsType, so a view missing from the layout, or
    // one of another type, makes binding throw instead of leaving the field null.
    target.btnSearchBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_searchBtv2, "field 'btnSearchBtn'", Button.class);
    target.tvHgName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_hgV2Name, "field 'tvHgName'", TextView.class);
    target.ckRefreshAuto = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ck_refreshAuto, "field 'ckRefreshAuto'", CheckBox.class);
    target.ckShowAllData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ck_showAllData, "field 'ckShowAllData'", CheckBox.class);
    target.btnRefreshData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_refreshDataV2, "field 'btnRefreshData'", Button.class);
    target.rvDataItems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_dataItems, "field 'rvDataItems'", RecyclerView.class);
    target.rvDeviceItems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_deviceItems, "field 'rvDeviceItems'", RecyclerView.class);
    target.btnWet = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_wet, "field 'btnWet'", Button.class);
    target.btnDry = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_dry, "field 'btnDry'", Button.class);
    target.tvWet = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wet, "field 'tvWet'", TextView.class);
    target.tvDry = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_dry, "field 'tvDry'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseGoV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the null check above and
    // throws.
    this.target = null;

    // After this, fragment code that reads these fields sees null.
    target.btnSearchBtn = null;
    target.tvHgName = null;
    target.ckRefreshAuto = null;
    target.ckShowAllData = null;
    target.btnRefreshData = null;
    target.rvDataItems = null;
    target.rvDeviceItems = null;
    target.btnWet = null;
    target.btnDry = null;
    target.tvWet = null;
    target.tvDry = null;
  }
}
