// Stand-in for AMap 2D's VisibleRegion: the part of the earth the map view shows.
package com.amap.api.maps2d.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
