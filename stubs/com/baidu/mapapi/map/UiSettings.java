// Stand-in for Baidu's UiSettings (com.baidu.mapapi.map): the map's gesture and control switches.
// It keeps whether the compass is shown, which MapView draws as an "N" in its top left corner.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    boolean isCompassEnabled() {
        return compassEnabled;
    }
}
