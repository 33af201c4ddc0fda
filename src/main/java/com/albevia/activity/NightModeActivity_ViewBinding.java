/*
 * Links the night-mode screen's fields to views in its layout and sends clicks on the back,
 * open-time and close-time rows and the confirm button to the screen's single onClick. unbind
 * reverses every link and may run only once.
 */
package com.albevia.activity;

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

public class NightModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already released.
   */
  private NightModeActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View rlBackView;
  private View rlOpenTimeView;
  private View rlCloseTimeView;
  private View btnSureView;

  @UiThread
  public NightModeActivity_ViewBinding(final NightModeActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout or the view has another type, the lookup fails with the
    // quoted field name in its message.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // Every clickable view forwards to onClick, which switches on the view id; the debouncing
    // listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    target.sbtnOpenNight = Utils.findRequiredViewAsType(source, R.id.sbtn_openNight, "field 'sbtnOpenNight'", SwitchButton.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_openTime, "field 'tvOpenTime'", TextView.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_closeTime, "field 'tvCloseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_openTime, "field 'rlOpenTime' and method 'onClick'");
    target.rlOpenTime = Utils.castView(view, R.id.rl_openTime, "field 'rlOpenTime'", RelativeLayout.class);
    rlOpenTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closeTime, "field 'rlCloseTime' and method 'onClick'");
    target.rlCloseTime = Utils.castView(view, R.id.rl_closeTime, "field 'rlCloseTime'", RelativeLayout.class);
    rlCloseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NightModeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the screen from holding views after unbinding.
    target.llTitle = null;
    target.rlBack = null;
    target.tvHeadLine = null;
    target.sbtnOpenNight = null;
    target.tvOpenTime = null;
    target.tvCloseTime = null;
    target.rlOpenTime = null;
    target.rlCloseTime = null;
    target.btnSure = null;

    // Removing the listeners drops the references that lead from the views back to the screen.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlOpenTimeView.setOnClickListener(null);
    rlOpenTimeView = null;
    rlCloseTimeView.setOnClickListener(null);
    rlCloseTimeView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
