/*
 * Connects AccountManagerActivity to its layout. The constructor looks up each required view in
 * the source root, assigns it to the activity's field, and attaches a debouncing click listener on
 * five views that forwards to target.deal. unbind reverses this once: it clears the fields,
 * removes the listeners and forgets the target.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private AccountManagerActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewCityChose;

  private View viewCHeadLay;

  private View viewSaveIm;

  private View viewCanclTv;

  private View viewJumpTv;

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    View view;
    target.tvPoiTitle = Utils.findRequiredViewAsType(source, R.id.tv_poiTitle, "field 'tvPoiTitle'", TextView.class);
    // One lookup serves both the tvBack field and the click binding; the text names both for the
    // failure message.
    view = Utils.findRequiredView(source, R.id.cancl_tv, "field 'tvBack' and method 'deal'");
    target.tvBack = Utils.castView(view, R.id.cancl_tv, "field 'tvBack'", TextView.class);
    viewCanclTv = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap on save does not
    // call deal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
    view = Utils.findRequiredView(source, R.id.jump_tv, "field 'tvJump' and method 'deal'");
    target.tvJump = Utils.castView(view, R.id.jump_tv, "field 'tvJump'", TextView.class);
    viewJumpTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
    target.nick_et = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nick_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", TextView.class);
    target.mail_et = Utils.findRequiredViewAsType(source, R.id.mail_et, "field 'mail_et'", EditText.class);
    target.show_head_im = Utils.findRequiredViewAsType(source, R.id.show_head_im, "field 'show_head_im'", ImageView.class);
    target.c_tv = Utils.findRequiredViewAsType(source, R.id.c_tv, "field 'c_tv'", TextView.class);
    target.c_sm_icon = Utils.findRequiredViewAsType(source, R.id.c_sm_icon, "field 'c_sm_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.city_chose, "field 'city_chose' and method 'deal'");
    target.city_chose = Utils.castView(view, R.id.city_chose, "field 'city_chose'", Button.class);
    viewCityChose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
    // c_head_lay and save_im have no field in the activity, only a click binding.
    view = Utils.findRequiredView(source, R.id.c_head_lay, "method 'deal'");
    viewCHeadLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
    view = Utils.findRequiredView(source, R.id.save_im, "method 'deal'");
    viewSaveIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal(v);
            }
        });
  }

  @Override
  public void unbind() {
    AccountManagerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.tvPoiTitle = null;
    target.tvBack = null;
    target.tvJump = null;
    target.nick_et = null;
    target.phone_et = null;
    target.mail_et = null;
    target.show_head_im = null;
    target.c_tv = null;
    target.c_sm_icon = null;
    target.city_chose = null;

    // Each listener is removed before its view reference is dropped; the listeners capture target.
    viewCanclTv.setOnClickListener(null);
    viewCanclTv = null;
    viewJumpTv.setOnClickListener(null);
    viewJumpTv = null;
    viewCityChose.setOnClickListener(null);
    viewCityChose = null;
    viewCHeadLay.setOnClickListener(null);
    viewCHeadLay = null;
    viewSaveIm.setOnClickListener(null);
    viewSaveIm = null;
  }
}
