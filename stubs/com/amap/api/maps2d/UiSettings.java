// Stand-in for AMap 2D's UiSettings: the map's on-screen controls. The stand-in draws no zoom
// buttons; it keeps the setting.
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
