/*
 * Assigns the seventeen view fields of ShareConcernCardDialogFragment from the inflated concern
 * card layout, and routes its cancel and send buttons to its deal method. The constructor runs
 * inside ButterKnife.bind in onCreateView, so bindData can use every field right afterwards. A
 * missing id or a view of another type makes the matching required lookup fail there. unbind
 * reverses all of this and works only once: it clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.albevia.view.fragment;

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

public class ShareConcernCardDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private ShareConcernCardDialogFragment target;

  /**
   * The button views are kept only so unbind can remove their listeners, since the fragment has no
   * fields for them.
   */
  private View cancelButtonView;

  private View sendButtonView;

  @UiThread
  public ShareConcernCardDialogFragment_ViewBinding(final ShareConcernCardDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Today's (td_) and tomorrow's (tm_) views are looked up in the order the fragment declares
    // them, and tomorrow has no current-temperature view.
    target.head_im = Utils.findRequiredViewAsType(source, R.id.head_im, "field 'head_im'", ImageView.class);
    target.loc_tv = Utils.findRequiredViewAsType(source, R.id.loc_tv, "field 'loc_tv'", TextView.class);
    target.td_wt_im = Utils.findRequiredViewAsType(source, R.id.td_wt_im, "field 'td_wt_im'", ImageView.class);
    target.td_tp_tv = Utils.findRequiredViewAsType(source, R.id.td_tp_tv, "field 'td_tp_tv'", TextView.class);
    target.td_low_tp = Utils.findRequiredViewAsType(source, R.id.td_low_tp, "field 'td_low_tp'", TextView.class);
    target.td_hight_tp = Utils.findRequiredViewAsType(source, R.id.td_hight_tp, "field 'td_hight_tp'", TextView.class);
    target.td_pm_tv = Utils.findRequiredViewAsType(source, R.id.td_pm_tv, "field 'td_pm_tv'", TextView.class);
    target.td_wind_tv = Utils.findRequiredViewAsType(source, R.id.td_wind_tv, "field 'td_wind_tv'", TextView.class);
    target.td_rain_tv = Utils.findRequiredViewAsType(source, R.id.td_rain_tv, "field 'td_rain_tv'", TextView.class);
    target.tm_wt_im = Utils.findRequiredViewAsType(source, R.id.tm_wt_im, "field 'tm_wt_im'", ImageView.class);
    target.tm_low_tp = Utils.findRequiredViewAsType(source, R.id.tm_low_tp, "field 'tm_low_tp'", TextView.class);
    target.tm_hight_tp = Utils.findRequiredViewAsType(source, R.id.tm_hight_tp, "field 'tm_hight_tp'", TextView.class);
    target.tm_pm_tv = Utils.findRequiredViewAsType(source, R.id.tm_pm_tv, "field 'tm_pm_tv'", TextView.class);
    target.tm_wind_tv = Utils.findRequiredViewAsType(source, R.id.tm_wind_tv, "field 'tm_wind_tv'", TextView.class);
    target.tm_rain_tv = Utils.findRequiredViewAsType(source, R.id.tm_rain_tv, "field 'tm_rain_tv'", TextView.class);
    // all_lay is the area the send handler captures, and btn_lay is the row it hides during the
    // capture.
    target.all_lay = Utils.findRequiredViewAsType(source, R.id.all_lay, "field 'all_lay'", RelativeLayout.class);
    target.btn_lay = Utils.findRequiredViewAsType(source, R.id.btn_lay, "field 'btn_lay'", RelativeLayout.class);
    // This description string appears in the exception thrown when the layout has no cancl_btn.
    view = Utils.findRequiredView(source, R.id.cancl_btn, "method 'deal'");
    cancelButtonView = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap on send saves
    // only one capture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'deal'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deal(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareConcernCardDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so calling unbind again throws at the check above.
    this.target = null;

    target.head_im = null;
    target.loc_tv = null;
    target.td_wt_im = null;
    target.td_tp_tv = null;
    target.td_low_tp = null;
    target.td_hight_tp = null;
    target.td_pm_tv = null;
    target.td_wind_tv = null;
    target.td_rain_tv = null;
    target.tm_wt_im = null;
    target.tm_low_tp = null;
    target.tm_hight_tp = null;
    target.tm_pm_tv = null;
    target.tm_wind_tv = null;
    target.tm_rain_tv = null;
    target.all_lay = null;
    target.btn_lay = null;

    // Removing the listeners means the buttons no longer hold a reference to the fragment after
    // unbind.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
