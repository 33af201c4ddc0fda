/*
 * Shows a horizontally scrolling ten-day forecast strip: a top row of tappable day cells (date,
 * weekday, icon, weather text), a max/min temperature curve drawn by an MPAndroidChart LineChart,
 * a bottom row of wind cells, and a thin bar that slides across as the view scrolls. bindForecast
 * drives everything. renderChart parses the series into chart points, the shared
 * forecastConditions list and firstDate. It sizes the chart, both rows and the container to one
 * width, then builds dayConditions, the scroll span of each day. renderTemperatureViews and
 * renderWindViews read those lists afterwards. Scroll positions go out through ScrollListener as a
 * day index plus a fraction, and scrollToDay maps that pair back, using the clicked flag to
 * silence its own scroll.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.albevia.R;
import com.albevia.util.DensityUtil;
import com.albevia.util.ToastLog;
import com.albevia.util.WeatherUtils;
import com.albevia.model.entity.DayCondition;
import com.albevia.model.entity.ForecastWeatherCondition;
import com.albevia.model.response.PoiYesterdayForecast10Days;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>十日预报  水平滚动控件</p>
 * <p/>
 * 页面结构分为4个板块：温度（画线)、温度（气泡）、风、分割线
 */
public class ForecastTenEcHorScrollView extends HorizontalScrollView {

    /**
     * 容器的左右边距（单位：dp）
     */
    private final int marginDp = 12;

    /**
     * 底部风信息高度(单位：dp)
     */
    private final int windHeightDp = 62;

    /**
     * 分割线高度(单位：dp)
     */
    private final int dividerHeightDp = 1;

    /**
     * 表示日期所在的整数的后面的0.5
     */
    private final float dayOffset = 0.5f;

    /**
     * 容器
     * [   分割线    ]
     * [   温度      ]
     * [     气泡    ]
     * [     风      ]
     */
    private RelativeLayout container;

    /**
     * 温度和气泡
     */
    private RelativeLayout temperatureLayout;

    /**
     * 风
     */
    private RelativeLayout windLayout;

    /**
     * 用画笔画的线
     */
    private LineChart lineChart;

    /**
     * 分割线
     */
    private View divider;

    /**
     * 上一次的位剧滚动距离
     */
    private int lastOffset;

    /**
     * 十天预报数据
     */
    private List<ForecastWeatherCondition> forecastConditions;

    /**
     * 各天的信息
     */
    private List<DayCondition> dayConditions;

    /**
     * 预报第一天的日期
     */
    private Date firstDate;

    /**
     * 返回点击信息
     */
    private ScrollListener scrollListener;

    /**
     * 分成多少个区域显示气泡
     */
    private int columnDivisor = 5;
    /**
     * Height of the top row in dp; it is converted to pixels in initTemperatureLayout and reused
     * by renderTemperatureViews as the height of every day cell.
     */
    private final int temperatureHeightDp = 108;

    /**
     * Gates reporting in onScrollChanged: scrollToDay clears it so the scroll it causes is not
     * passed to the listener, and each onScrollChanged sets it back to true. If scrollTo does not
     * move the view, it stays false until the next scroll change.
     */
    private boolean clicked;

    /**
     * Pattern of the series time strings, of the tags handed to onDateSelected, and of the
     * format-then-parse step that truncates the current time to midnight.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Month/day label for days that are not yesterday, today or tomorrow.
     */
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");

    /**
     * Every constructor builds the same child tree through init, so the views exist before any
     * data is bound.
     */
    public ForecastTenEcHorScrollView(Context context) {
        super(context);
        init();

    }

