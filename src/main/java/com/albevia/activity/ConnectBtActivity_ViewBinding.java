/*
 * Binds ConnectBtActivity's public view fields to the views in its layout and sends clicks on four
 * of them to the activity's single onClick method. The constructor must run after the activity's
 * content view is set, because each lookup searches source for a required id. unbind undoes this
 * work once: it nulls the activity's fields and detaches the click listeners. Four private View
 * fields keep the clickable views, so unbind can still reach them after the activity's own fields
 * are cleared.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class ConnectBtActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ConnectBtActivity target;

  /**
   * Kept apart from target.tvCancelConnect so unbind can remove its listener after the target's
   * field is nulled; the other three view fields work the same way.
   */
  private View viewTvCancelConnect;

  private View viewIvHelp;

  private View viewBtnSearchBt;

  private View viewBtnNext;

  @UiThread
  public ConnectBtActivity_ViewBinding(final ConnectBtActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field when the id is absent or the view is not a
    // LinearLayout, so a layout change shows up here rather than as a later null.
    target.llConnectBleLayout = Utils.findRequiredViewAsType(source, R.id.ll_connectblelayout, "field 'llConnectBleLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancelConnect, "field 'tvCancelConnect' and method 'onClick'");
    target.tvCancelConnect = Utils.castView(view, R.id.tv_cancelConnect, "field 'tvCancelConnect'", TextView.class);
    viewTvCancelConnect = view;
    // The debouncing listener drops a click that follows another too quickly, then forwards it to
    // target.onClick. That method has to switch on v.getId(), because all four views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    viewIvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_searthBt, "field 'btnSearchBt' and method 'onClick'");
    target.btnSearchBt = Utils.castView(view, R.id.btn_searthBt, "field 'btnSearchBt'", Button.class);
    viewBtnSearchBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three views are fields only and get no listener.
    target.activityConnectBt = Utils.findRequiredViewAsType(source, R.id.activity_connectBt, "field 'activityConnectBt'", RelativeLayout.class);
    target.connectBtLayout = Utils.findRequiredViewAsType(source, R.id.activity_connectBt_layout, "field 'connectBtLayout'", RelativeLayout.class);
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectBtActivity target = this.target;
    // Unbinding twice is an error here, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llConnectBleLayout = null;
    target.tvCancelConnect = null;
    target.ivHelp = null;
    target.btnSearchBt = null;
    target.btnNext = null;
    target.activityConnectBt = null;
    target.connectBtLayout = null;
    target.lvDevices = null;

    // Removing each listener breaks the reference from the view back to the activity through the
    // anonymous listener.
    viewTvCancelConnect.setOnClickListener(null);
    viewTvCancelConnect = null;
    viewIvHelp.setOnClickListener(null);
    viewIvHelp = null;
    viewBtnSearchBt.setOnClickListener(null);
    viewBtnSearchBt = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
