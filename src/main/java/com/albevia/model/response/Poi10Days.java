package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Daily forecast for ten days at one point. The data is one Poi10Day holding the item series.
 */
public class Poi10Days extends BaseResponse<Poi10Days.Poi10Day> {


    @Override
    public String toString() {
        return "Poi10Days{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * series is one item per day, today first. Callers insert header items into it through
     * subList, so it must be a mutable list.
     */
    public static class Poi10Day {

        private List<Poi10dayItem> series;

        public List<Poi10dayItem> getSeries() {
            return series;
        }

        public void setSeries(List<Poi10dayItem> series) {
            this.series = series;
        }

        @Override
        public String toString() {
            return "Poi10Day{" +
                    "series=" + series +
                    '}';
        }
    }

    /**
     * One day of the series. The numbers are int, so a fractional value cannot be held; unset
     * fields read as 0.
     */
    public static class Poi10dayItem {

        private String time;
        private String weather;
        private int maxTemperature;
        private int minTemperature;
        private int windSpeed;
        private int windDegree;
        private int rh;

        /**
         * bdpoiName, bdPoiAddr, cityCode, needShowTravDescr, show_top and show_bottom are set
         * locally on header and status items, not read from the data. A non-null bdpoiName or
         * cityCode marks such an item.
         */
        private String bdpoiName;
        private String bdPoiAddr;
        private String cityCode;
        private boolean needShowTravDescr;
        private String show_top;
        private String show_bottom;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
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

        public int getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(int windSpeed) {
            this.windSpeed = windSpeed;
        }

        public int getWindDegree() {
            return windDegree;
        }

        public void setWindDegree(int windDegree) {
            this.windDegree = windDegree;
        }

        public int getRh() {
            return rh;
        }

        public void setRh(int rh) {
            this.rh = rh;
        }

        public String getBdpoiName() {
            return bdpoiName;
        }

        /**
         * The setters of the local fields return this, so they can be chained. The other setters
         * return void and cannot be chained.
         */
        public Poi10dayItem setBdpoiName(String bdpoiName) {
            this.bdpoiName = bdpoiName;
            return this;
        }

        public String getBdPoiAddr() {
            return bdPoiAddr;
        }

        public Poi10dayItem setBdPoiAddr(String bdPoiAddr) {
            this.bdPoiAddr = bdPoiAddr;
            return this;
        }

        public String getCityCode() {
            return cityCode;
        }

        public Poi10dayItem setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public boolean isNeedShowTravDescr() {
            return needShowTravDescr;
        }

        public Poi10dayItem setNeedShowTravDescr(boolean needShowTravDescr) {
            this.needShowTravDescr = needShowTravDescr;
            return this;
        }

        public String getShow_top() {
            return show_top;
        }

        public Poi10dayItem setShow_top(String show_top) {
            this.show_top = show_top;
            return this;
        }

        public String getShow_bottom() {
            return show_bottom;
        }

        public Poi10dayItem setShow_bottom(String show_bottom) {
            this.show_bottom = show_bottom;
            return this;
        }

        @Override
        public String toString() {
            return "Poi10dayItem{" +
                    "time='" + time + '\'' +
                    ", weather='" + weather + '\'' +
                    ", maxTemperature=" + maxTemperature +
                    ", minTemperature=" + minTemperature +
                    ", windSpeed=" + windSpeed +
                    ", windDegree=" + windDegree +
                    ", rh=" + rh +
                    ", bdpoiName='" + bdpoiName + '\'' +
                    ", bdPoiAddr='" + bdPoiAddr + '\'' +
                    ", cityCode='" + cityCode + '\'' +
                    ", needShowTravDescr=" + needShowTravDescr +
                    ", show_top='" + show_top + '\'' +
                    ", show_bottom='" + show_bottom + '\'' +
                    '}';
        }
    }
}
