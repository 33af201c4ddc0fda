/*
 * format maps the month and day read from ICU's Chinese calendar onto the character tables below.
 */
package com.albevia.util;

import java.util.Calendar;

/**
 * 农历日期：把公历日期换算成农历月日（如“腊月初八”），换算交给 ICU 的中国历。
 */
class ChineseCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();

    ChineseCalendar(Calendar calendar) {
        lunar.setTimeInMillis(calendar.getTimeInMillis());
    }

    public String format() {
        int month = lunar.get(android.icu.util.ChineseCalendar.MONTH);
        int day = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
        // Days 10, 20 and 30 have their own names; every other day joins a tens word and a unit,
        // e.g. 1 → 初一, 15 → 十五, 23 → 廿三.
        String dayText = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : DAY_TENS[day / 10] + DAY_UNITS[day % 10];
        // ICU counts months from 0, so month 11 picks 腊; a leap month gets the 闰 prefix.
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayText;
    }
}
