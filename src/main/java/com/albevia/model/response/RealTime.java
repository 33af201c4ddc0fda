package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Current conditions at one point. The data is a single RealTimeData reading.
 */
public class RealTime extends BaseResponse<RealTime.RealTimeData> {


    @Override
    public String toString() {
        return "RealTime{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One reading: the weather text w, temperature tmp, relative humidity rh, wind speed ws and
     * direction wd, pressure p, one-hour precipitation hr1 and the time string. setW is also used
     * to fill in the weather text from the hourly forecast when the reading has none.
     */
    public static class RealTimeData {

        private String w;
        private double tmp;
        private int rh;
        private double ws;
        private int wd;
        private double p;
        private double hr1;
        private String time;

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }

        public double getTmp() {
            return tmp;
        }

        public void setTmp(double tmp) {
            this.tmp = tmp;
        }

        public int getRh() {
            return rh;
        }

        public void setRh(int rh) {
            this.rh = rh;
        }

        public double getWs() {
            return ws;
        }

        public void setWs(double ws) {
            this.ws = ws;
        }

        public int getWd() {
            return wd;
        }

        public void setWd(int wd) {
            this.wd = wd;
        }

        public double getP() {
            return p;
        }

        public void setP(double p) {
            this.p = p;
        }

        public double getHr1() {
            return hr1;
        }

        public void setHr1(double hr1) {
            this.hr1 = hr1;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "RealTimeData{" +
                    "w='" + w + '\'' +
                    ", tmp=" + tmp +
                    ", rh=" + rh +
                    ", ws=" + ws +
                    ", wd=" + wd +
                    ", p=" + p +
                    ", hr1=" + hr1 +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
