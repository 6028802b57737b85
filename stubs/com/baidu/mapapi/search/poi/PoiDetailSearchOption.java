// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiDetailSearchOption): which place a
// detail search asks about.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
