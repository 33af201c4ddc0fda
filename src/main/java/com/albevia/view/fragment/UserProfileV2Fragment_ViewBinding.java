/*
 * Binds UserProfileV2Fragment's views from its layout and sends clicks on nine views to the
 * fragment's single deal method, which switches on the view id. Views that also have a fragment
 * field are looked up once and cast into it. rl_accountMessage, rl_foundTrip, rl_help, rl_about,
 * feedback and rl_login get only a listener. Every clickable view is kept here so that unbind can
 * remove its listener, after which unbind clears the fragment's view fields and this object's
 * target; a second unbind throws.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.suke.widget.SwitchButton;

public class UserProfileV2Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private UserProfileV2Fragment target;

  /**
   * These nine View fields exist so that unbind can detach the click listeners set in the
   * constructor.
   */
  private View backView;

  private View managerConcernView;

  private View setMessageView;

  private View accountMessageView;

  private View foundTripView;

  private View helpView;

  private View aboutView;

  private View feedbackView;

  private View loginView;

  @UiThread
  public UserProfileV2Fragment_ViewBinding(final UserProfileV2Fragment target, View source) {
    this.target = target;

    View view;
    target.llUserProfileLayout = Utils.findRequiredViewAsType(source, R.id.ll_userprofilelayout, "field 'llUserProfileLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'ivBack' and method 'deal'");
    target.ivBack = Utils.castView(view, R.id.back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run again
    // after the last accepted one, so a quick double tap calls deal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    // login_tv itself has no click binding; taps reach deal through the rl_login row, whose
    // listener is set further down.
    target.login_tv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'login_tv'", TextView.class);
    target.fc_switch = Utils.findRequiredViewAsType(source, R.id.fc_switch, "field 'fc_switch'", SwitchButton.class);
    target.alm_switch = Utils.findRequiredViewAsType(source, R.id.alm_switch, "field 'alm_switch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_manger_concer, "field 'rlManagerConer' and method 'deal'");
    target.rlManagerConer = Utils.castView(view, R.id.rl_manger_concer, "field 'rlManagerConer'", RelativeLayout.class);
    managerConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setMessage, "field 'rlSetMessage' and method 'deal'");
    target.rlSetMessage = Utils.castView(view, R.id.rl_setMessage, "field 'rlSetMessage'", RelativeLayout.class);
    setMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivNewMessage = Utils.findRequiredViewAsType(source, R.id.iv_newMessage, "field 'ivNewMessage'", ImageView.class);
    // This row has no field in the fragment, so the description names only the method, and the
    // view is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.rl_accountMessage, "method 'deal'");
    accountMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foundTrip, "method 'deal'");
    foundTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'deal'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'deal'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'deal'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login, "method 'deal'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deal(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileV2Fragment target = this.target;
    // After the first call, target is null and every stored view reference is already gone, so a
    // repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first so it holds no views afterwards. The listeners are
    // then removed so the views stop referencing this binding and, through it, the fragment.
    target.llUserProfileLayout = null;
    target.ivBack = null;
    target.login_tv = null;
    target.fc_switch = null;
    target.alm_switch = null;
    target.rlManagerConer = null;
    target.rlSetMessage = null;
    target.tvVersion = null;
    target.ivNewMessage = null;

    backView.setOnClickListener(null);
    backView = null;
    managerConcernView.setOnClickListener(null);
    managerConcernView = null;
    setMessageView.setOnClickListener(null);
    setMessageView = null;
    accountMessageView.setOnClickListener(null);
    accountMessageView = null;
    foundTripView.setOnClickListener(null);
    foundTripView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
