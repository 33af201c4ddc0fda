// Stand-in for MNCalendar's config (com.maning.calendarlibrary): the colours, title format and
// month count the vertical calendar is drawn with, set through its Builder.
package com.maning.calendarlibrary.model;

import android.graphics.Color;

/**
 * Look of the vertical calendar: which rows show, the month title pattern, the colours and how many
 * months are listed. Built only through {@link Builder}; colours are given as "#rrggbb" or
 * "#aarrggbb" strings and kept as colour ints.
 */
public class MNCalendarVerticalConfig {

    private boolean mnCalendar_showLunar = true;
    private boolean mnCalendar_showWeek = true;
    private String mnCalendar_titleFormat = "yyyy年MM月";
    private int mnCalendar_colorTitle = Color.parseColor("#282828");
    private int mnCalendar_colorWeek = Color.parseColor("#5e5e5e");
    private int mnCalendar_colorSolar = Color.parseColor("#282828");
    private int mnCalendar_colorLunar = Color.parseColor("#979797");
    private int mnCalendar_colorBeforeToday = Color.parseColor("#979797");
    private int mnCalendar_colorStartAndEndBg = Color.parseColor("#0e0e0e");
    private int mnCalendar_colorRangeBg = Color.parseColor("#d0353535");
    private int mnCalendar_colorRangeText = Color.parseColor("#ffffff");
    /** Months listed, counting the current one. */
    private int mnCalendar_countMonth = 6;

    private MNCalendarVerticalConfig() {
    }

    public boolean isMnCalendar_showLunar() {
        return mnCalendar_showLunar;
    }

    public boolean isMnCalendar_showWeek() {
        return mnCalendar_showWeek;
    }

    public String getMnCalendar_titleFormat() {
        return mnCalendar_titleFormat;
    }

    public int getMnCalendar_colorTitle() {
        return mnCalendar_colorTitle;
    }

    public int getMnCalendar_colorWeek() {
        return mnCalendar_colorWeek;
    }

    public int getMnCalendar_colorSolar() {
        return mnCalendar_colorSolar;
    }

    public int getMnCalendar_colorLunar() {
        return mnCalendar_colorLunar;
    }

    public int getMnCalendar_colorBeforeToday() {
        return mnCalendar_colorBeforeToday;
    }

    public int getMnCalendar_colorStartAndEndBg() {
        return mnCalendar_colorStartAndEndBg;
    }

    public int getMnCalendar_colorRangeBg() {
        return mnCalendar_colorRangeBg;
    }

    public int getMnCalendar_colorRangeText() {
        return mnCalendar_colorRangeText;
    }

    public int getMnCalendar_countMonth() {
        return mnCalendar_countMonth;
    }

    public static class Builder {
        private final MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();

        public Builder setMnCalendar_showLunar(boolean showLunar) {
            config.mnCalendar_showLunar = showLunar;
            return this;
        }

        public Builder setMnCalendar_showWeek(boolean showWeek) {
            config.mnCalendar_showWeek = showWeek;
            return this;
        }

        public Builder setMnCalendar_titleFormat(String titleFormat) {
            config.mnCalendar_titleFormat = titleFormat;
            return this;
        }

        public Builder setMnCalendar_colorTitle(String color) {
            config.mnCalendar_colorTitle = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorWeek(String color) {
            config.mnCalendar_colorWeek = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorSolar(String color) {
            config.mnCalendar_colorSolar = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorLunar(String color) {
            config.mnCalendar_colorLunar = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorBeforeToday(String color) {
            config.mnCalendar_colorBeforeToday = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorStartAndEndBg(String color) {
            config.mnCalendar_colorStartAndEndBg = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorRangeBg(String color) {
            config.mnCalendar_colorRangeBg = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorRangeText(String color) {
            config.mnCalendar_colorRangeText = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_countMonth(int countMonth) {
            config.mnCalendar_countMonth = countMonth;
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return config;
        }
    }
}
