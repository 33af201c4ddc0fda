/*
 * Shows one day's hourly weather, air quality and temperature and rain charts, for the day that
 * lies `position` days after today. `loadData` parses three JSON strings from the "jsonCache"
 * store and builds a `TemperatureSeries` helper and two grid adapters. It then calls `showDay`,
 * which passes the day's items to the grids and to `drawCharts`. `loadData` sets `series`,
 * `airList`, `dataProcessor` and both adapters, and the later methods read them. `showWeatherData`
 * must set `startItem` and `endItem` before `drawCharts` reads them, so the step order there
 * matters.
 */
package com.albevia.view.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.albevia.R;
import com.albevia.base.ChartAxisMinimum;
import com.albevia.conf.ChartValueFormatter;
import com.albevia.model.response.Air;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi6Days;
import com.albevia.util.PreferenceStore;
import com.albevia.util.TemperatureSeries;
import com.albevia.util.ToastUtils;
import com.albevia.util.CommonUtils;
import com.albevia.util.WeatherUtils;
import com.albevia.view.adapter.AirQualityAdapter;
import com.albevia.view.adapter.HourlyWeatherAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayWeatherFragment extends Fragment{
    /**
     * Number of days after today that this page shows; 0 means today. It is read from the
     * arguments in `onCreate` and stays 0 when there are no arguments.
     */
    private int position;
    /**
     * Shared store holding the JSON strings under the keys "airJson", "poi6Json" and "hisJson",
     * which `loadData` parses.
     */
    PreferenceStore cache=PreferenceStore.getInstance("jsonCache");
    @BindView(R.id.lchart)
    LineChart linechart;
    @BindView(R.id.rain_barchart)
    BarChart rain_barchart;
    @BindView(R.id.wt_gv)
    GridView wt_gv;
    @BindView(R.id.air_gv)
    GridView air_gv;
    HourlyWeatherAdapter weatherAdapter;
    AirQualityAdapter airAdapter;
    List<Poi6Days.Poi6dayItem> series;
    /**
     * Builds the eight-digit year-month-day string that `getDayItems` and `fillAirDay` use to pick
     * the items of one day.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd");
    List<Poi6Days.Poi6dayItem> seriesBuffer=new ArrayList<Poi6Days.Poi6dayItem>();
    List<Air.AirItem> airList;
    Poi6Days.Poi6Day poi6Day;
    List<History.HisItem> historyList;
    TemperatureSeries dataProcessor;
    /**
     * Boundary points built for the current day, whose temperatures are drawn at hour 0 and hour
     * 24. `drawCharts` dereferences them, so `showWeatherData` has to assign them before calling
     * it.
     */
    Poi6Days.Poi6dayItem startItem;
    Poi6Days.Poi6dayItem endItem;
    List<Air.AirItem> airBuffer=new ArrayList<Air.AirItem>();
    /**
     * Puts `position` into the fragment arguments, which the framework keeps across recreation,
     * and `onCreate` reads it back from there.
     */
    public static DayWeatherFragment newInstance(int position){
        DayWeatherFragment dayWeatherFragment=new DayWeatherFragment();
        Bundle args=new Bundle();
        args.putInt("position",position);
        dayWeatherFragment.setArguments(args);
        return dayWeatherFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            position=getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and the views are bound
        // before `loadData` touches the charts and grids.
        View view=inflater.inflate(R.layout.hourweather_laytou,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading runs only here, after `onCreateView` has bound the views, so the chart and grid
        // fields are set by the time `loadData` uses them.
        loadData();
    }

    private void loadData(){
        try {
            // Every step of the chain runs inside one try. A missing cache entry, a null `poi6Day`
            // (which fails at `getSeries`) or an adapter error skips the rest and only shows the
            // toast, so the page stays empty.
            airList = JSON.parseArray(cache.getString("airJson"), Air.AirItem.class);
            poi6Day = JSON.parseObject(cache.getString("poi6Json"), Poi6Days.Poi6Day.class);
            historyList = JSON.parseArray(cache.getString("hisJson"), History.HisItem.class);
            series = poi6Day.getSeries();
            dataProcessor = new TemperatureSeries(series, historyList);
            airAdapter = new AirQualityAdapter(getActivity());
            air_gv.setAdapter(airAdapter);
            weatherAdapter = new HourlyWeatherAdapter(getActivity());
            wt_gv.setAdapter(weatherAdapter);
            styleChart(linechart);
            styleChart(rain_barchart);
            // 86400000 ms is one day, so position 1 gives the current time plus 86,400,000 ms,
            // which formats to tomorrow's date string.
            long time = System.currentTimeMillis() + 86400000 * position;
            boolean isToday = position == 0 ? true : false;
            showDay(dateFormat.format(new Date(time)), isToday);
        }catch (Exception ex){
            ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!",true);
        }
    }
    /**
     * Weather goes first because it also sets the chart boundary items; air quality only fills its
     * grid.
     */
    private void showDay(String date,boolean isToday){
        showWeatherData(series, date, isToday);
        showAirData(airList,date,isToday);
    }
    private void showAirData(List<Air.AirItem> array,String date,boolean isToday){
        // `fillAirDay` always runs, but the grid is updated only when the raw list is non-null and
        // non-empty. A null or empty air list therefore leaves whatever the grid showed before.
        List<Air.AirItem> airItems = TemperatureSeries.fillAirDay(array, date, isToday);
        if(array!=null&&array.size()>0){
            airAdapter.setAirItems(airItems);
        }
    }
    private void showWeatherData(List<Poi6Days.Poi6dayItem> array,String date,boolean isToday){
        // Same rule as for air: the hourly grid is updated only when the raw series has items,
        // while the day items are computed regardless.
        List<Poi6Days.Poi6dayItem> dayItems=dataProcessor.getDayItems(date,isToday);
        if(array!=null&&array.size()>0){
            weatherAdapter.setItems(dayItems);
        }
        // The charts use only the filtered items. The leading and trailing boundary items are
        // built from those same filtered items, so the curve and its two end segments meet at the
        // same first and last points.
        List<Poi6Days.Poi6dayItem> validData=dataProcessor.filterValid(dayItems);
        startItem=dataProcessor.buildLeadingItem(validData,date,isToday);
        endItem=dataProcessor.buildTrailingItem(validData,date,isToday);
         drawCharts(validData);
    }

    /**
     返回最后一个数据点的小时
     */
    private int maxHour(List<Poi6Days.Poi6dayItem> series){
        // Characters 8 and 9 of the time string hold the hour, so a time whose characters there
        // are "14" gives 14. A null list gives 0, and an empty list would throw, but `drawCharts`
        // calls this only when the list has at least one item.
        int maxHour = 0;
        if(series!=null){
            maxHour=Integer.parseInt(series.get(series.size()-1).getTime().substring(8,10));
        }
        return maxHour;
    }
    /*
    返回第一个数据点的小时
     */
    private int minHour(List<Poi6Days.Poi6dayItem> series){
        // Same parsing as `maxHour` but on the first item, so it gives the x position where the
        // hour-0 segment ends.
        int minhour=0;
        if(series!=null){
            minhour=Integer.parseInt(series.get(0).getTime().substring(8,10));
        }
        return minhour;
    }
    /**
     * Draws a temperature line chart with three data sets: the main curve over the valid items, a
     * segment from hour 0 (`startItem`) to the first item, and a segment from the last item to
     * hour 24 (`endItem`). Together they fill the whole 0–24 axis. It then draws rain bars at each
     * item's hour. An empty list draws nothing, and any exception, such as an unset boundary item,
     * is logged and leaves the charts as they were.
     */
    private void drawCharts(List<Poi6Days.Poi6dayItem> series) {
        try {
            if(series.size()>=1){
                List<Integer> colors=new ArrayList<Integer>();
                // 插值点用灰色，其余点用白色
                List<Entry> positiveValues = new ArrayList<Entry>();
                for(int i=0;i<series.size();i++){
                    // A temperature whose absolute value truncates to 0, that is strictly between
                    // -1 and 1 such as 0.7 or -0.4, is plotted as exactly 0. Every other value
                    // goes through `CommonUtils.roundToInt`. The x value is the item's hour parsed
                    // from characters 8 and 9 of its time.
                    if((int)Math.abs(series.get(i).getTemperature())==0){
                        positiveValues.add(new Entry(Integer.parseInt(series.get(i).getTime().substring(8,10)),0));
                    }else{
                        int hourTemp= CommonUtils.roundToInt(series.get(i).getTemperature());
                        positiveValues.add(new Entry(Integer.parseInt(series.get(i).getTime().substring(8,10)),hourTemp));
                    }
                    // `colors` stays parallel to `positiveValues`, with one circle colour per
                    // point: grey for items flagged as inserted and white for the rest.
                    if(series.get(i).isInsert()){
                        colors.add(ColorTemplate.rgb("#939393"));
                    }else{
                        colors.add(ColorTemplate.rgb("#ffffff"));
                    }
                }

                LineDataSet positiveSet;
                positiveSet = new LineDataSet(positiveValues,"");
                positiveSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                positiveSet.setDrawCircleHole(false);
                positiveSet.setColor(ColorTemplate.rgb("#ffffff"));
                positiveSet.setCircleColors(colors);
                positiveSet.setLineWidth(1.8f);
                positiveSet.setCircleRadius(3.6f);
                // `getResources` needs the fragment to be attached. When it is detached, the fill
                // is still enabled but has no drawable set.
                if(isAdded()){
                    Drawable drawable=getResources().getDrawable(R.drawable.fade_red);
                    positiveSet.setFillDrawable(drawable);
                }
                positiveSet.setDrawFilled(true);
                positiveSet.setFillFormatter(new ChartAxisMinimum());
                // 用于传递需要绘制的line条线
                ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
                sets.add(positiveSet);

                // 加入 0时的点
                List<Entry> hourTemp0=new ArrayList<Entry>();
                // The first entry sits at x=0 with the leading item's temperature, and the second
                // repeats the first real point, so this segment joins the curve exactly where it
                // starts.
                hourTemp0.add(new Entry(0,startItem.getTemperature()));
                hourTemp0.add(new Entry(minHour(series),series.get(0).getTemperature()));
                Log.d("look","0点 =>"+startItem.getTemperature());
                LineDataSet hourSet0;
                hourSet0 = new LineDataSet(hourTemp0,"");
                hourSet0.setDrawCircleHole(false);
                hourSet0.setColor(ColorTemplate.rgb("#ffffff"));
                hourSet0.setCircleColors(colors);
                hourSet0.setLineWidth(1.8f);
                hourSet0.setDrawValues(false);
                // Circles and values are hidden on the connector segments, so only the main curve
                // shows point markers and labels.
                hourSet0.setDrawCircles(false);
                if(isAdded()){
                    Drawable drawable=getResources().getDrawable(R.drawable.fade_red);
                    hourSet0.setFillDrawable(drawable);
                }
                hourSet0.setDrawFilled(true);
                hourSet0.setFillFormatter(new ChartAxisMinimum());
                // 加入 24时的点
                List<Entry> hourTemp24=new ArrayList<Entry>();
                // Mirrors the hour-0 segment: it runs from the last real point to x=24 at the
                // trailing item's temperature.
                hourTemp24.add(new Entry(maxHour(series),series.get(series.size()-1).getTemperature()));
                hourTemp24.add(new Entry(24f,endItem.getTemperature()));
                Log.d("look","24点 =>"+endItem.getTemperature());
                LineDataSet hourSet24;
                hourSet24 = new LineDataSet(hourTemp24,"");
                hourSet24.setDrawCircleHole(false);
                hourSet24.setColor(ColorTemplate.rgb("#ffffff"));
                hourSet24.setCircleColors(colors);
                hourSet24.setLineWidth(1.8f);
                hourSet24.setDrawValues(false);
                hourSet24.setDrawCircles(false);
                if(isAdded()){
                    Drawable drawable=getResources().getDrawable(R.drawable.fade_red);
                    hourSet24.setFillDrawable(drawable);
                }
                hourSet24.setDrawFilled(true);
                hourSet24.setFillFormatter(new ChartAxisMinimum());
                //曲线点处理
                sets.add(hourSet0);
                sets.add(hourSet24);
                LineData data = new LineData(sets);
                // The value styling applies to all three sets, but only the main curve shows
                // values because both connectors turned them off.
                styleDataSet(data);
                Legend legend=linechart.getLegend();
                legend.setEnabled(false);
                XAxis xAxis=linechart.getXAxis();
                // Both axes have fixed ranges. Hours map straight onto 0–24, and temperatures
                // outside −50 to 60 do not rescale the chart.
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum(24f);
                linechart.getAxisLeft().setAxisMaximum(60f);
                linechart.getAxisLeft().setAxisMinimum(-50f);
                linechart.getAxisLeft().setSpaceTop(16f);
                linechart.setMinOffset(0);
                linechart.setData(data);
                linechart.invalidate();
               // 绘制降水量图表
                List<BarEntry> dateBarEntries=new ArrayList<BarEntry>();
                // One bar per valid item at its hour, with its height passed through
                // `WeatherUtils.roundAxisStep`.
                for(int i=0;i<series.size();i++){
                    int hour=Integer.parseInt(series.get(i).getTime().substring(8,10));
                    Log.d("降水",hour+","+series.get(i).getRain());
                    dateBarEntries.add(new BarEntry(hour,WeatherUtils.roundAxisStep(series.get(i).getRain())));
                }
                // Zero-height bars at hours 0 and 24 pad the bar data out to the full day span.
                // When an item already sits at hour 0, that x gets two entries.
                dateBarEntries.add(new BarEntry(0,0));
                dateBarEntries.add(new BarEntry(24,0));
                BarDataSet set;
                set=new BarDataSet(dateBarEntries,"");
                set.setHighlightEnabled(false);
                set.setColors(new int[]{ColorTemplate.rgb("#00b1ee")});
                set.setDrawValues(false);
                List<IBarDataSet> barDataSets=new ArrayList<IBarDataSet>();
                barDataSets.add(set);
                BarData barData=new BarData(barDataSets);
                // Bar width is in x units, so each bar is half an hour wide.
                barData.setBarWidth(0.5f);
                Legend legend0=rain_barchart.getLegend();
                legend0.setEnabled(false);
                // 降水图纵轴范围 0-12
                YAxis leftAxis=rain_barchart.getAxisLeft();
                // The rain axis is fixed at 0–12, so larger rain values do not rescale it.
                leftAxis.setAxisMaximum(12f);
                leftAxis.setAxisMinimum(0f);
                XAxis xa=rain_barchart.getXAxis();
                xa.setPosition(XAxis.XAxisPosition.BOTTOM);
                xa.setAxisMinimum(0f);
                xa.setAxisMaximum(24f);
                xa.setDrawGridLines(false);
                xa.setEnabled(false);
                rain_barchart.setMinOffset(0);
                rain_barchart.setData(barData);
                rain_barchart.invalidate();
            }
        }catch (Exception ex){
            Log.e("历史 图表异常",ex.getMessage());
        }

    }
    /**
     * 图表通用样式
     * @param chart
     */
    private void styleChart(Chart<?> chart) {
        // Only bar and line charts are styled; any other chart type passes through unchanged.
        // Touch, drag, scaling, the description, grid lines and all three axes are switched off,
        // so the charts are display-only. X granularity is set to 1.
        if(chart instanceof BarLineChartBase){
            BarLineChartBase barLineChartBase=(BarLineChartBase)chart;
            barLineChartBase.setNoDataText("");
            final XAxis xl = barLineChartBase.getXAxis();
            xl.setGranularity(1f);
            Description description=barLineChartBase.getDescription();
            description.setEnabled(false);
            //隐藏掉右下角的描述
            barLineChartBase.setTouchEnabled(false);
            barLineChartBase.setDrawGridBackground(false);
            barLineChartBase.setDragEnabled(false);
            barLineChartBase.setScaleEnabled(false);
            barLineChartBase.setPinchZoom(false);
            YAxis leftLine=barLineChartBase.getAxisLeft();
            leftLine.setDrawGridLines(false);
            // 隐藏y轴竖线
            barLineChartBase.getXAxis().setDrawGridLines(false);//隐藏掉x轴竖线
            barLineChartBase.getAxisLeft().setEnabled(false);
            barLineChartBase.getAxisRight().setEnabled(false);
            // 不显示坐标轴
            barLineChartBase.getXAxis().setEnabled(false);
        }
    }
    /**
     * 数据值的字体、字号、颜色和格式
     * @param dataSet
     */
    private void styleDataSet(com.github.mikephil.charting.data.ChartData<?> dataSet) {
        // The typeface is loaded from the assets on every call, which needs an attached activity
        // and a font file with this name in the assets.
        dataSet.setValueTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueFormatter(new ChartValueFormatter());
    }

}
