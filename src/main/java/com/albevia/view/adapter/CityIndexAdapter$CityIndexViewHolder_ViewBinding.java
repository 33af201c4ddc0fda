/*
 * Butter Knife binding for a city index row holder: the constructor finds the two text views by id
 * in the row and stores them on the holder, and unbind clears them again. Each binding can be
 * unbound once.
 */
package com.albevia.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class CityIndexAdapter$CityIndexViewHolder_ViewBinding implements Unbinder {
  private CityIndexAdapter.CityIndexViewHolder target;

  @UiThread
  public CityIndexAdapter$CityIndexViewHolder_ViewBinding(CityIndexAdapter.CityIndexViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description, if the id is missing or the
    // view is not a TextView.
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.level_tv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'level_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityIndexAdapter.CityIndexViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_tv = null;
    target.level_tv = null;
  }
}
