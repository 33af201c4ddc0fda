/*
 * ButterKnife-style binder for AddConcernActivity. It looks up views by id in the source view and
 * stores them in the target's fields. It sends clicks from five views (city_chose, plus_im,
 * c_head_lay, save_im, cancl_tv) to the target's single deal method. unbind reverses this and may
 * be called only once.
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

public class AddConcernActivity_ViewBinding implements Unbinder {
  private AddConcernActivity target;

  /**
   * Each of these five fields keeps a clicked view so that unbind can detach its listener. Two of
   * them, c_head_lay, save_im and cancl_tv aside, also have a matching target field.
   */
  private View viewCityChose;

  private View viewPlusIm;

  private View viewCHeadLay;

  private View viewSaveIm;

  private View viewCanclTv;

  @UiThread
  public AddConcernActivity_ViewBinding(final AddConcernActivity target, View source) {
    this.target = target;

    View view;
    target.nick_et = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nick_et'", EditText.class);
    target.show_head_im = Utils.findRequiredViewAsType(source, R.id.show_head_im, "field 'show_head_im'", ImageView.class);
    target.c_tv = Utils.findRequiredViewAsType(source, R.id.c_tv, "field 'c_tv'", TextView.class);
    target.c_sm_icon = Utils.findRequiredViewAsType(source, R.id.c_sm_icon, "field 'c_sm_icon'", ImageView.class);
    // This view is both stored in a field and given a click handler, so it is found once and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.city_chose, "field 'city_chose' and method 'deal'");
    target.city_chose = Utils.castView(view, R.id.city_chose, "field 'city_chose'", Button.class);
    viewCityChose = view;
    // ButterKnife's debouncing listener ignores repeat clicks that come in quick succession, then
    // passes the view to deal, which tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    target.concern_title = Utils.findRequiredViewAsType(source, R.id.concern_title, "field 'concern_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.plus_im, "field 'plus_im' and method 'deal'");
    target.plus_im = Utils.castView(view, R.id.plus_im, "field 'plus_im'", ImageView.class);
    viewPlusIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // These three views are only click sources, with no target field, so the binder keeps the only
    // reference to each.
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
    view = Utils.findRequiredView(source, R.id.cancl_tv, "method 'deal'");
    viewCanclTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddConcernActivity target = this.target;
    // A second unbind fails fast because the target reference was already cleared on the first
    // call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nick_et = null;
    target.show_head_im = null;
    target.c_tv = null;
    target.c_sm_icon = null;
    target.city_chose = null;
    target.concern_title = null;
    target.plus_im = null;

    // Detaching the listeners drops the anonymous classes, which hold the final target, so the
    // views no longer reference the activity.
    viewCityChose.setOnClickListener(null);
    viewCityChose = null;
    viewPlusIm.setOnClickListener(null);
    viewPlusIm = null;
    viewCHeadLay.setOnClickListener(null);
    viewCHeadLay = null;
    viewSaveIm.setOnClickListener(null);
    viewSaveIm = null;
    viewCanclTv.setOnClickListener(null);
    viewCanclTv = null;
  }
}
