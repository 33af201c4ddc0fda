// Stand-in for AMap search's RegeocodeQuery: asks for the address at a point. The search radius and
// the coordinate type are kept by the SDK for its server; the stand-in's geocoder takes the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
