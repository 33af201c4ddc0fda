/*
 * Finds the required ViewPager with id vp_hgmain and stores it in HgMainActivity.vpHgMain. unbind
 * nulls that field and the target, and a second unbind throws IllegalStateException.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class HgMainActivity_ViewBinding implements Unbinder {
  private HgMainActivity target;

  @UiThread
  public HgMainActivity_ViewBinding(HgMainActivity target, View source) {
    this.target = target;

    target.vpHgMain = Utils.findRequiredViewAsType(source, R.id.vp_hgmain, "field 'vpHgMain'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HgMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpHgMain = null;
  }
}
