// Stand-in for MNCalendar's day grid adapter (com.maning.calendarlibrary): the day cells of one
// month, marking the picked start, end and the days between.
package com.maning.calendarlibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.maning.calendarlibrary.R;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The day cells of one month grid (7 columns, weeks starting on Sunday). Cells of the neighbouring
 * months that fill the first and last week stay empty. Taps go to the month adapter, which keeps
 * the range for all months.
 */
public class MNCalendarVerticalItemAdapter extends RecyclerView.Adapter<MNCalendarVerticalItemAdapter.DayHolder> {

    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private final LayoutInflater inflater;
    private final ArrayList<Date> days;
    private final int month;
    private final MNCalendarVerticalAdapter parent;

    MNCalendarVerticalItemAdapter(Context context, ArrayList<Date> days, Calendar monthCalendar,
                                  MNCalendarVerticalAdapter parent) {
        this.inflater = LayoutInflater.from(context);
        this.days = days;
        this.month = monthCalendar.get(Calendar.MONTH);
        this.parent = parent;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DayHolder(inflater.inflate(R.layout.mn_item_calendar_vertical_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        final Date date = days.get(position);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        holder.itemView.setOnClickListener(null);
        holder.iv_bg.setVisibility(View.GONE);
        if (day.get(Calendar.MONTH) != month) {
            holder.tvDay.setText("");
            holder.tv_small.setText("");
            return;
        }
        MNCalendarVerticalConfig config = parent.getConfig();
        holder.tvDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        holder.tv_small.setText(config.isMnCalendar_showLunar() ? lunarText(date) : "");

        int key = MNCalendarVerticalAdapter.dayKey(date);
        int startKey = parent.startDate == null ? -1 : MNCalendarVerticalAdapter.dayKey(parent.startDate);
        int endKey = parent.endDate == null ? -1 : MNCalendarVerticalAdapter.dayKey(parent.endDate);
        if (key == startKey || key == endKey) {
            showBackground(holder, key == startKey ? R.drawable.mn_selected_bg_start : R.drawable.mn_selected_bg_end,
                    config.getMnCalendar_colorStartAndEndBg());
            holder.tv_small.setText(key == startKey ? "开始" : "结束");
            holder.tvDay.setTextColor(config.getMnCalendar_colorRangeText());
            holder.tv_small.setTextColor(config.getMnCalendar_colorRangeText());
        } else if (startKey != -1 && endKey != -1 && key > startKey && key < endKey) {
            showBackground(holder, R.drawable.mn_selected_bg_centre, config.getMnCalendar_colorRangeBg());
            holder.tvDay.setTextColor(config.getMnCalendar_colorRangeText());
            holder.tv_small.setTextColor(config.getMnCalendar_colorRangeText());
        } else if (MNCalendarVerticalAdapter.isBeforeToday(date)) {
            holder.tvDay.setTextColor(config.getMnCalendar_colorBeforeToday());
            holder.tv_small.setTextColor(config.getMnCalendar_colorBeforeToday());
        } else {
            holder.tvDay.setTextColor(config.getMnCalendar_colorSolar());
            holder.tv_small.setTextColor(config.getMnCalendar_colorLunar());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onDayClicked(date);
            }
        });
    }

    private void showBackground(DayHolder holder, int drawableId, int color) {
        holder.iv_bg.setVisibility(View.VISIBLE);
        holder.iv_bg.setBackgroundResource(drawableId);
        GradientDrawable background = (GradientDrawable) holder.iv_bg.getBackground().mutate();
        background.setColor(color);
    }

    /**
     * The Chinese-calendar day ("初一" … "三十"), or the month name on its first day. Empty where
     * the platform has no Chinese calendar (before Android 7.0).
     */
    private static String lunarText(Date date) {
        if (Build.VERSION.SDK_INT < 24) {
            return "";
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(date);
        int lunarDay = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
            return (leap ? "闰" : "") + LUNAR_MONTHS[lunar.get(android.icu.util.ChineseCalendar.MONTH)];
        }
        return LUNAR_DAYS[lunarDay - 1];
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView tvDay;
        final TextView tv_small;
        final ImageView iv_bg;

        DayHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tv_small = (TextView) itemView.findViewById(R.id.tv_small);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_bg);
        }
    }
}
