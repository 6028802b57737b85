// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiDetailResult): the details of one
// place that a detail search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String uid;
    private String name;
    private String address;
    private LatLng location;

    PoiDetailResult() {
    }

    PoiDetailResult(String uid, String name, String address, LatLng location) {
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
