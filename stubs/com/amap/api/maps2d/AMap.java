// Stand-in for AMap 2D's map controller (com.amap.api.maps2d.AMap): keeps the camera, the markers
// and the ground overlays it is given and draws them plainly on its MapView (a light ground with a
// one-degree grid, overlays at their bounds, marker icons standing on their positions, one info
// window at a time made by the InfoWindowAdapter). It reports camera moves to its
// OnCameraChangeListener (onCameraChangeFinish on the main thread once the view has a size) and
// taps on the view to its OnMapClickListener. It starts over Beijing at zoom 10, as the SDK does.
package com.amap.api.maps2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MapHost;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which loads and draws real map tiles, this map paints only a flat background
 * with a one-degree grid under the ground overlays and markers added to it.
 */
public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<GroundOverlay> overlays = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener clickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoWindow;
    private boolean finishPosted;
    private boolean finishWaitsForSize;

    private final MapHost host = new MapHost() {
        @Override
        public void remove(Object item) {
            if (item == infoMarker) {
                hideInfoWindow();
            }
            markers.remove(item);
            overlays.remove(item);
            view.invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            hideInfoWindow();
            // With no adapter, or when both adapter methods return null, no window appears here,
            // whereas the SDK falls back to its default info window showing the marker's title and
            // snippet.
            if (!markers.contains(marker) || marker.getPosition() == null || infoWindowAdapter == null) {
                return;
            }
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The contents view is added to the map as it is, without the default window frame
                // that the SDK puts around the view from getInfoContents.
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                infoMarker = marker;
                infoWindow = window;
                view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        @Override
        public void redraw() {
            view.invalidate();
        }
    };

    private final Runnable reportFinish = new Runnable() {
        @Override
        public void run() {
            finishPosted = false;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                finishWaitsForSize = true;
            } else if (cameraListener != null) {
                cameraListener.onCameraChangeFinish(camera);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(host, options);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.applyTo(camera), true);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void invalidate() {
        view.invalidate();
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
        overlays.clear();
        view.invalidate();
    }

    CameraPosition getCamera() {
        return camera;
    }

    /** Zoom stays within the 2D map's levels 3 to 19; the finish is reported later, on the main thread. */
    void moveTo(CameraPosition position, boolean finished) {
        camera = CameraPosition.fromLatLngZoom(position.target, Math.max(3f, Math.min(19f, position.zoom)));
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
        view.requestLayout();
        view.invalidate();
        if (finished) {
            finishMove();
        }
    }

    void finishMove() {
        finishWaitsForSize = false;
        if (!finishPosted) {
            finishPosted = true;
            mainHandler.post(reportFinish);
        }
    }

    void sizeChanged() {
        if (finishWaitsForSize) {
            finishMove();
        }
    }

    void panBy(float dx, float dy) {
        LatLng centre = getProjection().fromScreenLocation(
                new Point(Math.round(view.getWidth() / 2f + dx), Math.round(view.getHeight() / 2f + dy)));
        moveTo(CameraPosition.fromLatLngZoom(centre, camera.zoom), false);
    }

    void tapped(float x, float y) {
        if (clickListener != null) {
            clickListener.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
        infoMarker = null;
    }

    /** Puts the info window just above its marker's icon. */
    void placeInfoWindow() {
        if (infoWindow == null) {
            return;
        }
        Point at = getProjection().toScreenLocation(infoMarker.getPosition());
        BitmapDescriptor icon = infoMarker.getIcon();
        int iconHeight = icon == null ? 0 : icon.getBitmap().getHeight();
        int width = infoWindow.getMeasuredWidth();
        int height = infoWindow.getMeasuredHeight();
        int left = at.x - width / 2;
        int top = at.y - iconHeight - height;
        infoWindow.layout(left, top, left + width, top + height);
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xDF));
        Paint grid = new Paint();
        grid.setColor(Color.rgb(0xD0, 0xCB, 0xBE));
        LatLngBounds shown = projection.getVisibleRegion().latLngBounds;
        for (double lng = Math.ceil(shown.southwest.longitude); lng <= shown.northeast.longitude; lng++) {
            int x = projection.toScreenLocation(new LatLng(shown.southwest.latitude, lng)).x;
            canvas.drawLine(x, 0, x, view.getHeight(), grid);
        }
        for (double lat = Math.ceil(shown.southwest.latitude); lat <= shown.northeast.latitude; lat++) {
            int y = projection.toScreenLocation(new LatLng(lat, shown.southwest.longitude)).y;
            canvas.drawLine(0, y, view.getWidth(), y, grid);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (GroundOverlay overlay : overlays) {
            if (overlay.getImage() == null || overlay.getBounds() == null || overlay.getImage().getBitmap().isRecycled()) {
                continue;
            }
            Point sw = projection.toScreenLocation(overlay.getBounds().southwest);
            Point ne = projection.toScreenLocation(overlay.getBounds().northeast);
            paint.setAlpha(Math.round((1 - overlay.getTransparency()) * 255));
            canvas.drawBitmap(overlay.getImage().getBitmap(), null, new Rect(sw.x, ne.y, ne.x, sw.y), paint);
        }
        paint.setAlpha(255);
        for (Marker marker : markers) {
            // A marker with no icon is skipped here, whereas the SDK draws its default marker
            // image for it.
            if (marker.getPosition() == null || marker.getIcon() == null) {
                continue;
            }
            Point at = projection.toScreenLocation(marker.getPosition());
            android.graphics.Bitmap icon = marker.getIcon().getBitmap();
            canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight(), paint);
        }
    }
}
