// Stand-in for WhirlyGlobe-Maply's RemoteTileInfo: where remote tiles come from (a URL template
// with {z}/{x}/{y}, an extension) and their zoom range. This stand-in fetches nothing.
package com.mousebird.maply;

public class RemoteTileInfo {
    public RemoteTileInfo(String baseURL, String ext, int minZoom, int maxZoom) {
    }
}
