// Stand-in for WhirlyGlobe-Maply's GlobeController: a plain globe renderer. It keeps the viewer's
// position (longitude and latitude in radians, height in earth radii, clamped to the zoom limits)
// and draws the globe as a disc in an orthographic view centred on that position, with each screen
// marker's image at its place (size and offset in pixels). Moves are applied at once, without
// animation. A tap on a selectable marker is reported to gestureDelegate.userDidSelect with that
// marker as SelectedObject.selObj.
package com.mousebird.maply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

public class GlobeController extends MaplyBaseController {

    /** Told about taps on the globe. */
    public interface GestureDelegate {
        void userDidSelect(GlobeController globeControl, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc);
    }

    public GestureDelegate gestureDelegate;

    private double lon;
    private double lat;
    private double height = 1.0;
    private double minHeight = 0.0;
    private double maxHeight = Double.MAX_VALUE;
    private final GlobeView contentView;

    public GlobeController(Activity activity) {
        super(activity);
        contentView = new GlobeView(activity);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /** x = longitude, y = latitude (radians), z = height above the globe (earth radii). */
    public Point3d getPositionGeo() {
        return new Point3d(lon, lat, height);
    }

    public void setZoomLimits(double minHeight, double maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        height = clampHeight(height);
        contentView.postInvalidate();
    }

    /** Moves to the position at once; howLong (seconds) is not waited for. */
    public void animatePositionGeo(double x, double y, double z, double howLong) {
        lon = x;
        lat = y;
        height = clampHeight(z);
        contentView.postInvalidate();
    }

    private double clampHeight(double z) {
        return Math.max(minHeight, Math.min(maxHeight, z));
    }

    /** Globe radius on screen, in pixels. */
    private double radius(View view) {
        return Math.min(view.getWidth(), view.getHeight()) * 0.45 / Math.max(height, 0.01);
    }

    /** Screen position of a geographic point, or null when it is on the far side of the globe. */
    private float[] project(View view, Point2d geo) {
        double r = radius(view);
        double cosC = Math.sin(lat) * Math.sin(geo.getY()) + Math.cos(lat) * Math.cos(geo.getY()) * Math.cos(geo.getX() - lon);
        if (cosC < 0) {
            return null;
        }
        double x = r * Math.cos(geo.getY()) * Math.sin(geo.getX() - lon);
        double y = r * (Math.cos(lat) * Math.sin(geo.getY()) - Math.sin(lat) * Math.cos(geo.getY()) * Math.cos(geo.getX() - lon));
        return new float[]{(float) (view.getWidth() / 2.0 + x), (float) (view.getHeight() / 2.0 - y)};
    }

    /** Geographic point under a screen position (the nearest edge point when off the globe). */
    private Point2d unproject(View view, float sx, float sy) {
        double r = radius(view);
        double x = sx - view.getWidth() / 2.0;
        double y = view.getHeight() / 2.0 - sy;
        double rho = Math.sqrt(x * x + y * y);
        if (rho == 0) {
            return new Point2d(lon, lat);
        }
        double c = Math.asin(Math.min(1.0, rho / r));
        double phi = Math.asin(Math.cos(c) * Math.sin(lat) + y * Math.sin(c) * Math.cos(lat) / rho);
        double lambda = lon + Math.atan2(x * Math.sin(c), rho * Math.cos(c) * Math.cos(lat) - y * Math.sin(c) * Math.sin(lat));
        return new Point2d(lambda, phi);
    }

    /** Where a marker's image is drawn, or null when its place is out of view. */
    private RectF markerRect(View view, ScreenMarker marker) {
        if (marker.loc == null) {
            return null;
        }
        float[] at = project(view, marker.loc);
        if (at == null) {
            return null;
        }
        float w = marker.size == null ? 32f : (float) marker.size.getX();
        float h = marker.size == null ? 32f : (float) marker.size.getY();
        float cx = at[0] + (marker.offset == null ? 0f : (float) marker.offset.getX());
        float cy = at[1] - (marker.offset == null ? 0f : (float) marker.offset.getY());
        return new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    private class GlobeView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;

        GlobeView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(10, 14, 30));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(40, 90, 160));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (float) radius(this), paint);
            List<ScreenMarker> markers = getScreenMarkers();
            for (ScreenMarker marker : markers) {
                RectF rect = markerRect(this, marker);
                if (rect == null) {
                    continue;
                }
                if (marker.image != null && !marker.image.isRecycled()) {
                    canvas.drawBitmap(marker.image, null, rect, null);
                } else {
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(rect, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                        tapAt(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        /** Reports the topmost selectable marker under the point, if any. */
        private void tapAt(float x, float y) {
            List<ScreenMarker> markers = getScreenMarkers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                ScreenMarker marker = markers.get(i);
                RectF rect = markerRect(this, marker);
                if (marker.selectable && rect != null && rect.contains(x, y)) {
                    if (gestureDelegate != null) {
                        gestureDelegate.userDidSelect(GlobeController.this, new SelectedObject[]{new SelectedObject(marker)},
                                unproject(this, x, y), new Point2d(x, y));
                    }
                    return;
                }
            }
        }
    }
}
