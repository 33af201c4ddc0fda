/*
 * Binds the frequent-places fragment's list and header views. The constructor looks each one up by
 * id in the inflated view and assigns it to the fragment's public field, and `unbind` clears those
 * fields again.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class FreLocationV2Fragment_ViewBinding implements Unbinder {
  private FreLocationV2Fragment target;

  @UiThread
  public FreLocationV2Fragment_ViewBinding(FreLocationV2Fragment target, View source) {
    this.target = target;

    target.rvFreLocations = Utils.findRequiredViewAsType(source, R.id.rv_freLocations, "field 'rvFreLocations'", RecyclerView.class);
    target.llFreLocation = Utils.findRequiredViewAsType(source, R.id.ll_freLocation, "field 'llFreLocation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreLocationV2Fragment target = this.target;
    // `target` is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFreLocations = null;
    target.llFreLocation = null;
  }
}
