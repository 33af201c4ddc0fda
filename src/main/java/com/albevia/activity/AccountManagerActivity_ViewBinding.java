package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.albevia.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  private View viewCityChose;

  private View viewCHeadLay;

  private View viewSaveIm;

  private View viewCanclTv;

  private View viewJumpTv;

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    View view;
    target.tvPoiTitle = b_2.a(source, R.id.tv_poiTitle, "field 'tvPoiTitle'", TextView.class);
    // The view found for cancl_tv is stored in tvBack, kept in viewCanclTv and wired to deal(), so
    // one lookup serves all three.
    view = b_2.a(source, R.id.cancl_tv, "field 'tvBack' and method 'deal'");
    target.tvBack = b_2.b(view, R.id.cancl_tv, "field 'tvBack'", TextView.class);
    viewCanclTv = view;
    view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.deal(v);
            }
        });
    view = b_2.a(source, R.id.jump_tv, "field 'tvJump' and method 'deal'");
    target.tvJump = b_2.b(view, R.id.jump_tv, "field 'tvJump'", TextView.class);
    viewJumpTv = view;
    view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.deal(v);
            }
        });
    target.nick_et = b_2.a(source, R.id.nick_et, "field 'nick_et'", EditText.class);
    target.phone_et = b_2.a(source, R.id.phone_et, "field 'phone_et'", TextView.class);
    target.mail_et = b_2.a(source, R.id.mail_et, "field 'mail_et'", EditText.class);
    target.show_head_im = b_2.a(source, R.id.show_head_im, "field 'show_head_im'", ImageView.class);
    target.c_tv = b_2.a(source, R.id.c_tv, "field 'c_tv'", TextView.class);
    target.c_sm_icon = b_2.a(source, R.id.c_sm_icon, "field 'c_sm_icon'", ImageView.class);
    view = b_2.a(source, R.id.city_chose, "field 'city_chose' and method 'deal'");
    target.city_chose = b_2.b(view, R.id.city_chose, "field 'city_chose'", Button.class);
    viewCityChose = view;
    view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.deal(v);
            }
        });
    // c_head_lay and save_im have no field in the activity. They are only wired to deal().
    view = b_2.a(source, R.id.c_head_lay, "method 'deal'");
    viewCHeadLay = view;
    view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.deal(v);
            }
        });
    view = b_2.a(source, R.id.save_im, "method 'deal'");
    viewSaveIm = view;
    view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.deal(v);
            }
        });
  }
}
