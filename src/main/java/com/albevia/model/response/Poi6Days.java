package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Forecast for six days at one point. The data is one Poi6Day holding the item series.
 */
public class Poi6Days extends BaseResponse<Poi6Days.Poi6Day> {


    @Override
    public String toString() {
        return "Poi6Days{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Also parsed on its own from the cached JSON, so it must round-trip through fastjson.
     */
    public static class Poi6Day {

        private List<Poi6dayItem> series;

        public List<Poi6dayItem> getSeries() {
            return series;
        }

        public void setSeries(List<Poi6dayItem> series) {
            this.series = series;
        }

        @Override
        public String toString() {
            return "Poi6Day{" +
                    "series=" + series +
                    '}';
        }
    }

    /**
     * One point of the series. time is "yyyyMMddHH..." with the hour at characters 8-9.
     * temperature is a boxed Float so a missing value stays null; rain is a primitive float.
     */
    public static class Poi6dayItem {

        private String time;
        private Float temperature;
        private String weather;
        private float rain;

        /**
         * isInsert marks a placeholder item built locally rather than read from the data. It
         * defaults to false and is printed by toString too.
         */
        private boolean isInsert;

        public String getTime() {
            return time;
        }

        /**
         * setTime, setTemperature and setInsert return this, so those three calls can be chained.
         * The other setters return void and cannot be chained.
         */
        public Poi6dayItem setTime(String time) {
            this.time = time;
            return this;
        }

        public Float getTemperature() {
            return temperature;
        }

        public Poi6dayItem setTemperature(Float temperature) {
            this.temperature = temperature;
            return this;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public float getRain() {
            return rain;
        }

        public void setRain(float rain) {
            this.rain = rain;
        }

        /**
         * With isInsert() as getter and setInsert() as setter, the bean property name is insert,
         * not isInsert.
         */
        public boolean isInsert() {
            return isInsert;
        }

        public Poi6dayItem setInsert(boolean insert) {
            isInsert = insert;
            return this;
        }

        @Override
        public String toString() {
            return "Poi6dayItem{" +
                    "time='" + time + '\'' +
                    ", temperature=" + temperature +
                    ", weather='" + weather + '\'' +
                    ", rain=" + rain +
                    ", isInsert=" + isInsert +
                    '}';
        }
    }
}
