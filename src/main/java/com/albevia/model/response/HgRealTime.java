/*
 * Typed reply for a device's latest readings: it fixes BaseResponse's data to the nested
 * RealTimeData and adds only a toString. RealTimeData is a bean with a no-arg constructor and
 * getter/setter pairs, so JSON parsing or code assembling a reading can fill it field by field.
 * Every reading is an Integer, while date is a primitive long that reads 0 when unset.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Reply of GET getRealtimeData/{uid}/{deviceId}: the device's latest readings as data. The home
 * page also builds one itself from a BLE reading.
 */
public class HgRealTime extends BaseResponse<HgRealTime.RealTimeData> {

    /**
     * Reads the inherited protected fields directly. data prints through RealTimeData.toString, or
     * as null when no data arrived.
     */
    @Override
    public String toString() {
        // Shows the raw code and message, so a reply that is not a success can be told apart in
        // logs by its code.
        return "HgRealTime{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One set of readings. All readings are integers: hcho and volatility are scaled by 1000,
     * temperature and humidity by 10. They are boxed so that a reading the server or the BLE reply
     * did not supply stays null and is shown blank rather than as 0.
     */
    public static class RealTimeData {

        /**
         * Unlike the readings, date is primitive, so a missing timestamp cannot be told apart from
         * 0.
         */
        private long date;
        private String deviceId;
        private String advice;
        /**
         * Divide by 10 to display: a stored 235 means 23.5. Unboxing a null reading, e.g. doing
         * arithmetic on getTemperature(), throws NullPointerException, so test for null first.
         */
        private Integer temperature;
        private Integer humidity;
        private Integer co2;
        /**
         * At the scale of 1000, a stored 80 stands for 0.080.
         */
        private Integer hcho;
        private Integer volatility;
        private Integer pm25;
        private Integer pm10;
        /**
         * outdoorPm25, outdoorPm10 and outdoorAqi are independent of the device's own pm25 and
         * pm10, so either group may be null while the other is set.
         */
        private Integer outdoorPm25;
        private Integer outdoorPm10;
        private Integer outdoorAqi;

        public RealTimeData() {
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        /**
         * Returns the boxed value as stored, so a null reading passes through to the caller
         * unchanged.
         */
        public Integer getTemperature() {
            return temperature;
        }

        /**
         * Accepts null, which clears the reading; an int argument is autoboxed.
         */
        public void setTemperature(Integer temperature) {
            this.temperature = temperature;
        }

        public Integer getHumidity() {
            return humidity;
        }

        public void setHumidity(Integer humidity) {
            this.humidity = humidity;
        }

        public Integer getCo2() {
            return co2;
        }

        public void setCo2(Integer co2) {
            this.co2 = co2;
        }

        public Integer getHcho() {
            return hcho;
        }

        public void setHcho(Integer hcho) {
            this.hcho = hcho;
        }

        public Integer getVolatility() {
            return volatility;
        }

        public void setVolatility(Integer volatility) {
            this.volatility = volatility;
        }

        public Integer getPm25() {
            return pm25;
        }

        public void setPm25(Integer pm25) {
            this.pm25 = pm25;
        }

        public Integer getPm10() {
            return pm10;
        }

        public void setPm10(Integer pm10) {
            this.pm10 = pm10;
        }

        public Integer getOutdoorPm25() {
            return outdoorPm25;
        }

        public void setOutdoorPm25(Integer outdoorPm25) {
            this.outdoorPm25 = outdoorPm25;
        }

        public Integer getOutdoorPm10() {
            return outdoorPm10;
        }

        public void setOutdoorPm10(Integer outdoorPm10) {
            this.outdoorPm10 = outdoorPm10;
        }

        public Integer getOutdoorAqi() {
            return outdoorAqi;
        }

        public void setOutdoorAqi(Integer outdoorAqi) {
            this.outdoorAqi = outdoorAqi;
        }

        @Override
        public String toString() {
            // Integer fields print as their raw scaled numbers or as null, e.g. temperature=235
            // rather than 23.5.
            return "RealTimeData{" +
                    "date=" + date +
                    ", deviceId='" + deviceId + '\'' +
                    ", advice='" + advice + '\'' +
                    ", temperature=" + temperature +
                    ", humidity=" + humidity +
                    ", co2=" + co2 +
                    ", hcho=" + hcho +
                    ", volatility=" + volatility +
                    ", pm25=" + pm25 +
                    ", pm10=" + pm10 +
                    ", outdoorPm25=" + outdoorPm25 +
                    ", outdoorPm10=" + outdoorPm10 +
                    ", outdoorAqi=" + outdoorAqi +
                    '}';
        }
    }
}
