// Stand-in for WhirlyGlobe-Maply's RemoteTileSource: a tile source over a RemoteTileInfo with an
// optional disk cache directory. This stand-in fetches nothing.
package com.mousebird.maply;

import java.io.File;

public class RemoteTileSource implements QuadImageTileLayer.TileSource {
    private final RemoteTileInfo tileInfo;
    private File cacheDir;

    public RemoteTileSource(RemoteTileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
