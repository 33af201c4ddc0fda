/*
 * Connects MoreActivity's annotated fields to its layout and sends clicks on its rows to
 * MoreActivity.deal. The constructor assigns six view fields and attaches a debouncing click
 * listener to nine views, including rl_setMessage, which is both a field and a click target. Each
 * clickable view is also kept in its own reference so unbind can detach its listener. unbind nulls
 * the six fields, removes all nine listeners and throws if it runs twice.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.suke.widget.SwitchButton;

public class MoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null here means the bindings are already cleared.
   */
  private MoreActivity target;

  /**
   * These view references exist only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View rlSetMessageView;

  private View backView;

  private View rlAccountMessageView;

  private View rlFoundTripView;

  private View rlMangerConcerView;

  private View rlHelpView;

  private View rlAboutView;

  private View feedbackView;

  private View rlLoginView;

  @UiThread
  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is missing or the
    // view has another type.
    target.login_tv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'login_tv'", TextView.class);
    target.fc_switch = Utils.findRequiredViewAsType(source, R.id.fc_switch, "field 'fc_switch'", SwitchButton.class);
    target.alm_switch = Utils.findRequiredViewAsType(source, R.id.alm_switch, "field 'alm_switch'", SwitchButton.class);
    // rl_setMessage is both stored in a field and wired to deal, so it is found once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_setMessage, "field 'rlSetMessage' and method 'deal'");
    target.rlSetMessage = Utils.castView(view, R.id.rl_setMessage, "field 'rlSetMessage'", RelativeLayout.class);
    rlSetMessageView = view;
    // Every listener forwards to the single deal method, which picks the action by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivNewMessage = Utils.findRequiredViewAsType(source, R.id.iv_newMessage, "field 'ivNewMessage'", ImageView.class);
    // The back row has no field and is bound only for its click, which reaches deal's R.id.back
    // case.
    view = Utils.findRequiredView(source, R.id.back, "method 'deal'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_accountMessage, "method 'deal'");
    rlAccountMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foundTrip, "method 'deal'");
    rlFoundTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manger_concer, "method 'deal'");
    rlMangerConcerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'deal'");
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'deal'");
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'deal'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
    // The login row is bound last; deal decides between logging out and opening LoginActivity from
    // the label text.
    view = Utils.findRequiredView(source, R.id.rl_login, "method 'deal'");
    rlLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deal(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivity target = this.target;
    // Unbinding twice throws rather than failing on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_tv = null;
    target.fc_switch = null;
    target.alm_switch = null;
    target.rlSetMessage = null;
    target.tvVersion = null;
    target.ivNewMessage = null;

    // Detaching every listener stops a click arriving after unbind from calling deal on the
    // cleared activity.
    rlSetMessageView.setOnClickListener(null);
    rlSetMessageView = null;
    backView.setOnClickListener(null);
    backView = null;
    rlAccountMessageView.setOnClickListener(null);
    rlAccountMessageView = null;
    rlFoundTripView.setOnClickListener(null);
    rlFoundTripView = null;
    rlMangerConcerView.setOnClickListener(null);
    rlMangerConcerView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    rlLoginView.setOnClickListener(null);
    rlLoginView = null;
  }
}
