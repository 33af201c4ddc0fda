/*
 * A weather card that shows a precipitation summary and, once any value in the series reaches the
 * first threshold, a line chart of that series. create inflates a layout and wraps it in this
 * BaseItemView. updateWithCover sets the text, picks rain or snow icons and four ascending
 * thresholds from the message wording, and charts the series after mapping it piecewise-linearly
 * onto equal bands. The thresholds in levels must be set by a non-empty message before any chart
 * is drawn. Taps open RainCoverageActivity with the stored coordinates, and the share icon hands
 * the card layout to sharedListener.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.albevia.R;
import com.albevia.activity.RainCoverageActivity;
import com.albevia.base.BaseItemView;
import com.albevia.util.ToastUtils;
import com.albevia.model.response.RainCover;

import java.util.ArrayList;
import java.util.List;

/**
 * 降水视图
 */

public class Precisev2View extends BaseItemView implements View.OnClickListener {
    private TextView summaryText;
    private LinearLayout preciseLayout;
    private LinearLayout minPreciseLayout;
    private ImageView preciseIcon;//降水图标
    private ImageView shareIcon;//分享图标

    //降水量较大布局
    private RelativeLayout maxPreciseLayout;
    private LineChart chart;
    private ImageView bigIcon;//大降水量图标
    private ImageView midIcon;//中降水量图标
    private ImageView smallIcon;//小降水量图标
    private String lon;
    private String lat;
    /**
     * Four ascending thresholds chosen from the message text; the first decides whether the chart
     * appears, and the last is the chart's top.
     */
    float[] levels;
    /**
     * Once true it stays true, so later updates with light precipitation still redraw the chart.
     */
    private boolean showDetail;//是否展示详细降水图表

    public static Precisev2View create(Context context, int layoutId, String locationLon, String locationLat) {
        // Without showDetail the chart stays hidden until an update carries a value at or above
        // the first threshold.
        return create(context, layoutId, locationLon, locationLat, false);
    }

    public static Precisev2View create(Context context, int layoutId, String locationLon, String locationLat,boolean showDetail) {
        // Inflating with no parent leaves the root without layout params, so the ones built below,
        // with a 24 px bottom margin, are the ones applied.
        View precisev2View = LayoutInflater.from(context).inflate(layoutId, null);

        LinearLayout.LayoutParams precisev2Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        precisev2Params.setMargins(0, 0, 0, 24);
        precisev2View.setLayoutParams(precisev2Params);
        Precisev2View precise = new Precisev2View(context, precisev2View, locationLon, locationLat,showDetail);
        precise.addView(precisev2View);
        return precise;
    }

    private Precisev2View(Context context, View precisev2View, String locationLon, String locationLat,boolean showDetail) {
        super(context);
        setArguments(locationLon, locationLat,showDetail);
        bindViews(precisev2View);
    }


    private void bindViews(View precisev2View) {
        preciseLayout = precisev2View.findViewById(R.id.ll_precise);
        // 30 out of 255 leaves the background about 12% opaque.
        preciseLayout.getBackground().setAlpha(30);//设置背景透明度
        minPreciseLayout = precisev2View.findViewById(R.id.ll_minPrecise);

        summaryText = precisev2View.findViewById(R.id.tv_precise);
        preciseIcon = precisev2View.findViewById(R.id.iv_preciseIcon);
        shareIcon = precisev2View.findViewById(R.id.iv_sharePreciseWeather);
        maxPreciseLayout = precisev2View.findViewById(R.id.rl_maxPrecise);
        chart = precisev2View.findViewById(R.id.lc_precise);
        maxPreciseLayout.setVisibility(View.GONE);
        bigIcon = precisev2View.findViewById(R.id.iv_preciseBig);
        midIcon = precisev2View.findViewById(R.id.iv_preciseMid);
        smallIcon = precisev2View.findViewById(R.id.iv_preciseSmall);

        summaryText.setOnClickListener(this);
        preciseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        maxPreciseLayout.setOnClickListener(this);

        //根据showDetail设置布局
        if (showDetail){
            preciseLayout.setBackgroundColor(Color.parseColor("#999999"));
            preciseLayout.getBackground().setAlpha(255);
            preciseIcon.setVisibility(GONE);
            shareIcon.setVisibility(GONE);
            maxPreciseLayout.setVisibility(VISIBLE);
            maxPreciseLayout.setOnClickListener(null);
        }
    }

