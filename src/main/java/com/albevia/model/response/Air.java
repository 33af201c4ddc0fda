/*
 * Holds a BaseResponse whose payload is an AirData, which in turn carries a list of AirItem
 * readings in its series field. Each AirItem keeps eight readings (seven ints) and a time string,
 * plus two boolean flags. The nested classes get the implicit public no-argument constructor and
 * are filled through setters, so every int stays 0 and every String stays null until set.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * The type argument ties the inherited data field to the nested AirData, and that is what toString
 * prints after code and message.
 */
public class Air extends BaseResponse<Air.AirData> {


    @Override
    public String toString() {
        return "Air{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Only series has a getter and setter; count, startTime and endTime have no accessors and are
     * read only by toString.
     */
    public static class AirData {

        /**
         * Null until set; toString then prints series=null, while an empty list prints series=[].
         */
        private List<AirItem> series;
        private int count;
        private String startTime;
        private String endTime;

        public List<AirItem> getSeries() {
            return series;
        }

        public void setSeries(List<AirItem> series) {
            this.series = series;
        }

        @Override
        public String toString() {
            return "AirData{" +
                    "series=" + series +
                    ", count=" + count +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }
    }

    /**
     * One sample in the series; an AirItem that was never filled prints as zeros with time='null'
     * and both flags false.
     */
    public static class AirItem{

        private int no2;
        private int pm25;
        private int o3;
        private int so2;
        private int aqi;
        private int pm10;
        private String time;
        private int co;

        /**
         * The field is named isInsert, so its getter is isInsert() and its setter is
         * setInsert(boolean), not setIsInsert.
         */
        private boolean isInsert;
        private boolean needHide;

        public int getNo2() {
            return no2;
        }

        public void setNo2(int no2) {
            this.no2 = no2;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public int getO3() {
            return o3;
        }

        public void setO3(int o3) {
            this.o3 = o3;
        }

        public int getSo2() {
            return so2;
        }

        public void setSo2(int so2) {
            this.so2 = so2;
        }

        public int getAqi() {
            return aqi;
        }

        public void setAqi(int aqi) {
            this.aqi = aqi;
        }

        public int getPm10() {
            return pm10;
        }

        public void setPm10(int pm10) {
            this.pm10 = pm10;
        }

        public String getTime() {
            return time;
        }

        /**
         * Unlike the numeric setters, this returns the same instance so calls chain, e.g. new
         * AirItem().setTime(t).setInsert(true).setNeedHide(false) sets three fields in one
         * expression.
         */
        public AirItem setTime(String time) {
            this.time = time;
            return this;
        }

        public int getCo() {
            return co;
        }

        public void setCo(int co) {
            this.co = co;
        }

        public boolean isInsert() {
            return isInsert;
        }

        public AirItem setInsert(boolean insert) {
            isInsert = insert;
            return this;
        }

        public boolean isNeedHide() {
            return needHide;
        }

        public AirItem setNeedHide(boolean needHide) {
            this.needHide = needHide;
            return this;
        }

        /**
         * Prints every field in declaration order, both flags included.
         */
        @Override
        public String toString() {
            return "AirItem{" +
                    "no2=" + no2 +
                    ", pm25=" + pm25 +
                    ", o3=" + o3 +
                    ", so2=" + so2 +
                    ", aqi=" + aqi +
                    ", pm10=" + pm10 +
                    ", time='" + time + '\'' +
                    ", co=" + co +
                    ", isInsert=" + isInsert +
                    ", needHide=" + needHide +
                    '}';
        }
    }
}
