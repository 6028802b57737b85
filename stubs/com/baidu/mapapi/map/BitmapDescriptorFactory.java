// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory): makes marker
// pictures.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    /**
     * Keeps only the id and never checks it, unlike Baidu's factory, which decodes the resource
     * into a bitmap.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
