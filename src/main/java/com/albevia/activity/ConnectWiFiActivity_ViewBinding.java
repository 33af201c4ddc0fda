/*
 * Binds ConnectWiFiActivity's public view fields to the views in its layout. Clicks on seven of
 * them (back, skip, help, the WiFi name button, the password box, connect and the show-password
 * icon) go to the activity's single onClick, which switches on the view id. Every lookup is
 * required, so a layout missing a listed id, or holding a view of another type, throws an
 * exception here that names the field. unbind may run only once, and it undoes both the field
 * assignments and the listeners.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class ConnectWiFiActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is caught.
   */
  private ConnectWiFiActivity target;

  /**
   * Each of the seven view fields keeps a clickable view apart from the activity's field, so
   * unbind can detach the listener after that field is nulled.
   */
  private View viewRlBack;

  private View viewTvSkip;

  private View viewIvHelp;

  private View viewBtnWifi;

  private View viewEtPassword;

  private View viewBtnConnect;

  private View viewIvShow;

  @UiThread
  public ConnectWiFiActivity_ViewBinding(final ConnectWiFiActivity target, View source) {
    this.target = target;

    View view;
    // The root layout is needed by the activity's onCreate to pad for the status bar, so this
    // lookup must succeed before that call.
    target.flConnectWifiLayout = Utils.findRequiredViewAsType(source, R.id.fl_connectWifiLayout, "field 'flConnectWifiLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, then
    // forwards it to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The headline is a field only; onCreate sets its text.
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    viewIvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi, "field 'btnWifi' and method 'onClick'");
    target.btnWifi = Utils.castView(view, R.id.btn_wifi, "field 'btnWifi'", Button.class);
    viewBtnWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etWifi = Utils.findRequiredViewAsType(source, R.id.et_wifi, "field 'etWifi'", EditText.class);
    // The password EditText also gets a click listener. Tapping it reaches onClick's et_password
    // case, which forces the keyboard and hides the network list.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onClick'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    viewEtPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onClick'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    viewBtnConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onClick'");
    target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
    viewIvShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last five views are plain fields with no click handling; lvWifi's item clicks are wired
    // by the activity itself.
    target.ryConnectWifi = Utils.findRequiredViewAsType(source, R.id.ry_connectWifi, "field 'ryConnectWifi'", RelativeLayout.class);
    target.llConnectWifi = Utils.findRequiredViewAsType(source, R.id.ll_connectwifi, "field 'llConnectWifi'", LinearLayout.class);
    target.rlConnecting = Utils.findRequiredViewAsType(source, R.id.rl_connecting, "field 'rlConnecting'", RelativeLayout.class);
    target.lvWifi = Utils.findRequiredViewAsType(source, R.id.lv_wifi, "field 'lvWifi'", ListView.class);
    target.tvWifiHint = Utils.findRequiredViewAsType(source, R.id.tv_wifihint, "field 'tvWifiHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectWiFiActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the activity that touches these fields sees null.
    target.flConnectWifiLayout = null;
    target.rlBack = null;
    target.tvSkip = null;
    target.tvHeadLine = null;
    target.ivHelp = null;
    target.btnWifi = null;
    target.etWifi = null;
    target.etPassword = null;
    target.btnConnect = null;
    target.ivShow = null;
    target.ryConnectWifi = null;
    target.llConnectWifi = null;
    target.rlConnecting = null;
    target.lvWifi = null;
    target.tvWifiHint = null;

    // Removing each listener breaks the reference from the view back to the activity held by the
    // anonymous listener.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewIvHelp.setOnClickListener(null);
    viewIvHelp = null;
    viewBtnWifi.setOnClickListener(null);
    viewBtnWifi = null;
    viewEtPassword.setOnClickListener(null);
    viewEtPassword = null;
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
    viewIvShow.setOnClickListener(null);
    viewIvShow = null;
  }
}
