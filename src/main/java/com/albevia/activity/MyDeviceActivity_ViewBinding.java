/*
 * Wires MyDeviceActivity to its inflated layout by finding each required view, storing it in the
 * activity's public fields, and routing the seven clickable views to the activity's single onClick
 * through debouncing listeners. The clickable views are also kept here so unbind can detach their
 * listeners, then null the activity's fields and its own references, and refuse a second call.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.suke.widget.SwitchButton;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyDeviceActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View rlBackView;
  private View rlPm25View;
  private View rlWatchUserView;
  private View rlRenameView;
  private View rlAddDeviceView;
  private View rlShareToFriendView;
  private View btnDeleteDeviceView;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    target.sbtnRealMode = Utils.findRequiredViewAsType(source, R.id.sbtn_realMode, "field 'sbtnRealMode'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_pm25, "field 'rlPm25' and method 'onClick'");
    target.rlPm25 = Utils.castView(view, R.id.rl_pm25, "field 'rlPm25'", RelativeLayout.class);
    rlPm25View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDetection = Utils.findRequiredViewAsType(source, R.id.tv_detection, "field 'tvDetection'", TextView.class);
    target.sbtnEnergyMode = Utils.findRequiredViewAsType(source, R.id.sbtn_energyMode, "field 'sbtnEnergyMode'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_watchUser, "field 'rlWatchUser' and method 'onClick'");
    target.rlWatchUser = Utils.castView(view, R.id.rl_watchUser, "field 'rlWatchUser'", RelativeLayout.class);
    rlWatchUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rename, "field 'rlRename' and method 'onClick'");
    target.rlRename = Utils.castView(view, R.id.rl_rename, "field 'rlRename'", RelativeLayout.class);
    rlRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_addDevice, "field 'rlAddDevice' and method 'onClick'");
    target.rlAddDevice = Utils.castView(view, R.id.rl_addDevice, "field 'rlAddDevice'", RelativeLayout.class);
    rlAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shareToFriend, "field 'rlShareToFriend' and method 'onClick'");
    target.rlShareToFriend = Utils.castView(view, R.id.rl_shareToFriend, "field 'rlShareToFriend'", RelativeLayout.class);
    rlShareToFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_deleteDevice, "field 'btnDeleteDevice' and method 'onClick'");
    target.btnDeleteDevice = Utils.castView(view, R.id.btn_deleteDevice, "field 'btnDeleteDevice'", Button.class);
    btnDeleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceActivity target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.rlBack = null;
    target.tvHeadLine = null;
    target.sbtnRealMode = null;
    target.rlPm25 = null;
    target.tvDetection = null;
    target.sbtnEnergyMode = null;
    target.rlWatchUser = null;
    target.rlRename = null;
    target.rlAddDevice = null;
    target.rlShareToFriend = null;
    target.btnDeleteDevice = null;

    // Each listener is removed before its reference is dropped, because afterwards the view can no
    // longer be reached from here.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlPm25View.setOnClickListener(null);
    rlPm25View = null;
    rlWatchUserView.setOnClickListener(null);
    rlWatchUserView = null;
    rlRenameView.setOnClickListener(null);
    rlRenameView = null;
    rlAddDeviceView.setOnClickListener(null);
    rlAddDeviceView = null;
    rlShareToFriendView.setOnClickListener(null);
    rlShareToFriendView = null;
    btnDeleteDeviceView.setOnClickListener(null);
    btnDeleteDeviceView = null;
  }
}
