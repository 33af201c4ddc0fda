package com.albevia.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

/**
 * Binds the fragment's two public view fields from the inflated layout by id, and clears them
 * again on unbind.
 */
public class ContactListV2Fragment_ViewBinding implements Unbinder {
  private ContactListV2Fragment target;

  @UiThread
  public ContactListV2Fragment_ViewBinding(ContactListV2Fragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, throws here with the field named in the message.
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.llAddContact = Utils.findRequiredViewAsType(source, R.id.ll_addContact, "field 'llAddContact'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListV2Fragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContacts = null;
    target.llAddContact = null;
  }
}
