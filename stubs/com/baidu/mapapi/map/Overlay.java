// Stand-in for Baidu's Overlay (com.baidu.mapapi.map): something drawn on a BaiduMap, which
// remove() takes off the map it was added to.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            BaiduMap owner = map;
            map = null;
            owner.removeOverlay(this);
        }
    }
}
