/*
 * Lists clinics for the device's position and opens the doctor screen for the one picked. On
 * create it asks for location permission and checks GPS, which on API 23 and up may offer the
 * location settings screen. It then starts the position helper; the first coordinates stop it and
 * trigger a POST whose body is longitude then latitude, with headers filled in by the subclass.
 * Results fill the list, and the first entry also appears in tvAddress; a background pass then
 * groups the results' districts by city into regionMap and sets hasFilterData. Each pick goes
 * through addHis then selectedBack, so the subclass-stored history stays most-recent-first.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.RegionFilterAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.RegionUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.nineoldandroids.animation.ObjectAnimator;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 发热门诊联网-医院列表界面
 */

public abstract class OrgListActivity extends BaseFrameActivity {

    RecyclerView recyclerview;
    TextView tvHisHint;
    LinearLineWrapLayout layContent;
    LinearLayout layHis;
    TextView tvHint;
    LinearLayout ll_1;
    TextView tvLocation;
    TextView tvAddress;
    TextView tvRenew;

    PopupWindow popDistrict;//区县
    PopupWindow popCity;//市
    /**
     * 历史记录最大值
     */
    int HIS_MAX = 3;

    /**
     * Label of the "all" option, compared with TextUtils.equals against city and district names;
     * initList also puts a BaseRegionVo built from it first in regionMap.
     */
    final String ALL = "全部";
    BaseRegionVo curCityVo, curDistrictVo;
    RegionFilterAdapter districtAdapter;
    /**
     * Cities in first-seen order, each mapped to its distinct districts found in the results; the
     * leading ALL key maps to null. Written only by initList on an io thread.
     */
    LinkedHashMap<BaseRegionVo, LinkedHashSet<BaseRegionVo>> regionMap = new LinkedHashMap<>();
    /**
     * Full list from the last successful non-empty load; the adapter may hold a filtered copy, but
     * the tvAddress click and filterDataList read this one.
     */
    List<OrgBaseVo> dataList;
    /**
     * Becomes true when initList's background pass completes; from then on initList returns early,
     * so regionMap is built at most once per successful pass.
     */
    boolean hasFilterData;
    /**
     * History from initHisData, most recent first; addHis keeps it at HIS_MAX entries at most.
     */
    ArrayList<OrgBaseVo> hisList;
    MyAdapter adapter;
    public static final String HINT = "HINT";
    private static final int REQUEST_ORG = 0x01;
    private static final int REQUEST_GPS = 0x02;
    private PositionUtil positionUtil;
    /**
     * Coordinates kept as strings and sent as the request body; they stay "0" until a location
     * arrives.
     */
    private String hisLng = "0", hisLat = "0";
    /**
     * Set only when the user taps re-locate.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before findView, which writes to the bound views, and
        // positionUtil must exist before permissionLocate because a granted permission can reach
        // locate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_list);
        ButterKnife.bind(this);
        findView();
        setListener();
        positionUtil = new PositionUtil(baseContext);
        permissionLocate();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("在线问诊");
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
        initPtrFrameLayout();
        tvHint.setText("已开通发热门诊的社区卫生服务中心");
        tvHisHint.setText("最近访问的社区卫生服务中心");
        tvLocation.setText("当前定位社区卫生服务中心");

        // History chips are built once here from stored data; the adapter starts with no rows
        // until taskGetData fills it.
        hisList = initHisData();
        createHis(hisList);
        adapter = new MyAdapter(hisList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);

    }

    private void setListener() {
        EffectUtil.addClickEffect(tvRenew);
        tvRenew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old helper is stopped and replaced by a fresh one, then the permission, GPS
                // and locate chain runs again.
                flag = true;
                positionUtil.stop();
                positionUtil = new PositionUtil(baseContext);
                permissionLocate();
            }
        });
        EffectUtil.addClickEffect(tvAddress);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks dataList.get(0), the same entry whose name taskGetData wrote into
                // tvAddress.
                if (dataList != null && !dataList.isEmpty()) {
                    final OrgBaseVo vo = dataList.get(0);
                    addHis(vo);
                    selectedBack(vo);
                } else {
                    showToast("没有数据");
                }
            }
        });
    }

    private void permissionLocate() {
        rxPermissions.request(PermissionUtil.locatePermissions())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Only a grant continues to checkGPS; on denial a toast is all that
                        // happens, so no request is sent and the list stays empty.
                        if (granted) {
                            checkGPS();
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    private void checkGPS() {
        // The dialog appears only on API 23 and up with GPS off; older versions or an enabled GPS
        // go straight to locate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.isGpsEnabled()) {
            showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen has its own request code, so returning from it locates
                    // whatever the result code is.
                    startActivityForResult(viewIntent, REQUEST_GPS);
                }
            });
        } else {
            locate();
        }

    }

    private void locate() {
        showLoadingDialog("定位中...");
        // Of the callbacks, only the coordinate one acts; the others are left empty.
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getLocation(BDLocation location) {

            }

            @Override
            public void getPoi(List<Poi> poiList) {

            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {
                // The helper is stopped before the request, so this fix leads to exactly one call
                // of taskGetData.
                positionUtil.stop();
                hisLat = String.valueOf(latitude);
                hisLng = String.valueOf(longitude);
                taskGetData();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }

            @Override
            public void getAddress(Address address) {

            }
        });
        positionUtil.start();
        dismissLoadingDialog();
    }

    /**
     * 检查数据是否准备好
     */
    private boolean hasFilterData() {
        // Checks the adapter's current rows, not dataList: false with a toast when there are none,
        // or while initList's pass has not completed; true otherwise.
        List<OrgBaseVo> dataList = adapter.getDatas();
        if (dataList == null || dataList.isEmpty()) {
            showToast("没有数据");
            return false;
        }
        if (!hasFilterData) {
            showToast("正在准备数据，稍后再试");
            return false;
        }
        return hasFilterData;
    }

