// Stand-in for Baidu's OverlayOptions (com.baidu.mapapi.map): the description of an overlay, which
// BaiduMap.addOverlay turns into the overlay itself.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
