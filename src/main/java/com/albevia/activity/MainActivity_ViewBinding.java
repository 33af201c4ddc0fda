/*
 * Connects MainActivity's sixteen fields to views under the layout root and routes clicks on nine
 * views to one deal method, which tells them apart by view id. Eight of the clickable views are
 * also activity fields; fresh_btn has only a listener. Each clickable view is also kept privately,
 * so unbind can detach its listener after the activity's fields are nulled. unbind throws on a
 * second call.
 */
package com.albevia.activity;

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
import com.albevia.view.custom.DragLayout;
import com.albevia.view.custom.MyRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null marks the bindings as already released.
   */
  private MainActivity target;

  /**
   * This and the following eight View fields exist only so unbind can remove the click listeners.
   */
  private View viewPlusBtn;

  private View viewSearchBtn;

  private View viewToLay;

  private View viewTomLay;

  private View viewPersonBtn;

  private View viewTravBtn;

  private View viewHousegoBtn;

  private View viewMoreBtn;

  private View viewFreshBtn;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent from the
    // layout or the view has another type.
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.drag_lay, "field 'dragLayout'", DragLayout.class);
    // A clickable view is fetched once as a View and then cast, so the field and the listener
    // share one reference.
    view = Utils.findRequiredView(source, R.id.plus_btn, "field 'plus' and method 'deal'");
    target.plus = Utils.castView(view, R.id.plus_btn, "field 'plus'", ImageView.class);
    viewPlusBtn = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click is
    // handled, so deal is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'deal'");
    target.search_btn = Utils.castView(view, R.id.search_btn, "field 'search_btn'", ImageView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    // These date and travel header views get no listeners and are only assigned.
    target.td_tv = Utils.findRequiredViewAsType(source, R.id.td_tv, "field 'td_tv'", TextView.class);
    target.td_date = Utils.findRequiredViewAsType(source, R.id.td_date, "field 'td_date'", TextView.class);
    target.tm_tv = Utils.findRequiredViewAsType(source, R.id.tm_tv, "field 'tm_tv'", TextView.class);
    target.tm_date = Utils.findRequiredViewAsType(source, R.id.tm_date, "field 'tm_date'", TextView.class);
    target.date_lay = Utils.findRequiredViewAsType(source, R.id.date_lay, "field 'date_lay'", LinearLayout.class);
    target.travel_toplay = Utils.findRequiredViewAsType(source, R.id.travel_toplay, "field 'travel_toplay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_lay, "field 'to_lay' and method 'deal'");
    target.to_lay = Utils.castView(view, R.id.to_lay, "field 'to_lay'", RelativeLayout.class);
    viewToLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tom_lay, "field 'tom_lay' and method 'deal'");
    target.tom_lay = Utils.castView(view, R.id.tom_lay, "field 'tom_lay'", RelativeLayout.class);
    viewTomLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_btn, "field 'person_btn' and method 'deal'");
    // The cast is checked against MyRadioButton, so a layout using a different view type for this
    // id fails when binding.
    target.person_btn = Utils.castView(view, R.id.person_btn, "field 'person_btn'", MyRadioButton.class);
    viewPersonBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trav_btn, "field 'trav_btn' and method 'deal'");
    target.trav_btn = Utils.castView(view, R.id.trav_btn, "field 'trav_btn'", MyRadioButton.class);
    viewTravBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'more_btn' and method 'deal'");
    target.more_btn = Utils.castView(view, R.id.more_btn, "field 'more_btn'", MyRadioButton.class);
    viewMoreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.housego_btn, "field 'housego_btn' and method 'deal'");
    target.housego_btn = Utils.castView(view, R.id.housego_btn, "field 'housego_btn'", MyRadioButton.class);
    viewHousegoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    target.ivNewMessage = Utils.findRequiredViewAsType(source, R.id.iv_newMessage, "field 'ivNewMessage'", ImageView.class);
    // fresh_btn is bound for its click only; MainActivity has no field for it.
    view = Utils.findRequiredView(source, R.id.fresh_btn, "method 'deal'");
    viewFreshBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Reading target into a local lets the fields below be cleared after this.target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragLayout = null;
    target.plus = null;
    target.search_btn = null;
    target.td_tv = null;
    target.td_date = null;
    target.tm_tv = null;
    target.tm_date = null;
    target.date_lay = null;
    target.travel_toplay = null;
    target.to_lay = null;
    target.tom_lay = null;
    target.person_btn = null;
    target.trav_btn = null;
    target.more_btn = null;
    target.housego_btn = null;
    target.ivNewMessage = null;

    // The activity fields are nulled above, so the private references are the only way left to
    // detach these listeners.
    viewPlusBtn.setOnClickListener(null);
    viewPlusBtn = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewToLay.setOnClickListener(null);
    viewToLay = null;
    viewTomLay.setOnClickListener(null);
    viewTomLay = null;
    viewPersonBtn.setOnClickListener(null);
    viewPersonBtn = null;
    viewTravBtn.setOnClickListener(null);
    viewTravBtn = null;
    viewHousegoBtn.setOnClickListener(null);
    viewHousegoBtn = null;
    viewMoreBtn.setOnClickListener(null);
    viewMoreBtn = null;
    viewFreshBtn.setOnClickListener(null);
    viewFreshBtn = null;
  }
}
