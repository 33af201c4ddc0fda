/*
 * Draws a vertically scrolling calendar: an optional week header above a RecyclerView with one
 * entry per month. buildMonthData makes, for each month from the current one, a grid of dates
 * starting on the Sunday on or before the 1st, and stores it under the month index as a string.
 * updateAdapter hands that map, the base calendar and the config to the adapter, creating it on
 * the first call and refreshing it later. setConfig rebuilds everything, and the range listener is
 * forwarded to the adapter whenever it exists.
 */
package com.maning.calendarlibrary;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MNCalendarVertical extends LinearLayout {

    private Context context;
    private LinearLayout weekLayout;
    private TextView weekView1,weekView2,weekView3,weekView4,weekView5,weekView6,weekView7;
    private RecyclerView recyclerView;
    /**
     * Taken at construction and never advanced; month index 0 is this month and later months are
     * offsets from it.
     */
    private Calendar calendar = Calendar.getInstance();
    private com.maning.calendarlibrary.adapter.MNCalendarVerticalAdapter adapter;
    /**
     * Keys are "0", "1", … for the month offset; each value holds 35 or 42 dates.
     */
    private HashMap<String, ArrayList<Date>> monthDates;
    /**
     * A default config lets the constructor build a calendar before setConfig is called.
     */
    private MNCalendarVerticalConfig config = new MNCalendarVerticalConfig.Builder().build();
    private com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener rangeListener;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Views must be bound first, because buildMonthData writes to the week header and the
        // RecyclerView.
        initViews();
        buildMonthData();
    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.mn_layout_calendar_vertical, this);
        recyclerView = rootView.findViewById(R.id.recyclerViewCalendar);
        weekLayout = rootView.findViewById(R.id.ll_week);
        weekView1 = rootView.findViewById(R.id.tv_week_01);
        weekView2 = rootView.findViewById(R.id.tv_week_02);
        weekView3 = rootView.findViewById(R.id.tv_week_03);
        weekView4 = rootView.findViewById(R.id.tv_week_04);
        weekView5 = rootView.findViewById(R.id.tv_week_05);
        weekView6 = rootView.findViewById(R.id.tv_week_06);
        weekView7 = rootView.findViewById(R.id.tv_week_07);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void buildMonthData() {

        //weekView
        if (config.isMnCalendar_showWeek()) {
            weekLayout.setVisibility(VISIBLE);
            weekView1.setTextColor(config.getMnCalendar_colorWeek());
            weekView2.setTextColor(config.getMnCalendar_colorWeek());
            weekView3.setTextColor(config.getMnCalendar_colorWeek());
            weekView4.setTextColor(config.getMnCalendar_colorWeek());
            weekView5.setTextColor(config.getMnCalendar_colorWeek());
            weekView6.setTextColor(config.getMnCalendar_colorWeek());
            weekView7.setTextColor(config.getMnCalendar_colorWeek());
        } else {
            weekLayout.setVisibility(GONE);
        }

        monthDates = new HashMap<>();
        int monthCount = config.getMnCalendar_countMonth();
        for (int i = 0; i < monthCount; i++) {
            ArrayList<Date> dateArrayList = new ArrayList<>();
            Calendar monthCalendar = (Calendar) calendar.clone();
            monthCalendar.add(Calendar.MONTH, i);
            // Cloning keeps the base calendar unchanged; adding months, then moving to day 1,
            // gives the first day of month i.
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

            // 1 = Sunday, 2 = Monday, etc.
            int firstDayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
            int offset = firstDayOfWeek - 1;
            // Steps back to Sunday: a month whose 1st is a Wednesday has DAY_OF_WEEK 4, offset 3,
            // so the grid starts three days earlier.
            monthCalendar.add(Calendar.DATE, -offset);

            int count7 = 0;
            // 42 cells are six weeks, enough for any month at any offset.
            while (dateArrayList.size() < 42) {
                dateArrayList.add(monthCalendar.getTime());
                // Counts cells whose day of month is 7; a second 7 means the grid reached the next
                // month's 7th, which happens only when offset plus days in month is at most 35.
                if (String.valueOf(monthCalendar.getTime().getDate()).equals("7")) {
                    count7++;
                }
                monthCalendar.add(Calendar.DATE, 1);
            }

            // Then the last row lies wholly in the next month and is dropped; for example a 30-day
            // month starting on Sunday keeps 35 cells, while a 31-day month starting on Saturday
            // keeps 42.
            if (count7 >= 2) {
                //大于等于两个七,减去一行
                ArrayList<Date> dateArrayList3 = new ArrayList<>();
                for (int k = 0; k < dateArrayList.size() - 7; k++) {
                    dateArrayList3.add(dateArrayList.get(k));
                }
                dateArrayList = new ArrayList<>();
                dateArrayList.addAll(dateArrayList3);
            }
            monthDates.put(String.valueOf(i), dateArrayList);
        }
        //构建数据
        updateAdapter();
    }

    private void updateAdapter() {
        // The first build creates and attaches the adapter; rebuilds from setConfig push new data
        // into the same adapter.
        if (adapter == null) {
            adapter = new com.maning.calendarlibrary.adapter.MNCalendarVerticalAdapter(context, monthDates, calendar, config);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateDatas(monthDates, calendar, config);
        }

        if (rangeListener != null) {
            // The stored listener is applied again after each build so the adapter always has it.
            adapter.setOnCalendarRangeChooseListener(rangeListener);
        }
    }


    public void setConfig(MNCalendarVerticalConfig config) {
        this.config = config;
        // Rebuilds the header and all month grids from the new config; the base month stays the
        // construction-time month.
        buildMonthData();
    }

    public void setOnCalendarRangeChooseListener(com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener rangeListener) {
        // Kept in a field so that updateAdapter can hand it to the adapter again after later
        // rebuilds.
        this.rangeListener = rangeListener;
        if (adapter != null) {
            adapter.setOnCalendarRangeChooseListener(rangeListener);
        }
    }
}
