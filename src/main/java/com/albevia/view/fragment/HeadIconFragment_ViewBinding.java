/*
 * Binds the avatar grid of the icon-picker fragment. The constructor looks the grid up by id and
 * assigns it to the fragment's field, and `unbind` clears it again.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class HeadIconFragment_ViewBinding implements Unbinder {
  private HeadIconFragment target;

  @UiThread
  public HeadIconFragment_ViewBinding(HeadIconFragment target, View source) {
    this.target = target;

    target.head_gv = Utils.findRequiredViewAsType(source, R.id.head_gv, "field 'head_gv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadIconFragment target = this.target;
    // `target` is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_gv = null;
  }
}
