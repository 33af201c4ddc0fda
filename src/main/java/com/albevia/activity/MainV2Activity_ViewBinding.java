/*
 * Connects the seven view fields of MainV2Activity to views under the given root and clears them
 * on unbind. Each lookup uses findRequiredViewAsType, which throws with the quoted field name when
 * the id is missing or the view has another type.
 */
package com.albevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;

public class MainV2Activity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, which nulls it so a second unbind can be detected.
     */
    private MainV2Activity target;

    @UiThread
    public MainV2Activity_ViewBinding(MainV2Activity target, View source) {
        this.target = target;

        target.drawerMain = Utils.findRequiredViewAsType(source, R.id.drawer_main, "field 'drawerMain'", DrawerLayout.class);
        target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
        target.llCareAndLocation = Utils.findRequiredViewAsType(source, R.id.ll_careAndLocation, "field 'llCareAndLocation'", LinearLayout.class);
        target.tblTitle = Utils.findRequiredViewAsType(source, R.id.tbl_Title, "field 'tblTitle'", TabLayout.class);
        target.vpCareAndLocation = Utils.findRequiredViewAsType(source, R.id.vp_careAndLocation, "field 'vpCareAndLocation'", ViewPager.class);
        target.vpWeather = Utils.findRequiredViewAsType(source, R.id.vp_weather, "field 'vpWeather'", ViewPager.class);
        target.tblNavigation = Utils.findRequiredViewAsType(source, R.id.tbl_navigation, "field 'tblNavigation'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainV2Activity target = this.target;
        // A second unbind finds target null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerMain = null;
        target.llWeather = null;
        target.llCareAndLocation = null;
        target.tblTitle = null;
        target.vpCareAndLocation = null;
        target.vpWeather = null;
        target.tblNavigation = null;
    }
}
