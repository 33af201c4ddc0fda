// Stand-in for MNCalendar's month list adapter (com.maning.calendarlibrary): one row per month,
// each a grid of days; holds the start and end date picked by tapping and tells the listener.
package com.maning.calendarlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maning.calendarlibrary.R;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * One row per month: a title and a 7-column grid of its days. Row i shows the month i months after
 * currentCalendar and the days stored under the key String.valueOf(i). The chosen range is kept
 * here, shared by all the month grids, so a start in one month and an end in a later one work.
 */
public class MNCalendarVerticalAdapter extends RecyclerView.Adapter<MNCalendarVerticalAdapter.MonthHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private HashMap<String, ArrayList<Date>> monthDates;
    private Calendar currentCalendar;
    private MNCalendarVerticalConfig config;
    private OnCalendarRangeChooseListener rangeListener;

    /** First tapped day; null until one is tapped. */
    Date startDate;
    /** Second tapped day, always after startDate; null until one is tapped. */
    Date endDate;

    public MNCalendarVerticalAdapter(Context context, HashMap<String, ArrayList<Date>> monthDates,
                                     Calendar currentCalendar, MNCalendarVerticalConfig config) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.monthDates = monthDates;
        this.currentCalendar = currentCalendar;
        this.config = config;
    }

    /**
     * New months or a new config: the chosen range is dropped and every row is drawn again.
     */
    public void updateDatas(HashMap<String, ArrayList<Date>> monthDates, Calendar currentCalendar,
                            MNCalendarVerticalConfig config) {
        this.monthDates = monthDates;
        this.currentCalendar = currentCalendar;
        this.config = config;
        startDate = null;
        endDate = null;
        notifyDataSetChanged();
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    /**
     * A tap on a day of any month grid. Days before today are refused. With no start, or with a
     * complete range, the day becomes the new start. With a start only, a later day becomes the end
     * and the listener hears of the range; a day on or before the start replaces the start.
     */
    void onDayClicked(Date date) {
        if (isBeforeToday(date)) {
            return;
        }
        if (startDate == null || endDate != null) {
            startDate = date;
            endDate = null;
        } else if (dayKey(date) > dayKey(startDate)) {
            endDate = date;
        } else {
            startDate = date;
        }
        notifyDataSetChanged();
        if (startDate != null && endDate != null && rangeListener != null) {
            rangeListener.onRangeDate(startDate, endDate);
        }
    }

    MNCalendarVerticalConfig getConfig() {
        return config;
    }

    /** yyyyMMdd as a number, so two dates compare by day whatever their time of day. */
    static int dayKey(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    static boolean isBeforeToday(Date date) {
        return dayKey(date) < dayKey(new Date());
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mn_item_calendar_vertical, parent, false);
        return new MonthHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        Calendar month = (Calendar) currentCalendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, position);
        holder.tv_item_title.setText(new SimpleDateFormat(config.getMnCalendar_titleFormat()).format(month.getTime()));
        holder.tv_item_title.setTextColor(config.getMnCalendar_colorTitle());

        ArrayList<Date> days = monthDates.get(String.valueOf(position));
        if (days == null) {
            days = new ArrayList<>();
        }
        holder.recyclerViewItem.setAdapter(new MNCalendarVerticalItemAdapter(context, days, month, this));
    }

    @Override
    public int getItemCount() {
        return monthDates == null ? 0 : monthDates.size();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView tv_item_title;
        final RecyclerView recyclerViewItem;

        MonthHolder(View itemView) {
            super(itemView);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            recyclerViewItem = (RecyclerView) itemView.findViewById(R.id.recyclerViewItem);
            recyclerViewItem.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
            recyclerViewItem.setNestedScrollingEnabled(false);
        }
    }
}
