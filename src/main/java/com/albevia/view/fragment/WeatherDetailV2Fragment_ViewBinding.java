/*
 * Looks up the seven @BindView fields of WeatherDetailV2Fragment by id in the inflated layout and
 * clears them again on unbind. ButterKnife.bind in the fragment locates this class by its name.
 */
package com.albevia.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albevia.R;
import com.albevia.view.custom.WeatherAnimView;

public class WeatherDetailV2Fragment_ViewBinding implements Unbinder {
    private WeatherDetailV2Fragment target;

    @UiThread
    public WeatherDetailV2Fragment_ViewBinding(WeatherDetailV2Fragment target, View source) {
        this.target = target;
        target.srlMainWeather = Utils.findRequiredViewAsType(source, R.id.srl_mainWeather, "field 'srlMainWeather'", SwipeRefreshLayout.class);
        target.svAllWeather = Utils.findRequiredViewAsType(source, R.id.sv_allWeather, "field 'svAllWeather'", NestedScrollView.class);
        target.weatherAnimView = Utils.findRequiredViewAsType(source, R.id.wav_weatherGif, "field 'weatherAnimView'", WeatherAnimView.class);
        target.llMainWeather = Utils.findRequiredViewAsType(source, R.id.ll_mainWeather, "field 'llMainWeather'", LinearLayout.class);
        target.rlPnSetting = Utils.findRequiredViewAsType(source, R.id.rl_pnSetting, "field 'rlPnSetting'", RelativeLayout.class);
        target.ivClosePnSetting = Utils.findRequiredViewAsType(source, R.id.iv_closePnSetting, "field 'ivClosePnSetting'", ImageView.class);
        target.vfPnSetting = Utils.findRequiredViewAsType(source, R.id.vf_pnSettingV2, "field 'vfPnSetting'", ViewFlipper.class);
    }

    @Override
    public void unbind() {
        WeatherDetailV2Fragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        // Nulling the fields drops the fragment's references to the old view tree.
        target.srlMainWeather = null;
        target.svAllWeather = null;
        target.weatherAnimView = null;
        target.llMainWeather = null;
        target.rlPnSetting = null;
        target.ivClosePnSetting = null;
        target.vfPnSetting = null;
    }
}