    public ForecastTenEcHorScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForecastTenEcHorScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // When the parent does not fix the height, the display width in pixels is used in its
        // place.
        if (heightModel != MeasureSpec.EXACTLY) {
            height = getDisplayWidth();
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthModel), MeasureSpec.makeMeasureSpec(height, heightModel));
    }

    /**
     * 显示初始化
     */
    private void init() {
        initLists();

        initContainer();

        initTemperatureLayout();

        // Added after temperatureLayout and aligned to the same top edge, so the bar is drawn over
        // the top row of cells.
        initDivider();

        initWindLayout();

        // Runs last because the chart's BELOW and ABOVE rules read the ids already set on
        // temperatureLayout and windLayout.
        initChart();
    }

    /**
     * 初始化 List集合
     */
    private void initLists() {
        // parseSeries also re-creates these if null and clears them on each bind, since later
        // steps read these same instances.
        forecastConditions = new ArrayList<>();
        dayConditions = new ArrayList<>();
    }

    /**
     * 初始化 容器（水平ScrollView内部的容器)
     */
    private void initContainer() {
        setBackgroundColor(Color.TRANSPARENT);

        // Sole direct child of the scroll view; getChildAt(0) elsewhere refers to it, and the
        // width renderChart gives it is what makes the content scrollable.
        container = new RelativeLayout(getContext());

        addView(container);
    }

    /**
     * 初始化 显示温度/气泡
     */
    private void initTemperatureLayout() {
        temperatureLayout = new RelativeLayout(getContext());

        // An id is required because the chart is positioned BELOW this view by a RelativeLayout
        // rule.
        temperatureLayout.setId(2147473637);

        temperatureLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams temperatureLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Width stays MATCH_PARENT until renderChart copies the chart width onto it.
        temperatureLayoutParams.height = (int) DensityUtil.dpToPx(getResources(), temperatureHeightDp);
        temperatureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        temperatureLayout.setLayoutParams(temperatureLayoutParams);
        container.addView(temperatureLayout);
    }

    /**
     * 分割线初始化
     */
    private void initDivider() {
        divider = new View(getContext());

        divider.setBackgroundColor(Color.parseColor("#19b1ff"));

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only 1 dp tall; renderTemperatureViews sets its width and left margin to one column, and
        // updateDividerPosition shifts it sideways while scrolling.
        dividerParams.height = (int) DensityUtil.dpToPx(getResources(), dividerHeightDp);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        divider.setLayoutParams(dividerParams);
        container.addView(divider);
    }

    /**
     * 初始化 容器Layout(底部 风/气象的Layout)
     */
    private void initWindLayout() {
        windLayout = new RelativeLayout(getContext());

        // Id referenced by the chart's ABOVE rule.
        windLayout.setId(2147473638);

        windLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams windLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        windLayoutParams.height = (int) DensityUtil.dpToPx(getResources(), windHeightDp);

        // Pinned to the bottom; the chart fills the space between this row and the temperature
        // row.
        windLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        windLayout.setLayoutParams(windLayoutParams);

        container.addView(windLayout);
    }

    /**
     * {@link LineChart}折线(温度)效果图初始化
     */
    private void initChart() {
        lineChart = new LineChart(getContext());

        lineChart.setBackgroundColor(Color.TRANSPARENT);

        /******************* 以下方法用于禁止lineChart的全部交互操作 *********************/

        // 图表自动缩放最大值
        lineChart.setAutoScaleMinMaxEnabled(false);
        // 拖拽是否启动
        lineChart.setDragEnabled(false);
        // 缩放是否启动
        lineChart.setScaleEnabled(false);
        // 如果禁用,扩展可以在x轴和y轴分别完成
        lineChart.setPinchZoom(false);
        // With touch disabled, taps and drags go to the scroll view and the cell click listeners
        // instead of the chart.
        lineChart.setTouchEnabled(false);
        lineChart.setNoDataText("");
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setLabelCount(Color.TRANSPARENT);
        yAxis.setGridColor(Color.TRANSPARENT);
        yAxis.setDrawZeroLine(false);
        yAxis.setAxisLineColor(Color.TRANSPARENT);
        yAxis.setEnabled(false);
        yAxis.setDrawLabels(false);

        // 右侧y轴不可见
        lineChart.getAxisRight().setEnabled(false);
        // 图表右下角说明文字不可见
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        //Y轴格线不可见
        lineChart.getAxisLeft().setDrawTopYLabelEntry(false);
        // 不绘制网格背景
        lineChart.setDrawGridBackground(false);

        // Zero minimum offsets let the plotted area use the chart's full width and height.
        lineChart.setMinOffset(0f);

        // 是否绘制坐标轴网格边框线
        lineChart.getAxisRight().setDrawGridLines(false);
        // 取消边框
        lineChart.setDrawBorders(false);

        XAxis xAxis = lineChart.getXAxis();
        // The x axis is hidden; x values are positions in column units, from 0 to the number of
        // days, not labels.
        xAxis.setEnabled(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);


        // 设置图表参数
        RelativeLayout.LayoutParams chartLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        chartLayoutParams.addRule(RelativeLayout.ABOVE, windLayout.getId());
        chartLayoutParams.addRule(RelativeLayout.BELOW, temperatureLayout.getId());

        // 设置图表参数
        lineChart.setLayoutParams(chartLayoutParams);

        container.addView(lineChart);
    }

    /**
     * 跳转到某一天对应的位置
     *
     * @param l       x坐标
     * @param t       y坐标
     * @param oldl    旧的x坐标
     * @param oldt    旧的y坐标
     * @param index   跳转到第几天
     * @param offset2 在当天区域内的偏移比例
     */
    public void scrollToDay(int l, int t, int oldl, int oldt, int index, float offset2) {
        //标记为不是点击操作
        setClicked(false);
        // An index past the built days is ignored, which also covers calls made before any data is
        // bound.
        if (dayConditions.size() > index) {
            DayCondition dayCondition = dayConditions.get(index);

            int start = dayCondition.getStartLocation();

            int end = dayCondition.getWidth();

            // Inverse of the fraction reported by onScrollChanged: for a day starting at 250 px
            // with width 125 and offset2 0.4, the scroll x is 250 + 50 = 300.
            int offset = (int) (start + end * offset2);
            ToastLog.logDebug("views-forcast", "forcastforcast--------------------->l值为：" + offset + "，index-->" + index + "，start-->" + start + "，end-->" + (start + end) + "，偏移point为：" + offset2);

            scrollTo(offset, 0);
        }
    }

    /**
     * 绑定天气数据
     *
     * @param poiYesterdayForecast10Days 十天预报数据
     */
    public void bindForecast(PoiYesterdayForecast10Days poiYesterdayForecast10Days) {
        // Returns to the left edge so a new forecast starts at its first day.
        smoothScrollTo(0, 0);
        // A null response, data or series leaves all current content in place.
        if (poiYesterdayForecast10Days != null && poiYesterdayForecast10Days.getData() != null && poiYesterdayForecast10Days.getData().getSeries() != null) {
            // renderChart must run first: it fills forecastConditions, dayConditions and firstDate
            // and sets the widths the two row renderers depend on.
            renderChart(poiYesterdayForecast10Days);

            renderTemperatureViews();

            renderWindViews();
        }
    }

    /**
     * 渲染 画线
     *
     * @param poiYesterdayForecast10Days 十天预报数据
     */
    private void renderChart(PoiYesterdayForecast10Days poiYesterdayForecast10Days) {
        lineChart.removeAllViews();
        ArrayList<ILineDataSet> dataSets = buildDataSets(poiYesterdayForecast10Days);

        // parseSeries yields null on an empty series or an unparsable date; the chart data, widths
        // and dayConditions are then not updated.
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }

        LineData data = new LineData(dataSets);

        lineChart.setData(data);

        float yAxisMaxValue = lineChart.getYMax();
        float yAxisMinValue = lineChart.getYMin();
        // Pads the y range by a third of the data span on each side; data from 15 to 30 gives a
        // third of 5 and an axis from 10 to 35.
        float yAxisDiff = (float) (yAxisMaxValue - yAxisMinValue) / 3;
        lineChart.getAxisLeft().setAxisMaximum(yAxisMaxValue + yAxisDiff);
        lineChart.getAxisLeft().setAxisMinimum(yAxisMinValue - yAxisDiff);

        // Makes the chart recompute its bounds after the axis limits change.
        lineChart.notifyDataSetChanged();


        // 修改温度/气泡和 画线图的宽度与lineChart宽度一致
        RelativeLayout.LayoutParams temperatureLayoutParams = (RelativeLayout.LayoutParams) temperatureLayout.getLayoutParams();
        // The chart width was set from the day count in buildDataSets; the rows and container take
        // the same width so cells, curve and scroll range share one coordinate space.
        temperatureLayoutParams.width = lineChart.getLayoutParams().width;
        temperatureLayout.setLayoutParams(temperatureLayoutParams);

        // 修改底部气象宽度与LineChart宽度一致
        RelativeLayout.LayoutParams windLayoutParams = (RelativeLayout.LayoutParams) windLayout.getLayoutParams();
        windLayoutParams.width = lineChart.getLayoutParams().width;
        windLayout.setLayoutParams(windLayoutParams);

        // HorizontalScrollView is a FrameLayout, so the container's params are FrameLayout params;
        // widening it sets the scroll range.
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = lineChart.getLayoutParams().width;
        container.setLayoutParams(containerParams);

        // Must follow the container width change, since each day's scroll span is derived from
        // that width.
        buildDayConditions();
    }

    /**
     * 创建画线图数据
     *
     * @param poiYesterdayForecast10Days 十天预报数据
     * @return Bezier曲线数据
     */
    private ArrayList<ILineDataSet> buildDataSets(PoiYesterdayForecast10Days poiYesterdayForecast10Days) {
        ArrayList<ILineDataSet> dataSets = null;

        List<PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries> forecastSeries = poiYesterdayForecast10Days.getData().getSeries();

        ArrayList<Entry>[] entries = parseSeries(forecastSeries);

        if (entries != null && entries.length > 0) {
            dataSets = new ArrayList<>();

            ArrayList<Entry> maxEntries = entries[0];

            // maxEntries holds an edge point at x 0, one point per day at i + 0.5, and an edge
            // point at x equal to the day count, 12 entries for 10 days; the first two form a
            // short curve from the left edge to the first day's bubble.
            ILineDataSet maxLine0 = createBezierDataSet(maxEntries.subList(0, 2), "#fe9500");

            // 中间部分显示气泡 temperature
            LineDataSet maxTemperature = createTemperatureDataSet(maxEntries.subList(1, maxEntries.size() - 1), "#fe9500");

            // Entries 1 to size - 2 are the day points (x 0.5 to 9.5 for 10 days) drawn with
            // circles and values; the last two form the curve from the last bubble to the right
            // edge.
            ILineDataSet maxLine1 = createBezierDataSet(maxEntries.subList(maxEntries.size() - 2, maxEntries.size()), "#fe9500");

            // Each edge segment shares its inner point with the day set, so the line runs on while
            // only day points show circles and labels.
            maxLine0.setDrawIcons(false);
            maxLine1.setDrawIcons(false);

            dataSets.add(maxLine0);
            dataSets.add(maxTemperature);
            dataSets.add(maxLine1);

            // parseSeries fills both slots, so the min curve gets the same three-part split
            // whenever parsing succeeded.
            if (entries.length == 2) {
                ArrayList<Entry> minEntries = entries[1];

                ILineDataSet minLine0 = createBezierDataSet(minEntries.subList(0, 2), "#19b1ff");

                LineDataSet minTemperature = createTemperatureDataSet(minEntries.subList(1, minEntries.size() - 1), "#19b1ff");
                ((LineDataSet) minTemperature).setCubicIntensity(20f);


                ILineDataSet minLine1 = createBezierDataSet(minEntries.subList(minEntries.size() - 2, minEntries.size()), "#19b1ff");

                minLine0.setDrawIcons(false);
                minLine1.setDrawIcons(false);

                dataSets.add(minLine0);
                dataSets.add(minTemperature);
                dataSets.add(minLine1);
            }

            // x of the last edge point equals the day count, so the chart is that many columns
            // wide, each a fifth of the visible width: 10 days at a 1000 px view give 10 × 200 =
            // 2000 px.
            float x = maxEntries.get(maxEntries.size() - 1).getX();

            RelativeLayout.LayoutParams chartLayoutParams = (RelativeLayout.LayoutParams) lineChart.getLayoutParams();
            chartLayoutParams.width = (int) (x * (getColumnWidth(0) / columnDivisor));
            chartLayoutParams.height = lineChart.getMeasuredHeight();
            lineChart.setLayoutParams(chartLayoutParams);
        }

        return dataSets;
    }

    /**
     * 创建 用于画线用的"点集"和 气象信息
     *
     * @param forecastSeries 十日预报数据
     * @return 最高/最低温度的"点集"
     */
    private ArrayList<Entry>[] parseSeries(List<PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries> forecastSeries) {
        ArrayList<Entry>[] entries = null;
        int len = forecastSeries.size();

        if (len > 0) {
            // Slot 0 holds the max-temperature points, slot 1 the min-temperature points.
            entries = new ArrayList[2];

            // 最高/最低温度的点集  数组0:最高温度   数组1:最低温度

            firstDate = null;

            if (forecastConditions == null) {
                forecastConditions = new ArrayList<>();
            }

            // Cleared in place because the render methods and onScrollChanged read these same list
            // instances.
            forecastConditions.clear();

            if (dayConditions == null) {
                dayConditions = new ArrayList<>();
            }

            dayConditions.clear();

            ArrayList<Entry> maxs = new ArrayList<>();
            ArrayList<Entry> mins = new ArrayList<>();

            // The first day's temperatures are repeated at x 0 as the left-edge anchor of the
            // curves.
            int sMax = forecastSeries.get(0).getMaxTemperature();
            int sMin = forecastSeries.get(0).getMinTemperature();

            maxs.add(new Entry(0f, sMax));
            mins.add(new Entry(0f, sMin));

            try {
                firstDate = dateFormat.parse(forecastSeries.get(0).getTime());
                for (int i = 0; i < len; i++) {
                    PoiYesterdayForecast10Days.PoiYesterdayForecastData.PoiYesterdayForecastSeries daySeries = forecastSeries.get(i);

                    int max = daySeries.getMaxTemperature();
                    int min = daySeries.getMinTemperature();

                    // Equal values would put both curves on one point, so only the day point's max
                    // is raised by 1: 20/20 becomes 21/20; the edge anchors keep raw values.
                    if (max == min) {
                        max += 1;
                    }

                    // Point i sits at the centre of column i, x = i + 0.5.
                    maxs.add(new Entry(i + 0.5f, max));
                    mins.add(new Entry(i + 0.5f, min));

                    // Whole days between this entry's date and the first date, truncated; the
                    // third consecutive day gives 2 and a condition day of 2.5. Cells follow this
                    // date offset while chart points follow the index i.
                    float today = (int) ((dateFormat.parse(daySeries.getTime()).getTime() - firstDate.getTime()) / 1000 / 60 / 60 / 24);

                    //添加当天的气象数据供随后显示使用
                    forecastConditions.add(new ForecastWeatherCondition(today + 0.5f, daySeries.getWeather(), daySeries.getWindSpeed(), daySeries.getWindDegree()));
                }

                int max = forecastSeries.get(len - 1).getMaxTemperature();
                int min = forecastSeries.get(len - 1).getMinTemperature();


                // The last day's temperatures are repeated at x = len as the right-edge anchor,
                // without the +1 adjustment.
                maxs.add(new Entry((float) (len), max));
                mins.add(new Entry((float) (len), min));
            } catch (ParseException e) {
                e.printStackTrace();

                // A bad date abandons the whole parse; forecastConditions keeps whatever days were
                // added before the failure.
                return null;
            }

            entries[0] = maxs;
            entries[1] = mins;
        }

        return entries;
    }

    /**
     * 把天气信息系统化
     */
    private void buildDayConditions() {
        // getChildAt(0) is the container, just widened to the chart width; subtracting the visible
        // width gives the largest scroll offset.
        int containerW = getChildAt(0).getLayoutParams().width;
        int totalW = containerW - getColumnWidth(0);

        // Every forecast day except the last gets a DayCondition, so 10 days give 9 entries.
        for (int i = 0; i <= forecastConditions.size() - 2; i++) {
            ForecastWeatherCondition condition = forecastConditions.get(i);

            dayConditions.add(new DayCondition(condition.getDay(), ""));
        }

        // Spreads the scroll range over the gaps between entries: a 2000 px container, a 1000 px
        // view and 9 entries give unit = 1000 / 8 = 125 px.
        float unit = (float) totalW / (dayConditions.size() - 1);

        for (int i = 0; i < dayConditions.size(); i++) {
            float day = dayConditions.get(i).getDay();
            // Rebuilds the date from the column position: day 2.5 gives 2 days of milliseconds
            // after firstDate.
            long m = (int) (day - 0.5f) * 24 * 60 * 60 * 1000;
            Date date = new Date(firstDate.getTime() + m);

            dayConditions.get(i).setTime(dateFormat.format(date));
            // Day 2.5 starts at scroll offset 2 × 125 = 250 px.
            dayConditions.get(i).setStartLocation((int) ((day - 0.5f) * unit));

            float rightDay = 0f;
            // The last entry's span runs to the last forecast day, the one left out above, so
            // consecutive days keep it one unit wide.
            if (i == dayConditions.size() - 1) {
                //最后一天时，设置为预报数据所在的最后一天
                rightDay = forecastConditions.get(forecastConditions.size() - 1).getDay();
            } else {
                rightDay = dayConditions.get(i + 1).getDay();
            }
            // Width is the day gap times unit, 125 px per day in the example; onScrollChanged and
            // scrollToDay treat start and width as the day's scroll span.
            dayConditions.get(i).setWidth((int) ((rightDay - day) * unit));
        }

    }

    /**
     * 创建 一段的 贝塞尔曲线显示
     *
     * @param entries 组织的"点集"
     * @return 贝塞尔曲线
     */
    private LineDataSet createBezierDataSet(List<Entry> entries, String color) {
        LineDataSet dataSet;

        // Yields null for an empty list; each call in buildDataSets passes two entries.
        if (entries == null || entries.size() == 0) {
            dataSet = null;
        } else {
            // Edge segments draw only the line, with no circles and no values.
            dataSet = new LineDataSet(entries, "DataSet 2");

            // 曲线显示
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setFillFormatter(new DefaultFillFormatter());
            //画线的颜色
            dataSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.rgb(color));

            dataSet.setLineWidth(2f);

            // 设置为false,圆点可以不显示
            dataSet.setDrawCircleHole(false);

            dataSet.setDrawCircles(false);
            dataSet.setDrawVerticalHighlightIndicator(true);
            // 选定点虚线样式
            dataSet.setDrawHorizontalHighlightIndicator(false);
            //填充颜色
            dataSet.setDrawValues(false);
        }

        return dataSet;
    }

    /**
     * 创建"气泡渐变色" "点集"
     *
     * @param entries
     * @return "气泡渐变色" "点集"
     */
    private LineDataSet createTemperatureDataSet(List<Entry> entries, String color) {
        // Day points use the same cubic line, plus circles with white holes and a value label at
        // each point.
        LineDataSet dataSet = new LineDataSet(entries, "DateSet 2");

        // 曲线显示
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setFillFormatter(new DefaultFillFormatter());
        //画线的颜色
        dataSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.rgb(color));

        dataSet.setCircleColor(Color.WHITE);

        dataSet.setLineWidth(2f);
        // 圆字体大小
        dataSet.setValueTextSize(10f);

        dataSet.setCircleRadius(3f);

        dataSet.setDrawCircleHole(true);


        // 显示气泡
        dataSet.setDrawCircles(true);

        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Labels show the temperature cut to a whole number with a degree sign, so 21.0
                // becomes 21°.
                return ((int) value) + "°";
            }
        });

        dataSet.setValueTextColor(Color.WHITE);
        // 启用圆点填充颜色 圆点内部和周围的颜色
        dataSet.setDrawValues(true);

        dataSet.setDrawVerticalHighlightIndicator(true);

        // 选定点虚线样式
        dataSet.setDrawHorizontalHighlightIndicator(false);

        return dataSet;
    }

    /**
     * 渲染 显示温度
     */
    private void renderTemperatureViews() {
        // Cells are rebuilt from forecastConditions on every bind.
        temperatureLayout.removeAllViews();

        // One column is a fifth of the visible width, 200 px for a 1000 px view; integer division
        // drops any remainder.
        int columnWidth = getColumnWidth(0) / columnDivisor;

        int itemHeight = temperatureLayout.getLayoutParams().height;

        // 重置分割线长度
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        dividerLayoutParams.width = columnWidth;
        // The bar is one column wide and starts at column 1; updateDividerPosition shifts it from
        // there.
        dividerLayoutParams.leftMargin = columnWidth;

        divider.setLayoutParams(dividerLayoutParams);

        String strBackDate = dateFormat.format(new Date(System.currentTimeMillis()));

        try {
            // Formatting now as yyyyMMdd and parsing it back gives local midnight today, so the
            // date differences below come out in whole days.
            long backDateTimeMillis = dateFormat.parse(strBackDate).getTime();

            Calendar cal = Calendar.getInstance();

            for (int i = 0; i < forecastConditions.size(); i++) {
                ForecastWeatherCondition condition = forecastConditions.get(i);

                float day = condition.getDay();
                // Turns the column position back into a date: day 3.5 is 3 days after firstDate.
                long m = (int) (day - 0.5f) * 24 * 60 * 60 * 1000;
                Date date = new Date(firstDate.getTime() + m);
                cal.setTime(date);

                View containerItem = LayoutInflater.from(getContext()).inflate(R.layout.item_forecasttenv2day, null);

                // 初始化月/日
                TextView tvDate = containerItem.findViewById(R.id.tv_forecastV2Date);

                int weatherDateColor;

                long interval = date.getTime() - backDateTimeMillis;

                // Integer division truncates, so only a one-day difference matches here: yesterday
                // is greyed, tomorrow and today stay white, other days show MM/dd.
                if (Math.abs(interval / 1000 / 60 / 60 / 24) == 1) {
                    if (interval > 0) {
                        tvDate.setText("明天");
                        weatherDateColor = Color.parseColor("#ffffff");
                    } else {
                        tvDate.setText("昨天");
                        weatherDateColor = Color.parseColor("#a0a0a0");
                    }
                } else if (interval == 0) {
                    weatherDateColor = Color.parseColor("#ffffff");

                    tvDate.setText("今天");
                } else {
                    weatherDateColor = Color.parseColor("#ffffff");

                    tvDate.setText(shortDateFormat.format(date));
                }

                tvDate.setTextColor(weatherDateColor);

                TextView tvDay = containerItem.findViewById(R.id.tv_forecastV2Day);

                // Default only; the switch covers all seven DAY_OF_WEEK values, so it is always
                // replaced.
                String dateStr = "周一";

                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        dateStr = "周日";
                        break;

                    case Calendar.MONDAY:
                        dateStr = "周一";
                        break;

                    case Calendar.TUESDAY:
                        dateStr = "周二";
                        break;
                    case Calendar.WEDNESDAY:
                        dateStr = "周三";
                        break;


                    case Calendar.THURSDAY:
                        dateStr = "周四";
                        break;


                    case Calendar.FRIDAY:
                        dateStr = "周五";
                        break;

                    case Calendar.SATURDAY:
                        dateStr = "周六";
                        break;
                }

                tvDay.setTextColor(weatherDateColor);

                tvDay.setText(dateStr);

                // 初始化天气的ICON
                ImageView iv_forecastV2WeatherIcon = containerItem.findViewById(R.id.iv_forecastV2WeatherIcon);

                // WeatherUtils maps the weather text to a drawable resource id, which Glide loads
                // into the icon.
                Glide.with(getContext()).load(Integer.valueOf(WeatherUtils.getColorIcon(condition.getWeather(), false))).into(iv_forecastV2WeatherIcon);

                // 初始化天气
                TextView tvWeather = containerItem.findViewById(R.id.tv_forecastV2Weather);

                tvWeather.setText(condition.getWeather());
                tvWeather.setTextColor(weatherDateColor);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                params.width = columnWidth;
                params.height = itemHeight;
                // Centres the cell on its day: day 0.5 gives 200 × 0.5 − 100 = 0 and day 2.5 gives
                // 400, so cell i fills column i.
                final int leftMargin = (int) (columnWidth * (day) - columnWidth / 2);
                params.leftMargin = leftMargin;
                containerItem.setLayoutParams(params);

                // The yyyyMMdd tag is the date string handed to onDateSelected.
                containerItem.setTag(dateFormat.format(date));

                // A tap calls handleClick with the cell's left margin, then reports the date if a
                // listener is set.
                containerItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(v, leftMargin, 0, leftMargin, 0);

                        if (scrollListener != null) {
                            scrollListener.onDateSelected(String.valueOf(v.getTag()));
                        }
                    }
                });

                temperatureLayout.addView(containerItem);
            }
        } catch (ParseException e) {
            // today's date is parsed before the loop, so a failure here leaves the row with no
            // cells.
            e.printStackTrace();
        }
    }

    /**
     * 渲染  显示气象
     */
    private void renderWindViews() {
        windLayout.removeAllViews();

        int columnWidth = getColumnWidth(0) / columnDivisor;

        int itemHeight = windLayout.getLayoutParams().height;

        String backDate = dateFormat.format(new Date(System.currentTimeMillis()));

        try {
            long dateTimeMillis = dateFormat.parse(backDate).getTime();

            for (int i = 0; i < forecastConditions.size(); i++) {
                ForecastWeatherCondition condition = forecastConditions.get(i);

                float day = condition.getDay();
                long m = (int) (day - 0.5f) * 24 * 60 * 60 * 1000;
                Date date = new Date(firstDate.getTime() + m);

                View containerItem = LayoutInflater.from(getContext()).inflate(R.layout.item_forecasttenv2wind, null);

                TextView aqiTextView = containerItem.findViewById(R.id.tv_forecastV2Aqi);
                // The AQI badge is hidden, though its background colour is still set below.
                aqiTextView.setVisibility(GONE);

                int weatherAqiTextViewColor = Color.parseColor("#32c832");
                int weatherDateColor = Color.parseColor("#ffffff");

                long interval = date.getTime() - dateTimeMillis;

                // Only yesterday is greyed; every other day keeps white text and the default badge
                // colour.
                if (Math.abs(interval / 1000 / 60 / 60 / 24) == 1 && interval < 0) {
                    weatherAqiTextViewColor = Color.parseColor("#a0a0a0");
                    weatherDateColor = Color.parseColor("#a0a0a0");
                } else {
                    weatherDateColor = Color.parseColor("#ffffff");
                }

                // The cast requires the badge's background in the layout to be a GradientDrawable;
                // any other drawable throws ClassCastException.
                GradientDrawable background = (GradientDrawable) aqiTextView.getBackground();
                //设置 气象的背景颜色
                background.setColor(weatherAqiTextViewColor);
                aqiTextView.setBackground(background);

                TextView windTextView = containerItem.findViewById(R.id.tv_forecastV2Wind);
                // The wind degree is truncated to int before WeatherUtils maps it to a direction
                // label.
                windTextView.setText(WeatherUtils.getWindDirection((int) condition.getWindDegree()));
                windTextView.setTextColor(weatherDateColor);

                TextView windLevelTextView = containerItem.findViewById(R.id.tv_forecastV2WindLevel);
                // WeatherUtils turns the speed into a level number, followed by the level unit
                // character.
                windLevelTextView.setText(WeatherUtils.getWindLevel(condition.getWindSpeed()) + "级");
                windLevelTextView.setTextColor(weatherDateColor);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                params.width = columnWidth;

                params.height = itemHeight;
                // Same column width and centring as the temperature cells, so each wind cell sits
                // under its day.
                int leftMargin = (int) (columnWidth * (day) - columnWidth / 2);
                params.leftMargin = leftMargin;
                containerItem.setLayoutParams(params);

                containerItem.setTag(dateFormat.format(date));

                // Wind cells only report the date; they do not call handleClick.
                containerItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scrollListener != null) {
                            scrollListener.onDateSelected(String.valueOf(v.getTag()));
                        }
                    }
                });

                windLayout.addView(containerItem);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理点击
     */
    private void handleClick(View containerItem, int l, int t, int oldl, int oldt) {
        if (containerItem instanceof ViewGroup && ((ViewGroup) containerItem).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) containerItem;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The bar follows every scroll, whether or not the listener is told.
        updateDividerPosition(l, t, oldl, oldt);

        // Reports only with a listener set and clicked true; it is false right after scrollToDay.
        if (scrollListener != null && clicked) {
            for (int i = 0; i < dayConditions.size(); i++) {
                int start = dayConditions.get(i).getStartLocation();
                int end = dayConditions.get(i).getWidth();

                // Spans are inclusive at both ends, so an offset equal to one day's end and the
                // next day's start reports both days.
                if (l >= start && l <= start + end) {
                    // Fraction through the day's span: l = 300 in a span starting at 250 with
                    // width 125 gives 0.4.
                    float point = (float) (l - start) / (float) end;
                    ToastLog.logDebug("views-forcast", "forcastforcast--->l值为：" + l + "，index-->" + i + "，start-->" + start + "，end-->" + (start + end) + "，偏移point为：" + point);

                    scrollListener.onScrolledToDay(l, t, oldl, oldt, i, point);
                }
            }
        }
        // Set again after every change, so only one change after scrollToDay is kept from the
        // listener.
        clicked = true;

    }

    /**
     * 更新 分割线的位置
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    private void updateDividerPosition(int l, int t, int oldl, int oldt) {
        // Fraction of the largest scroll offset, container width minus visible width: with 2000
        // and 1000 px, l = 500 gives 0.5.
        float scrollPercent = (float) l / (float) (getChildAt(0).getLayoutParams().width - getColumnWidth(0));

        // The bar travels the container width less two columns: 0.5 × (2000 − 400) = 800 px. From
        // its 200 px margin it moves from column 1 at l = 0 to the last column, at 1800 px, at
        // full scroll.
        int dividerOffset = (int) (scrollPercent * (getChildAt(0).getLayoutParams().width - getColumnWidth(0) * 2 / columnDivisor));

        // offsetLeftAndRight takes a delta, so only the change from the divider's current shift is
        // applied. The current shift is read from the view, since a layout pass puts it back at
        // its margin.
        int currentOffset = divider.getLeft() - ((RelativeLayout.LayoutParams) divider.getLayoutParams()).leftMargin;
        divider.offsetLeftAndRight(dividerOffset - currentOffset);

        lastOffset = dividerOffset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After each layout the shift for the current scroll is applied again, with old and new
        // positions equal.
        updateDividerPosition(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    /**
     * scrollToDay clears this; onScrollChanged sets it back to true.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * 获取显示器的宽度
     *
     * @return
     */
    private int getDisplayWidth() {
        int[] widthAndHeight = new int[2];

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        widthAndHeight[0] = dm.widthPixels;
        widthAndHeight[1] = dm.heightPixels;

        // Screen width in pixels from DisplayMetrics; it stands in for the visible width before
        // the view is measured.
        return widthAndHeight[0];
    }

    /**
     * 获取  container 宽或高
     *
     * @param index 0：宽  1：高
     * @return 宽或高
     */
    private int getColumnWidth(int index) {
        int[] widthAndHeight = new int[2];
        // Before measurement the visible width is taken as the screen width less 12 dp per side:
        // 1080 px at density 3 gives 1080 − 72 = 1008 px.
        widthAndHeight[0] = (getMeasuredWidth() == 0) ? (int) (getDisplayWidth() - 2.0F * DensityUtil.dpToPx(getResources(), marginDp)) : (getMeasuredWidth());
        // Index 1 returns the measured height, or the layout params height while the measured
        // height is 0.
        widthAndHeight[1] = (getMeasuredHeight() == 0) ? getLayoutParams().height : (getMeasuredHeight());
        return widthAndHeight[index];
    }


    /**
     * 滚动/点击回调
     *
     * @param scrollListener
     */
    public void setOnScrollerListener(ScrollListener scrollListener) {
        // One listener is kept; a later call replaces it and null stops all reports.
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动/点击回调
     */
    public interface ScrollListener {
        /**
         * Called from onScrollChanged with the day index and the fraction through that day's span,
         * the same pair scrollToDay takes.
         */
        void onScrolledToDay(int l, int t, int oldl, int oldt, int index, float point);

        /**
         * Receives the yyyyMMdd tag of the tapped temperature or wind cell.
         */
        void onDateSelected(String tag);
    }
}
