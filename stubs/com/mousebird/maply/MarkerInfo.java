// Stand-in for WhirlyGlobe-Maply's MarkerInfo: the drawing options of a batch of markers. The app
// uses the defaults, so it holds nothing.
package com.mousebird.maply;

public class MarkerInfo {
    public MarkerInfo() {
    }
}
