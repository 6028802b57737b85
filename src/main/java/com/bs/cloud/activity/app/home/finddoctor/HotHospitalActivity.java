/*
 * Loads a list of popular hospitals from the server and shows it with up to three dropdown
 * filters: region, level and type. The full result is kept in dataList, and every filter change
 * rebuilds the visible list from it through filterDataList and matchRegion. After the first load,
 * initList gathers the distinct level and type values and a city-to-district map on an io thread.
 * hasFilterData stays false until that work completes, and the filter tabs refuse to open until
 * then. Each tab opens a PopupWindow whose item listener updates curLevel, curType or
 * curCityVo/curDistrictVo, dismisses the window and refilters.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.RegionFilterAdapter;
import com.bs.cloud.activity.adapter.SimpleAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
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
 * Relies on the base class for the action bar, the loading, empty and error views, pull-to-refresh
 * and toasts; onRefresh and isEmpty are the hooks it overrides.
 */
public class HotHospitalActivity extends BaseFrameActivity {
    /**
     * Holds the currently filtered list; filterDataList replaces its data, and the search action
     * and isEmpty read it, so both see the filtered rows rather than dataList.
     */
    MyAdapter adapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.lay_region)
    LinearLayout layRegion;
    @BindView(R.id.iv_region)
    ImageView ivRegion;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.lay_level)
    LinearLayout layLevel;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.lay_type)
    LinearLayout layType;
    @BindView(R.id.iv_type)
    ImageView ivType;


    /**
     * popRegion is built once and reused so the chosen city's district list survives reopening;
     * popLevel and popType are rebuilt on every open from the current sets.
     */
    PopupWindow popRegion, popLevel, popType;
    /**
     * Right-hand list of the region popup; it is empty until a city is clicked, then it holds that
     * city's district set.
     */
    RegionFilterAdapter districtAdapter;
    /**
     * Insertion-ordered sets that drop duplicates, so each level or type appears once, in
     * first-seen order, after the ALL entry that initList adds first.
     */
    LinkedHashSet<String> levelList = new LinkedHashSet<>();
    LinkedHashSet<String> typeList = new LinkedHashSet<>();
    /**
     * City to districts. The first key is an ALL city with a null value; every real city's set
     * starts with a synthetic ALL district that carries the city's regionCode.
     */
    LinkedHashMap<BaseRegionVo, LinkedHashSet<BaseRegionVo>> regionMap = new LinkedHashMap<>();

    /**
     * Full unfiltered server result; filtering always starts from it, so widening a filter back to
     * ALL restores hidden rows.
     */
    ArrayList<HotHospitalVo> dataList;
    /**
     * Shares its name with the hasFilterData() method; this field is set to true only in
     * initList's onComplete and is never reset.
     */
    boolean hasFilterData;//是否有过滤数据初始完毕

    /**
     * Sentinel label compared by text against cities, districts, levels and types to mean "no
     * limit".
     */
    final String ALL = "全部";
    BaseRegionVo curCityVo;//已选的地区
    /**
     * Null means no region limit; a district whose district text is ALL means the whole city named
     * by its regionCode.
     */
    BaseRegionVo curDistrictVo;
    String curLevel = ALL;
    String curType = ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before findView, which uses the bound views, and findView must create
        // the adapter before taskGetData's callback calls filterDataList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_hospital);
        ButterKnife.bind(this);
        findView();
        setListener();
        taskGetData();
    }

    /**
     * All three tabs follow one pattern: do nothing until filter data is ready, close the popup if
     * it is showing, otherwise highlight the label, rotate the arrow and open the popup.
     */
    private void setListener() {
        EffectUtil.addClickEffect(layRegion);
        layRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFilterData()) {
                    return;
                }
                if (popRegion != null && popRegion.isShowing()) {
                    popRegion.dismiss();
                } else {
                    // The popup's dismiss listener undoes this by restoring the gray color and
                    // rotating the arrow back.
                    tvRegion.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivRegion);
                    showRegionPop();
                }
            }
        });

        EffectUtil.addClickEffect(layLevel);
        layLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFilterData()) {
                    return;
                }
                if (popLevel != null && popLevel.isShowing()) {
                    popLevel.dismiss();
                } else {
                    tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivLevel);
                    showLevelPop();
                }
            }
        });

        EffectUtil.addClickEffect(layType);
        layType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFilterData()) {
                    return;
                }
                if (popType != null && popType.isShowing()) {
                    popType.dismiss();
                } else {
                    tvType.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivType);
                    showTypePop();
                }
            }
        });
    }

    /**
     * up=true rotates from 180 to 0 degrees and is used on dismiss; up=false rotates from 0 to 180
     * and is used on open.
     */
    private void arrowAnim(boolean up, ImageView ivArrow) {
        if (up) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 0).start();
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).start();
        }
    }

    /**
     * 筛选的数据是否初始化完毕
     */
    private boolean hasFilterData() {
        // Returns true only when data has loaded, is non-empty and initList has finished; each
        // false case shows its own toast.
        if (dataList == null || dataList.isEmpty()) {
            showToast("没有数据");
            return false;
        }
        if (!hasFilterData) {
            showToast("正在准备数据，稍后再试");
            return hasFilterData;
        }
        return hasFilterData;
    }

    private void showRegionPop() {
        if (popRegion == null) {
            // The city column lists regionMap keys in insertion order, so ALL comes first; the
            // district adapter starts with null data.
            RegionFilterAdapter cityAdapter = new RegionFilterAdapter(new ArrayList(regionMap.keySet()));
            districtAdapter = new RegionFilterAdapter(R.layout.item_simple, null);
            View view = getLayoutInflater().inflate(R.layout.view_pop_two_recyclerview, null);
            // Tapping the dimmed area outside the lists hits mainView and closes the popup.
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRegion.dismiss();
                }
            });
            RecyclerView rv1 = (RecyclerView) view.findViewById(R.id.rv1);
            RecyclerView rv2 = (RecyclerView) view.findViewById(R.id.rv2);

            cityAdapter.setOnItemClickListener(filterCityAdapterListener);
            rv1.setAdapter(cityAdapter);
            RecyclerViewUtil.initLinearV(baseContext, rv1, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

            districtAdapter.setOnItemClickListener(filterDistrictAdapterListener);
            rv2.setAdapter(districtAdapter);
            RecyclerViewUtil.initLinearV(baseContext, rv2, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
            // The transparent background together with outside-touchable and focusable lets the
            // window close on an outside touch or the back key, which fires the dismiss listener.
            popRegion = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popRegion.setAnimationStyle(android.R.style.Animation_Dialog);
            popRegion.setOutsideTouchable(true);
            popRegion.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popRegion.setBackgroundDrawable(dw);
            popRegion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The region label is not set here; the city and district click handlers set
                    // it before dismissing.
                    tvRegion.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivRegion);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popRegion, layRegion);
    }

    private void showLevelPop() {
        // Rebuilt on each open so the list reflects the current levelList.
        SimpleAdapter adapter = new SimpleAdapter(R.layout.item_simple, new ArrayList(levelList));
        View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
        view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLevel.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        adapter.setOnItemClickListener(filterHosAdapterListener);
        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        popLevel = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popLevel.setAnimationStyle(android.R.style.Animation_Dialog);
        popLevel.setOutsideTouchable(true);
        popLevel.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popLevel.setBackgroundDrawable(dw);
        popLevel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                // Puts the chosen level in the tab label; after a cancel it rewrites the previous
                // value.
                tvLevel.setText(curLevel);
                arrowAnim(true, ivLevel);
            }
        });
        PopupWindowCompats.showAsDropDown(popLevel, layLevel);
    }

    private void showTypePop() {
        SimpleAdapter adapter = new SimpleAdapter(R.layout.item_simple, new ArrayList(typeList));
        View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
        view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popType.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        adapter.setOnItemClickListener(filterDeptAdapterListener);
        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        popType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popType.setAnimationStyle(android.R.style.Animation_Dialog);
        popType.setOutsideTouchable(true);
        popType.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popType.setBackgroundDrawable(dw);
        popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvType.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                // Same as the level tab: the label shows curType after any dismiss.
                tvType.setText(curType);
                arrowAnim(true, ivType);
            }
        });
        PopupWindowCompats.showAsDropDown(popType, layType);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<HotHospitalVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HotHospitalVo> datas, int position) {
            // datas is the adapter's filtered list, so position indexes the visible rows; the
            // clicked hospital goes to HospitalActivity as the "vo" extra.
            Intent intent = new Intent(baseContext, HospitalActivity.class);
            intent.putExtra("vo", datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HotHospitalVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, HotHospitalVo datas, int parentPosition, int position) {

        }
    };


    MultiItemTypeAdapter.OnItemClickListener filterCityAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            curCityVo = datas.get(position);
            // Choosing ALL here clears the district, so filterDataList applies no region limit.
            if (TextUtils.equals(curCityVo.city, ALL)) {
                //选择全部
                curDistrictVo = null;
                popRegion.dismiss();
                tvRegion.setText(ALL);
                filterDataList();
            } else {
                // Loads the clicked city's districts into the right column while the popup stays
                // open. The first entry is the synthetic ALL district, so picking it later filters
                // by the whole city.
                ArrayList<BaseRegionVo> data = new ArrayList(regionMap.get(curCityVo));
                districtAdapter.setDatas(data);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo datas, int parentPosition, int position) {

        }
    };
    MultiItemTypeAdapter.OnItemClickListener filterDistrictAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            // Selecting a district is what applies a region filter. For the synthetic entry the
            // label reads ALL and matchRegion compares at city level.
            curDistrictVo = datas.get(position);
            popRegion.dismiss();
            tvRegion.setText(curDistrictVo.district);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo datas, int parentPosition, int position) {

        }
    };


    MultiItemTypeAdapter.OnItemClickListener filterHosAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            // Dismissing triggers the dismiss listener, which shows the new curLevel in the tab.
            curLevel = datas.get(position);
            popLevel.dismiss();
            filterDataList();

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String datas, int parentPosition, int position) {

        }
    };
    MultiItemTypeAdapter.OnItemClickListener filterDeptAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            // Same flow as the level picker, but for the type value.
            curType = datas.get(position);
            popType.dismiss();
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String datas, int parentPosition, int position) {

        }
    };

    /**
     * Keeps a hospital only if all three tests pass: its level equals curLevel or curLevel is ALL,
     * its type equals curType or curType is ALL, and matchRegion accepts it. For example, with
     * curLevel ALL and curType T, only rows whose orgNatureText is T remain. A null dataList
     * leaves the list untouched.
     */
    private void filterDataList() {
        if (dataList == null) {
            return;
        }
        ArrayList<HotHospitalVo> list = new ArrayList<>();
        for (HotHospitalVo vo : dataList) {
            if ((TextUtils.equals(vo.orgLevelText, curLevel) || TextUtils.equals(ALL, curLevel))
                    && (TextUtils.equals(vo.orgNatureText, curType) || TextUtils.equals(ALL, curType))
                    && matchRegion(vo)) {
                list.add(vo);
            }
        }
        adapter.setDatas(list);
    }

    /**
     * No region chosen accepts every row. A row without a regionCode is rejected once a region is
     * chosen.
     */
    private boolean matchRegion(HotHospitalVo vo) {
        if (curDistrictVo == null) {
            return true;
        }
        if (TextUtils.isEmpty(vo.regionCode)) {
            return false;
        }
        // If the chosen district is the synthetic ALL entry, its regionCode is the city's code, so
        // the row's district code is mapped to its city and compared with it. Otherwise the row's
        // own district is compared with the chosen district's code. A lookup that returns null
        // rejects the row.
        BaseRegionVo region = TextUtils.equals(curDistrictVo.district, ALL)
                ? RegionCache.getInstance().getCityByDistrictCode(vo.regionCode)
                : RegionCache.getInstance().getDistrictByDistrictCode(vo.regionCode);
        return region != null && TextUtils.equals(region.regionCode, curDistrictVo.regionCode);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("热门医院");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Search works on a copy of the currently filtered rows, so it only finds
                // hospitals that pass the active filters.
                if (adapter == null || adapter.isEmpty()) {
                    showToast(R.string.data_null);
                    return;
                }
                Intent intent = new Intent(baseContext, HotHospitalSearchActivity.class);
                intent.putExtra("hint", "搜索医院");
                intent.putExtra("data_list", new ArrayList(adapter.getDatas()));
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_top_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        initPtrFrameLayout();

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);

        // The region tab is shown only when the city-filter flag is on; the same flag gates the
        // region grouping in initList.
        layRegion.setVisibility(BuildConfigUtil.isOrgFilterCity ? View.VISIBLE : View.GONE);
    }

    private void taskGetData() {
        // The service and method are chosen by these headers; the access token comes from the
        // application object.
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.seekService");
        head.put("X-Service-Method", "getHotHospitals");
        head.put("X-Access-Token", application.getAccessToken());

        // Positional body parameters: page number first, then page size.
        ArrayList<Object> p = new ArrayList<>();
        p.add(pageNo);
        p.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", head, p, HotHospitalVo.class, new NetClient.Listener<ArrayList<HotHospitalVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HotHospitalVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A server-side failure shows its message and reuses the failure path, so the user
                // sees the error view.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // dataList must be set before filterDataList, which reads it. On a refresh
                        // the current filters are reapplied to the new data.
                        dataList = result.data;
                        filterDataList();
                        // After the first successful load this returns at once, because
                        // hasFilterData is already true.
                        initList(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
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

    /**
     * 初始化所有需要用到的列表集合
     */
    private void initList(ArrayList<HotHospitalVo> datas) {
        // Runs the build only once per activity, because the flag is never cleared; later
        // refreshes keep the option sets from the first load.
        if (datas == null || datas.isEmpty() || hasFilterData) {
            return;
        }
        levelList.clear();
        typeList.clear();
        regionMap.clear();
        levelList.add(ALL);
        typeList.add(ALL);
        // The ALL city maps to null; the city click handler treats it specially and never reads
        // its district set.
        regionMap.put(new BaseRegionVo(ALL), null);
        // The source emits no items, only completion; it exists to run the set-building loop off
        // the main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (BuildConfigUtil.isOrgFilterCity) {
                    RegionCache.getInstance();
                }
                for (HotHospitalVo vo : datas) {
                    if (!TextUtils.isEmpty(vo.orgLevelText)) {
                        levelList.add(vo.orgLevelText);
                    }
                    if (!TextUtils.isEmpty(vo.orgNatureText)) {
                        typeList.add(vo.orgNatureText);
                    }

                    // Each hospital's district code is mapped to a district and a city through
                    // RegionCache; a hospital is grouped only if both lookups succeed.
                    if (!TextUtils.isEmpty(vo.regionCode) && BuildConfigUtil.isOrgFilterCity) {
                        BaseRegionVo districtVo = RegionCache.getInstance().getDistrictByDistrictCode(vo.regionCode);
                        BaseRegionVo cityVo = RegionCache.getInstance().getCityByDistrictCode(vo.regionCode);

                        if (districtVo != null && cityVo != null) {
                            // containsKey and get depend on BaseRegionVo's equality, so two
                            // lookups of the same city must compare equal to share one set.
                            if (regionMap.containsKey(cityVo)) {
                                //市已经存在，添加区
                                regionMap.get(cityVo).add(districtVo);
                            } else {
                                //市不存在，初始化
                                LinkedHashSet<BaseRegionVo> districtSet = new LinkedHashSet<>();
                                // The synthetic ALL district takes the city's code, which lets
                                // matchRegion treat a pick of it as a whole-city filter.
                                BaseRegionVo v = new BaseRegionVo();
                                v.district = ALL;
                                v.regionCode = cityVo.regionCode;
                                districtSet.add(v);
                                districtSet.add(districtVo);
                                regionMap.put(cityVo, districtSet);
                            }
                        }
                    }
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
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

                    // Errors are swallowed, so hasFilterData stays false and every tab keeps
                    // showing the "preparing" toast.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // This runs on the main thread because of observeOn, and only from here on
                        // can the filter tabs open.
                        hasFilterData = true;
                    }
                });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reflects the filtered rows; a filter that excludes everything counts as empty.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds a hospital's full name, level and address into item_appoint_org; starts with null data
     * until filterDataList supplies a list.
     */
    static class MyAdapter extends CommonAdapter<HotHospitalVo> {
        public MyAdapter() {
            super(R.layout.item_appoint_org, null);
        }

        @Override
        protected void convert(ViewHolder holder, HotHospitalVo vo, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            tvName.setText(StringUtil.notNull(vo.orgFullName));
            tvLevel.setText(StringUtil.notNull(vo.orgLevelText));
            tvAddress.setText(StringUtil.notNull(vo.orgAddress, "无"));

            // The level view is hidden for hospitals without a level, so empty rows show no blank
            // label.
            tvLevel.setVisibility(TextUtils.isEmpty(vo.orgLevelText) ? View.GONE : View.VISIBLE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
