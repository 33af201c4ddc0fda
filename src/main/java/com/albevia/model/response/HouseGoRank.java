/*
 * Wraps a single RankData record that, for each of seven metrics (pm25, temperature, humidity,
 * co2, hcho, volatility, pm10), stores a rank, a value and an avg field, alongside an overall
 * rank, a count and a long date. The fields are independent and set one by one; no method computes
 * a rank or an average from the others, so whatever fills the record decides how they relate.
 * Unset fields stay 0.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Unlike the Hg list responses, the payload is one RankData rather than a List.
 */
public class HouseGoRank extends BaseResponse<HouseGoRank.RankData> {

    @Override
    public String toString() {
        return "HouseGoRank{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Twenty-four fields: rank and count, seven groups of three, then date.
     */
    public static class RankData {

        /**
         * The only rank not tied to a metric; the per-metric ranks sit in the groups below.
         */
        private int rank;
        /**
         * A plain int with no link to the other fields; no code here checks any rank against it,
         * so a rank of 5 with a count of 3 is stored as given.
         */
        private int count;
        /**
         * pm25 comes first here, whereas the Hg records put temperature first; each group runs
         * rankX, X, avgX in that order.
         */
        private int rankPm25;
        private int pm25;
        private int avgPm25;
        private int rankTemperature;
        private int temperature;
        private int avgTemperature;
        private int rankHumidity;
        private int humidity;
        private int avgHumidity;
        private int rankCo2;
        private int co2;
        private int avgCo2;
        private int rankHcho;
        private int hcho;
        private int avgHcho;
        private int rankVolatility;
        private int volatility;
        private int avgVolatility;
        private int rankPm10;
        private int pm10;
        private int avgPm10;
        /**
         * The only long; the averages are ints like everything else, so a fractional average has
         * to be converted to int before setAvgPm25 and its siblings can take it.
         */
        private long date;

        /**
         * Accessors follow field order, one getter and one void setter per field, with no
         * validation and no derived values.
         */
        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRankPm25() {
            return rankPm25;
        }

        public void setRankPm25(int rankPm25) {
            this.rankPm25 = rankPm25;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public int getAvgPm25() {
            return avgPm25;
        }

        public void setAvgPm25(int avgPm25) {
            this.avgPm25 = avgPm25;
        }

        public int getRankTemperature() {
            return rankTemperature;
        }

        public void setRankTemperature(int rankTemperature) {
            this.rankTemperature = rankTemperature;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public int getAvgTemperature() {
            return avgTemperature;
        }

        public void setAvgTemperature(int avgTemperature) {
            this.avgTemperature = avgTemperature;
        }

        public int getRankHumidity() {
            return rankHumidity;
        }

        public void setRankHumidity(int rankHumidity) {
            this.rankHumidity = rankHumidity;
        }

        public int getHumidity() {
            return humidity;
        }

        public void setHumidity(int humidity) {
            this.humidity = humidity;
        }

        public int getAvgHumidity() {
            return avgHumidity;
        }

        public void setAvgHumidity(int avgHumidity) {
            this.avgHumidity = avgHumidity;
        }

        public int getRankCo2() {
            return rankCo2;
        }

        public void setRankCo2(int rankCo2) {
            this.rankCo2 = rankCo2;
        }

        public int getCo2() {
            return co2;
        }

        public void setCo2(int co2) {
            this.co2 = co2;
        }

        public int getAvgCo2() {
            return avgCo2;
        }

        public void setAvgCo2(int avgCo2) {
            this.avgCo2 = avgCo2;
        }

        public int getRankHcho() {
            return rankHcho;
        }

        public void setRankHcho(int rankHcho) {
            this.rankHcho = rankHcho;
        }

        public int getHcho() {
            return hcho;
        }

        public void setHcho(int hcho) {
            this.hcho = hcho;
        }

        public int getAvgHcho() {
            return avgHcho;
        }

        public void setAvgHcho(int avgHcho) {
            this.avgHcho = avgHcho;
        }

        public int getRankVolatility() {
            return rankVolatility;
        }

        public void setRankVolatility(int rankVolatility) {
            this.rankVolatility = rankVolatility;
        }

        public int getVolatility() {
            return volatility;
        }

        public void setVolatility(int volatility) {
            this.volatility = volatility;
        }

        public int getAvgVolatility() {
            return avgVolatility;
        }

        public void setAvgVolatility(int avgVolatility) {
            this.avgVolatility = avgVolatility;
        }

        public int getRankPm10() {
            return rankPm10;
        }

        public void setRankPm10(int rankPm10) {
            this.rankPm10 = rankPm10;
        }

        public int getPm10() {
            return pm10;
        }

        public void setPm10(int pm10) {
            this.pm10 = pm10;
        }

        public int getAvgPm10() {
            return avgPm10;
        }

        public void setAvgPm10(int avgPm10) {
            this.avgPm10 = avgPm10;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Prints all twenty-four fields in declaration order, e.g. a fresh instance gives
         * RankData{rank=0, count=0, rankPm25=0, pm25=0, avgPm25=0, ..., date=0}.
         */
        @Override
        public String toString() {
            return "RankData{" +
                    "rank=" + rank +
                    ", count=" + count +
                    ", rankPm25=" + rankPm25 +
                    ", pm25=" + pm25 +
                    ", avgPm25=" + avgPm25 +
                    ", rankTemperature=" + rankTemperature +
                    ", temperature=" + temperature +
                    ", avgTemperature=" + avgTemperature +
                    ", rankHumidity=" + rankHumidity +
                    ", humidity=" + humidity +
                    ", avgHumidity=" + avgHumidity +
                    ", rankCo2=" + rankCo2 +
                    ", co2=" + co2 +
                    ", avgCo2=" + avgCo2 +
                    ", rankHcho=" + rankHcho +
                    ", hcho=" + hcho +
                    ", avgHcho=" + avgHcho +
                    ", rankVolatility=" + rankVolatility +
                    ", volatility=" + volatility +
                    ", avgVolatility=" + avgVolatility +
                    ", rankPm10=" + rankPm10 +
                    ", pm10=" + pm10 +
                    ", avgPm10=" + avgPm10 +
                    ", date=" + date +
                    '}';
        }
    }
}
