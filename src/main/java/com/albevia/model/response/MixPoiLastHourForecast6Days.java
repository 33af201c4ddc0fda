package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Hourly forecast for about six days starting from the current hour. The data is one
 * MixPoiLastHourForecastData holding the series.
 */
public class MixPoiLastHourForecast6Days extends BaseResponse<MixPoiLastHourForecast6Days.MixPoiLastHourForecastData> {


    @Override
    public String toString() {
        return "MixPoiLastHourForecast6Days{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * series is in time order, one entry per hour.
     */
    public static class MixPoiLastHourForecastData {

        private List<MixPoiLastHourForecastSeries> series;

        public List<MixPoiLastHourForecastSeries> getSeries() {
            return series;
        }

        public void setSeries(List<MixPoiLastHourForecastSeries> series) {
            this.series = series;
        }

        @Override
        public String toString() {
            return "MixPoiLastHourForecastData{" +
                    "series=" + series +
                    '}';
        }

        /**
         * time is "yyyyMMddHHmmss". temperature is a primitive double, so it reads as 0 when unset
         * and callers can cast it straight to float.
         */
        public static class MixPoiLastHourForecastSeries {

            private String time;
            private double temperature;
            private String weather;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public double getTemperature() {
                return temperature;
            }

            public void setTemperature(double temperature) {
                this.temperature = temperature;
            }

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            @Override
            public String toString() {
                return "MixPoiLastHourForecastSeries{" +
                        "time='" + time + '\'' +
                        ", temperature=" + temperature +
                        ", weather='" + weather + '\'' +
                        '}';
            }
        }
    }
}
