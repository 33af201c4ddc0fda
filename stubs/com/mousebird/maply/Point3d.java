// Stand-in for WhirlyGlobe-Maply's Point3d: a plain 3D point; a globe position holds longitude and
// latitude in radians and the viewer's height above the globe in earth radii.
package com.mousebird.maply;

public class Point3d {
    private final double x;
    private final double y;
    private final double z;

    public Point3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
