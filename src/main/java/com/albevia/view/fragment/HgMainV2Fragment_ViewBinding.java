/*
 * Binds the pager and container views of HgMainV2Fragment from its root view and clears them on
 * unbind. Neither view gets a listener, so unbind only nulls the two fields.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class HgMainV2Fragment_ViewBinding implements Unbinder {
  private HgMainV2Fragment target;

  @UiThread
  public HgMainV2Fragment_ViewBinding(HgMainV2Fragment target, View source) {
    this.target = target;

    target.vpHgMain = Utils.findRequiredViewAsType(source, R.id.vp_hgmain, "field 'vpHgMain'", ViewPager.class);
    target.rlHousegoLayout = Utils.findRequiredViewAsType(source, R.id.rl_housegoLayout, "field 'rlHousegoLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HgMainV2Fragment target = this.target;
    // Nulling target first means a second unbind throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpHgMain = null;
    target.rlHousegoLayout = null;
  }
}
