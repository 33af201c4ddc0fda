package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Current air quality at one point. The data is a single RealTimeAirData holding the AQI.
 */
public class RealTimeAir extends BaseResponse<RealTimeAir.RealTimeAirData> {


    @Override
    public String toString() {
        return "RealTimeAir{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * aqi is an int, so it reads as 0 when the data does not set it.
     */
    public static class RealTimeAirData {

        private int aqi;

        public int getAqi() {
            return aqi;
        }

        public void setAqi(int aqi) {
            this.aqi = aqi;
        }

        @Override
        public String toString() {
            return "RealTimeAirData{" +
                    "aqi=" + aqi +
                    '}';
        }
    }
}
