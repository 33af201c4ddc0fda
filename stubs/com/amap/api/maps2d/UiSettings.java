// Stand-in for AMap 2D's UiSettings: the map's on-screen controls. The stand-in draws no zoom
// buttons.
package com.amap.api.maps2d;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
