/*
 * Draws a horizontally scrolling weather strip: a temperature line chart across the whole
 * forecast, with rows of weather icons, time labels and air-quality badges placed underneath at
 * matching x positions. setForecast parses the series into chart entries whose x is hours since
 * the first item plus 2, sizes the chart at 24 hours per view width, then places icons and labels
 * from the same hour values. populateAirQuality fills its row separately on the same scale. Day
 * segments built while binding convert between scroll position and hour fraction in both
 * directions: onScrollChanged reports the current segment and fraction to a listener, and
 * scrollToHourFraction moves to one. The clicked flag keeps a programmatic move from being
 * reported back.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.albevia.R;
import com.albevia.base.ChartAxisMinimum;
import com.albevia.util.DensityUtil;
import com.albevia.util.ToastUtils;
import com.albevia.util.WeatherUtils;
import com.albevia.model.entity.HourCondition;
import com.albevia.model.entity.WeatherCondition;
import com.albevia.model.response.Air;
import com.albevia.model.response.MixPoiLastHourForecast6Days;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A HorizontalScrollView holds a single child, so every row lives inside one RelativeLayout
 * container; the container takes the chart's width, and that width being larger than the view's
 * own is what makes the strip scroll.
 */
public class MixWeatherHorScrollView extends HorizontalScrollView {

    /**
     * data
     */
    private float minTemp, maxTemp;
    /**
     * Holds one entry per parsed series item, with its chart x value (hours since the first item
     * plus 2) and its weather text; the icon and time rows are drawn from it.
     */
    private List<WeatherCondition> weatherConditions;
    /**
     * Holds the day segments. The first starts at x 0 and later ones start at each day's 08:00;
     * each holds a formatted time, a scroll start in pixels and a width in pixels, and is used to
     * convert between scroll position and hour fraction.
     */
    private List<HourCondition> hourConditions;

    private int totalHours;

    private Scroller scroller;

    /**
     * Time of the first parsed series item; every x value and label time is measured in hours from
     * it, shifted by 2.
     */
    private Date baseDate;
    /**
     * When false, the next onScrollChanged skips the listener; onScrollChanged sets it back to
     * true afterwards, so the suppression covers a single scroll change.
     */
    private boolean clicked;

    //dp
    private final int sideMarginDp = 12, timeLayoutHeightDp = 20, iconLayoutHeightDp = 35, airLayoutHeightDp = 14,
            timeLayoutBottomMarginDp = 2, airLayoutBottomMarginDp = 12, chartBottomMarginDp = 4, iconLayoutBottomMarginDp = 8;

    //extra offset
    private final int chartHeightOffsetDp = 52;

    private final int extraSpacingDp = 2;

    private final int extraPaddingDp = 2;
    /**
     * ui
     */
    private RelativeLayout iconLayout, airLayout, timeLayout, container;
    private LineChart chart;

    private int pendingOffset = 0;
    private int savedOffset = 0;
    private OnScrollListener scrollListener;


    /**
     * Hours shown across one view width; dividing the chart width by it gives the per-hour pixel
     * spacing that every row uses.
     */
    private int hoursPerDay = 24;

    public MixWeatherHorScrollView(Context context) {
        super(context);
        initViews();
    }

