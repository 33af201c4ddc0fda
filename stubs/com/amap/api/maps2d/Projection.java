// Stand-in for AMap 2D's Projection: turns screen points of the map view into positions and back,
// with the Web Mercator projection (256-pixel world at zoom 0) around the camera's centre.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

public final class Projection {
    private final double centreX, centreY, worldSize;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = 256 * Math.pow(2, camera.zoom);
        this.centreX = worldX(camera.target.longitude);
        this.centreY = worldY(camera.target.latitude);
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = centreY + point.y - height / 2.0;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y / worldSize) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(worldX(position.longitude) - centreX + width / 2.0),
                (int) Math.round(worldY(position.latitude) - centreY + height / 2.0));
    }

    /**
     * The region holds only its bounds, while the SDK's VisibleRegion also gives the four corner
     * points nearLeft, nearRight, farLeft and farRight.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
