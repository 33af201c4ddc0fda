/*
 * Wraps an inflated forecast layout in an item view that feeds a horizontally scrolling forecast
 * chart and passes its scroll and date events outward. inflate builds the layout and gives it a
 * bottom margin, and bindViews caches the background layout, share button and scroll view, routing
 * the scroll view's callbacks to whichever ChartEventListener setForecastTenScrollListener last
 * stored. setForecastData drops series entries dated before the start of yesterday before binding.
 * onScrollChanged pushes a scroll position from outside back into the scroll view. Sharing hides
 * the share button while the shared listener captures the layout.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albevia.R;
import com.albevia.base.BaseItemView;
import com.albevia.callback.ChartCallbacks;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.PoiYesterdayForecast10Days.PoiYesterdayForecastData;
import com.albevia.model.response.PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries;
import com.albevia.util.DateUtils;
import com.albevia.util.ToastLog;

import java.util.ArrayList;
import java.util.List;

public class ForecastTenEcv2View extends BaseItemView implements View.OnClickListener {
    private LinearLayout forecastLayout;
    private ForecastTenEcHorScrollView scrollView;
    private ImageView shareButton;
    private ChartCallbacks.ChartEventListener scrollListener;

    public static ForecastTenEcv2View inflate(Context context, int layoutId) {
        // Inflating with a null root means the XML root's layout_ attributes are not applied, so
        // explicit params are set on the next lines instead.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is a 24 px bottom gap, not a dp value.
        params.setMargins(0, 0, 0, 24);
        view.setLayoutParams(params);
        ForecastTenEcv2View forecastTenEcv2View = new ForecastTenEcv2View(context, view);
        forecastTenEcv2View.addView(view);
        return forecastTenEcv2View;
    }

    public ForecastTenEcv2View(Context context, View view) {
        super(context);
        bindViews(view);
    }

    private void bindViews(View view) {
        forecastLayout = view.findViewById(R.id.ll_forecastTenEc);
        // getBackground returns null if the layout defines no background, which would throw here.
        // Alpha runs from 0 to 255, so 30 leaves the background about 12% opaque.
        forecastLayout.getBackground().setAlpha(30);
        shareButton = view.findViewById(R.id.iv_shareDayWeather);
        shareButton.setOnClickListener(this);
        scrollView = view.findViewById(R.id.hsv_forecastTenEc);
        scrollView.setOnScrollerListener(new ForecastTenEcHorScrollView.ScrollListener() {
            @Override
            public void onScrolledToDay(int position, int displayMode, int forecastHeight, int forecastWidth, int hourIndex, float dayIndex) {
                // The field is read at event time, so a listener set after binding still receives
                // events; before one is set, events are dropped.
                if (ForecastTenEcv2View.this.scrollListener != null) {
                    ForecastTenEcv2View.this.scrollListener.onValueSelected(position, displayMode, forecastHeight, forecastWidth, hourIndex, dayIndex);
                }
            }

            @Override
            public void onDateSelected(String selectedDate) {
                if (ForecastTenEcv2View.this.scrollListener != null) {
                    ForecastTenEcv2View.this.scrollListener.onLabelSelected(selectedDate);
                }
            }
        });
    }

    public void setForecastData(PoiYesterdayForecast10Days props) {
        // Any exception from date parsing or binding is logged and swallowed rather than crashing
        // the host screen.
        try {
            if (props != null) {
                if (!(props.getData() == null || props.getData().getSeries() == null)) {
                    this.scrollView.bindForecast(filterSeries(props));
                }
            }
        } catch (Exception e) {
            ToastLog.logDebug("wgError", "ForecastTenEcV2出错：" + e.getMessage());
        }
    }

    /**
     * Mutates its argument: the series list inside raw is replaced and the same object is
     * returned. An entry whose date parses to yesterday's midnight equals yesterdayStartMillis and
     * is kept by the >= test; entries whose time parses to a non-positive value are dropped.
     */
    private PoiYesterdayForecast10Days filterSeries(PoiYesterdayForecast10Days raw) {
        List<PoiYesterdayForecastSeries> seriesList = new ArrayList();
        List<PoiYesterdayForecastSeries> series = raw.getData().getSeries();
        long yesterdayStartMillis = DateUtils.getInstance().getYesterdayStartMillis();
        for (PoiYesterdayForecastSeries s : series) {
            String time = s.getTime();
            long currentTimestamp = DateUtils.getInstance().parseTimeMillis(time, "yyyyMMdd");
            if (currentTimestamp > 0 && currentTimestamp >= yesterdayStartMillis) {
                seriesList.add(s);
            }
        }
        raw.getData().setSeries(seriesList);
        return raw;
    }

    /**
     * Takes the same argument shape that onScrolledToDay emits, so one view's scroll events can be
     * replayed into another.
     */
    public void onScrollChanged(int position, int displayMode, int forecastHeight, int forecastWidth, int hourIndex, float dayIndex) {
        this.scrollView.scrollToDay(position, displayMode, forecastHeight, forecastWidth, hourIndex, dayIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shareDayWeather:
                share();
                return;
            default:
                return;
        }
    }

    private void share() {
        if (this.sharedListener != null) {
            // Hiding the button keeps it out of the captured image. It is shown again right after
            // the call returns, so onShareClick must do its capture synchronously.
            this.shareButton.setVisibility(View.GONE);
            this.sharedListener.onShareClick(this.forecastLayout);
            this.shareButton.setVisibility(View.VISIBLE);
        }
    }

    public void setForecastTenScrollListener(ChartCallbacks.ChartEventListener forecastTenScrollListener) {
        this.scrollListener = forecastTenScrollListener;
    }
}
