// Stand-in for the Baidu map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch), not served
// here: no Baidu server; a detail search answers from the stand-in's own table of places (filled
// with addPlace, by a test or a setting), on the main thread, with RESULT_NOT_FOUND for a place it
// does not hold.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {

    private static final Map<String, PoiInfo> PLACES = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** Puts a place in the stand-in's table, under its uid. */
    public static synchronized void addPlace(PoiInfo place) {
        PLACES.put(place.uid, place);
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts a detail search; false when the search was destroyed or has no uid. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (destroyed || option == null || option.uid == null) {
            return false;
        }
        PoiInfo place;
        synchronized (PoiSearch.class) {
            place = PLACES.get(option.uid);
        }
        final PoiDetailResult result;
        if (place == null) {
            result = new PoiDetailResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new PoiDetailResult(place.uid, place.name, place.address, place.location);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
