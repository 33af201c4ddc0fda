/*
 * Shows current weather in an inflated layout: a factory inflates the layout and wraps it, then
 * three update methods fill it from real-time conditions, air quality and a multi-day forecast.
 * The real-time and forecast updates both end by clamping the displayed current temperature into
 * the displayed min/max range. They read the numbers back out of the text views, so the two
 * updates may arrive in either order. Failures in the real-time and air-quality updates are caught
 * and only logged.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.base.BaseItemView;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.RealTime;
import com.albevia.model.response.RealTimeAir;
import com.albevia.util.DateUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class Weatherv2View extends BaseItemView {
    private LinearLayout weatherLayout;
    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView tempText;
    private TextView minMaxText;
    private TextView windSpeedText;
    private TextView rhText;
    private TextView aqiText;
    private TextView aqiIconText;

    /**
     * Inflates res without a parent, so the layout params set here replace any from the XML root;
     * the constructor binds the child views before the inflated view is added to this view.
     */
    public static Weatherv2View create(Context context,int res) {
        View itemView = LayoutInflater.from(context).inflate(res, null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        Weatherv2View weatherView = new Weatherv2View(context,itemView);
        weatherView.addView(itemView);
        return weatherView;
    }

    private Weatherv2View(Context context,View view) {
        super(context);
        initView(view);
    }

    /**
     * Each id must exist in the layout passed to create, otherwise the matching field is null.
     */
    private void initView(View view) {
        weatherLayout = view.findViewById(R.id.ll_weather);
        weatherIcon = view.findViewById(R.id.iv_weather);
        weatherText = view.findViewById(R.id.tv_weather);
        tempText = view.findViewById(R.id.tv_temp);
        minMaxText = view.findViewById(R.id.tv_minMax);
        windSpeedText = view.findViewById(R.id.tv_windSpeed);
        rhText = view.findViewById(R.id.tv_rh);
        aqiText = view.findViewById(R.id.tv_aqi);
        aqiIconText = view.findViewById(R.id.tv_aqiIcon);
    }
    /**
     * A null realTime throws inside the try and is only logged; a null data object leaves every
     * view unchanged.
     */
    public void updateRealTime(RealTime realTime) {
        try {
            if (realTime.getData() != null) {
                RealTime.RealTimeData realTimeData = realTime.getData();
                DateUtils dateUtils = DateUtils.getInstance();
                int hour = dateUtils.getHourOfDay();
                // Day runs from 08:00 to 19:59 by the device clock: hour 7 or 20 picks the night
                // icon, hour 8 or 19 the day icon.
                boolean night = !(hour >= 8 && hour < 20);
                weatherIcon.setImageResource(WeatherUtils.getWhiteIcon(realTimeData.getW(),night));
                weatherText.setText(realTimeData.getW());
                // The cast truncates toward zero, so 23.7 shows as 23° and -0.6 as 0°; the integer
                // form matters because clampCurrentTemp parses this text back with
                // Integer.valueOf.
                tempText.setText((int) realTimeData.getTmp() + "°");
                // Runs after the text is set, so a min/max range already on screen clamps the new
                // value.
                clampCurrentTemp();
                windSpeedText.setText(WeatherUtils.getWindLevel(realTimeData.getWs()) + "级");
                rhText.setText(realTimeData.getRh() + "%");
            }
        } catch (Exception e) {
            ToastUtils.logDebug("wgError", "WeatherV2出错：" + e.getMessage());
        }
    }
    public void updateAirQuality(RealTimeAir realTimeAir) {
        try {
            if (realTimeAir.getData() != null) {
                RealTimeAir.RealTimeAirData realTimeAirData = realTimeAir.getData();
                aqiText.setText("AQI " + WeatherUtils.getAqiQuality(realTimeAirData.getAqi()));
                aqiIconText.setText(realTimeAirData.getAqi() + "");
                // The background of tv_aqiIcon must be a GradientDrawable (a shape); any other
                // drawable throws ClassCastException, which the catch only logs.
                GradientDrawable aqiBackground = (GradientDrawable) aqiIconText.getBackground();
                // From API 23 the theme-aware getColor is used with a null theme; older versions
                // use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    aqiBackground.setColor(getResources().getColor(WeatherUtils.getAqiColorRes(realTimeAirData.getAqi()), null));
                } else {
                    aqiBackground.setColor(getResources().getColor(WeatherUtils.getAqiColorRes(realTimeAirData.getAqi())));
                }
                aqiIconText.setBackground(aqiBackground);
            }
        } catch (Exception e) {
            ToastUtils.logDebug("wgError", "WeatherV2出错：" + e.getMessage());
        }
    }
    public void updateYesterdayForecast(PoiYesterdayForecast10Days mPoiYesterdayForecast) {
        if (mPoiYesterdayForecast != null && mPoiYesterdayForecast.getData() != null && mPoiYesterdayForecast.getData().getSeries() != null) {
            List<PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries> series = mPoiYesterdayForecast.getData().getSeries();
            // Today's date in the device's default time zone, as yyyyMMdd, is compared with each
            // entry's time string, so entries must use exactly that format.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String x = formatter.format(System.currentTimeMillis());
            // Every matching entry is shown in turn, so if several carry today's date the last one
            // wins; no match leaves the min/max text as it was.
            for (int m = 0; m < series.size(); m++) {
                PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries mPoiYesterdayForecastSeries = series.get(m);
                if (mPoiYesterdayForecastSeries != null) {
                    String mTime = mPoiYesterdayForecastSeries.getTime();
                    if (!TextUtils.isEmpty(mTime) && x.equals(mTime)) {
                        showSeriesTemperature(mPoiYesterdayForecastSeries);
                    }
                }
            }
        }
    }
    private void showSeriesTemperature(PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries mPoiYesterdayForecastSeries) {
        if (mPoiYesterdayForecastSeries != null) {
            int minTemperature = mPoiYesterdayForecastSeries.getMinTemperature();
            int maxTemperature = mPoiYesterdayForecastSeries.getMaxTemperature();
            // Produces text such as 18/27°, the exact shape clampCurrentTemp splits on the slash.
            minMaxText.setText(minTemperature + "/" + maxTemperature + "°");
            clampCurrentTemp();
        }
    }
    /**
     * 用最低/最高气温修正当前显示的温度
     */
    private void clampCurrentTemp() {
        // Works from the displayed strings, not stored numbers: both texts must be present and
        // min/max must split into exactly two parts, otherwise nothing changes. Example: current
        // 30° with 18/27° gives 30 > 27, so the view shows 27°; current 15° becomes 18°.
        try {
            String tmpText = tempText.getText().toString();
            if (!TextUtils.isEmpty(tmpText)) {
                tmpText = tmpText.replace("°", "");
                String mText = minMaxText.getText().toString();
                if (!TextUtils.isEmpty(mText)) {
                    mText = mText.replace("°", "");
                    String[] texts = mText.split("/");
                    if (texts.length == 2) {
                        // A non-integer part, such as a decimal, throws NumberFormatException and
                        // the catch below leaves both texts unchanged.
                        int min = Integer.valueOf(texts[0]);
                        int max = Integer.valueOf(texts[1]);
                        int current = Integer.valueOf(tmpText);
                        // Each bound is checked on its own against -100..100 (exclusive), so a
                        // value like 999 drops only that bound; negative bounds parse correctly
                        // because only the slash separates them.
                        if (min > -100 && min < 100) {
                            int minCurrent = min;
                            if (current < minCurrent) {
                                current = min;
                            }
                        }
                        if (max > -100 && max < 100) {
                            int maxCurrent = max;
                            if (current > maxCurrent) {
                                current = max;
                            }
                        }
                        tempText.setText(current + "°");
                    }
                }
            }
        } catch (Exception e) {
            // 文本无法解析时保持原样
        }
    }
}
