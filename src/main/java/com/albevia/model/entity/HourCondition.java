/*
 * Mutable holder like DayCondition but keyed by an int hour. hour and time come from the
 * constructor, and startLocation and width start at 0 until set. hour has no setter, so it stays
 * fixed.
 */
package com.albevia.model.entity;

/**
 * 逐小时图表中一天的分段：起始小时、时间、滚动起点与宽度(像素)
 */
public class HourCondition {
    private int hour;
    private String time;
    private int startLocation;
    private int width;

    public HourCondition(int hour, String time) {
        this.hour = hour;
        this.time = time;
    }

    public int getHour() {
        return hour;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(int startLocation) {
        this.startLocation = startLocation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
