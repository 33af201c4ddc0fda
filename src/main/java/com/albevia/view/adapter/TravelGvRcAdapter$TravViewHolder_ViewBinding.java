/*
 * ButterKnife Unbinder for TravelGvRcAdapter.TravViewHolder. The constructor fills each of the
 * holder's twelve view fields from the item view by id, and unbind clears them so the holder no
 * longer refers to those views.
 */
package com.albevia.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.albevia.R;

public class TravelGvRcAdapter$TravViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private TravelGvRcAdapter.TravViewHolder target;

  /**
   * Runs on the UI thread. Each lookup uses ButterKnife's required-view helper, which fails with
   * an error naming the field when a view id is missing or the view has the wrong type.
   */
  @UiThread
  public TravelGvRcAdapter$TravViewHolder_ViewBinding(TravelGvRcAdapter.TravViewHolder target, View source) {
    this.target = target;

    // Field names and ids differ in places, for example hight_tv is filled from R.id.hight_tp, so
    // these lines must follow the field names and ids declared in TravViewHolder.
    target.hight_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hight_tp, "field 'hight_tv'", TextView.class);
    target.low_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.low_tp, "field 'low_tv'", TextView.class);
    target.date_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.loc_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loc_tv, "field 'loc_tv'", TextView.class);
    target.show_top_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_top_tv, "field 'show_top_tv'", TextView.class);
    target.show_bottom_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_bottom_tv, "field 'show_bottom_tv'", TextView.class);
    target.weather_icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_ico, "field 'weather_icon'", ImageView.class);
    target.travel_share = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_share, "field 'travel_share'", ImageView.class);
    target.weather_lay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_lay, "field 'weather_lay'", RelativeLayout.class);
    target.loc_lay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loc_lay, "field 'loc_lay'", RelativeLayout.class);
    target.loc_cent_lay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loc_cent_lay, "field 'loc_cent_lay'", RelativeLayout.class);
    target.show_trav_lay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_trav_lay, "field 'show_trav_lay'", RelativeLayout.class);
  }

  /**
   * Clears the holder's view fields; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    TravelGvRcAdapter.TravViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated call is caught by the check
    // above.
    this.target = null;

    target.hight_tv = null;
    target.low_tv = null;
    target.date_tv = null;
    target.loc_tv = null;
    target.show_top_tv = null;
    target.show_bottom_tv = null;
    target.weather_icon = null;
    target.travel_share = null;
    target.weather_lay = null;
    target.loc_lay = null;
    target.loc_cent_lay = null;
    target.show_trav_lay = null;
  }
}
