/*
 * Draws one indicator's day-by-day history as a line chart that scrolls sideways. setData stores
 * the list and the indicator and, once the chart view is bound, runs setupChart and then
 * showChartData; onCreateView does the same for data that arrived earlier. showChartData turns
 * items into entries through buildEntries, which also narrows monthData so the x-axis formatter
 * can find each entry's date by index. setupChart must run before showChartData, because it
 * installs the empty LineData the entries are added to, and lastPosition is shared between
 * showChartData and the x-axis formatter.
 */
package com.albevia.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.albevia.R;
import com.albevia.model.response.HgMonthData;
import com.albevia.util.ToastUtils;
import com.albevia.view.custom.MyLineChart;
import com.albevia.view.custom.MyMarkerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryMonthFragment  extends Fragment  {

    private final String logTag= "daylog";
    @BindView(R.id.lc_monthData)
    public MyLineChart lcMonthData;

    /**
     * Replaced as a whole by setData, then narrowed by buildEntries to the items that became
     * entries. The x-axis label formatter reads it by entry index, so each
     * position here is taken to line up with the entry at the same position.
     */
    private List<HgMonthData.MonthData> monthData = new ArrayList<>();
    /**
     * Entries from the last build that produced any; the x-axis formatter reads them by index,
     * next to monthData at the same index.
     */
    private ArrayList<Entry> entries;
    /**
     * Null until setData runs, which keeps onCreateView from drawing anything.
     */
    private String indicator;
    /**
     * The five type strings below are compared with equals in buildEntries, but by reference (==)
     * in the y-axis formatter and adjustYAxis.
     */
    private final String pm25Type = "PM2.5";
    private final String hchoType = "甲醛";
    private final String tvocType = "TVOC";
    private final String pm10Type = "PM10";
    private final String co2Type = "eCO2";
    public HistoryMonthFragment() {
    }

    public static HistoryMonthFragment newInstance( ) {
        HistoryMonthFragment fragment = new HistoryMonthFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historymonthdata,container,false);
        ButterKnife.bind(this,view);
        // setData can arrive before the view exists; the values it stored are drawn here once the
        // chart is bound.
        if (indicator != null) {
            setupChart();
            showChartData(monthData,indicator);
        }

        return view;
    }

    /**
     * 接收数据并更新图表
     */
    public void setData(List<HgMonthData.MonthData> data,String currentType){
        this.monthData = data;
        this.indicator = currentType;

        // Not attached or not yet bound: stop after storing, and onCreateView draws the stored
        // values later.
        if (!isAdded() || lcMonthData == null) {
            return;
        }
        setupChart();

        showChartData(data,currentType);
    }


    /**
     * Index in entries where the formatter's search starts; it is set to the last index whose
     * entry x equals that index, and reset to 0 by showChartData for each new data set.
     */
    private int lastPosition=0;
    private void setupChart() {
        // common chart setup
        lcMonthData.setViewPortOffsets(100f, 20f, 80f,50f);
        lcMonthData.getDescription().setEnabled(false);
        lcMonthData.setTouchEnabled(true);
        lcMonthData.setDragEnabled(true);
        lcMonthData.setScaleEnabled(false);
        lcMonthData.setDrawGridBackground(false);
        lcMonthData.setDrawBorders(false);

        lcMonthData.setExtraRightOffset(10.f);
        lcMonthData.setMinimumWidth(0);

        lcMonthData.setExtraTopOffset(8f);
        lcMonthData.setExtraBottomOffset(2f);

        lcMonthData.setPinchZoom(false);
        // Clears limits from an earlier indicator, such as the 0.01 maximum adjustYAxis can set;
        // the minimum is set to 0 again further down.
        lcMonthData.getAxisLeft().resetAxisMaximum();
        lcMonthData.getAxisLeft().resetAxisMinimum();

        final XAxis xAxis = lcMonthData.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(getResources().getColor(R.color.colorBlue));
        xAxis.setTextColor(getResources().getColor(R.color.white));

        // x values are whole day offsets from buildEntries, so the axis starts at day 0 and a
        // granularity of 1 gives one label per day.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setXOffset(0f);
        xAxis.setEnabled(true);

        xAxis.setValueFormatter(new IAxisValueFormatter(){

            // today is computed once, when setupChart builds this formatter, and labels matching
            // it are shown as "今天".
            private SimpleDateFormat dateFormat = new SimpleDateFormat("dd日");
            private String today = dateFormat.format(new Date());


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                ToastUtils.logDebug("housego","月数据==>"+value);
                String currentDate = "";
                try {
                    // Fast path: with no skipped day before it, the entry at index value has x
                    // equal to value, so monthData at that index holds its date.
                    if ((int) entries.get((int) value).getX() == (int)value){
                        lastPosition = (int)value;
                        currentDate = dateFormat.format(monthData.get((int)value).getDate());
                    }else {
                        // A day was skipped, so entry x and index differ; search from lastPosition
                        // for the entry whose x is value. Example: entry x values 0, 1, 3 with
                        // lastPosition 1 and value 2: index 1 has x 1, so no match and the label
                        // stays empty.
                        for (int i=lastPosition;i< value;i++){
                            if ((int)entries.get(i).getX() == (int)value){
                                if (monthData.size()>i)
                                    currentDate = dateFormat.format(monthData.get(i).getDate());
                                if (currentDate.equals(today)){
                                    currentDate = "今天";
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    ToastUtils.logDebug("housego",e.getMessage());
                    for (int i=lastPosition;i< entries.size();i++){
                        if ((int)entries.get(i).getX() == (int)value){
                            if (monthData.size()>i)
                                currentDate = dateFormat.format(monthData.get(i).getDate());
                        }
                    }
                }

                ToastUtils.logDebug("housego",currentDate);
                if (currentDate.equals(today)){
                    currentDate = "今天";
                }
                // The month name comes from the current date, not from the item's date, and goes
                // on its own line above the day.
                if (currentDate.equals("01日")){
                    currentDate = new SimpleDateFormat("MM月").format(new Date()) + "\n"  + currentDate;
                }
                return currentDate;
            }
        });


        lcMonthData.getAxisRight().setEnabled(false);

        lcMonthData.getAxisLeft().setAxisMinimum(0f);
        lcMonthData.getAxisLeft().setDrawAxisLine(false);
        lcMonthData.getAxisLeft().setTextColor(getResources().getColor(R.color.colorSubGray));
        lcMonthData.getAxisLeft().setZeroLineColor(R.color.colorBlue);

        lcMonthData.getAxisLeft().setValueFormatter(new IAxisValueFormatter(){

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                DecimalFormat format;
                // Two decimals when indicator is the same String object as hchoType or tvocType,
                // whole numbers for co2Type, and one decimal for anything else.
                if (indicator==hchoType || indicator==tvocType)
                    format = new DecimalFormat("#.##");
                else if (indicator==co2Type)
                    format = null;
                else
                    format = new DecimalFormat("#.#");
                String current = "";
                if (format!=null)
                    current = format.format(value);
                else
                    current = (int) value+"";
                return  current;
            }
        });
        xAxis.setDrawGridLines(false);
        lcMonthData.getLegend().setEnabled(false);

        MyMarkerView markerView = new MyMarkerView(getActivity(), R.layout.margin_history);
        markerView.setChartView(lcMonthData);
        lcMonthData.setMarker(markerView);

        // start with empty line data
        LineData data = new LineData();
        // A fresh, empty LineData each time, so the data set at index 0 that showChartData fills
        // starts empty and entries from before are dropped.
        lcMonthData.setData(data);


    }

    //设置数据曲线
    private void styleDataSet(LineDataSet dataSet) {
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(false);
        dataSet.setCircleRadius(5f);
        dataSet.setCircleHoleRadius(3.5f);
        dataSet.setCircleColor(getResources().getColor(R.color.colorBlue));
        dataSet.setCircleColorHole(getResources().getColor(R.color.colorSubBlack));
        dataSet.setColor(getResources().getColor(R.color.colorBlue));
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setHighLightColor(Color.parseColor("#4D1eb3f5"));

    }

    /**
     * 创建相关数据
     */
    private void showChartData(List<HgMonthData.MonthData> data,String currentType) {


        // An empty list, or one that yields no entries, clears the chart instead of drawing.
        if (data.size()>0){
            ArrayList<Entry> values = buildEntries(data,currentType);
            lastPosition = 0;
            if (values.size()>0){
                entries = values;

                LineData lineData = lcMonthData.getLineData();
                LineDataSet set;
                // Right after setupChart there is no data set, so a styled one is created here and
                // becomes index 0.
                if ((ILineDataSet) lineData.getDataSetByIndex(0) == null) {

                    set = new LineDataSet(null, "dayDataSet");

                    styleDataSet(set);
                    lineData.addDataSet(set);
                }

                // add the entries to the first data set
                for (int i=0;i<values.size();i++)
                    lineData.addEntry(values.get(i), 0);


                lineData.notifyDataChanged();
                lcMonthData.notifyDataSetChanged();
                // Shows five days at a time so a month scrolls sideways; moveViewToX then brings
                // the latest day into view.
                lcMonthData.setVisibleXRange(5f, 5f);
                // Runs after notifyDataSetChanged because it reads getYMax from the new entries.
                adjustYAxis();
                lcMonthData.moveViewToX(lineData.getXMax());
            }else {
                lcMonthData.setData(null);
                lcMonthData.invalidate();
            }

        }else {
            lcMonthData.setData(null);
            lcMonthData.invalidate();
        }





    }

    /**
     * For hcho and tvoc the label count is yMax*100, kept between 1 and 5: yMax 0.03 gives 3
     * labels, and yMax 0.005 gives 1 label with the axis top raised to 0.01. Every other indicator
     * gets 5 labels. The count is forced, so labels are spread evenly.
     */
    private void adjustYAxis() {

        ToastUtils.logDebug(logTag,"最大值："+lcMonthData.getYMax());
        float yLabelCount = 5;
        float yMax = lcMonthData.getYMax();
        if (indicator==hchoType || indicator == tvocType){
            yLabelCount = Math.max(Math.min(yMax * 100,yLabelCount),1);
            if (yMax<0.01){
                lcMonthData.getAxisLeft().setAxisMaximum(0.01f);
            }
        }
        lcMonthData.getAxisLeft().setLabelCount((int) yLabelCount, true);
    }

    // 创建数据
    private ArrayList<Entry> buildEntries(List<HgMonthData.MonthData> data,String currentType) {

        long monthDate = data.get(0).getDate();
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.setTime(new Date(monthDate));
        int year = monthCalendar.get(Calendar.YEAR);
        int month = monthCalendar.get(Calendar.MONTH);
        int day = monthCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = monthCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = monthCalendar.get(Calendar.MINUTE);
        int second = monthCalendar.get(Calendar.SECOND);
        // Midnight, in the default time zone, of the first item's day is day 0.
        monthCalendar.set(year, month, day, 0, 0, 0);
        Date start = monthCalendar.getTime();
        long baseTime = start.getTime();


        ArrayList<Entry> values = new ArrayList<>();
        List<HgMonthData.MonthData> aligned = new ArrayList<>();
        int current = -1;
        for (int i=0;i<data.size();i++ ){

            if (data.get(i)!=null){
                // The long division truncates to whole days: an item 36 hours after base gives
                // 129,600,000 / 86,400,000 = 1.
                float time = (data.get(i).getDate()-baseTime)/(1000*3600*24);
                // Only the first of consecutive items on the same day is kept; later ones are
                // skipped.
                if (current != time){
                    current = (int)time;
                    if (currentType.equals(pm25Type)){
                        values.add(new Entry(current,data.get(i).getPm25()));
                    }else if (currentType.equals(hchoType)){
                        values.add(new Entry(current,data.get(i).getHcho()/1000f));
                    }else if (currentType.equals(tvocType)){
                        values.add(new Entry(current,data.get(i).getVolatility()/1000f));
                    }else if (currentType.equals(pm10Type)){
                        values.add(new Entry(current,data.get(i).getPm10()));
                    }else if (currentType.equals(co2Type)){
                        values.add(new Entry(current,data.get(i).getCo2()));
                    }
                    // Grows only when an entry was added, so an unmatched type adds nothing here,
                    // and aligned keeps the same indexes as values.
                    if (values.size() > aligned.size()) {
                        aligned.add(data.get(i));
                    }
                }
            }


        }

        monthData = aligned;
        return values;
    }


}
