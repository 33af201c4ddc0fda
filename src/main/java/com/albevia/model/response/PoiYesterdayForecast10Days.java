/*
 * Holds the parsed daily forecast reply: code, message and data come from BaseResponse, data wraps
 * the series list, and each series entry holds one day's values. Values go in through the setters
 * and come out through the getters. Because the series list can be swapped after parsing, a caller
 * that kept an earlier getSeries result still holds the old, unfiltered list.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Daily forecast for about ten days starting yesterday. The data is one PoiYesterdayForecastData
 * holding the series.
 */
public class PoiYesterdayForecast10Days extends BaseResponse<PoiYesterdayForecast10Days.PoiYesterdayForecastData> {


    /**
     * Prints the inherited code, message and data fields; data's own toString nests the series
     * text, so one call dumps the whole tree.
     */
    @Override
    public String toString() {
        return "PoiYesterdayForecast10Days{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * series is one entry per day. setSeries is also used to replace it with a filtered list.
     */
    public static class PoiYesterdayForecastData {

        /**
         * Null until the parser or setSeries fills it, so getSeries returns null when the reply
         * carries no series.
         */
        private List<PoiYesterdayForecastSeries> series;

        public List<PoiYesterdayForecastSeries> getSeries() {
            return series;
        }

        /**
         * Stores the given reference without copying, so later changes to the passed list show
         * through this object.
         */
        public void setSeries(List<PoiYesterdayForecastSeries> series) {
            this.series = series;
        }

        @Override
        public String toString() {
            return "PoiYesterdayForecastData{" +
                    "series=" + series +
                    '}';
        }

        /**
         * time is "yyyyMMdd". The temperatures are int; windSpeed and windDegree are double, so
         * fractional values are kept.
         */
        public static class PoiYesterdayForecastSeries {

            /**
             * Kept as plain text; nothing here checks or parses the date format.
             */
            private String time;
            /**
             * Primitive ints, so a missing value reads as 0 and cannot be told from a real 0; a
             * day with no maxTemperature gives getMaxTemperature() == 0.
             */
            private int maxTemperature;
            private int minTemperature;
            private String weather;
            /**
             * An absent windSpeed or windDegree likewise reads as 0.0.
             */
            private double windSpeed;
            private double windDegree;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getMaxTemperature() {
                return maxTemperature;
            }

            public void setMaxTemperature(int maxTemperature) {
                this.maxTemperature = maxTemperature;
            }

            public int getMinTemperature() {
                return minTemperature;
            }

            public void setMinTemperature(int minTemperature) {
                this.minTemperature = minTemperature;
            }

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            public double getWindSpeed() {
                return windSpeed;
            }

            public void setWindSpeed(double windSpeed) {
                this.windSpeed = windSpeed;
            }

            public double getWindDegree() {
                return windDegree;
            }

            public void setWindDegree(double windDegree) {
                this.windDegree = windDegree;
            }

            @Override
            public String toString() {
                // Strings are wrapped in single quotes and numbers are not, so a null time prints
                // as 'null'.
                return "PoiYesterdayForecastSeries{" +
                        "time='" + time + '\'' +
                        ", maxTemperature=" + maxTemperature +
                        ", minTemperature=" + minTemperature +
                        ", weather='" + weather + '\'' +
                        ", windSpeed=" + windSpeed +
                        ", windDegree=" + windDegree +
                        '}';
            }
        }
    }
}
