/*
 * Assigns BottomDialogFragment's pager and indicator from the inflated layout by id, throwing if
 * either is missing. unbind nulls both, and a second unbind throws because target is cleared on
 * the first.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

import me.relex.circleindicator.CircleIndicator;

public class BottomDialogFragment_ViewBinding implements Unbinder {

    private BottomDialogFragment target;

    @UiThread
    public BottomDialogFragment_ViewBinding(BottomDialogFragment target, View source) {
        this.target = target;
        // setupViewPager dereferences viewPager, so it must run after this binding.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.m_viewpager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.m_indicator, "field 'indicator'", CircleIndicator.class);
    }

    @Override
    public void unbind() {
        BottomDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
    }



}
