// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): the picture of a marker,
// kept as the drawable resource it came from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Empty here; Baidu's recycle frees the bitmap the descriptor holds.
     */
    public void recycle() {
    }
}
