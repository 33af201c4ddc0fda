/*
 * Butter Knife binding for the V2 city index row: the constructor resolves the icon, title and
 * hint views by id and assigns them to the holder's public fields, and unbind sets all three back
 * to null. The holder reference is cleared first, so a second unbind throws IllegalStateException.
 */
package com.albevia.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class CityIndexV2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private CityIndexV2Adapter.ViewHolder target;

  @UiThread
  public CityIndexV2Adapter$ViewHolder_ViewBinding(CityIndexV2Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type.
    target.ivCityIndexIcon = Utils.findRequiredViewAsType(source, R.id.iv_cityIndexIcon, "field 'ivCityIndexIcon'", ImageView.class);
    target.tvCityIndex = Utils.findRequiredViewAsType(source, R.id.tv_cityIndex, "field 'tvCityIndex'", TextView.class);
    target.tvCityIndexHint = Utils.findRequiredViewAsType(source, R.id.tv_cityIndexHint, "field 'tvCityIndexHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityIndexV2Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCityIndexIcon = null;
    target.tvCityIndex = null;
    target.tvCityIndexHint = null;
  }
}
