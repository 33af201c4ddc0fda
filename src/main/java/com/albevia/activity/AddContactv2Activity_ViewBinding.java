/*
 * ButterKnife-style binder that fills AddContactv2Activity's eight view fields from the source
 * view and nulls them on unbind. It attaches no click listeners, because the activity registers
 * itself as the listener in setupViews.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.CircleImageView;

public class AddContactv2Activity_ViewBinding implements Unbinder {
  private AddContactv2Activity target;

  @UiThread
  public AddContactv2Activity_ViewBinding(AddContactv2Activity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, using the quoted description, if the layout lacks
    // the id or it has the wrong type.
    target.ivBaseBack = Utils.findRequiredViewAsType(source, R.id.iv_baseBack, "field 'ivBaseBack'", ImageView.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_baseTitle, "field 'tvBaseTitle'", TextView.class);
    target.civAddContactHead = Utils.findRequiredViewAsType(source, R.id.civ_addContactHead, "field 'civAddContactHead'", CircleImageView.class);
    target.tvNameTips = Utils.findRequiredViewAsType(source, R.id.tv_nametips, "field 'tvNameTips'", TextView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_firstName, "field 'tvFirstName'", TextView.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contactName, "field 'etContactName'", EditText.class);
    target.btnContactAddress = Utils.findRequiredViewAsType(source, R.id.btn_contactAddress, "field 'btnContactAddress'", Button.class);
    target.btnAddcontactFinish = Utils.findRequiredViewAsType(source, R.id.btn_addContactFinish, "field 'btnAddcontactFinish'", Button.class);
  }

  @Override
  public void unbind() {
    AddContactv2Activity target = this.target;
    // unbind is single-use. A second call throws, because target was cleared the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivBaseBack = null;
    target.tvBaseTitle = null;
    target.civAddContactHead = null;
    target.tvNameTips = null;
    target.tvFirstName = null;
    target.etContactName = null;
    target.btnContactAddress = null;
    target.btnAddcontactFinish = null;
  }
}
