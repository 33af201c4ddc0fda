// Stand-in for WhirlyGlobe-Maply's QuadImageTileLayer: an image tile layer over a tile source. It
// keeps its source and settings; this plain renderer fetches no tiles (the globe is drawn as a
// plain disc, see GlobeController).
package com.mousebird.maply;

public class QuadImageTileLayer extends Layer {
    private final MaplyBaseController control;
    private final CoordSystem coordSystem;
    private final TileSource tileSource;
    private int imageDepth = 1;
    private boolean coverPoles;
    private boolean handleEdges;

    /** A source of tile images. */
    public interface TileSource {
    }

    public QuadImageTileLayer(MaplyBaseController control, CoordSystem coordSystem, TileSource tileSource) {
        this.control = control;
        this.coordSystem = coordSystem;
        this.tileSource = tileSource;
    }

    public void setImageDepth(int imageDepth) {
        this.imageDepth = imageDepth;
    }

    public void setCoverPoles(boolean coverPoles) {
        this.coverPoles = coverPoles;
    }

    public void setHandleEdges(boolean handleEdges) {
        this.handleEdges = handleEdges;
    }
}
