// Stand-in for Baidu's MapStatusUpdateFactory (com.baidu.mapapi.map): builds the map status updates
// that BaiduMap.setMapStatus takes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    /**
     * Shows the whole box. A box with no corners (built from no point) gives null, which
     * setMapStatus ignores.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null || bounds.northeast == null || bounds.southwest == null) {
            return null;
        }
        return new MapStatusUpdate(bounds, null, 0);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        if (target == null) {
            return null;
        }
        return new MapStatusUpdate(null, target, zoom);
    }
}
