// Stand-in for Baidu's LatLngBounds (com.baidu.mapapi.model): the smallest box holding every point
// given to its Builder.
package com.baidu.mapapi.model;

/**
 * The builder grows a box one point at a time by keeping the greatest and least latitude and
 * longitude it has seen, with NaN marking that no point has come yet.
 */
public class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    private LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static class Builder {

        private double north = Double.NaN;
        private double south = Double.NaN;
        private double east = Double.NaN;
        private double west = Double.NaN;

        public Builder() {
        }

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (Double.isNaN(north)) {
                north = south = point.latitude;
                east = west = point.longitude;
            } else {
                north = Math.max(north, point.latitude);
                south = Math.min(south, point.latitude);
                east = Math.max(east, point.longitude);
                west = Math.min(west, point.longitude);
            }
            return this;
        }

        /**
         * With no point included both corners are null.
         */
        public LatLngBounds build() {
            if (Double.isNaN(north)) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
