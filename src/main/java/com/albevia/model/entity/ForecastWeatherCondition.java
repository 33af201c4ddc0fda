/*
 * Immutable value: all four fields are set only by the constructor and exposed through getters,
 * with no setters to change them later.
 */
package com.albevia.model.entity;

/**
 * 十日预报中一天的天气与风：图表x坐标(天)、天气文字、风速、风向角度
 */
public class ForecastWeatherCondition {
    private float day;
    private String weather;
    private double windSpeed;
    /**
     * The angle is stored as given; nothing here normalises it to a range or checks it.
     */
    private double windDegree;

    public ForecastWeatherCondition(float day, String weather, double windSpeed, double windDegree) {
        this.day = day;
        this.weather = weather;
        this.windSpeed = windSpeed;
        this.windDegree = windDegree;
    }

    public float getDay() {
        return day;
    }

    public String getWeather() {
        return weather;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindDegree() {
        return windDegree;
    }
}
