// Stand-in for Baidu's BaiduMap (com.baidu.mapapi.map): the map controller of a MapView. It keeps
// the overlays added to it (in the order added), the marker click listener, the UI settings and the
// last map status it was given, and has its MapView redraw and hit-test from them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private OnMarkerClickListener markerClickListener;
    private MapStatusUpdate mapStatus;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * Adds the overlay the options describe and returns it (a Marker for MarkerOptions).
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.redraw();
        return overlay;
    }

    /**
     * Takes every overlay off the map. Removing one of them afterwards does nothing.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        mapView.redraw();
    }

    /**
     * Keeps the status as the map's current one: a box to fit into the view, or a centre and zoom.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update;
            mapView.redraw();
        }
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            mapView.redraw();
        }
    }

    List<Overlay> overlays() {
        return overlays;
    }

    MapStatusUpdate mapStatus() {
        return mapStatus;
    }

    /**
     * Gives a tapped marker to the listener; true when the listener consumed the tap.
     */
    boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
