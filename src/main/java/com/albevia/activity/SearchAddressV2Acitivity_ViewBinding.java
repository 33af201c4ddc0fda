/*
 * Fills the search-address activity's view fields from its layout and clears them again on unbind.
 * Each view is required: the constructor finds it under source by id and casts it to the field's
 * type. No listeners are attached here, because the activity registers its own in initListeners.
 * After unbind has run once, target is null and a second call throws.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class SearchAddressV2Acitivity_ViewBinding implements Unbinder {
  private SearchAddressV2Acitivity target;

  @UiThread
  public SearchAddressV2Acitivity_ViewBinding(SearchAddressV2Acitivity target, View source) {
    this.target = target;

    // These fields must be filled before the activity's onCreate continues, because the steps
    // after binding use them straight away.
    target.llTitles = Utils.findRequiredViewAsType(source, R.id.ll_titles, "field 'llTitles'", LinearLayout.class);
    target.ivBaseBack = Utils.findRequiredViewAsType(source, R.id.iv_baseBack, "field 'ivBaseBack'", ImageView.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_baseTitle, "field 'tvBaseTitle'", TextView.class);
    target.etSearchAddress = Utils.findRequiredViewAsType(source, R.id.et_searchAddressV2, "field 'etSearchAddress'", EditText.class);
    target.ivClearSearch = Utils.findRequiredViewAsType(source, R.id.iv_clearSearch, "field 'ivClearSearch'", ImageView.class);
    target.tvMyLocation = Utils.findRequiredViewAsType(source, R.id.tv_myLocation, "field 'tvMyLocation'", TextView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_searchResult, "field 'rvSearchResult'", RecyclerView.class);
    target.ivClearHistory = Utils.findRequiredViewAsType(source, R.id.iv_clearHistory, "field 'ivClearHistory'", ImageView.class);
    target.rvHistorySearch = Utils.findRequiredViewAsType(source, R.id.rv_historySearch, "field 'rvHistorySearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchAddressV2Acitivity target = this.target;
    // target doubles as the bound flag: null means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are nulled; any listeners the activity set on these views are not
    // removed here.
    target.llTitles = null;
    target.ivBaseBack = null;
    target.tvBaseTitle = null;
    target.etSearchAddress = null;
    target.ivClearSearch = null;
    target.tvMyLocation = null;
    target.rvSearchResult = null;
    target.ivClearHistory = null;
    target.rvHistorySearch = null;
  }
}
