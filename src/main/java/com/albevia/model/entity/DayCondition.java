/*
 * Mutable holder whose day and time come from the constructor, while startLocation and width start
 * at 0 until their setters fill them in. day has no setter, so it stays fixed once the object is
 * built.
 */
package com.albevia.model.entity;

/**
 * 十日预报中的一天：图表x坐标(天)、日期、滚动起点与宽度(像素)
 */
public class DayCondition {
    private float day;
    private String time;
    private int startLocation;
    private int width;

    public DayCondition(float day, String time) {
        this.day = day;
        this.time = time;
    }

    public float getDay() {
        return day;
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
