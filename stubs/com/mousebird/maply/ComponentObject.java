// Stand-in for WhirlyGlobe-Maply's ComponentObject: the handle the controller returns for what one
// add call put on the globe; removeObject takes it back off.
package com.mousebird.maply;

import java.util.ArrayList;
import java.util.List;

public class ComponentObject {
    final List<ScreenMarker> screenMarkers = new ArrayList<>();

    ComponentObject() {
    }
}
