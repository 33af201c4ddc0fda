/*
 * Wraps a list of MonthData records with the same seven readings, date and Max/Min fields as
 * HgDayData.TSData, plus an isMonth flag. MonthData does not extend TSData, so the two classes
 * share no code and a field added to one is not seen in the other. All fields are primitives, so a
 * new record reads as zeros with isMonth false until its setters run.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * The list is the payload itself; toString prints it through each MonthData's toString, or as
 * data=null when unset.
 */
public class HgMonthData extends BaseResponse<List<HgMonthData.MonthData>> {

    @Override
    public String toString() {
        return "HgMonthData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Twenty-three fields: the twenty-two of the day record plus isMonth, which sits between date
     * and the Max block.
     */
    public static class MonthData {

        private int temperature;
        private int humidity;
        private int co2;
        private int hcho;
        private int volatility;
        private int pm10;
        private int pm25;
        private long date;
        /**
         * Because the field is named isMonth, its accessors are isMonth() and setMonth(boolean);
         * there is no setIsMonth or getIsMonth.
         */
        private boolean isMonth;
        private int temperatureMax;
        private int humidityMax;
        private int co2Max;
        private int hchoMax;
        private int volatilityMax;
        private int pm10Max;
        private int pm25Max;
        private int temperatureMin;
        private int humidityMin;
        private int co2Min;
        private int hchoMin;
        private int volatilityMin;
        private int pm10Min;
        private int pm25Min;

        public boolean isMonth() {
            return isMonth;
        }

        public void setMonth(boolean month) {
            isMonth = month;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public int getHumidity() {
            return humidity;
        }

        public void setHumidity(int humidity) {
            this.humidity = humidity;
        }

        public int getCo2() {
            return co2;
        }

        public void setCo2(int co2) {
            this.co2 = co2;
        }

        public int getHcho() {
            return hcho;
        }

        public void setHcho(int hcho) {
            this.hcho = hcho;
        }

        public int getVolatility() {
            return volatility;
        }

        public void setVolatility(int volatility) {
            this.volatility = volatility;
        }

        public int getPm10() {
            return pm10;
        }

        public void setPm10(int pm10) {
            this.pm10 = pm10;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        /**
         * date is a long while every reading is an int; an int passed in widens without loss, but
         * a reading outside the int range cannot be stored.
         */
        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Each metric has three ints (current, Max, Min) set independently; nothing here keeps Min
         * at or below Max or the current value between them.
         */
        public int getTemperatureMax() {
            return temperatureMax;
        }

        public void setTemperatureMax(int temperatureMax) {
            this.temperatureMax = temperatureMax;
        }

        public int getHumidityMax() {
            return humidityMax;
        }

        public void setHumidityMax(int humidityMax) {
            this.humidityMax = humidityMax;
        }

        public int getCo2Max() {
            return co2Max;
        }

        public void setCo2Max(int co2Max) {
            this.co2Max = co2Max;
        }

        public int getHchoMax() {
            return hchoMax;
        }

        public void setHchoMax(int hchoMax) {
            this.hchoMax = hchoMax;
        }

        public int getVolatilityMax() {
            return volatilityMax;
        }

        public void setVolatilityMax(int volatilityMax) {
            this.volatilityMax = volatilityMax;
        }

        public int getPm10Max() {
            return pm10Max;
        }

        public void setPm10Max(int pm10Max) {
            this.pm10Max = pm10Max;
        }

        public int getPm25Max() {
            return pm25Max;
        }

        public void setPm25Max(int pm25Max) {
            this.pm25Max = pm25Max;
        }

        public int getTemperatureMin() {
            return temperatureMin;
        }

        public void setTemperatureMin(int temperatureMin) {
            this.temperatureMin = temperatureMin;
        }

        public int getHumidityMin() {
            return humidityMin;
        }

        public void setHumidityMin(int humidityMin) {
            this.humidityMin = humidityMin;
        }

        public int getCo2Min() {
            return co2Min;
        }

        public void setCo2Min(int co2Min) {
            this.co2Min = co2Min;
        }

        public int getHchoMin() {
            return hchoMin;
        }

        public void setHchoMin(int hchoMin) {
            this.hchoMin = hchoMin;
        }

        public int getVolatilityMin() {
            return volatilityMin;
        }

        public void setVolatilityMin(int volatilityMin) {
            this.volatilityMin = volatilityMin;
        }

        public int getPm10Min() {
            return pm10Min;
        }

        public void setPm10Min(int pm10Min) {
            this.pm10Min = pm10Min;
        }

        /**
         * Last accessor pair; fields and accessors keep the temperature, humidity, co2, hcho,
         * volatility, pm10, pm25 order throughout.
         */
        public int getPm25Min() {
            return pm25Min;
        }

        public void setPm25Min(int pm25Min) {
            this.pm25Min = pm25Min;
        }

        /**
         * Prints isMonth right after date, e.g. ..., date=0, isMonth=false, temperatureMax=0, ...,
         * so printed day and month records differ in that one field.
         */
        @Override
        public String toString() {
            return "MonthData{" +
                    "temperature=" + temperature +
                    ", humidity=" + humidity +
                    ", co2=" + co2 +
                    ", hcho=" + hcho +
                    ", volatility=" + volatility +
                    ", pm10=" + pm10 +
                    ", pm25=" + pm25 +
                    ", date=" + date +
                    ", isMonth=" + isMonth +
                    ", temperatureMax=" + temperatureMax +
                    ", humidityMax=" + humidityMax +
                    ", co2Max=" + co2Max +
                    ", hchoMax=" + hchoMax +
                    ", volatilityMax=" + volatilityMax +
                    ", pm10Max=" + pm10Max +
                    ", pm25Max=" + pm25Max +
                    ", temperatureMin=" + temperatureMin +
                    ", humidityMin=" + humidityMin +
                    ", co2Min=" + co2Min +
                    ", hchoMin=" + hchoMin +
                    ", volatilityMin=" + volatilityMin +
                    ", pm10Min=" + pm10Min +
                    ", pm25Min=" + pm25Min +
                    '}';
        }
    }
}
