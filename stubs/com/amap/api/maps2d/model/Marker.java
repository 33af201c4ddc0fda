// Stand-in for AMap 2D's Marker: a point on the map with an icon and a snippet; it can show its
// info window (built by the map's InfoWindowAdapter) and be removed.
package com.amap.api.maps2d.model;

public final class Marker {
    private final MapHost map;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String snippet;

    public Marker(MapHost map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}
