// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView), not served here: no map
// tiles; it draws a plain grid and its BaiduMap's markers at their places around the map's centre
// (the last status's target, or the middle of the bounds it was told to fit, or of its markers),
// and a tap on a marker goes to the map's marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private final Paint grid = new Paint();
    private final Rect rect = new Rect();
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grid.setColor(0xFFD8D8D0);
        grid.setStrokeWidth(1f);
        map.onChange = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, as is onPause; Baidu's MapView resumes and pauses its map rendering in these
     * calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only stops redraws and marker drawing. Baidu's view frees its map engine here, but in this
     * stub the BaiduMap still takes overlays afterwards.
     */
    public void onDestroy() {
        destroyed = true;
        map.onChange = null;
    }

    /** The centre of what is shown, or null with nothing to show. */
    private LatLng centre() {
        MapStatusUpdate update = map.getMapStatusUpdate();
        if (update != null && update.status != null && update.status.target != null) {
            return update.status.target;
        }
        LatLngBounds bounds = update != null ? update.bounds : boundsOfMarkers();
        if (bounds == null) {
            bounds = boundsOfMarkers();
        }
        if (bounds == null) {
            return null;
        }
        return new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
    }

    private LatLngBounds boundsOfMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        return builder.build();
    }

    /** Pixels per degree: the status's zoom, or enough to fit the bounds. */
    private double scale() {
        MapStatusUpdate update = map.getMapStatusUpdate();
        if (update != null && update.status != null) {
            return 256 * Math.pow(2, update.status.zoom) / 360;
        }
        LatLngBounds bounds = update != null && update.bounds != null ? update.bounds : boundsOfMarkers();
        double span = bounds == null ? 0 : Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        if (span <= 0 || getWidth() == 0) {
            return 256 * Math.pow(2, 12) / 360;
        }
        return Math.min(getWidth(), getHeight()) * 0.8 / span;
    }

    private boolean place(Marker marker, LatLng centre, double scale) {
        Drawable icon = marker.getIcon() == null ? null
                : ContextCompat.getDrawable(getContext(), marker.getIcon().getResourceId());
        int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 24;
        int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 24;
        int x = (int) (getWidth() / 2 + (marker.getPosition().longitude - centre.longitude) * scale);
        // Latitude maps to pixels linearly, with no Mercator stretch, so places far from the
        // equator sit nearer the centre than on Baidu's map.
        int y = (int) (getHeight() / 2 - (marker.getPosition().latitude - centre.latitude) * scale);
        rect.set(x - w / 2, y - h, x + w / 2, y);
        return icon != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        int step = Math.max(1, (int) (48 * getResources().getDisplayMetrics().density));
        for (int x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), grid);
        }
        for (int y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, grid);
        }
        LatLng centre = centre();
        if (destroyed || centre == null) {
            return;
        }
        double scale = scale();
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setColor(Color.RED);
        // Markers are drawn in the order they were added and zIndex is ignored, unlike Baidu's
        // map, which stacks them by zIndex.
        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (place(marker, centre, scale)) {
                Drawable icon = ContextCompat.getDrawable(getContext(), marker.getIcon().getResourceId());
                icon.setBounds(rect);
                icon.draw(canvas);
            } else {
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, dot);
            }
        }
    }

    /**
     * Handles taps only: no drag or pinch pans or zooms the map, unlike Baidu's view. An ACTION_UP
     * counts as a tap even after the finger moved.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            LatLng centre = centre();
            if (centre != null) {
                double scale = scale();
                List<Overlay> overlays = map.getOverlays();
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i) instanceof Marker) {
                        Marker marker = (Marker) overlays.get(i);
                        place(marker, centre, scale);
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            return map.performMarkerClick(marker);
                        }
                    }
                }
            }
            return performClick();
        }
        return super.onTouchEvent(event);
    }
}