    public MixWeatherHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MixWeatherHorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the height is not given exactly, the screen width is used as the height.
        if (hMode != MeasureSpec.EXACTLY) {
            height = getDisplayWidth();
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, wMode),
                MeasureSpec.makeMeasureSpec(height, hMode));
    }

    /**
     * The order matters: the container must exist before children are added, and each later layout
     * refers to the id of one built before it (time above air, chart above time, icons aligned to
     * the chart's bottom).
     */
    private void initViews() {
        initData();
        initRoot();
        initAirLayout();
        initTimeLayout();
        initChart();
        initIconLayout();
    }

    private void initData() {
        minTemp = Float.MIN_VALUE;
        maxTemp = Float.MAX_VALUE;
        weatherConditions = new ArrayList<>();
        hourConditions = new ArrayList<>();
        scroller = new Scroller(getContext());
    }

    private void initRoot() {
        setBackgroundColor(Color.TRANSPARENT);
        initContainer();
    }

    private void initContainer() {
        container = new RelativeLayout(getContext());
        addView(container);
    }

    private void initAirLayout() {
        airLayout = new RelativeLayout(getContext());
        // RelativeLayout rules refer to views by id; this id and the ones on the time row and the
        // chart are distinct large values.
        airLayout.setId(Integer.MAX_VALUE - 1000);
        airLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        params.height = (int) DensityUtil.dpToPx(getResources(), airLayoutHeightDp);
        // The air row sits at the bottom of the container; the time row stacks above it, and the
        // chart fills the space from the top down to the time row.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = (int) DensityUtil.dpToPx(getResources(), airLayoutBottomMarginDp);
        airLayout.setLayoutParams(params);
        container.addView(airLayout);
    }

    private void initTimeLayout() {
        timeLayout = new RelativeLayout(getContext());
        timeLayout.setId(Integer.MAX_VALUE - 999);
        timeLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        params.height = (int) DensityUtil.dpToPx(getResources(), timeLayoutHeightDp);
        params.addRule(RelativeLayout.ABOVE, airLayout.getId());
        // Aligning left and right edges to the air row keeps both rows the same width; bindChart
        // later sets both widths to the chart width as well.
        params.addRule(RelativeLayout.ALIGN_LEFT, airLayout.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, airLayout.getId());
        params.bottomMargin = (int) DensityUtil.dpToPx(getResources(), timeLayoutBottomMarginDp);
        timeLayout.setLayoutParams(params);
        container.addView(timeLayout);
    }

    private void initChart() {
        chart = new LineChart(getContext());
        chart.setId(Integer.MAX_VALUE - 1001);
        chart.setBackgroundColor(Color.TRANSPARENT);
        // The chart is only drawn, never touched: touch, drag and scale are off, so horizontal
        // movement comes only from this scroll view.
        chart.setAutoScaleMinMaxEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        // An empty no-data text keeps the chart blank until data is set.
        chart.setNoDataText("");

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(0);
        leftAxis.setGridColor(0);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisLineColor(0);

        // The left axis is hidden but still sets the y range; bindChart writes its minimum and
        // maximum.
        leftAxis.setEnabled(false);
        leftAxis.setDrawLabels(false);
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setDrawTopYLabelEntry(false);
        chart.setDrawGridBackground(false);
        // A zero offset drops the chart's inner padding, so an entry at x lands near x times the
        // per-hour spacing and lines up with the icon, time and air rows.
        chart.setMinOffset(0);
        chart.getAxisRight().setDrawGridLines(false);
        chart.setDrawBorders(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ABOVE, timeLayout.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.bottomMargin = (int) DensityUtil.dpToPx(getResources(), chartBottomMarginDp);
        chart.setLayoutParams(params);
        container.addView(chart);

    }

    private void initIconLayout() {
        iconLayout = new RelativeLayout(getContext());
        iconLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        params.height = (int) DensityUtil.dpToPx(getResources(), iconLayoutHeightDp);
        // Aligned to the chart's bottom edge with an 8dp margin, the icon row overlaps the lower
        // band of the chart, which the y range set in bindChart leaves empty.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, chart.getId());
        params.bottomMargin = (int) DensityUtil.dpToPx(getResources(), iconLayoutBottomMarginDp);
        iconLayout.setLayoutParams(params);
        container.addView(iconLayout);
    }


    public void scrollToTime(String hourStr) {
        // Sets clicked so that the scroll changes caused here are reported to the listener.
        setClicked(true);
        for (int i = 0; i < hourConditions.size(); i++) {
            // The match is a substring test against the yyyyMMddHHmmss segment time, and the first
            // matching segment wins.
            if (hourConditions.get(i).getTime().contains(hourStr)) {
                smoothScrollTo(hourConditions.get(i).getStartLocation(), 0);
                break;
            }
        }
    }

    /**
     * 跳转到指定小时内部的某个比例的位置
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     * @param index
     * @param point
     */
    public void scrollToHourFraction(int l, int t, int oldl, int oldt, int index, float point) {
        // Clearing clicked stops this programmatic scroll from being reported back through
        // onScrollChanged.
        setClicked(false);
        // An index beyond the segment list is ignored.
        if (hourConditions.size() > index) {
            int start = hourConditions.get(index).getStartLocation();
            int end = hourConditions.get(index).getWidth();
            // Example: start 860, width 1032 and point 0.5 give 860 + 516 = 1376.
            int value = (int) (start + end * point);
            ToastUtils.logDebug("views-mix", "mixmixmixmix--------------------->l值为：" + value + "，index-->" + index + "，start-->" + start + "，end-->" + (start + end) + "，偏移point为：" + point);
            scrollTo(value, 0);
        }
    }

    public void setForecast(MixPoiLastHourForecast6Days forecast) {
        // The scroll is reset to the start even when the forecast turns out to be null and nothing
        // else changes.
        this.smoothScrollTo(0, 0);
        if (forecast == null || forecast.getData() == null || forecast.getData().getSeries() == null) {
            return;
        }
        // bindChart fills baseDate, weatherConditions and hourConditions, which the icon and time
        // steps read, so it has to run first.
        bindChart(forecast);
        clearHighlights();
        populateWeatherIcons();
        populateTimeLabels();
    }

    private void bindChart(MixPoiLastHourForecast6Days forecast) {
        chart.removeAllViews();
        ArrayList<ILineDataSet> dataSets = buildChartDataSets(forecast);

        // Without entries the method stops before setting data or resizing any row.
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        LineData data = new LineData(dataSets);
        chart.setData(data);

        float chartYMax = chart.getYMax();
        float chartYMin = chart.getYMin();
        // Adds 3dp, converted to pixels, as headroom above the highest temperature.
        chartYMax = chartYMax + DensityUtil.dpToPx(getResources(), 3);
        float real = chartYMax - chartYMin;
        // Stretches the temperature range so the curves fill only the chart height less 43dp (52
        // minus 9), leaving a lower band for the icons. Example at density 3: yMax 30 becomes 39,
        // and with yMin 20 real is 19; with height 600 and 43dp = 129, actual = 19 × 600 / 471 ≈
        // 24.2.
        float actual = real * chart.getLayoutParams().height / (chart.getLayoutParams().height - DensityUtil.dpToPx(getResources(), chartHeightOffsetDp - 9));
        // Another 8 units below that lowers the curves further; with the numbers above, the
        // minimum is 39 − 24.2 − 8 ≈ 6.8.
        chart.getAxisLeft().setAxisMinimum(chartYMax - actual - 8);
        chart.getAxisLeft().setAxisMaximum(chartYMax);
        chart.notifyDataSetChanged();

        // Each overlay row takes the chart width set in buildChartDataSets, so all rows share one
        // x scale with the chart.
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) airLayout.getLayoutParams();
        infoParams.width = chart.getLayoutParams().width;
        airLayout.setLayoutParams(infoParams);

        RelativeLayout.LayoutParams infoParams2 = (RelativeLayout.LayoutParams) timeLayout.getLayoutParams();
        infoParams2.width = chart.getLayoutParams().width;
        timeLayout.setLayoutParams(infoParams2);

        RelativeLayout.LayoutParams infoParams3 = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        infoParams3.width = chart.getLayoutParams().width;
        iconLayout.setLayoutParams(infoParams3);

        // The container is the scroll view's direct child, so its params are FrameLayout ones; its
        // width sets the scroll range.
        FrameLayout.LayoutParams infoParams4 = (FrameLayout.LayoutParams) container.getLayoutParams();
        infoParams4.width = chart.getLayoutParams().width;
        container.setLayoutParams(infoParams4);

        buildHourConditions();
    }

    private void buildHourConditions() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The first segment starts at x 0, the left edge of the chart.
        hourConditions.add(new HourCondition(0, ""));
        // Segments end at the trailing padding point, two hours past the last item.
        int max = weatherConditions.get(weatherConditions.size() - 1).getHour() + 2;
        for (int i = 0; i < max; ) {
            if (i == 0) {
                // The first boundary is 08:00 the next day, because x counts hours from baseDate
                // plus 2. Example: a baseDate at 14:00 gives 10 + 2 + 8 = 20, which is 18 hours
                // later.
                i = (24 - hour) + 2 + 8;
            } else {
                i += 24;
            }

            if (i < max) {
                // A boundary with less than a full day after it is replaced by max − 24, so the
                // last segment spans exactly 24 hours. Example: baseDate at 14:00 and max 148 keep
                // 20, 44, 68, 92 and 116; 140 is replaced by 124, and 164 ends the loop.
                if ((i + 24) > max) {
                    hourConditions.add(new HourCondition(max - 24, ""));
                } else {
                    hourConditions.add(new HourCondition(i, ""));
                }
            }
        }
        // Integer division: a width of 1032 px gives 43 px per hour.
        int perHourSpacing = getChartSize(0) / hoursPerDay;

        for (int i = 0; i < hourConditions.size(); i++) {
            int start = hourConditions.get(i).getHour();
            int end;

            Date date;
            // Subtracting 2 turns x back into hours after baseDate, so the x 0 segment gets a time
            // two hours before the first item.
            date = new Date(baseDate.getTime() + (start - 2) * 60 * 60 * 1000);
            hourConditions.get(i).setTime(inputDateFormat.format(date));
            // The scroll start is x times the per-hour spacing, which is the same scale used to
            // size the chart.
            hourConditions.get(i).setStartLocation(start * perHourSpacing);

            // The last segment runs to the last item's x, and its time is replaced by baseDate
            // plus that x in hours.
            if (i == hourConditions.size() - 1) {
                end = weatherConditions.get(weatherConditions.size() - 1).getHour();
                date = new Date(baseDate.getTime() + end * 60 * 60 * 1000);
                hourConditions.get(i).setTime(inputDateFormat.format(date));
            } else {
                end = hourConditions.get(i + 1).getHour();
            }
            hourConditions.get(i).setWidth(perHourSpacing * (end - start));
        }
    }

    /**
     * Parses series and air times and formats segment times; scrollToTime matches its strings
     * against this output.
     */
    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Gives the hour and minute text for the labels; the icon step strips ":00" from it to read
     * the hour as a number.
     */
    SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    private ArrayList<ILineDataSet> buildChartDataSets(MixPoiLastHourForecast6Days forecast) {
        List<Entry> seriesEntries = parseSeriesEntries(forecast.getData().getSeries());
        if (seriesEntries == null || seriesEntries.size() == 0) {
            return null;
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Builds three slices that share their end points: the leading pad with the first item,
        // all real items, and the last item with the trailing pad. Example: x values 0, 2, 3, 4, 6
        // give sets 0–2, 2–4 and 4–6, so circles and value labels appear only on real items.
        LineDataSet realDataSet = createTemperatureDataSet(seriesEntries.subList(0, 2));
        LineDataSet forecastDataSet = createForecastDataSet(seriesEntries.subList(1, seriesEntries.size() - 1));
        LineDataSet realDataSet2 = createTemperatureDataSet(seriesEntries.subList(seriesEntries.size() - 2, seriesEntries.size()));

        float totalHour = seriesEntries.get(seriesEntries.size() - 1).getX();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chart.getLayoutParams();
        // The chart width is total hours times the per-hour spacing: 6 hours at 43 px give 258 px.
        params.width = (int) (totalHour * (getChartSize(0) / hoursPerDay));
        // Before the chart has been measured, its height is the view height less 52dp.
        params.height = chart.getMeasuredHeight() == 0 ? (int) (getChartSize(1) - DensityUtil.dpToPx(getResources(), chartHeightOffsetDp)) : chart.getMeasuredHeight();
        chart.setLayoutParams(params);

        dataSets.add(realDataSet);
        dataSets.add(forecastDataSet);
        dataSets.add(realDataSet2);

        return dataSets;
    }

    /**
     * Parses the series into chart entries, padded with one extra point at each end.
     *
     * @param series
     * @return entries
     */
    private ArrayList<Entry> parseSeriesEntries(List<MixPoiLastHourForecast6Days.MixPoiLastHourForecastData.MixPoiLastHourForecastSeries> series) {
        if (series == null || series.size() == 0) {
            return null;
        }

        // Resets baseDate, both condition lists and the temperature bounds so that a new forecast
        // does not add to the previous one.
        baseDate = null;
        if (weatherConditions == null) {
            weatherConditions = new ArrayList<>();
        } else {
            weatherConditions.clear();
        }
        if (hourConditions == null) {
            hourConditions = new ArrayList<>();
        } else {
            hourConditions.clear();
        }
        minTemp = Float.MIN_VALUE;
        maxTemp = Float.MAX_VALUE;

        ArrayList<Entry> paddingEntries = new ArrayList<>();
        Date date;
        float temp;
        float endTemp = 0;
        int hour = 0;
        for (int i = 0; i < series.size(); i++) {
            MixPoiLastHourForecast6Days.MixPoiLastHourForecastData.MixPoiLastHourForecastSeries seriesItem = series.get(i);
            try {
                // A time that fails to parse skips that item without adding an entry, and the loop
                // goes on.
                date = inputDateFormat.parse(seriesItem.getTime());
                temp = (float) seriesItem.getTemperature();

                //第一条数据额外在0处写入一个点，与之后的点间隔2小时
                if (baseDate == null) {
                    baseDate = date;
                    // This leading value is cast to int without the clamp applied to the later
                    // points.
                    paddingEntries.add(new Entry(0, (int) (temp)));
                }

                // Counts whole hours after baseDate, truncated by integer division: 90 minutes
                // gives 1.
                int hourOffset = (int) ((date.getTime() - baseDate.getTime()) / 1000 / 60 / 60);
                // Clamps the temperature to the range −97 to 50; the int cast below then
                // truncates, so 23.7 becomes 23.
                temp = Math.max(-97, Math.min(50, temp));
                minTemp = Math.min(minTemp, temp);
                maxTemp = Math.max(maxTemp, temp);
                paddingEntries.add(new Entry(hourOffset + 2, (int) (temp)));
                weatherConditions.add(new WeatherCondition(hourOffset + 2, seriesItem.getWeather()));

                endTemp = temp;
                hour = hourOffset + 2;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Example: items at 0, 1 and 2 hours give x values 0, 2, 3, 4 and 6, with this last one
        // repeating the final temperature, and totalHours becomes 6.
        paddingEntries.add(new Entry(hour + 2, (int) (endTemp)));

        totalHours = hour + 2;

        return paddingEntries;
    }

    /**
     * Styles the two padding slices as a white cubic line with no circles or values, so they read
     * as a continuation of the forecast line.
     */
    private LineDataSet createTemperatureDataSet(List<Entry> entries) {
        if (entries == null || entries.size() == 0) {
            return null;
        }

        LineDataSet realDataSet = new LineDataSet(entries, "DataSet 1");
        realDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        realDataSet.setColor(Color.WHITE);
        realDataSet.setLineWidth(2f);
        realDataSet.setDrawCircleHole(false);
        realDataSet.setDrawCircles(false);
        realDataSet.setDrawVerticalHighlightIndicator(true);
        realDataSet.setDrawHorizontalHighlightIndicator(false);
        realDataSet.setDrawValues(false);
        realDataSet.setFillFormatter(new ChartAxisMinimum());
        // The fill is drawn only above API 18; below that only the line is drawn.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            realDataSet.setDrawFilled(true);
            // getDrawable with a theme argument needs API 21; older versions load the drawable
            // through ContextCompat.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = getResources().getDrawable(R.drawable.fade_red, null);
                realDataSet.setFillDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_red);
                realDataSet.setFillDrawable(drawable);
            }
            realDataSet.setFillAlpha(30);
        }
        return realDataSet;
    }

    /**
     * Styles the real items: the same white line and fill as the pads, plus circles and value
     * labels at each point.
     */
    private LineDataSet createForecastDataSet(List<Entry> entries) {

        LineDataSet forecastDataSet = new LineDataSet(entries, "DateSet 1");
        forecastDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        forecastDataSet.setColor(Color.WHITE);
        forecastDataSet.setCircleColor(Color.WHITE);
        forecastDataSet.setValueTextColor(Color.WHITE);
        forecastDataSet.setLineWidth(2f);
        forecastDataSet.setValueTextSize(10f);
        forecastDataSet.setCircleRadius(3f);
        forecastDataSet.setDrawCircleHole(true);
        forecastDataSet.setDrawCircles(true);
        forecastDataSet.setVisible(true);
        forecastDataSet.setDrawVerticalHighlightIndicator(true);
        forecastDataSet.setDrawHorizontalHighlightIndicator(false);
        forecastDataSet.setDrawValues(true);
        forecastDataSet.setFillFormatter(new ChartAxisMinimum());
        forecastDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Values are truncated and given a degree sign, so 23.0 shows as "23°".
                return ((int) value) + "°";
            }
        });

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            forecastDataSet.setDrawFilled(true);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = getResources().getDrawable(R.drawable.fade_red, null);
                forecastDataSet.setFillDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_red);
                forecastDataSet.setFillDrawable(drawable);

            }
            forecastDataSet.setFillAlpha(30);
        }

        return forecastDataSet;
    }


    private void clearHighlights() {
    }

    private void populateWeatherIcons() {
        iconLayout.removeAllViews();
        // Holds the previous item's x, starting at 0 for the first icon.
        float perIconSpacing = 0;
        int perHourSpacing = getChartSize(0) / hoursPerDay;
        for (int i = 0; i < weatherConditions.size(); i++) {
            int end = weatherConditions.get(i).getHour();
            // Each icon is centred between the previous item and this one: x values 2 and 5 give
            // centres at 1 and 3.5.
            float gap = (perIconSpacing + end) / 2;
            perIconSpacing = end;
            String weather = weatherConditions.get(i).getWeather();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mixweatherv2, null);
            ImageView iconView = view.findViewById(R.id.iv_hourWeather);
            TextView hintView = view.findViewById(R.id.tv_hourWeatherHint);
            int hour1 = weatherConditions.get(i).getHour();
            Date date = new Date(baseDate.getTime() + (hour1 - 2) * 60 * 60 * 1000);
            String time = hourFormat.format(date).replace(":00", "");

            // An hour below 8 or from 20 on selects the night variant of the icon.
            Glide.with(getContext()).load(Integer.valueOf(WeatherUtils.getColorIcon(weather, Integer.valueOf(time) < 8 || Integer.valueOf(time) >= 20))).into(iconView);

            hintView.setText(weather);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // An 80 px width with a 40 px left shift centres the icon on the gap position.
            params.width = 80;
            params.height = (int) DensityUtil.dpToPx(getResources(), iconLayoutHeightDp);
            params.leftMargin = (int) (perHourSpacing * gap - 40);
            view.setLayoutParams(params);
            iconLayout.addView(view);
        }
    }

    private void populateTimeLabels() {
        timeLayout.removeAllViews();
        int perHourSpacing = getChartSize(0) / hoursPerDay;
        int timeHeight = timeLayout.getLayoutParams().height;

        for (int i = 0; i < weatherConditions.size(); i++) {
            int start = weatherConditions.get(i).getHour();
            Date date = new Date(baseDate.getTime() + (start - 2) * 60 * 60 * 1000);
            String time = hourFormat.format(date);

            TextView timeView = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each label is three hours wide and centred on its item's x: at 43 px per hour, x 2
            // gives width 129 and margin 86 − 64 = 22.
            params.width = perHourSpacing * 3;
            params.height = timeHeight;
            params.leftMargin = start * perHourSpacing - (perHourSpacing * 3) / 2;
            timeView.setLayoutParams(params);
            timeView.setTextColor(Color.WHITE);
            timeView.setTextSize(12f);
            timeView.setText(time);
            timeView.setGravity(Gravity.CENTER);
            timeLayout.addView(timeView);
        }
    }

    public void populateAirQuality(List<Air.AirItem> aqi) {
        if (aqi == null || aqi.size() == 0) {
            return;
        }
        airLayout.removeAllViews();
        try {
            // Air positions are hours from the first air item plus 2, so they line up with the
            // chart's x values when the first air time equals the first forecast time.
            long firstTime = inputDateFormat.parse(aqi.get(0).getTime()).getTime();
            int perHourSpacing = getChartSize(0) / hoursPerDay;
            // Each badge is 2.5 hours wide and centred on its hour, using the same per-hour
            // spacing as the chart.
            int airWidth = (int) (perHourSpacing * 2.5);
            int airHeight = airLayout.getLayoutParams().height;

            for (int i = 0; i < aqi.size(); i++) {
                Air.AirItem airItem = aqi.get(i);
                long time = inputDateFormat.parse(airItem.getTime()).getTime();
                int hour = (int) ((time - firstTime) / 1000 / 60 / 60) + 2;

                TextView airView = new TextView(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.width = airWidth;
                params.height = airHeight;
                params.leftMargin = hour * perHourSpacing - airWidth / 2;
                airView.setLayoutParams(params);

                // mutate gives each badge its own drawable state, so setting its colour does not
                // change other drawables loaded from the same resource.
                GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.bg_mixweatherv2air).mutate();
                // Below API 23 the colour comes directly from WeatherUtils; from API 23 on, a
                // colour resource is resolved with getColor(int, Theme).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    drawable.setColor(WeatherUtils.getAqiColor(airItem.getAqi()));
                } else {
                    drawable.setColor(getResources().getColor(WeatherUtils.getAqiColorRes(airItem.getAqi()), null));
                }
                airView.setBackground(drawable);
                airView.setTextColor(Color.WHITE);
                airView.setTextSize(10f);
                airView.setText(airItem.getAqi() + "");
                airView.setGravity(Gravity.CENTER);
                airLayout.addView(airView);
            }

        } catch (ParseException e) {
            // A parse failure ends the loop; badges added before it stay in the row.
            e.printStackTrace();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports only when a listener is set and clicked is true.
        if (scrollListener != null && clicked) {
            for (int i = 0; i < hourConditions.size(); i++) {
                int start = hourConditions.get(i).getStartLocation();
                int end = hourConditions.get(i).getWidth();
                // The first segment that contains l wins, so a position on a shared boundary goes
                // to the earlier segment.
                if (l >= start && l <= (start + end)) {
                    // Example: l 1376 with start 860 and width 1032 gives (1376 − 860) / 1032 =
                    // 0.5.
                    float point = (float) (l - start) / end;
                    scrollListener.onHourScrolled(l, t, oldl, oldl, i, point);
                    ToastUtils.logDebug("views-mix", "mixmixmix-->l值为：" + l + "，index-->" + i + "，start-->" + start + "，end-->" + (start + end) + "，偏移point为：" + point);
                    break;
                }
            }
        }
        // Re-enables reporting after every scroll change, so a suppression set by
        // scrollToHourFraction covers only the next change.
        clicked = true;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Get the screen width
     */
    private int getDisplayWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * @param wh index 0 width(int), 1 height(int)
     * @return the width or the height
     */
    private int getChartSize(int wh) {
        // Before measurement, the width falls back to the screen width less 12dp on each side and
        // the height to the layout params height; both values are built and the one at the index
        // is returned.
        return new int[]{
                getMeasuredWidth() == 0 ? (int) (getDisplayWidth() - 2 * DensityUtil.dpToPx(getResources(), sideMarginDp)) : getMeasuredWidth(),
                getMeasuredHeight() == 0 ? getLayoutParams().height : getMeasuredHeight()
        }[wh];
    }


    public void setOnScrollerListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the scroll position together with the segment index and the fraction (0 to 1)
     * through that segment; scrollToHourFraction accepts the same index and fraction.
     */
    public interface OnScrollListener {
        void onHourScrolled(int l, int t, int oldl, int oldt, int index, float point);
    }

}
