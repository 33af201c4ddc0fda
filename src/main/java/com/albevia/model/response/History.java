/*
 * Wraps a list of HisItem records, each a flat set of six numeric readings plus a time string. p
 * and tmp are doubles while rh, hr1, ws and wd are ints, so fractional values survive only in
 * those two.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * The inherited data field holds the HisItem list directly, with no intermediate container class.
 */
public class History extends BaseResponse<List<History.HisItem>> {

    @Override
    public String toString() {
        return "History{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Unset numeric fields stay 0 or 0.0 and time stays null; setters store values as given.
     */
    public static class HisItem {

        private double p;
        private int rh;
        private double tmp;
        private int hr1;
        private String time;
        private int ws;
        private int wd;



        public double getP() {
            return p;
        }

        public void setP(double p) {
            this.p = p;
        }

        public int getRh() {
            return rh;
        }

        public void setRh(int rh) {
            this.rh = rh;
        }

        public double getTmp() {
            return tmp;
        }

        public void setTmp(double tmp) {
            this.tmp = tmp;
        }

        public int getHr1() {
            return hr1;
        }

        public void setHr1(int hr1) {
            this.hr1 = hr1;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getWs() {
            return ws;
        }

        public void setWs(int ws) {
            this.ws = ws;
        }

        public int getWd() {
            return wd;
        }

        public void setWd(int wd) {
            this.wd = wd;
        }

        /**
         * Doubles print with a decimal point, so tmp set to 21 shows as tmp=21.0 while rh set to
         * 21 shows as rh=21.
         */
        @Override
        public String toString() {
            return "HisItem{" +
                    "p=" + p +
                    ", rh=" + rh +
                    ", tmp=" + tmp +
                    ", hr1=" + hr1 +
                    ", time='" + time + '\'' +
                    ", ws=" + ws +
                    ", wd=" + wd +
                    '}';
        }
    }
}
