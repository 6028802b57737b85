// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): a map that draws nothing; it
// keeps its overlays and last status so the project's code runs, and passes marker taps to the
// marker click listener. A MapView draws it: its markers around the status's centre (or the
// bounds' centre).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    /** Set by the MapView that shows this map, so it redraws on each change. */
    Runnable onChange;
    private OnMarkerClickListener onMarkerClickListener;
    private MapStatusUpdate mapStatus;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        changed();
    }

    public void setMapStatus(MapStatusUpdate update) {
        this.mapStatus = update;
        changed();
    }

    public MapStatusUpdate getMapStatusUpdate() {
        return mapStatus;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        changed();
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Only records the flag and draws no location layer, unlike Baidu's map, which shows the
     * user's position when this is on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * A tap on one of this map's markers.
     */
    public boolean performMarkerClick(Marker marker) {
        return onMarkerClickListener != null && overlays.contains(marker)
                && onMarkerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
