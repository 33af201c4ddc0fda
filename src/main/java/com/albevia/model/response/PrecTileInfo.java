package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Radar tile set for a map viewport. The data is one PrecTileData naming the tiles and the area
 * they cover.
 */
public class PrecTileInfo extends BaseResponse<PrecTileInfo.PrecTileData> {


    @Override
    public String toString() {
        return "PrecTileInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * forecastTime is the directory of the tiles and tileName a file name containing "??" for the
     * frame number. ldp is the south-west corner and rup the north-east corner, each as
     * [lon, lat].
     */
    public static class PrecTileData {

        private String forecastTime;
        private String tileName;
        private List<Float> ldp;
        private List<Float> rup;

        public String getForecastTime() {
            return forecastTime;
        }

        public void setForecastTime(String forecastTime) {
            this.forecastTime = forecastTime;
        }

        public String getTileName() {
            return tileName;
        }

        public void setTileName(String tileName) {
            this.tileName = tileName;
        }

        public List<Float> getLdp() {
            return ldp;
        }

        public void setLdp(List<Float> ldp) {
            this.ldp = ldp;
        }

        public List<Float> getRup() {
            return rup;
        }

        public void setRup(List<Float> rup) {
            this.rup = rup;
        }

        @Override
        public String toString() {
            return "PrecTileData{" +
                    "forecastTime='" + forecastTime + '\'' +
                    ", tileName='" + tileName + '\'' +
                    ", ldp=" + ldp +
                    ", rup=" + rup +
                    '}';
        }
    }
}
