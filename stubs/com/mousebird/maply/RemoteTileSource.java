// Stand-in for WhirlyGlobe-Maply's RemoteTileSource: a tile source over a RemoteTileInfo with an
// optional disk cache directory. This stand-in fetches nothing.
package com.mousebird.maply;

import java.io.File;

public class RemoteTileSource implements QuadImageTileLayer.TileSource {

    public RemoteTileSource(RemoteTileInfo tileInfo) {
    }

    public void setCacheDir(File cacheDir) {
    }
}
