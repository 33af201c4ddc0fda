/*
 * Connects LightManagerActivity's fields to views found under a layout root and sends clicks on
 * three of them to the activity's onClick. The constructor looks up each view by id and casts it
 * to the field's type. For each clickable view it also keeps its own reference, so unbind can
 * remove the listener even after the activity's fields are cleared. unbind may run only once after
 * construction; a second call throws.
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
import com.albevia.view.custom.ColorPickerView;
import com.albevia.view.custom.MySeekbar;

public class LightManagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private LightManagerActivity target;

  /**
   * Kept apart from the activity field because unbind nulls the activity's fields before it
   * removes the listeners.
   */
  private View viewBtnFinish;

  private View viewRlBack;

  private View viewTvUseDefault;

  @UiThread
  public LightManagerActivity_ViewBinding(final LightManagerActivity target, View source) {
    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // The view is fetched once as a plain View and then cast, so one reference serves both the
    // typed field and the listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    // The layout id decides which view is found; the field and the id are spelled differently but
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_useDefault, "field 'tvUserDefault' and method 'onClick'");
    target.tvUserDefault = Utils.castView(view, R.id.tv_useDefault, "field 'tvUserDefault'", TextView.class);
    viewTvUseDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlColorPacker = Utils.findRequiredViewAsType(source, R.id.rl_colorpacker, "field 'rlColorPacker'", RelativeLayout.class);
    target.cpvColor = Utils.findRequiredViewAsType(source, R.id.cpv_color, "field 'cpvColor'", ColorPickerView.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", MySeekbar.class);
    target.sbLightTime = Utils.findRequiredViewAsType(source, R.id.sb_lightTime, "field 'sbLightTime'", MySeekbar.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LightManagerActivity target = this.target;
    // Reading target into a local first lets the fields below be cleared after this.target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.rlBack = null;
    target.tvHeadLine = null;
    target.tvUserDefault = null;
    target.rlColorPacker = null;
    target.cpvColor = null;
    target.sbLight = null;
    target.sbLightTime = null;
    target.btnFinish = null;

    // The listeners are detached through the private references, because the matching activity
    // fields were nulled just above.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvUseDefault.setOnClickListener(null);
    viewTvUseDefault = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
  }
}
