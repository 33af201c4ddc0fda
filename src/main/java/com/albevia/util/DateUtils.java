/*
 * Date helpers that return Chinese-formatted month and day strings, lists of days, day counts,
 * weekday names and midnight timestamps, reached through one lazily created instance. Most methods
 * share the static calendar field. Some reset it to the current time before reading. getMonth,
 * getDayOfMonth, getLunarDate and getDayOfWeekIndex read whatever moment it last held, so their
 * result depends on which method ran before. The range methods use their own Calendar, moving it
 * forward by an offset and back to the start for each entry. Parsing failures return a sentinel
 * (an empty string or -1), except in the range methods, where Long.parseLong can throw.
 */
package com.albevia.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    
    /**
     * Static and shared by every method that reads month, day or weekday; methods that reset it to
     * now and methods that shift it by an offset both write here.
     */
    static Calendar calendar = Calendar.getInstance();

    /**
     * Runs once, from SingletonHolder, and sets the shared calendar to the moment the instance is
     * first requested.
     */
    private DateUtils() {
        calendar.setTime(new Date());
    }

    /**
     * The holder class is initialised on the first call, so the instance is built then, and the
     * JVM's class initialisation makes that happen once.
     */
    public static DateUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds the lunar text from the shared calendar as it stands, without refreshing it to the
     * current time first.
     */
    public String getLunarDate() {
        return (new ChineseCalendar(calendar)).format();
    }

    /**
     * Refreshes the shared calendar to now before reading, unlike getMonth and getDayOfMonth
     * called alone.
     */
    public String getMonthDay() {
        calendar.setTime(new Date());
        return getMonth() + "月" + getDayOfMonth() + "日";
    }

    public int getMonth() {
        // Calendar months are zero-based, so the +1 yields 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay() {
        calendar.setTime(new Date());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Parses start and end as millisecond timestamps and returns one month-day string per day from
     * start onward. A quotient of 2 gives three strings, for offsets 0, 1 and 2, while a quotient
     * of -1 or less gives an empty list. Null for either argument yields an empty list, and
     * non-numeric text lets NumberFormatException escape.
     */
    public List<String> getShortDateRange(String start, String end) {
        List<String> list = new ArrayList<>();

        if(start != null && end != null) {
            long startMillis = Long.parseLong(start);
            long endMillis = Long.parseLong(end);
            // Integer division truncates toward zero, and the cast narrows the quotient to int
            // before one is added for the entry count.
            int i = (int) ((endMillis - startMillis) / 0x5265c00L);
            Log.d("\u65E5\u671F\u6DFB\u52A0", (new StringBuilder()).append("\u76F8\u9694\u5929\u6570 =>").append(i + 1).toString());
            // A separate calendar leaves the shared field untouched, and formatShortDate returns
            // it to startMillis after each entry, so offset j is always measured from the start.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(startMillis);

            for(int j = 0; j < i + 1; j++) {
                String date = formatShortDate(calendar1, startMillis, j);
                Log.d("\u65E5\u671F\u6DFB\u52A0", date);
                list.add(date);
            }

        }

        return list;
    }

    /**
     * Same counting and null handling as getShortDateRange, but each entry also carries the year.
     */
    public List<String> getFullDateRange(String start, String end) {
        List<String> list = new ArrayList<>();

        if(start != null && end != null) {
            long startMillis = Long.parseLong(start);
            long endMillis = Long.parseLong(end);
            int i = (int) ((endMillis - startMillis) / 0x5265c00L);
            Log.d("\u65E5\u671F\u6DFB\u52A0", (new StringBuilder())
                    .append("\u76F8\u9694\u5929\u6570 =>")
                    .append(i + 1).toString());
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(startMillis);

            for(int j = 0; j < i + 1; j++) {
                String date = formatFullDate(calendar1, startMillis, j);
                Log.d("\u65E5\u671F\u6DFB\u52A0", date);
                list.add(date);
            }

        }

        return list;
    }

    /**
     * Shifts the given calendar by dayOffset, formats month and day, then resets it to baseMillis
     * so the next call starts from the same base; calendar.add rolls over month and year ends.
     */
    private String formatShortDate(Calendar calendar, long baseMillis,
            int dayOffset) {

        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);

         String date = (new StringBuilder())
                .append(calendar.get(Calendar.MONTH) + 1)
                .append("月")
                .append(calendar.get(Calendar.DAY_OF_MONTH))
                .append("日").toString();

         calendar.setTimeInMillis(baseMillis);
        
         return date;
    }
    
    /**
     * Year-month-day counterpart of formatShortDate, with the same shift-then-reset contract.
     */
    private String formatFullDate(Calendar calendar, long baseMillis,
            int dayOffset) {
        
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        String date = (new StringBuilder())
               .append(calendar.get(Calendar.YEAR))
               .append("年")
               .append(calendar.get(Calendar.MONTH) + 1)
               .append("月")
               .append(calendar.get(Calendar.DAY_OF_MONTH))
               .append("日").toString();

        calendar.setTimeInMillis(baseMillis);
       
        return date;
        
    }
    
    /**
     * Offsets 0 to 5 from today, each through getShortDateAt, which refreshes the calendar before
     * shifting.
     */
    public List<String> getNextSixShortDates() {
        List<String> nextSixDates = new ArrayList<>();
        for(int i = 0; i < 6; i++) {
            nextSixDates.add(getShortDateAt(i));
        }
        return nextSixDates;
    }
    
    /**
     * Uses getFullDateAt, which shifts whatever moment the shared calendar holds and resets it to
     * now only afterwards, so each entry starts from the time the previous call restored.
     */
    public List<String> getNextSixFullDates() {
        List<String> nextSixDates = new ArrayList<>();
        for(int i = 0; i < 6; i++) {
            nextSixDates.add(getFullDateAt(i));
        }
        return nextSixDates;
    }
    
    /**
     * Reset, shift, read, reset: the trailing setTime leaves the shared calendar at the current
     * time for later readers.
     */
    public String getShortDateAt(int index) {
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, index);
        String format =  getMonth() + "月" + getDayOfMonth() + "日";
        calendar.setTime(new Date());
        return format;
    }
    
    /**
     * Adds index to the shared calendar's present value without refreshing first, then resets it
     * to now.
     */
    private String getFullDateAt(int index) {
        calendar.add(Calendar.DAY_OF_MONTH, index);
        String format =  calendar.get(Calendar.YEAR) + "年" + getMonth() + "月" + getDayOfMonth() + "日";
        calendar.setTime(new Date());
        return format;
    }
    
    /**
     * 获得指定日期的前一天
     * 
     * @param date yyyyMMdd 格式的日期
     * @return 前一天的日期，解析失败时返回空字符串
     */
    public String getPreviousDay(String date) {
        // Stays empty when parsing fails, which is how callers detect bad input.
        String result = "";
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date parse = dayFormat.parse(date);
            // Subtracts 1000 * 60 * 60 * 24 = 86400000 ms from the parsed midnight before
            // formatting back to the same pattern.
            long time = parse.getTime() - 1000 * 60 * 60 * 24;
            Date day = new Date(time);
            result = dayFormat.format(day);
        } catch (Exception e) {
            Log.d("前天日期异常", e.getMessage());
        }
        return result;

    }

    /**
     * Parses both dates with the pattern below and returns an inclusive count, so the same date
     * twice gives 0 + 1 = 1; a parse failure leaves the result at -1.
     */
    public int getDaysBetween(String start, String end) {
        int i = -1;

        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy\u5E74MM\u6708dd\u65E5");
        
        try {
            Log.d("出行 日期相减", (new StringBuilder()).append(end).append(" - ").append(start).toString());
            Date date = simpledateformat.parse(start);
            Date endDate = simpledateformat.parse(end);
            // Integer division truncates toward zero, so a partial day does not count.
            int j = (int) ((endDate.getTime() - date.getTime()) / 0x5265c00L);
            i = j + 1;
            Log.d("出行 日期相减", (new StringBuilder()).append("相差天数 =>").append(i).toString());
        } catch(Exception exception) {
            Log.d("出行 日期相减异常", exception.getMessage());
        }

        return i;
    }

    public int getDayOfWeekIndex() {
        
        // Reads field 7 of the shared calendar without refreshing it, and shifts the value down by
        // one.
        return calendar.get(7) - 1;
    }

    /**
     * Values 8 to 14 are folded back by subtracting 7 once, so 9 maps to the same name as 2; 0,
     * negatives and values above 14 hit the default, which returns the same name as 1.
     */
    public String getWeekdayName(int i) {
        if(i > 7) {
            i -= 7;
        }

        Log.d("查找 周几", "" + i);
        String weekday = "";
        switch(i) {
        case 1: 
            weekday  = "周一";
            break;

        case 2: 
            weekday  = "周二";
            break;

        case 3: 
            weekday  = "周三";
            break;

        case 4: 
            weekday  = "周四";
            break;

        case 5: 
            weekday  = "周五";
            break;

        case 6: 
            weekday  = "周六";
            break;

        case 7: 
            weekday  = "周日";
            break;

        default:
        weekday  = "周一";
        break;

        }

        return weekday;
    }

    public long parseTimeMillis(String text, String pattern) {
        // -1 signals failure; any exception from building the format or parsing is swallowed,
        // including one from an invalid pattern.
        long l = -1L;

        try {
            l = (new SimpleDateFormat(pattern)).parse(text).getTime();
        } catch(Exception exception) {}

        return l;
    }
    
    /**
     * 获得当前日期零点的时间戳
     * 
     * @return 当前日期的零点的时间戳（毫秒）
     */
    public long getTodayStartMillis() {
        // This local Calendar shadows the static field, so the shared calendar is left untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        // The month m logged here is still zero-based.
        ToastUtils.logDebug("wgtime", "当前时间为：" + y + "-" + m + "-" + d + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND)+":"+calendar.get(Calendar.MILLISECOND));

        // set(y, m, d, 0, 0, 0) leaves the millisecond field as read from the current time, so it
        // is cleared separately to land exactly on midnight.
        calendar.set(y, m, d, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
    
    /**
     * 获得昨天零点的时间戳，时间戳精度为毫秒
     * 
     * @return 昨天零点的时间戳（毫秒）
     */
    public long getYesterdayStartMillis() {
        long todayStartMillis = getTodayStartMillis();
        // Subtracts 24 * 60 * 60 * 1000 = 86400000 ms from today's midnight.
        return todayStartMillis - 24 * 60 * 60 * 1000;
    }
    
    /**
     * Not loaded until getInstance first touches it, which delays building the instance until
     * then.
     */
    private static class SingletonHolder {
        private static DateUtils instance = new DateUtils();
    }
}
