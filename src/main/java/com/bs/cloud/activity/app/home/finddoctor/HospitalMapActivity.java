/*
 * Shows one hospital on a Baidu map and lets the user start a route to it from their current
 * position. The hospital arrives as a serializable "vo" extra. When it has coordinates, findView
 * centres the map on it and places a marker, then asks for location permission, checks that
 * location services are on and takes a position fix into baiduLocation. A click on the go row
 * passes that fix and the hospital's coordinates to RouteActivity. Tapping a POI on the search
 * overlay starts a detail search whose answer is shown as a toast, and onDestroy releases the map
 * view, the position helper and the POI search.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.dallavan.baselib.baidu.overlayutil.PoiOverlay;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Function: 医院详情地图
 */
public class HospitalMapActivity extends BaseActivity implements OnGetPoiSearchResultListener,View.OnClickListener {

    /**
     * Hospital coordinates, set only when the intent carried both a latitude and a longitude.
     */
    private LatLng point;
    private MarkerOptions markerOptions;
    private BaiduMap mBaiduMap;
    private Marker marker;
    private HotHospitalVo vo;

    @BindView(R.id.bmapsView)
    MapView          bmapsView;
    @BindView(R.id.tv_hospital_name)
    TextView tv_hospital_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_go)
    LinearLayout ll_go;

    boolean  isFirstLoc = true; // 是否首次定位
    PositionUtil positionUtil;
    /**
     * Latest fix from PositionUtil; it stays null until the first location callback, and the go
     * row does nothing while it is null.
     */
    BDLocation baiduLocation;

    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    private static final int GPS_SETTING = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_map);
        ButterKnife.bind(this);
        // findView must run before initData, because it loads vo, which initData reads.
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        // The "vo" extra is required: vo is dereferenced at once, so a missing extra throws.
        vo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        actionBar.setTitle(StringUtil.notNull(vo.orgFullName, "便捷寻医"));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        mBaiduMap = bmapsView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Without both coordinates the map keeps its default view and the go row is disabled. No
        // position helper or POI search is created, so positionUtil and mPoiSearch stay null.
        if(StringUtil.isEmpty(vo.latitude) || StringUtil.isEmpty(vo.longitude)){
            Toast.makeText(baseContext, "抱歉，无法定位到医院",Toast.LENGTH_SHORT).show();
            ll_go.setEnabled(false);
        }else{
            // Both strings must parse as doubles or parseDouble throws NumberFormatException; for
            // example "39.9" and "116.4" give a point at latitude 39.9, longitude 116.4.
            point = new LatLng(Double.parseDouble(vo.latitude), Double.parseDouble(vo.longitude));
            MapStatus mMapStatusNew = new MapStatus.Builder().target(point).zoom(100).build();
            MapStatusUpdate mMapStatusUpdateNew = MapStatusUpdateFactory.newMapStatus(mMapStatusNew);
            mBaiduMap.setMapStatus(mMapStatusUpdateNew);

            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            markerOptions = new MarkerOptions().icon(bd).position(new LatLng(Double.parseDouble(vo.latitude), Double.parseDouble(vo.longitude)));
            // Keeps the marker handle; the map clear in onGetPoiResult also removes this marker.
            marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            //开启我的位置
            mBaiduMap.setMyLocationEnabled(true);
            //位置定位
            positionUtil = new PositionUtil(baseContext);
            // The permission request is asynchronous, so locating starts only after the user
            // grants it.
            permissionLocate();
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);

        }
        ll_go.setOnClickListener(this);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }


    /**
     * Asks for the location permissions through RxPermissions; a grant continues to checkGPS,
     * while a refusal only shows a toast and no fix is taken.
     */
    private void permissionLocate() {
        rxPermissions.request(PermissionUtil.locatePermissions())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            checkGPS();
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }
    private void checkGPS() {
        // Below Android 6.0 (API 23) the GPS check is skipped and locating starts at once; from
        // 6.0 on, if GPS is off, a dialog offers to open the location settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppUtil.isGpsEnabled()){
            locate();
        }
        else
            showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_SETTING);
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, locating starts only if GPS is now on; otherwise no further
        // prompt is shown.
        if (requestCode == GPS_SETTING && AppUtil.isGpsEnabled()) {
            locate();
        }
    }

    private void locate() {
        // Only getLocation acts on its input; the other callbacks are empty.
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void onConnectHotSpotMessage(String SSID, int rssi) {

            }

            @Override
            public void getLocation(BDLocation location) {
                // The bmapsView check skips fixes that arrive after onDestroy has set the map view
                // to null. stop is called on the first non-null fix, so that fix is the one kept.
                if (location != null && bmapsView != null) {
                    baiduLocation = location;
                    positionUtil.stop();
                }
            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {

            }

            @Override
            public void getAddress(Address address) {

            }

            @Override
            public void getPoi(List<Poi> poiList) {

            }
        });
        // start follows setCallback so that the first fix reaches the listener.
        positionUtil.start();
    }

    private void initData() {
        tv_hospital_name.setText(vo.orgFullName);
        tv_address.setText(vo.orgAddress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_go:
                // A latitude or longitude of exactly 0 counts as no fix, so the tap is ignored,
                // just as it is while baiduLocation is null.
                if(baiduLocation != null && baiduLocation.getLatitude() != 0 &&
                        baiduLocation.getLongitude() != 0){
                    Intent intent = new Intent(baseContext,RouteActivity.class);
                    intent.putExtra("city", baiduLocation.getCity());
                    intent.putExtra("latitude", baiduLocation.getLatitude());
                    intent.putExtra("longitude", baiduLocation.getLongitude());
                    // The hospital coordinates are parsed again here. This branch needs
                    // baiduLocation, which is set only when locate ran, and locate runs only when
                    // the coordinates were present.
                    intent.putExtra("targetLatitude", Double.parseDouble(vo.latitude));
                    intent.putExtra("targetLongitude", Double.parseDouble(vo.longitude));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // The Baidu MapView expects the activity's pause and resume to be passed on to it.
        bmapsView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapsView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Each release is null-checked because positionUtil and mPoiSearch exist only when the
        // hospital had coordinates.
        super.onDestroy();
        if(positionUtil != null){
            positionUtil.stop();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        // Turning the location layer off matches the setMyLocationEnabled(true) call in findView.
        if (mBaiduMap != null) {
            //关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (bmapsView != null) {
            bmapsView.onDestroy();
            // Setting the view to null lets the location callback tell that the screen is gone.
            bmapsView = null;
        }
    }


    /**
     * Created in findView only when coordinates exist, and used for detail searches started by
     * overlay taps.
     */
    private PoiSearch mPoiSearch = null;

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result and a not-found result both end with a toast; error codes other than the
        // three handled here are ignored.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing the map removes every overlay, the hospital marker included, before the
            // found POIs are drawn. The overlay becomes the marker click listener so taps reach
            // MyPoiOverlay.onPoiClick, and zoomToSpan fits the camera to all results.
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // For suggested cities A and B the toast reads "在A,B,找到结果", with a comma after each
            // city name.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Assumes result is not null; on success it shows the name and the address joined by ": ".
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(HospitalMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(HospitalMapActivity.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Turns a tap on a POI marker into a detail search by that POI's uid; the answer arrives in
     * onGetPoiDetailResult(PoiDetailResult).
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // index is the tapped POI's position in the current result list.
            PoiInfo poi = getPoiResult().getAllPoi()
                    .get(index);

            mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));

            // Returning true reports the click as handled.
            return true;
        }
    }

}
