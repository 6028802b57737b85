/*
 * Shows the user's position and the hospital as two markers on a Baidu map centred on the
 * hospital, with the straight-line distance and an estimated walking time. initData builds a
 * RouteStepVo from the intent coordinates, holding the formatted distance, the time and three text
 * steps. onClick hands that object to RouteDetailActivity. The map view receives the activity's
 * lifecycle calls.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.finddoctor.RouteStepVo;

/**
 * Route from the user's position to the hospital, opened by HospitalMapActivity with "city",
 * "latitude", "longitude", "targetLatitude" and "targetLongitude": both points on the map, the
 * straight-line distance and a walking-time estimate; tapping the route opens RouteDetailActivity
 * with its steps.
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener {

    /** Walking speed used for the time estimate, metres per minute. */
    private static final double WALK_METERS_PER_MINUTE = 80;

    MapView bmapsView;
    TextView tv_distance;
    TextView tv_time;
    private RouteStepVo routeStepVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBarWithBack("路线规划");
        bmapsView = (MapView) findViewById(R.id.bmapsView);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_time = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.ll_route).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String city = intent.getStringExtra("city");
        // A missing coordinate extra defaults to 0.
        LatLng start = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        LatLng end = new LatLng(intent.getDoubleExtra("targetLatitude", 0), intent.getDoubleExtra("targetLongitude", 0));

        BaiduMap map = bmapsView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.addOverlay(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
        map.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(end).build()));

        // This is the straight-line distance, not a distance along streets. Example: 1250 m gives
        // ceil(1250 / 80) = ceil(15.625) = 16 minutes.
        double meters = DistanceUtil.getDistance(start, end);
        int minutes = (int) Math.ceil(meters / WALK_METERS_PER_MINUTE);
        routeStepVo = new RouteStepVo();
        routeStepVo.distance = formatDistance(meters);
        routeStepVo.time = minutes + "分钟";
        routeStepVo.endtext = "医院";
        // The steps hold font markup around the highlighted words. The city part is left out when
        // no "city" extra was passed.
        routeStepVo.steps.add("从<font color='#3CB371'>我的位置</font>" + (city == null ? "" : "（" + city + "）") + "出发");
        routeStepVo.steps.add("步行" + routeStepVo.distance);
        routeStepVo.steps.add("到达<font color='#3CB371'>" + routeStepVo.endtext + "</font>");

        tv_distance.setText(routeStepVo.distance);
        tv_time.setText("步行约" + routeStepVo.time);
    }

    /**
     * At 1000 m or more, the result is kilometres with one decimal (2345 gives "2.3公里"). Below
     * that it is whole metres, rounded (640.4 gives "640米"). Locale.CHINA fixes the decimal
     * separator.
     */
    static String formatDistance(double meters) {
        if (meters >= 1000) {
            return String.format(java.util.Locale.CHINA, "%.1f公里", meters / 1000);
        }
        return Math.round(meters) + "米";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_route) {
            Intent intent = new Intent(baseContext, RouteDetailActivity.class);
            // RouteStepVo must be Serializable or Parcelable for this putExtra. It is built in
            // initData during onCreate, so it is set before the row can be tapped.
            intent.putExtra("vo", routeStepVo);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Baidu's MapView needs the activity's resume, pause and destroy calls; destroy is
        // forwarded after super.onDestroy.
        bmapsView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        bmapsView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bmapsView.onDestroy();
    }
}
