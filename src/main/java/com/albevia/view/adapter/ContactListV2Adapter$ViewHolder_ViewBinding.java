/*
 * Butter Knife binding for the contact list row holder. The constructor resolves eight views by id
 * and stores them on the holder: the clickable row container, photo, name, rain marker, address,
 * temperature, weather icon and the action container. unbind sets all of them back to null. Every
 * layout bound here must contain all eight ids, or the constructor throws.
 */
package com.albevia.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class ContactListV2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactListV2Adapter.ViewHolder target;

  @UiThread
  public ContactListV2Adapter$ViewHolder_ViewBinding(ContactListV2Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llContactList = Utils.findRequiredViewAsType(source, R.id.ll_contactListV2, "field 'llContactList'", LinearLayout.class);
    target.ivContactPho = Utils.findRequiredViewAsType(source, R.id.iv_contactPho, "field 'ivContactPho'", ImageView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contactName, "field 'tvContactName'", TextView.class);
    target.ivContactRain = Utils.findRequiredViewAsType(source, R.id.iv_contactRain, "field 'ivContactRain'", ImageView.class);
    target.tvContactAddress = Utils.findRequiredViewAsType(source, R.id.tv_contactAddress, "field 'tvContactAddress'", TextView.class);
    target.tvContactTemp = Utils.findRequiredViewAsType(source, R.id.tv_contactTemp, "field 'tvContactTemp'", TextView.class);
    target.ivContactWeather = Utils.findRequiredViewAsType(source, R.id.iv_contactWeather, "field 'ivContactWeather'", ImageView.class);
    // The width of this container later serves as the swipe threshold in the adapter's action
    // holders.
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.view_list_repo_action_container, "field 'mActionContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListV2Adapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContactList = null;
    target.ivContactPho = null;
    target.tvContactName = null;
    target.ivContactRain = null;
    target.tvContactAddress = null;
    target.tvContactTemp = null;
    target.ivContactWeather = null;
    target.mActionContainer = null;
  }
}
