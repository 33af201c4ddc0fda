// Stand-in for WhirlyGlobe-Maply's QuadImageTileLayer: an image tile layer over a tile source. This
// plain renderer fetches no tiles (the globe is drawn as a plain disc, see GlobeController).
package com.mousebird.maply;

public class QuadImageTileLayer extends Layer {
    /** A source of tile images. */
    public interface TileSource {
    }

    public QuadImageTileLayer(MaplyBaseController control, CoordSystem coordSystem, TileSource tileSource) {
    }

    public void setImageDepth(int imageDepth) {
    }

    public void setCoverPoles(boolean coverPoles) {
    }

    public void setHandleEdges(boolean handleEdges) {
    }
}
