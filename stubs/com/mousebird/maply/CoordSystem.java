// Stand-in for WhirlyGlobe-Maply's CoordSystem: the coordinate system a tile layer's tiles use.
package com.mousebird.maply;

public class CoordSystem {
    public CoordSystem() {
    }
}