    /**
     * 箭头动画
     *
     * @param closeOrOpen 闭合或展开
     * @param ivArrow     箭头
     */
    private void arrowAnim(boolean closeOrOpen, ImageView ivArrow) {
        // true turns the arrow from 180 to 0 degrees, false from 0 to 180, through the "rotation"
        // property.
        if (closeOrOpen) {
            //开
            ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 0).start();
        } else {
            //合
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).start();
        }
    }

    /**
     * 保存至历史
     */
    private void addHis(OrgBaseVo vo) {
        if (hisList == null) {
            hisList = new ArrayList<>();
        }
        // contains and remove rely on OrgBaseVo equality. Example with history [A, B, C]: picking
        // B gives [B, A, C]; picking a new D removes C first and gives [D, A, B]. Each change is
        // persisted through saveToLocalData.
        if (hisList.contains(vo)) {
            //包含，将其置顶，
            hisList.remove(vo);
            hisList.add(0, vo);
            saveToLocalData(hisList);
        } else {
            //不含，将其插入到最前面
            if (hisList.size() >= HIS_MAX) {
                hisList.remove(hisList.size() - 1);
            }

            hisList.add(0, vo);
            saveToLocalData(hisList);
        }
    }

    private void createHis(ArrayList<OrgBaseVo> dataList) {
        // Hides the whole history section for a null or empty list; otherwise it rebuilds the
        // chips in list order.
        if (dataList == null || dataList.isEmpty()) {
            layHis.setVisibility(View.GONE);
        } else {
            layHis.setVisibility(View.VISIBLE);
            layContent.removeAllViews();
            for (OrgBaseVo vo : dataList) {
                View his = createHisItem(vo);
                layContent.addView(his);
            }
        }
    }

    private View createHisItem(final OrgBaseVo vo) {
        TextView text = new TextView(baseContext);
        text.setBackgroundResource(R.drawable.white_small_round_rect_linegreen);
        text.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3), getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3));
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10),
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10));
        // Each chip gets a dp10 left and top margin, with none on the right or bottom.
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10)
                , getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        text.setLayoutParams(params);
        text.setLines(1);
        text.setText(vo.orgFullName);
        text.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chip tap takes the same path as a list tap: move it to the top of the history,
                // then open it.
                addHis(vo);
                selectedBack(vo);
            }
        });
        return text;
    }

    private void selectedBack(OrgBaseVo vo) {
        // Opens FeverDoctorActivity with the org's id in the "orgId" extra.
        Intent returnIntent = new Intent(this, FeverDoctorActivity.class);
        returnIntent.putExtra("orgId", vo.orgId);
        startActivity(returnIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_GPS is handled before the result-code check; every other request needs
        // RESULT_OK.
        if (requestCode == REQUEST_GPS) {
            locate();
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ORG) {
            // The picked org arrives as the Serializable "data" extra and takes the same
            // history-then-open path as a tap.
            OrgBaseVo vo = (OrgBaseVo) data.getSerializableExtra("data");
            addHis(vo);
            selectedBack(vo);
        }
    }

    private void taskGetData() {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        ArrayList<String> body = new ArrayList<>();
        // The order matters: longitude first, then latitude. The subclass only adds headers.
        body.add(hisLng);
        body.add(hisLat);
        initNetParam(headerMap, body);
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, body, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    // A success with data restores the list, stores it, hands it to initList and
                    // shows the first name. A success without data shows the empty view and a
                    // fixed text instead.
                    if (!result.isEmpty()) {
                        restoreView();
                        dataList = result.data;
                        adapter.setDatas(result.data);
                        initList(result.data);
                        tvAddress.setText(StringUtil.notNull(dataList.get(0).orgFullName));
                    } else {
                        showEmptyView();
                        tvAddress.setText("尚未开通诊间支付医院");
                    }
                } else {
                    showToast(result.getToast());
                    // A non-success result shows the server's message, then reuses the failure
                    // path to end refreshing and show the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the last stored coordinates, or "0" and "0" if no location has
        // arrived yet.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    /**
     * 对现有列表的筛选
     */
    private void filterDataList() {
        // A row is dropped only when city filtering is on, the current city is not ALL and the row
        // is outside curDistrictVo. With the flag on, curCityVo and curDistrictVo must already be
        // set.
        if (dataList == null) {
            return;
        }
        ArrayList<OrgBaseVo> result = new ArrayList<>();
        for (OrgBaseVo vo : dataList) {
            if (BuildConfigUtil.isOrgFilterCity && !TextUtils.equals(ALL, curCityVo.city)
                    && !isSelectDistrict(vo, curDistrictVo)) {
                //城市过滤功能开放，且城市过滤时
                continue;
            }
            result.add(vo);
        }
        adapter.setDatas(result);
    }


    /**
     * 是否当前选项
     *
     * @param tar  比较对象
     * @param orig 原始对现
     */
    private boolean isSelectDistrict(OrgBaseVo tar, BaseRegionVo orig) {
        // orig.regionCode means two things here. If a district is chosen it is a district code
        // compared directly with tar.district; if the district is ALL it is a city code, and the
        // row passes when its district lies in that city.
        if (!TextUtils.equals(orig.district, ALL)) {
            //检查区域
            return TextUtils.equals(tar.district, orig.regionCode);
        } else {
            //检查城市
            return RegionUtil.isDistrictInCity(tar.district, orig.regionCode);
        }
    }

    private void initList(final ArrayList<OrgBaseVo> datas) {
        // Runs at most once per successful pass; once hasFilterData is set, later reloads leave
        // regionMap as it is.
        if (datas == null || datas.isEmpty() || hasFilterData) {
            return;
        }
        regionMap.clear();
        // Putting ALL first with a null set keeps it at the head of the map's iteration order.
        regionMap.put(new BaseRegionVo(ALL), null);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (BuildConfigUtil.isOrgFilterCity) {
                    //初始化本地地址
                    RegionCache.getInstance();
                }
                for (OrgBaseVo data : datas) {
                    // Rows without a district code are skipped, as are codes RegionCache cannot
                    // map to both a district and a city.
                    if (TextUtils.isEmpty(data.district)) {
                        continue;
                    }
                    if (BuildConfigUtil.isOrgFilterCity) {
                        BaseRegionVo d = RegionCache.getInstance().getDistrictByDistrictCode(data.district);
                        BaseRegionVo c = RegionCache.getInstance().getCityByDistrictCode(data.district);
                        if (d == null || c == null) {
                            continue;
                        }
                        // A known city gets the district added to its set, where LinkedHashSet
                        // drops duplicates; a new city gets a new one-element set.
                        if (regionMap.containsKey(c)) {
                            LinkedHashSet<BaseRegionVo> dList = regionMap.get(c);
                            dList.add(d);
                        } else {
                            LinkedHashSet<BaseRegionVo> dList = new LinkedHashSet<>();
                            dList.add(d);
                            regionMap.put(c, dList);
                        }
                    }
                }
                // Only completion is emitted, never an item, so onNext stays empty.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // This runs on the main thread because of observeOn. An error leaves
                        // hasFilterData false, so the next successful load runs initList again.
                        hasFilterData = true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the current helper so no location callback arrives after destroy.
        if (positionUtil != null) {
            positionUtil.stop();
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // The row comes from the adapter's current list, which may be the filtered one.
            final OrgBaseVo vo = datas.get(position);
            addHis(vo);
            selectedBack(vo);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo bean, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }
    };

    /**
     * Rows show the org's full name, with an empty string when it is null, and use the
     * item_org_select layout.
     */
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        private ArrayList<OrgBaseVo> hisList;

        public MyAdapter(ArrayList<OrgBaseVo> hisList) {
            super(R.layout.item_org_select, null);
            this.hisList = hisList;
        }

        @Override
        protected void convert(ViewHolder viewHolder, OrgBaseVo bean, int position) {
            TextView tvName = viewHolder.getView(R.id.tvName);
            TextView tvTip = viewHolder.getView(R.id.tvTip);
            tvName.setText(StringUtil.notNull(bean.orgFullName));
            // The tip is shown only on the first row, the same entry that tvAddress shows after a
            // load.
            if (position == 0) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
            EffectUtil.addClickEffect(viewHolder.getConvertView());
        }
    }

    /**
     * 保存至本地
     */
    protected abstract void saveToLocalData(ArrayList<OrgBaseVo> hisList);

    /**
     * 初始化历史记录
     */
    protected abstract ArrayList<OrgBaseVo> initHisData();

    /**
     * 初始化网络请求
     */
    protected abstract void initNetParam(ArrayMap<String, String> headerMap, ArrayList body);
}
