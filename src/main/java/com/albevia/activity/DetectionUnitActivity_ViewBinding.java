/*
 * Binds DetectionUnitActivity's layout views into its fields and sends clicks on the back area and
 * the complete button to its onClick method. unbind undoes all of this. The constructor needs a
 * source view that already holds every listed id, because each lookup is required. unbind works
 * only once: it nulls the target, so a second call throws.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class DetectionUnitActivity_ViewBinding implements Unbinder {
  private DetectionUnitActivity target;

  /**
   * Kept only so unbind can detach the click listener after the target's ivBack field has been
   * cleared.
   */
  private View backView;

  private View completeView;

  @UiThread
  public DetectionUnitActivity_ViewBinding(final DetectionUnitActivity target, View source) {
    this.target = target;

    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // One lookup serves both the ivBack field and the click listener, so the error description
    // names both if the view is absent.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.rl_back, "field 'ivBack'", RelativeLayout.class);
    backView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, then forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_headLine, "field 'tvHeadLine'", TextView.class);
    target.lvUnits = Utils.findRequiredViewAsType(source, R.id.lv_units, "field 'lvUnits'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetectionUnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast with the exception above instead of
    // nulling fields a second time.
    this.target = null;

    target.llTitle = null;
    target.ivBack = null;
    target.tvHeadLine = null;
    target.lvUnits = null;
    target.btnComplete = null;

    backView.setOnClickListener(null);
    backView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
