/*
 * Wraps a list of TSData records, each holding seven readings (temperature, humidity, co2, hcho,
 * volatility, pm10, pm25) with a date and, for each of those seven, a matching Max and Min field.
 * Every field has a plain getter and a void setter, and no method relates the current, Max and Min
 * values, so nothing here checks that a Min is at most its Max. HgMonthData.MonthData repeats this
 * layout and adds one boolean.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * The payload is the list itself, so an empty series is an empty list and an absent one leaves
 * data null; toString prints them as data=[] and data=null.
 */
public class HgDayData extends BaseResponse<List<HgDayData.TSData>> {

    @Override
    public String toString() {
        return "HgDayData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Twenty-two fields: seven current readings, date, seven Max and seven Min fields, all ints
     * except the long date.
     */
    public static class TSData {

        private int temperature;
        private int humidity;
        private int co2;
        private int hcho;
        private int volatility;
        private int pm10;
        private int pm25;
        /**
         * Declared long, so it holds values outside the int range that every reading is limited
         * to; an int passed to setDate widens without loss.
         */
        private long date;
        /**
         * The Max block lists the seven metrics in the same order as the current readings above,
         * and the Min block below repeats that order, which keeps the three blocks and the
         * toString output aligned.
         */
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

        /**
         * Setters store the value exactly as given with no range check, so negative or zero
         * readings are kept unchanged.
         */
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

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Max and Min accessors follow the same pattern as the current readings; each call reads
         * or writes exactly one field and touches no other.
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

        public int getPm25Min() {
            return pm25Min;
        }

        public void setPm25Min(int pm25Min) {
            this.pm25Min = pm25Min;
        }

        /**
         * Output follows declaration order, e.g. a fresh instance prints TSData{temperature=0,
         * humidity=0, ..., date=0, temperatureMax=0, ...} with every field zero.
         */
        @Override
        public String toString() {
            return "TSData{" +
                    "temperature=" + temperature +
                    ", humidity=" + humidity +
                    ", co2=" + co2 +
                    ", hcho=" + hcho +
                    ", volatility=" + volatility +
                    ", pm10=" + pm10 +
                    ", pm25=" + pm25 +
                    ", date=" + date +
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
