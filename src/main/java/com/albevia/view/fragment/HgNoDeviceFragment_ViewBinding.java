/*
 * Binds the two buttons of HgNoDeviceFragment from its root view. Clicks on both go through a
 * debouncing listener to deal, which chooses its action by the clicked view's id. The views are
 * also held privately so unbind can detach the listeners, which reference the fragment, before
 * nulling all references.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class HgNoDeviceFragment_ViewBinding implements Unbinder {
  private HgNoDeviceFragment target;

  private View connectDeviceView;

  private View virtualTryView;

  @UiThread
  public HgNoDeviceFragment_ViewBinding(final HgNoDeviceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connectDevice, "field 'btnConnectDevice' and method 'deal'");
    target.btnConnectDevice = Utils.castView(view, R.id.btn_connectDevice, "field 'btnConnectDevice'", Button.class);
    connectDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_virtualTry, "field 'btnVirtualTry' and method 'deal'");
    target.btnVirtualTry = Utils.castView(view, R.id.btn_virtualTry, "field 'btnVirtualTry'", Button.class);
    virtualTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HgNoDeviceFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnectDevice = null;
    target.btnVirtualTry = null;

    connectDeviceView.setOnClickListener(null);
    connectDeviceView = null;
    virtualTryView.setOnClickListener(null);
    virtualTryView = null;
  }
}
