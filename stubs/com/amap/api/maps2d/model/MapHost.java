// Part of the AMap 2D stand-in, not of the SDK: what a marker or ground overlay asks of the map
// that holds it (the SDK keeps this link inside its own delegates).
package com.amap.api.maps2d.model;

public interface MapHost {
    void remove(Object item);

    void showInfoWindow(Marker marker);

    void redraw();
}
