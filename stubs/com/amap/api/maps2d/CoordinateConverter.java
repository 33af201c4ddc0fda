// Stand-in for AMap 2D's CoordinateConverter: converts a Baidu (BD-09) position to AMap's GCJ-02
// with the published BD-09 to GCJ-02 formula.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        BAIDU
    }

    private CoordType from;
    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng position) {
        this.source = position;
        return this;
    }

    public LatLng convert() {
        if (source == null || from == null) {
            return null;
        }
        double pi = Math.PI * 3000.0 / 180.0;
        double x = source.longitude - 0.0065;
        double y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
