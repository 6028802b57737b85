package com.dallavan.baselib.baidu.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dallavan.baselib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一次POI搜索的结果画到百度地图上：每个有坐标的地点一个标记（最多10个），
 * 点标记时按它在结果里的序号回调onPoiClick
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int MAX_POI_SIZE = 10;
    private static final String KEY_INDEX = "index";

    private final BaiduMap mBaiduMap;
    private PoiResult mPoiResult;
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    private List<MarkerOptions> getOverlayOptions() {
        List<MarkerOptions> options = new ArrayList<>();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return options;
        }
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        for (int i = 0; i < pois.size() && options.size() < MAX_POI_SIZE; i++) {
            PoiInfo poi = pois.get(i);
            if (poi.location == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_INDEX, i);
            options.add(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.baselib_poi_marker))
                    .extraInfo(bundle)
                    .position(poi.location));
        }
        return options;
    }

    /**
     * 把标记加到地图上（先去掉这个覆盖层上次加的）
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        for (MarkerOptions option : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 去掉这个覆盖层加到地图上的标记
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有标记都在视野内
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 点了结果里第index个地点的标记；返回true表示已处理
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (!mOverlayList.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(KEY_INDEX));
    }
}
