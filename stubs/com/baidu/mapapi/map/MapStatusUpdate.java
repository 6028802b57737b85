// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate): a change of what the map
// shows: the area it should fit, or a new status (centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    LatLngBounds bounds;
    MapStatus status;

    public MapStatus getStatus() {
        return status;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