    //设置点击跳转data
    private void setArguments(String locationLon, String locationLat, boolean showDetail) {
        this.lon = locationLon;
        this.lat=locationLat;
        this.showDetail=showDetail;
    }

    //更新view的值
    public void updateWithCover(RainCover rainCover) {
        if (rainCover != null) {
            RainCover.RainCoverData rainCoverData = rainCover.getData();
            if (rainCover.getCode() == 0 && rainCoverData != null) {
                //文字
                String msg = rainCoverData.getMsg();
                // An empty message leaves the text, icons and levels as they were; on a first
                // update that keeps levels null, so the chart block is skipped.
                if (!TextUtils.isEmpty(msg)) {
                    summaryText.setText(rainCoverData.getMsg());
                    //降水图标
                    if (msg.contains("雨夹雪")) {
                        bigIcon.setImageResource(R.drawable.icon_precbigrain);
                        midIcon.setImageResource(R.drawable.icon_precmidrain);
                        smallIcon.setImageResource(R.drawable.icon_precsmalrain);
                        levels = new float[]{0.01f, 7f, 30f, 50f};

                    } else if (msg.contains("雪")) {
                        bigIcon.setImageResource(R.drawable.icon_precbigsnow);
                        midIcon.setImageResource(R.drawable.icon_precmidsnow);
                        smallIcon.setImageResource(R.drawable.icon_precsmalsnow);
                        // Snow thresholds are far smaller than rain ones, so the chart top becomes
                        // 1.053 instead of 50.
                        levels = new float[]{0.0959f, 0.2449f, 0.4576f, 1.0530f};
                    } else {
                        bigIcon.setImageResource(R.drawable.icon_precbigrain);
                        midIcon.setImageResource(R.drawable.icon_precmidrain);
                        smallIcon.setImageResource(R.drawable.icon_precsmalrain);
                        levels = new float[]{0.01f, 7f, 30f, 50f};
                    }
                }

                //降水量较大，显示图表
                List<Float> series = rainCoverData.getSeries();
                if (series != null && levels != null) {
                    // A single value at or above the first threshold is enough to switch to chart
                    // mode.
                    for (Float value : series) {
                        if (value - levels[0] >= 0) {
                            showDetail = true;
                            break;
                        }
                    }

                    if (showDetail) {
                        maxPreciseLayout.setVisibility(VISIBLE);
                        // The share icon is revealed only when the plain icon was still showing,
                        // so a view built in detail mode keeps both hidden.
                        if (preciseIcon.getVisibility() == VISIBLE) {
                            shareIcon.setVisibility(VISIBLE);
                        }
                        preciseIcon.setVisibility(GONE);
                        setChart(chart);
                        plotRainData(rainCoverData);
                    }
                }
            } else {
                // A non-zero code or missing data falls back to the plain icon, with the
                // response's message as the summary.
                maxPreciseLayout.setVisibility(GONE);
                preciseIcon.setVisibility(VISIBLE);
                shareIcon.setVisibility(GONE);
                String errorMsg = rainCover.getMessage();
                summaryText.setText(errorMsg);
            }
        }
    }

