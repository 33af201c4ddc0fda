/*
 * Immutable pair of hour and weather text, set once by the constructor and read through getters
 * only.
 */
package com.albevia.model.entity;

/**
 * 逐小时预报中某一点的天气：图表x坐标(小时)与天气文字
 */
public class WeatherCondition {
    private int hour;
    private String weather;

    public WeatherCondition(int hour, String weather) {
        this.hour = hour;
        this.weather = weather;
    }

    public int getHour() {
        return hour;
    }

    public String getWeather() {
        return weather;
    }
}
