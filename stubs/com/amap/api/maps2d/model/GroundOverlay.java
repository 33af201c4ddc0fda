// Stand-in for AMap 2D's GroundOverlay: an image laid over a rectangle of the map; its image can be
// swapped and it can be removed.
package com.amap.api.maps2d.model;

public final class GroundOverlay {
    private final MapHost map;
    private final LatLngBounds bounds;
    private final float transparency;
    private BitmapDescriptor image;

    public GroundOverlay(MapHost map, GroundOverlayOptions options) {
        this.map = map;
        this.bounds = options.getBounds();
        this.transparency = options.getTransparency();
        this.image = options.getImage();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
        map.redraw();
    }

    public void remove() {
        map.remove(this);
    }
}
