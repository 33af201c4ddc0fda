// Stand-in for Baidu's MapStatusUpdate (com.baidu.mapapi.map): a new map status, either a box the
// view must show whole or a centre with a zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final LatLngBounds bounds;
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLngBounds bounds, LatLng target, float zoom) {
        this.bounds = bounds;
        this.target = target;
        this.zoom = zoom;
    }
}
