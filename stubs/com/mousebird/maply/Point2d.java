// Stand-in for WhirlyGlobe-Maply's Point2d: a plain 2D point (x, y); geographic points hold
// longitude and latitude in radians.
package com.mousebird.maply;

public class Point2d {
    private final double x;
    private final double y;

    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A geographic point from degrees: x is the longitude, y the latitude, both in radians.
     */
    public static Point2d FromDegrees(double lon, double lat) {
        return new Point2d(Math.toRadians(lon), Math.toRadians(lat));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
