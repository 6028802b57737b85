/*
 * Lets the user pick a home address made of province, city, district, street and free-text detail,
 * and returns it to the caller as extras on the launching intent. Starting values come from intent
 * extras, or from fixed defaults when no region id is given. Other screens send the chosen region
 * or street back through a broadcast. An optional device location can fill the region by matching
 * location names against RegionCache lists. The four BaseRegionVo fields hold the current
 * selection, and the street row, the done action and getAddress all read them.
 */
package com.bs.cloud.activity.common.address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddressActivity extends BaseActivity {

    EditText etAddress;
    /**
     * Request code for the location settings screen; onActivityResult matches it to retry locating
     * once the user comes back.
     */
    private final int GPS_SETTING = 1;

    /**
     * Raw values read from the launch extras in onCreate. initAddress turns them into the region
     * objects below, and a successful location in StringToRegion overwrites the region ones.
     */
    String cityid;
    String districtid;
    String provinceid;
    String streetid;
    String detailadr;
    String district;
    String province;
    String city;
    String streetstr;
    /**
     * Extra keys used for both input and output: onCreate reads them from the launching intent and
     * the done action writes the same keys back, so a caller can pass a previous result straight
     * back in to edit it.
     */
    public static final String PROVINCE_STR = "province";
    public static final String CITY_STR = "city";
    public static final String DISTRICT_STR = "district";
    public static final String STREET_STR = "streetstr";

    public static final String CITY_ID = "cityid";
    public static final String DISTRICT_ID = "districtid";
    public static final String PROVINCE_ID = "provinceid";
    public static final String STREET_ID = "streetid";
    /**
     * Output-only key holding the full address string built by getAddress.
     */
    public static final String DISPLAY_VALUE = "value";
    public static final String DETAIL_ADDRESS = "detailadr";
    /**
     * Input flag. When true and setup still leaves a region object null, onCreate starts the
     * permission and location flow.
     */
    public static final String IS_LOCATION = "isLocation";

    RelativeLayout layout1;
    RelativeLayout layout2;
    TextView tvProvince;
    TextView tvStreet;
    /**
     * Current selection. The street row and the done action test these for null to decide whether
     * enough has been picked; showLocationError clears the first three.
     */
    BaseRegionVo provinceVo;
    BaseRegionVo cityVo;
    BaseRegionVo districtVo;
    BaseRegionVo streetVo;
    boolean isLocation = false;
    /**
     * Receives picks made on the chooser screens. Type 1 carries the province, city and optional
     * district as extras city1 to city3, and type 2 carries a street as city4; any other type is
     * ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.pub.chaoyang.my.address".equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    provinceVo = (BaseRegionVo) intent.getSerializableExtra("city1");
                    cityVo = (BaseRegionVo) intent.getSerializableExtra("city2");
                    districtVo = (BaseRegionVo) intent.getSerializableExtra("city3");
                    tvProvince.setText((provinceVo.province + "") + (cityVo.city + "") + ((districtVo != null
                                                                                           ? districtVo.district
                                                                                           : "") + ""));
                    // A new region makes the earlier street invalid, so it is cleared and the
                    // label reset to its placeholder; the done action then asks for a new street.
                    streetVo = null;
                    tvStreet.setText("街道");
                } else if (type == 2) {
                    streetVo = (BaseRegionVo) intent.getSerializableExtra("city4");
                    tvStreet.setText(streetVo.street);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        isLocation = getIntent().getBooleanExtra(IS_LOCATION, false);

        detailadr = getIntent().getStringExtra(DETAIL_ADDRESS);
        provinceid = getIntent().getStringExtra(PROVINCE_ID);
        districtid = getIntent().getStringExtra(DISTRICT_ID);
        cityid = getIntent().getStringExtra(CITY_ID);
        province = getIntent().getStringExtra(PROVINCE_STR);
        district = getIntent().getStringExtra(DISTRICT_STR);
        city = getIntent().getStringExtra(CITY_STR);
        streetid = getIntent().getStringExtra(STREET_ID);
        streetstr = getIntent().getStringExtra(STREET_STR);

        // Order matters here. findView binds the views that setDefulatAddress disables, and the
        // defaults must be set before initAddress builds the region objects from the ids.
        findView();
        setDefulatAddress();
        initAddress();
        setClick();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.my.address");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        if (isLocation) {
            // Location runs only if setup left a region object null. initAddress creates all three
            // as soon as any id is non-empty.
            if (provinceVo == null || cityVo == null || districtVo == null) {
                // positionUtil is created only in this branch and stays null otherwise, which is
                // why onDestroy checks it before stopping.
                positionUtil = new PositionUtil(baseContext);
                permissionLocate();
            }
        }
    }

    /**
     * Applies only when no province, city or district id was passed in. It fills fixed default
     * codes and names, disables the region row and hides its right-side view so the region cannot
     * be changed. If any id is present, nothing changes.
     */
    private void setDefulatAddress() {
        if (isChaoyang() && TextUtils.isEmpty(provinceid) && TextUtils.isEmpty(cityid) && TextUtils.isEmpty(
                districtid)) {
            layout1.setEnabled(false);
            findViewById(R.id.tv_address_right).setVisibility(View.GONE);
            provinceid = "110000000000";
            province = "北京";
            cityid = "110100000000";
            city = "北京市";
            districtid = "110105000000";
            district = "朝阳区";
        }
    }

    /**
     * Compares two equal literals, so it returns true on every call, and the branch in
     * setDefulatAddress depends only on the three ids being empty.
     */
    public static boolean isChaoyang() {
        return TextUtils.equals("hcn.chaoyang", "hcn.chaoyang");
    }

    PositionUtil positionUtil;

    /**
     * 权限申请
     */
    private void permissionLocate() {
        // Asks for the location permissions. A grant moves on to checkGPS; a refusal only shows a
        // toast and leaves the fields as they are.
        rxPermissions
                .request(PermissionUtil.locatePermissions())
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

    /**
     * 检测GPS是否开启
     */
    private void checkGPS() {
        // The location service is checked only on API 23 and above. If it is off, a dialog offers
        // the settings screen, and onActivityResult carries on from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtil.isGpsEnabled()) {
                showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_SETTING);
                    }
                });
            } else {
                locate();
            }
        } else {
            locate();
        }
    }

    private void locate() {
        // The loading dialog stays up until StringToRegion matches a district or showLocationError
        // dismisses it.
        showLoadingDialog("定位中...");
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getLocation(BDLocation location) {
                // A fix counts only if it has a province name. Updates stop before the region
                // lookup so the callback does not fire again during matching. A fix without a
                // province goes to showLocationError, which also stops updates.
                if (location != null && !TextUtils.isEmpty(location.getProvince())) {
                    positionUtil.stop();
                    taskRegion(location);
                } else {
                    showLocationError();
                }
            }

            @Override
            public void getPoi(List<Poi> poiList) {
            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {
            }

            @Override
            public void getAddress(Address address) {
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        positionUtil.start();
    }

    /**
     * Matches the located names against RegionCache one level at a time: province in provinceList,
     * then city in citysMap under the province code, then district in districtsMap under the city
     * code. Each level takes the first entry whose name equals the located one, either exactly or
     * after removing the same suffix from both sides. An empty name or no match at any level ends
     * in showLocationError.
     */
    private void StringToRegion(BDLocation location) {
        String province = location.getProvince();
        String city = location.getCity();
        String district = location.getDistrict();
        List<BaseRegionVo> list = RegionCache.getInstance().provinceList;
        for (BaseRegionVo vo : list) {
            // Example: a located province ending in 省 matches a cached name without that suffix,
            // because 省 is removed from both strings before they are compared. The 自治区 form is
            // handled the same way.
            if (TextUtils.equals(province, vo.province) || TextUtils.equals(province.replaceAll("省", ""),
                    vo.province.replaceAll("省", "")) || TextUtils.equals(province.replaceAll("自治区", ""),
                    vo.province.replaceAll("自治区", ""))) {
                provinceVo = vo;
                break;
            }
        }
        if (provinceVo != null) {
            if (TextUtils.isEmpty(city)) {
                showLocationError();
                return;
            }
            List<BaseRegionVo> cityList = RegionCache.getInstance().citysMap.get(provinceVo.regionCode);
            for (BaseRegionVo baseRegionVo : cityList) {
                // Cities are compared the same way, trying the 市 and then the 区 suffix, and the
                // first list entry that matches wins.
                if (TextUtils.equals(city, baseRegionVo.city) || TextUtils.equals(city.replaceAll("市", ""),
                        baseRegionVo.city.replaceAll("市", "")) || TextUtils.equals(city.replaceAll("区", ""),
                        baseRegionVo.city.replaceAll("区", ""))) {
                    cityVo = baseRegionVo;
                    break;
                }
            }
            if (cityVo != null) {
                if (TextUtils.isEmpty(district)) {
                    showLocationError();
                    return;
                }
                List<BaseRegionVo> districtList = RegionCache.getInstance().districtsMap.get(cityVo.regionCode);
                for (BaseRegionVo regionVo : districtList) {
                    // Districts try the 区, 市 and 县 suffixes in turn, and the first match in list
                    // order wins.
                    if (TextUtils.equals(district, regionVo.district) || TextUtils.equals(
                            district.replaceAll("区", ""), regionVo.district.replaceAll("区", ""))
                            || TextUtils.equals(district.replaceAll("市", ""),
                            regionVo.district.replaceAll("市", "")) || TextUtils.equals(
                            district.replaceAll("县", ""), regionVo.district.replaceAll("县", ""))) {
                        districtVo = regionVo;
                        break;
                    }
                }
                if (districtVo != null) {
                    dismissLoadingDialog();
                    if (!TextUtils.isEmpty(location.getStreetNumber()) || !TextUtils.isEmpty(
                            location.getStreet())) {
                        // The detail text is set only when the street or street number is
                        // non-empty; it is the street followed by the number.
                        detailadr = location.getStreet() + location.getStreetNumber();
                    }
                    // Ids and names come from the matched cache entries, so the label and the done
                    // action use the cached spelling, not the located one.
                    provinceid = provinceVo.regionCode;
                    cityid = cityVo.regionCode;
                    districtid = districtVo.regionCode;
                    this.province = provinceVo.province;
                    this.city = cityVo.city;
                    this.district = districtVo.district;
                    tvProvince.setText(this.province + this.city + this.district);
                    if (!TextUtils.isEmpty(detailadr)) {
                        etAddress.setText(detailadr);
                    }
                } else {
                    showLocationError();
                }
            } else {
                showLocationError();
            }
        } else {
            showLocationError();
        }
    }

    /**
     * Makes sure RegionCache is built before matching. getInstance runs on an io thread, and on
     * completion StringToRegion runs on the main thread. The subscription is bound to the activity
     * lifecycle until DESTROY.
     */
    private void taskRegion(BDLocation location) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                RegionCache.getInstance();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                dismissAlertDialog();
            }

            @Override
            public void onComplete() {
                StringToRegion(location);
            }
        });
    }

    /**
     * Clears the three region objects so the street row and the done action treat the region as
     * not chosen, then stops updates and removes the loading dialog. It calls positionUtil.stop,
     * so it is reached only from the location flow, where positionUtil was created.
     */
    private void showLocationError() {
        provinceVo = null;
        cityVo = null;
        districtVo = null;
        positionUtil.stop();
        dismissLoadingDialog();
        showToast("定位失败，请手动选择");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from location settings, locating is retried only if the service is now on.
        // Otherwise nothing happens and the user can pick the region by hand.
        if (requestCode == GPS_SETTING) {
            if (AppUtil.isGpsEnabled()) {
                locate();
            }
        }
    }

    void setClick() {
        // Hides the keyboard for the focused view, if there is one, before opening the region
        // chooser. The choice comes back through broadcastReceiver, not onActivityResult.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                Intent intent = new Intent(baseContext, AddressChooseActivity.class);
                startActivity(intent);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The street picker needs a full region; a missing district blocks it here, though
                // the done action allows one.
                if (provinceVo == null || cityVo == null || districtVo == null) {
                    Toast.makeText(baseContext, "请选择省、市、区（县）", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                Intent intent = new Intent(baseContext, AddressStreetActivity.class);
                // The street list is keyed by the district code, or by the city code when the
                // district code is empty, for example a district object built from a missing
                // district id.
                BaseRegionVo regionVo = TextUtils.isEmpty(districtVo.regionCode) ? cityVo : districtVo;
                intent.putExtra("id", regionVo.regionCode);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds all three region objects as soon as any of the three ids is non-empty, even if the
     * others are null. The street object needs both its id and its name. The detail text is shown
     * only when it is non-empty.
     */
    private void initAddress() {
        if (!StringUtil.isEmpty(provinceid) || !StringUtil.isEmpty(districtid) || !StringUtil.isEmpty(cityid)) {
            provinceVo = new BaseRegionVo();
            provinceVo.regionCode = provinceid;
            provinceVo.province = province;
            cityVo = new BaseRegionVo();
            cityVo.regionCode = cityid;
            cityVo.city = city;
            districtVo = new BaseRegionVo();
            districtVo.regionCode = districtid;
            districtVo.district = district;
            tvProvince.setText(provinceVo.province + cityVo.city + (districtVo != null ? districtVo.district : ""));
        }
        if (!StringUtil.isEmpty(streetid) && !StringUtil.isEmpty(streetstr)) {
            streetVo = new BaseRegionVo();
            streetVo.regionCode = streetid;
            streetVo.street = streetstr;
            tvStreet.setText(streetstr);
        }
        if (!StringUtil.isEmpty(detailadr)) {
            etAddress.setText(detailadr);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("居住地址");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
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
        // Checks province and city first, then street, then detail text, and shows a toast for the
        // first one missing. Unlike the street row, it accepts a null district and writes empty
        // strings for its id and name.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                if (provinceVo == null || cityVo == null) {
                    Toast.makeText(baseContext, "请选择省、市、区（县）", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (streetVo == null) {
                    Toast.makeText(baseContext, "请选择街道", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(etAddress.getText().toString())) {
                    Toast.makeText(baseContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reuses the launching intent as the result, so extras that were passed in and not
                // overwritten, such as IS_LOCATION, go back to the caller too.
                Intent intent = getIntent();
                intent.putExtra(DETAIL_ADDRESS, etAddress.getText().toString());
                intent.putExtra(PROVINCE_ID, provinceVo.regionCode);
                intent.putExtra(CITY_ID, cityVo.regionCode);
                intent.putExtra(DISTRICT_ID, districtVo != null ? districtVo.regionCode : "");
                intent.putExtra(PROVINCE_STR, provinceVo.province);
                intent.putExtra(CITY_STR, cityVo.city);
                intent.putExtra(DISTRICT_STR, districtVo != null ? districtVo.district : "");
                intent.putExtra(STREET_ID, streetVo.regionCode);
                intent.putExtra(STREET_STR, streetVo.street);
                intent.putExtra(DISPLAY_VALUE, getAddress());
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "完成";
            }
        });
        // These lookups come after the action bar setup but before anything in onCreate uses the
        // views.
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        tvProvince = (TextView) findViewById(R.id.tv_address);
        tvStreet = (TextView) findViewById(R.id.tv_street);

        etAddress = (EditText) findViewById(R.id.et_detail);
    }

    /**
     * Joins province, city, district, street and the typed detail in that order, with no
     * separators. It reads all four region objects and is called from the done action after its
     * checks.
     */
    public String getAddress() {
        return new StringBuffer().append(provinceVo.province).append(cityVo.city).append(districtVo.district)
                .append(streetVo.street).append(etAddress.getText().toString()).toString();
    }

    @Override
    public void onDestroy() {
        // The receiver is set to null after it is unregistered, so a second call does not
        // unregister it twice. positionUtil exists only if the location flow began.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (positionUtil != null) {
            positionUtil.stop();
        }
        super.onDestroy();
    }
}
