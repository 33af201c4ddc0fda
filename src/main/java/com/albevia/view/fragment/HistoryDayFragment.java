/*
 * Shows one measurement from the last 24 hours as a scrollable line chart. updateData stores the
 * sample list and type key and, once the view exists, calls setupChart to configure axes,
 * formatters and the marker on fresh empty chart data. renderChart then asks buildEntries to drop
 * old samples and snap each timestamp with alignTimestamp into x values measured in hours. The
 * built entries and the filteredData list share indexes. The x-axis formatter reads both to turn
 * an x value back into a clock time, and lastIndex caches where its scan starts.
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
import com.albevia.util.ToastUtils;
import com.albevia.model.response.HgDayData;
import com.albevia.view.custom.MyLineChart;
import com.albevia.view.custom.MyMarkerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDayFragment extends Fragment {

    @BindView(R.id.lc_dayData)
    public MyLineChart lcDayData;
    /**
     * Held by reference, not copied, so onCreateView can draw data that arrived before the view
     * existed.
     */
    private List<HgDayData.TSData> tsDataList = new ArrayList<>();
    /**
     * Aligned samples in the same order as entries, so the x-axis formatter can read the time at
     * an entry's index. Rebuilt on each buildEntries call.
     */
    private List<HgDayData.TSData> filteredData = new ArrayList<>();
    /**
     * Last non-empty entry list given to the chart. An empty build leaves the previous list in
     * place.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    private String dataType;
    private int lastIndex;
    /**
     * One Calendar in the default time zone, reused by every alignTimestamp call.
     */
    private Calendar calendar;

    /**
     * The keys are the only values of dataType that buildEntries and the formatters recognise.
     * minuteStep is the bucket width in minutes.
     */
    public HistoryDayFragment() {
        calendar = Calendar.getInstance();
        minuteStep = 5;
        logTag = "daylog";
        pm25Key = "PM2.5";
        hchoKey = "甲醛";
        tvocKey = "TVOC";
        pm10Key = "PM10";
        co2Key = "eCO2";
    }


    public static HistoryDayFragment newInstance() {
        HistoryDayFragment fragment = new HistoryDayFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_historydaydata, container, false);
        ButterKnife.bind(this,view);
        // Draws data delivered by updateData before the view was created.
        if (dataType != null) {
            setupChart();
            renderChart(tsDataList, dataType);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void updateData(List<HgDayData.TSData> tsDataList, String dataType) {
        this.tsDataList = tsDataList;
        this.dataType = dataType;
        // setupChart reads resources and the activity, so the chart is drawn only while the
        // fragment is attached and has its view; onCreateView draws data that came before.
        if (!isAdded() || lcDayData == null) {
            return;
        }
        setupChart();
        renderChart(tsDataList, dataType);
    }

    /**
     * Ends by installing a new empty LineData. Because renderChart always runs right after this,
     * its entries go into an empty data set instead of piling onto an earlier render's data.
     */
    private void setupChart() {
        lcDayData.setViewPortOffsets(100, 20, 60, 50);
        lcDayData.getDescription().setEnabled(false);
        lcDayData.setTouchEnabled(true);
        lcDayData.setDragEnabled(true);
        lcDayData.setScaleEnabled(false);
        lcDayData.setDrawGridBackground(false);
        lcDayData.setDrawBorders(false);
        lcDayData.setExtraRightOffset(10f);
        lcDayData.setMinimumWidth(0);
        lcDayData.setExtraTopOffset(8f);
        lcDayData.setExtraBottomOffset(2f);
        lcDayData.setPinchZoom(false);

        // Clears the 0.01 ceiling that updateAxisRange may have set for an earlier data type.
        lcDayData.getAxisLeft().resetAxisMaximum();
        lcDayData.getAxisLeft().resetAxisMinimum();

        lcDayData.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lcDayData.getXAxis().setAxisLineColor(getResources().getColor(R.color.colorBlue));
        lcDayData.getXAxis().setTextColor(getResources().getColor(R.color.white));
        // x = 0 is the first aligned sample's hour, and granularity 1 keeps labels on whole-hour
        // steps.
        lcDayData.getXAxis().setAxisMinimum(0f);
        lcDayData.getXAxis().setGranularity(1f);
        // A value is hours since the first aligned sample. If entry (int)value sits exactly at
        // that x, its sample time is used; otherwise the first sample's time plus value hours is
        // used. Example: first sample 13:00, value 3, entry 3 at x 0.25, so the label is 16:00.
        lcDayData.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            private SimpleDateFormat dayFormat = new SimpleDateFormat("dd日");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                ToastUtils.logDebug("housego", "日数据：" + value);
                String xText = "";
                try {
                    if(entries.get((int) value).getX() == value) {
                        lastIndex = (int)value;
                        xText = timeFormat.format(new Date(filteredData.get((int)value).getDate()));
                    } else {
                        for (int i = lastIndex; i < entries.size(); i++) {
                            if(entries.get(i).getX() == value && filteredData.size()>i) {
                                xText = timeFormat.format(new Date(filteredData.get(i).getDate()));
                            }
                        }
                        xText = timeFormat.format(new Date(filteredData.get(0).getDate() + (int)value*1000*60*60));
                    }
                } catch (Exception e) {
                    ToastUtils.logDebug("housego", e.getMessage());
                    for (int i = lastIndex; i < entries.size(); i++) {
                        if(entries.get(i).getX() == value && filteredData.size()>i) {
                            xText = timeFormat.format(new Date(filteredData.get(i).getDate()));
                        }
                    }
                }
                // The day prefix comes from today's date, not from the sample's date.
                if(xText.equals("00:00"))
                    xText = dayFormat.format(new Date())+"\n"+xText;
                return xText;
            }
        });
        lcDayData.getAxisRight().setEnabled(false);

        lcDayData.getAxisLeft().setAxisMinimum(0f);
        lcDayData.getAxisLeft().setDrawAxisLine(false);
        lcDayData.getAxisLeft().setTextColor(getResources().getColor(R.color.colorSubGray));
        lcDayData.getAxisLeft().setZeroLineColor(R.color.colorBlue);
        // Formaldehyde and TVOC values are divided by 1000 in buildEntries, so they get two
        // decimals. eCO2 is shown as a whole number and the rest with one decimal.
        lcDayData.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String valueText = "";
                if (dataType == tvocKey || dataType == hchoKey) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    valueText = df.format(value);
                } else if (dataType == co2Key) {
                    valueText += (int) value;
                    return valueText;
                } else {
                    DecimalFormat df = new DecimalFormat("#.#");
                    valueText = df.format(value);
                }
                return valueText;
            }
        });

        lcDayData.getXAxis().setDrawGridLines(false);

        lcDayData.getLegend().setEnabled(false);

        // Shows the value popup for a highlighted point.
        MyMarkerView markerView = new MyMarkerView(getActivity(), R.layout.margin_history);
        markerView.setChartView(lcDayData);
        lcDayData.setMarker(markerView);

        LineData lineData = new LineData();
        lcDayData.setData(lineData);
    }

    private void styleDataSet(LineDataSet set) {
        set.setLineWidth(2f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.colorBlue));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setHighLightColor(Color.parseColor("#4D1eb3f5"));
    }

    /**
     * caller is the data type key. An empty list, or a build that yields no entries, sets the
     * chart data to null. The next updateData recovers because setupChart installs new LineData.
     */
    private void renderChart(List<HgDayData.TSData> tsDataList, String caller) {


        if (tsDataList.size() > 0) {
            ArrayList<Entry> newEntries = buildEntries(tsDataList, caller);
            // The formatter's scan start is reset because entries is about to change.
            lastIndex = 0;       //数据更新，下标更新
                if (newEntries.size() > 0) {
                    entries = newEntries;   //给图标传输的数据集
                    LineData data = lcDayData.getLineData();

                    ILineDataSet lineDataSet = (ILineDataSet) data.getDataSetByIndex(0);

                    // Always null after setupChart's fresh LineData, so the styled set is created
                    // here.
                    if (lineDataSet == null) {
                        LineDataSet dataSet = new LineDataSet(null, "dayDataSet");
                        styleDataSet(dataSet);
                        data.addDataSet(dataSet);
                    }

                    for (int i = 0; i < newEntries.size(); i++)
                        data.addEntry(newEntries.get(i),0);
                    lcDayData.getLineData().notifyDataChanged();
                    lcDayData.notifyDataSetChanged();
                    // A fixed window 5 hours wide, since scaling is off. moveViewToX then scrolls
                    // it to the newest sample.
                    lcDayData.setVisibleXRange(5, 5);
                    // Runs after the notify calls so that getYMax reflects the new entries.
                    updateAxisRange();
                    lcDayData.moveViewToX(data.getXMax());
                } else {
                    lcDayData.setData(null);
                    lcDayData.notifyDataSetChanged();
                    lcDayData.invalidate();
                }

        } else {
            lcDayData.setData(null);
            lcDayData.notifyDataSetChanged();
            lcDayData.invalidate();
        }
    }

    private final String logTag;
    /**
     * For formaldehyde and TVOC, the label count is yMax×100 clamped to 1..5 and truncated.
     * Example: 0.03 gives 3, 0.2 gives 5, and 0.004 gives 1 with the axis top forced to 0.01.
     * Other types always get 5 labels, and the true flag forces that exact count.
     */
    private void updateAxisRange() {
        ToastUtils.logDebug(logTag, "最大值：" + lcDayData.getYMax());
        float max;
        float yMax = lcDayData.getYMax();
        int yLableCount;
        if (dataType == hchoKey || dataType == tvocKey) {
            max = Math.max(Math.min(yMax * 100, 5), 1);
            if (yMax < 0.01) lcDayData.getAxisLeft().setAxisMaximum(0.01f);
        } else max = 5f;
        yLableCount = (int) max;
        lcDayData.getAxisLeft().setLabelCount(yLableCount, true);
    }

    /**
     * The window is 86,400,000 ms, or 24 hours, back from now. If no sample is recent enough,
     * start stays 0, and the date check below then skips every sample, so the result is empty.
     */
    private ArrayList<Entry> buildEntries(List<HgDayData.TSData> tsDataList, String caller) {
        filteredData.clear();

        long currentTs = System.currentTimeMillis();
        long staTime = currentTs - 86400000;

        // first sample inside the last 24 hours, or 0 if there is none
        int start = 0;
        for (int i = 0; i < tsDataList.size(); i++) {
            if(tsDataList.get(i).getDate() >= staTime) {
                start = i;
                break;
            }
        }

        ArrayList<Entry> entries = new ArrayList<>();
        long tmpTime = 0;
        double tmpIndex = -1;
        for (int i = start; i < tsDataList.size(); i++) {

            HgDayData.TSData current = tsDataList.get(i);
            if (current != null && current.getDate() >= staTime) {
                // The first sample is replaced by a new TSData at the top of its hour that carries
                // only a date, so x = 0 falls on a whole hour. This is why values below are read
                // from tsDataList.get(i) and not from current.
                if (i == start) {
                    current = alignTimestamp(tsDataList.get(start), true);
                } else current = alignTimestamp(current, false);

                // A sample that snaps to the same time as the previous kept one is dropped.
                if (current.getDate() != tmpTime) {
                    filteredData.add(current);
                    tmpTime = current.getDate();
                    // Example: first sample 13:42 is snapped to 13:00, and 13:47 is snapped to
                    // 13:45, giving index 0.75.
                    double index = (double) (filteredData.get(filteredData.size()-1).getDate()-filteredData.get(0).getDate()) / (1000 * 60 * 60);
                    if (tmpIndex != index) {
                        if (caller.equals(pm25Key)) {
                            entries.add(new Entry((float) index, tsDataList.get(i).getPm25()));
                            tmpIndex = index;
                        } else if (caller.equals(hchoKey)) {
                            // Integer readings are scaled down by 1000, for example 45 becomes
                            // 0.045. A caller matching no key adds no entries, so the chart is
                            // cleared.
                            entries.add(new Entry((float) index, (float) tsDataList.get(i).getHcho() / 1000));
                            tmpIndex = index;
                        } else if (caller.equals(tvocKey)) {
                            entries.add(new Entry((float) index, (float) tsDataList.get(i).getVolatility() / 1000));
                            tmpIndex = index;
                        } else if (caller.equals(pm10Key)) {
                            entries.add(new Entry((float) index, tsDataList.get(i).getPm10()));
                            tmpIndex = index;
                        } else if (caller.equals(co2Key)) {
                            entries.add(new Entry((float) index, tsDataList.get(i).getCo2()));
                            tmpIndex = index;
                        }
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Floors the minute to a multiple of minuteStep and zeroes the seconds, changing the passed
     * object in place. A first sample instead gets a new object at the top of its hour. Example:
     * 13:47:31 becomes 13:45 in place, or 13:00 when isFirst is true.
     */
    private HgDayData.TSData alignTimestamp(HgDayData.TSData tsData, boolean isFirst) {
        calendar.setTime(new Date(tsData.getDate()));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        minute = minute - minute % minuteStep;

        if(isFirst) {
            calendar.set(year, month, day, hour, 0, 0);
            tsData = new HgDayData.TSData();
            tsData.setDate(calendar.getTime().getTime());
        }
        else {
            calendar.set(year, month, day, hour, minute, 0);
            tsData.setDate(calendar.getTime().getTime());
        }

        return tsData;
    }

    private final int minuteStep;
    private final String pm25Key;
    private final String hchoKey;
    private final String tvocKey;
    private final String pm10Key;
    private final String co2Key;

}
