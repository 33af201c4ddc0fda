/*
 * Connects LoginActivity's two input fields and send-code button to the layout and sends clicks on
 * send code, login and skip to deal, which tells them apart by view id. Every view with a listener
 * is also kept in a private field, so unbind can detach it after the activity's fields are
 * cleared. unbind throws if it is called twice.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as gone.
   */
  private LoginActivity target;

  private View viewTvJump;

  private View viewBtLogin;

  private View viewSendVcode;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phone'", EditText.class);
    target.v_code = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'v_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_vcode, "field 'send_vcode' and method 'deal'");
    target.send_vcode = Utils.castView(view, R.id.send_vcode, "field 'send_vcode'", Button.class);
    viewSendVcode = view;
    // The debouncing listener ignores a repeat click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // Login and skip have no activity field; they are kept here only so unbind can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'deal'");
    viewBtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump, "method 'deal'");
    viewTvJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.v_code = null;
    target.send_vcode = null;

    // Listeners are removed through the private references because the activity fields are already
    // null.
    viewSendVcode.setOnClickListener(null);
    viewSendVcode = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewTvJump.setOnClickListener(null);
    viewTvJump = null;
  }
}
