// Stand-in for WhirlyGlobe-Maply's SelectedObject: one thing under a tap, handed to the gesture
// delegate's userDidSelect; selObj is the ScreenMarker (or VectorObject) tapped.
package com.mousebird.maply;

public class SelectedObject {
    public Object selObj;

    public SelectedObject(Object selObj) {
        this.selObj = selObj;
    }
}
