// Stand-in for WhirlyGlobe-Maply's SphericalMercatorCoordSystem: the web-mercator tiling scheme.
package com.mousebird.maply;

public class SphericalMercatorCoordSystem extends CoordSystem {
    public SphericalMercatorCoordSystem() {
    }
}
