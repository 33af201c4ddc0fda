// Stand-in for WhirlyGlobe-Maply's RemoteTileInfo: where remote tiles come from (a URL template
// with {z}/{x}/{y}, an extension) and their zoom range.
package com.mousebird.maply;

public class RemoteTileInfo {
    public final String baseURL;
    public final String ext;
    public final int minZoom;
    public final int maxZoom;

    public RemoteTileInfo(String baseURL, String ext, int minZoom, int maxZoom) {
        this.baseURL = baseURL;
        this.ext = ext;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }
}
