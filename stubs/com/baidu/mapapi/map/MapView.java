// Stand-in for Baidu's MapView (com.baidu.mapapi.map): the view of a BaiduMap. A plain renderer: a
// flat background on which each marker's icon is drawn with its bottom centre on the marker's
// position (a dot once the icon is recycled), an "N" when the compass is on, and a scale line. Its children are, in order: the map
// surface, the logo (an ImageView, as in the SDK, where apps hide child 1), the zoom buttons and the
// scale label.
//
// Projection: equirectangular around the current centre. A centre-and-zoom status shows
// 256 * 2^zoom / 360 pixels per degree; a box status is centred in the view and fitted inside it
// with a margin of an eighth of the view on each side (a box of one point keeps the zoom). Before
// any status the map shows Beijing (39.915, 116.404) at zoom 12, like the SDK.
// A tap (down and up within a few pixels) on a marker's icon, or within 24dp of its position,
// goes to the map's marker click listener; the marker added last wins.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class MapView extends ViewGroup {

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;
    private static final float DEFAULT_ZOOM = 12;
    private static final LatLng DEFAULT_CENTRE = new LatLng(39.915, 116.404);

    private final BaiduMap map;
    private final Surface surface;
    private final ZoomControls zoomControls;
    private final TextView scaleLabel;
    private final float density;

    // The view as last drawn: centre and zoom. A box status sets them when the view has a size.
    private LatLng centre = DEFAULT_CENTRE;
    private float zoom = DEFAULT_ZOOM;
    private MapStatusUpdate applied;

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView logo = new ImageView(context);
        logo.setImageDrawable(new ColorDrawable(Color.rgb(0x31, 0x6c, 0xe6)));
        logo.setContentDescription("Baidu");
        addView(logo, new FrameLayout.LayoutParams(dp(40), dp(14), Gravity.LEFT | Gravity.BOTTOM));

        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomTo(zoom + 1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomTo(zoom - 1);
            }
        });
        addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));

        scaleLabel = new TextView(context);
        scaleLabel.setTextColor(Color.DKGRAY);
        scaleLabel.setTextSize(10);
        addView(scaleLabel, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleLabel.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    void redraw() {
        surface.invalidate();
    }

    private void zoomTo(float newZoom) {
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom))));
    }

    private int dp(float value) {
        return Math.round(value * density);
    }

    // ---------------------------------------------------------------- layout: children as in a FrameLayout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? dp(320) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? dp(320) : MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width, width), childSpec(lp.height, height));
        }
        setMeasuredDimension(width, height);
    }

    private static int childSpec(int size, int parent) {
        if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int gravity = child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity : Gravity.LEFT | Gravity.TOP;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? width - w : 0;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? height - h : 0;
            child.layout(left, top, left + w, top + h);
        }
    }

    // ---------------------------------------------------------------- the projection

    /** Applies the map's last status once the view has a size. */
    private void applyStatus(int width, int height) {
        MapStatusUpdate status = map.mapStatus();
        if (status == null || status == applied) {
            return;
        }
        applied = status;
        if (status.target != null) {
            centre = status.target;
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom));
            return;
        }
        LatLng ne = status.bounds.northeast;
        LatLng sw = status.bounds.southwest;
        centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        double latSpan = ne.latitude - sw.latitude;
        double lonSpan = ne.longitude - sw.longitude;
        if (latSpan > 0 || lonSpan > 0) {
            double fit = Math.min(lonSpan > 0 ? width * 0.75 / lonSpan : Double.MAX_VALUE,
                    latSpan > 0 ? height * 0.75 / latSpan : Double.MAX_VALUE);
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(fit * 360 / 256) / Math.log(2)));
        }
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    private float screenX(LatLng point, int width) {
        return (float) (width / 2.0 + (point.longitude - centre.longitude) * pixelsPerDegree());
    }

    private float screenY(LatLng point, int height) {
        return (float) (height / 2.0 - (point.latitude - centre.latitude) * pixelsPerDegree());
    }

    private String scaleText() {
        // Metres shown by 100dp at the centre's latitude.
        double metres = dp(100) / pixelsPerDegree() * 111320 * Math.cos(Math.toRadians(centre.latitude));
        return metres >= 1000 ? Math.round(metres / 1000) + "公里" : Math.round(metres) + "米";
    }

    // ---------------------------------------------------------------- the surface

    private final class Surface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;
        private float downY;

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            applyStatus(width, height);
            canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
            for (Overlay overlay : map.overlays()) {
                if (!(overlay instanceof Marker)) {
                    continue;
                }
                Marker marker = (Marker) overlay;
                float x = screenX(marker.getPosition(), width);
                float y = screenY(marker.getPosition(), height);
                Bitmap icon = marker.icon().bitmap();
                if (icon != null) {
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.rgb(0xe6, 0x4a, 0x31));
                    canvas.drawCircle(x, y, dp(6), paint);
                }
            }
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(14));
            if (map.getUiSettings().isCompassEnabled()) {
                canvas.drawText("N", dp(8), dp(20), paint);
            }
            if (scaleLabel.getVisibility() == VISIBLE) {
                // The line is 100dp long; the label says how far that is.
                paint.setStrokeWidth(dp(2));
                canvas.drawLine(dp(48), height - dp(20), dp(148), height - dp(20), paint);
                String scale = scaleText();
                if (!scale.contentEquals(scaleLabel.getText())) {
                    scaleLabel.setText(scale);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) < dp(8) && Math.abs(event.getY() - downY) < dp(8)) {
                        performClick();
                        Marker hit = markerAt(event.getX(), event.getY());
                        if (hit != null) {
                            map.clickMarker(hit);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        private Marker markerAt(float x, float y) {
            applyStatus(getWidth(), getHeight());
            List<Overlay> overlays = map.overlays();
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (!(overlays.get(i) instanceof Marker)) {
                    continue;
                }
                Marker marker = (Marker) overlays.get(i);
                float mx = screenX(marker.getPosition(), getWidth());
                float my = screenY(marker.getPosition(), getHeight());
                Bitmap icon = marker.icon().bitmap();
                if (icon != null && new RectF(mx - icon.getWidth() / 2f, my - icon.getHeight(),
                        mx + icon.getWidth() / 2f, my).contains(x, y)) {
                    return marker;
                }
                if (Math.hypot(x - mx, y - my) <= dp(24)) {
                    return marker;
                }
            }
            return null;
        }
    }
}
