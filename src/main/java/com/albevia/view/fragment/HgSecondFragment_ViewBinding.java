/*
 * Connects HgSecondFragment's annotated view fields and click handler to the inflated layout using
 * ButterKnife's binding classes. The constructor finds each required view by id, casts it, assigns
 * it to the target's public field, and routes the back, share and refresh clicks to
 * target.onClick. unbind undoes all of this and may run only once per binding.
 */
package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.MySeekbar;
import com.albevia.view.custom.ViewPagers;
import com.albevia.view.custom.WheelLayout;

public class HgSecondFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HgSecondFragment target;

  /**
   * The three clickable views are kept only so that unbind can remove their click listeners.
   */
  private View ivBackView;

  private View ivShareView;

  private View ivRefreshView;

  @UiThread
  public HgSecondFragment_ViewBinding(final HgSecondFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from this description string, when the
    // id is missing from the layout, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.tlHistory = Utils.findRequiredViewAsType(source, R.id.tl_history, "field 'tlHistory'", TabLayout.class);
    target.vpHistoryData = Utils.findRequiredViewAsType(source, R.id.vp_historyData, "field 'vpHistoryData'", ViewPagers.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
    target.wlUnit = Utils.findRequiredViewAsType(source, R.id.wl_unit, "field 'wlUnit'", WheelLayout.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unitName, "field 'tvUnitName'", TextView.class);
    target.mskRank = Utils.findRequiredViewAsType(source, R.id.msk_rank, "field 'mskRank'", MySeekbar.class);
    target.tvPm25Point = Utils.findRequiredViewAsType(source, R.id.tv_pm25Point, "field 'tvPm25Point'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvUnitTitle = Utils.findRequiredViewAsType(source, R.id.tv_unitTitle, "field 'tvUnitTitle'", TextView.class);
    target.ivUnitRank = Utils.findRequiredViewAsType(source, R.id.iv_unitRank, "field 'ivUnitRank'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HgSecondFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds references into the destroyed view
    // tree.
    target.ivBack = null;
    target.ivShare = null;
    target.ivRefresh = null;
    target.tlHistory = null;
    target.vpHistoryData = null;
    target.rlData = null;
    target.wlUnit = null;
    target.tvUnit = null;
    target.tvUnitName = null;
    target.mskRank = null;
    target.tvPm25Point = null;
    target.tvPoint = null;
    target.tvUnitTitle = null;
    target.ivUnitRank = null;

    // The listeners are removed as well, because each one holds a reference to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
  }
}
