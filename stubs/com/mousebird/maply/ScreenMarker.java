// Stand-in for WhirlyGlobe-Maply's ScreenMarker: a bitmap pinned to a geographic point and drawn
// at a fixed screen size. Only the public fields the app sets.
package com.mousebird.maply;

import android.graphics.Bitmap;

public class ScreenMarker {
    /** Geographic position, radians (Point2d.FromDegrees). */
    public Point2d loc;
    /** Size on screen, in pixels. */
    public Point2d size;
    public Bitmap image;
    /** Screen offset from loc, in pixels; y points up. */
    public Point2d offset;
    /** Whether a tap on it is reported to the gesture delegate. */
    public boolean selectable;
    /** Handed back in SelectedObject.selObj's marker when it is tapped. */
    public Object userObject;

    public ScreenMarker() {
    }
}
