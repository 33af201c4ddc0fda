// Stand-in for WhirlyGlobe-Maply's MaplyBaseController: keeps the screen markers it is given
// (grouped per add call into ComponentObjects) and shows them in its content view. Adds and
// removes take effect at once on the calling thread, whatever the ThreadMode; the view is redrawn
// afterwards. getScreenMarkers() lists the markers now shown, for a host or a test.
package com.mousebird.maply;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MaplyBaseController {

    /** Where the work of an add or remove call is done. */
    public enum ThreadMode {ThreadAny}

    private final List<ComponentObject> components = new ArrayList<>();

    protected MaplyBaseController(Activity activity) {
    }

    /** The view the controller draws into. */
    public abstract View getContentView();

    public void addLayer(Layer layer) {
    }

    public ComponentObject addScreenMarker(ScreenMarker marker, MarkerInfo markerInfo, ThreadMode mode) {
        ComponentObject component = new ComponentObject();
        component.screenMarkers.add(marker);
        synchronized (components) {
            components.add(component);
        }
        getContentView().postInvalidate();
        return component;
    }

    public void removeObject(ComponentObject component, ThreadMode mode) {
        if (component == null) {
            return;
        }
        synchronized (components) {
            components.remove(component);
        }
        getContentView().postInvalidate();
    }

    /** The screen markers now on the globe, in the order they were added. */
    public List<ScreenMarker> getScreenMarkers() {
        List<ScreenMarker> markers = new ArrayList<>();
        synchronized (components) {
            for (ComponentObject component : components) {
                markers.addAll(component.screenMarkers);
            }
        }
        return markers;
    }
}