    /**
     * Makes the chart a static picture: no touch, drag or zoom, and no axes, grid lines or
     * description.
     */
    private void setChart(LineChart chart) {
        chart.setNoDataText("");
        chart.setExtraBottomOffset(5);
        chart.getXAxis().setGranularity(1f);
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_precise:
                openCoverage();
                break;
            case R.id.iv_preciseIcon:
                openCoverage();
                break;
            case R.id.iv_sharePreciseWeather:
                shareWeather();
                break;
            case R.id.rl_maxPrecise:
                openCoverage();
                break;
        }
    }

    private void plotRainData(RainCover.RainCoverData rainCoverData) {
        try {
            // Any exception while building the chart is caught and only logged, so it does not
            // propagate out of updateWithCover.
            setHourData(rainCoverData.getSeries());
        } catch (Exception e) {
            ToastUtils.logDebug("wgError", "PreciseV2出错：" + e.getMessage());
        }
    }

    private void setHourData(List<Float> series) {
        List<Float> processedSeries = filterSeries(series);
        // An empty or null series returns here without touching the chart, which keeps whatever
        // data it already had.
        if (processedSeries.size() == 0) return;
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < processedSeries.size(); i++) {
            // X is the sample's position in the list.
            entries.add(new Entry(i, processedSeries.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawCircleHole(false);
        // Below API 18 a flat fill colour replaces the drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
        } else {
            dataSet.setFillColor(ColorTemplate.rgb("#0ecfed"));
        }
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet);
        LineData lineData = new LineData(dataSets);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        float max = levels[levels.length - 1];
        float min = levels[0];
        // The left axis runs from the first to the last threshold; mapped values never exceed the
        // last one, because interpolateLevel caps at it.
        chart.getAxisLeft().setAxisMaximum(max);
        chart.getAxisLeft().setAxisMinimum(min);
        chart.setMinOffset(0f);
        chart.setExtraBottomOffset(0);
        chart.setData(lineData);
        chart.invalidate();
    }

    private List<Float> filterSeries(List<Float> series) {
        List<Float> result = new ArrayList<Float>();
        if (series == null || series.size() <= 0) return result;
        for (int i = 0; i < series.size(); i++) {
            // Every value is mapped using the last threshold as the total height, so each band
            // between neighbouring thresholds gets an equal share.
            result.add(interpolateLevel(series.get(i), levels[levels.length - 1]));
        }
        return result;
    }

    // 将降水强度按分级阈值分段线性映射到图表高度
    private float interpolateLevel(float intensity, float height) {
        // Rain levels {0.01, 7, 30, 50} with height 50 give an interval of about 16.67. Intensity
        // 20 passes 7 for one full band, then adds (20 - 7) × 16.67 / 23 ≈ 9.42, for about 26.09.
        // Anything above 50 gives exactly 50.
        float interval = height / (levels.length - 1);
        // Values below the first threshold are pinned to it rather than mapped.
        if (intensity < levels[0]) return levels[0];
        float retValue = 0;
        for (int i = 1; i < levels.length; i++) {
            if (intensity > levels[i]) {
                retValue += interval;
            } else {
                float slope = interval / (levels[i] - levels[i - 1]);
                retValue += (intensity - levels[i - 1]) * slope;
                break;
            }
        }
        return retValue;
    }

    private void openCoverage() {
        // The coordinates are passed through as the strings given to create.
        Intent intent = new Intent(getContext(), RainCoverageActivity.class);
        intent.putExtra("rainLon", lon);
        intent.putExtra("rainLat", lat);
        getContext().startActivity(intent);
    }

    private void shareWeather() {
        if (sharedListener==null)
            return;

        // The icons are swapped so the layout handed to the listener shows the plain icon instead
        // of the share button. Anything the listener does after this call returns sees them
        // swapped back.
        shareIcon.setVisibility(GONE);
        preciseIcon.setVisibility(VISIBLE);
        sharedListener.onShareClick(preciseLayout);
        preciseIcon.setVisibility(GONE);
        // Restoring always ends with the share icon visible, whatever was showing before.
        shareIcon.setVisibility(VISIBLE);
    }
}
