/*
 * Wraps an inflated card that holds a horizontally scrolling weather chart. It passes forecast and
 * air-quality data into the scroll view and relays the chart's scroll position outward. Air data
 * is first thinned to three-hour points, and when the first point lies after the current hour a
 * point is prepended so the series starts at or before now. Scroll events go to the listener set
 * through setMixWeatherScrollListener, while forwardScroll and setTitle move the chart from
 * outside. The share button hands the container to the share listener with the button itself
 * hidden.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albevia.R;
import com.albevia.callback.ChartCallbacks;
import com.albevia.base.BaseItemView;
import com.albevia.util.ToastUtils;
import com.albevia.model.response.Air;
import com.albevia.model.response.MixPoiLastHourForecast6Days;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新图表
 */

public class MixWeatherv2View extends BaseItemView implements View.OnClickListener {

    private LinearLayout weatherContainer;
    private MixWeatherHorScrollView horScrollView;
    private ImageView shareButton;
    private ChartCallbacks.ChartValueListener scrollListener;

    /**
     * The layout is inflated without a parent, so its layout params are set by hand here: full
     * width, wrapped height and a 24 px bottom margin.
     */
    public static MixWeatherv2View create(Context context, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 24);
        contentView.setLayoutParams(layoutParams);
        MixWeatherv2View mixWeatherView = new MixWeatherv2View(context, contentView);
        mixWeatherView.addView(contentView);
        return mixWeatherView;
    }

    public MixWeatherv2View(Context context, View contentView) {
        super(context);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        weatherContainer = contentView.findViewById(R.id.ll_mixWeather);
        shareButton = contentView.findViewById(R.id.iv_shareHourWeather);
        shareButton.setOnClickListener(this);
        horScrollView = contentView.findViewById(R.id.horScroll_mixWeather);
        // An alpha of 30 out of 255 leaves the container background faint, at roughly 12% opacity.
        weatherContainer.getBackground().setAlpha(30);
        horScrollView.setOnScrollerListener(new MixWeatherHorScrollView.OnScrollListener() {
            @Override
            public void onHourScrolled(int year, int month, int day, int hour, int minute, float scrollRate) {
                if (scrollListener != null)
                    scrollListener.onValueChanged(year, month, day, hour, minute, scrollRate);
            }
        });
    }

    public void setForecastData(MixPoiLastHourForecast6Days mixWeatherData) {
        // Any exception thrown while the chart builds from the forecast is logged rather than
        // passed to the caller.
        try {
            if (mixWeatherData != null && mixWeatherData.getData() != null && mixWeatherData.getData().getSeries() != null) {
                horScrollView.setForecast(mixWeatherData);

            }
        } catch (Exception e) {
            ToastUtils.logDebug("wgError", "MixWeatherV2出错：" + e.getMessage());
        }
    }

    public void setAirData(Air airData) {
        if (airData != null && airData.getData() != null && airData.getData().getSeries() != null) {
            List<Air.AirItem> airList = filterHourlyItems(airData.getData().getSeries());
            // The short pattern writes minutes and seconds as literal zeros, so the current time
            // is cut to the hour; 14:37:12 becomes ...140000, the same 14-digit shape as the item
            // times.
            SimpleDateFormat sdfShort = new SimpleDateFormat("yyyyMMddHH0000");
            SimpleDateFormat sdfLong = new SimpleDateFormat("yyyyMMddHHmmss");
            long now = System.currentTimeMillis();
            String currentTime = sdfShort.format(new Date(now));//当前时间
            if (!TextUtils.isEmpty(currentTime) && airList.size() > 0) {
                // A plain string comparison orders these times correctly because both are
                // fixed-width digit strings. It is true when the first kept point is later than
                // the current hour.
                if (currentTime.compareTo(airList.get(0).getTime()) < 0) {
                    try {
                        long time = sdfLong.parse(currentTime).getTime();
                        int hour = Integer.valueOf(sdfLong.format(new Date(time)).substring(8, 10));
                        // Steps back one hour at a time until the hour h satisfies (h + 1) % 3 ==
                        // 0, the same grid that filterHourlyItems keeps. At 07 it tests 8 and
                        // moves to 06, tests 7 and moves to 05, then tests 6 and stops; at 08 it
                        // stops at once. Moving through the time value rolls back to 23 of the
                        // previous day when started at 00 or 01.
                        while (++hour % 3 != 0) {
                            time = time - 3600 * 1000;//每次向前推一小时
                            hour = Integer.valueOf(sdfLong.format(new Date(time)).substring(8, 10));
                        }
                        Air.AirItem firstItem = new Air.AirItem();
                        // The prepended point takes its AQI from the first item of the unfiltered
                        // series, which may be a different hour from the first filtered point.
                        firstItem.setAqi(airData.getData().getSeries().get(0).getAqi());
                        firstItem.setTime(sdfLong.format(new Date(time)));
                        airList.add(0, firstItem);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // This runs whether or not a point was prepended; an empty filtered list skips it
                // entirely.
                horScrollView.populateAirQuality(airList);
            }
        }
    }

    public void setTitle(String title) {
        horScrollView.scrollToTime(title);
    }

    public void forwardScroll(int year, int month, int day, int hour, int minute, float rate) {
        horScrollView.scrollToHourFraction(year, month, day, hour, minute, rate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shareHourWeather:
                shareWeather();
                break;
        }
    }

    private void shareWeather() {
        // Without a share listener a click does nothing.
        if (sharedListener != null) {
            // The button is hidden only around the synchronous listener call, so a capture taken
            // inside onShareClick leaves it out; work the listener defers will see the button
            // again.
            shareButton.setVisibility(GONE);
            sharedListener.onShareClick(weatherContainer);
            shareButton.setVisibility(VISIBLE);
        }
    }

    public void setMixWeatherScrollListener(ChartCallbacks.ChartValueListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public List<Air.AirItem> filterHourlyItems(List<Air.AirItem> dailyItems) {
        // Items with an empty time are dropped. The hour is read from characters 8 to 10 of the
        // time string, so the kept hours are 02, 05, 08, 11, 14, 17, 20 and 23, in their original
        // order.
        List<Air.AirItem> rv = new ArrayList<>();
        for (Air.AirItem i : dailyItems) {
            if (!TextUtils.isEmpty(i.getTime())) {
                //只保留小时数加1为3的整数倍的数据
                int hour = Integer.valueOf(i.getTime().substring(8, 10));
                if ((hour + 1) % 3 == 0) {
                    rv.add(i);
                }
            }
        }
        return rv;
    }
}
