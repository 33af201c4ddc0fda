// Stand-in for AMap 2D's GroundOverlayOptions: an image stretched over a rectangle of the earth,
// drawn with the given transparency (0 opaque, 1 invisible).
package com.amap.api.maps2d.model;

public final class GroundOverlayOptions {
    private LatLngBounds bounds;
    private float transparency;
    private BitmapDescriptor image;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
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
}
