/*
 * Runs an abstract hospital picker screen. It posts a request whose parameters come from the
 * subclass's initNetParam, lists the returned OrgBaseVo items, and hands the chosen one back to
 * the caller as the result. A pick can come from a list row, a history chip or the search screen;
 * each goes through addHis and then selectedBack. Subclasses load and save the history list. After
 * the first non-empty load, a background task groups the hospitals' district codes into a
 * city-to-districts map and then sets hasFilterData. From then on the city and district popups can
 * open, and each pick re-filters dataList into the adapter.
 */
package com.bs.cloud.activity.common;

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

import butterknife.ButterKnife;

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
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class NewOrgChooseActivity extends BaseFrameActivity {
    /**
     * Extra key under which selectedBack puts the chosen OrgBaseVo into the result Intent.
     */
    public static final String RESULT_DATA = "orgVo";
    /**
     * Extra keys read in onCreate. An empty HINT value hides the ll_1 row in findView.
     */
    public static final String HIS_HINT = "HIS_HINT";
    public static final String HINT = "HINT";
    /**
     * View fields are read from findView onward, so they must be populated by the time onCreate
     * calls findView.
     */
    LinearLayout ll_1;
    TextView tvHint;
    LinearLayout layHis;
    TextView tvHisHint;
    LinearLineWrapLayout layContent;
    RecyclerView recyclerview;

    //筛选相关布局，如果不想要这个功能，可以隐藏
    View layFilter;
    LinearLayout layCity, layDistrict;
    TextView tvCity, tvDistrict;
    ImageView ivCity, ivDistrict;

    //请求码
    private static final int REQUEST_ORG = 1;

    /**
     * Full, unfiltered server result. filterDataList always filters from this list, and the search
     * screen receives it whole; the adapter holds only the filtered view.
     */
    List<OrgBaseVo> dataList;
    //历史纪录集合，最多3个
    int HIS_MAX = 3;
    /**
     * The same list reference is handed to MyAdapter to mark history rows. If initHisData returns
     * null, addHis creates a new list that the adapter never sees.
     */
    ArrayList<OrgBaseVo> hisList;
    String hisHintStr, hintStr;
    MyAdapter adapter;

    //是否加载完成筛选区域的信息
    boolean hasFilterData;
    final String ALL = "全部";
    /**
     * Insertion-ordered map from city to its districts. initList puts the ALL entry first with a
     * null value; every other key maps to a non-empty set. Grouping and deduplication rely on
     * BaseRegionVo's equals and hashCode.
     */
    LinkedHashMap<BaseRegionVo, LinkedHashSet<BaseRegionVo>> regionMap = new LinkedHashMap<>();
    /**
     * curCityVo stays null until the user picks a city, and taskGetData checks it to decide
     * whether to re-apply the filter. curDistrictVo is set whenever a non-ALL city is picked.
     */
    BaseRegionVo curCityVo, curDistrictVo;
    /**
     * Created empty in showLevelPop and filled by the city listener. showTypePop can therefore
     * rely on it, because the district row needs a chosen city, and that requires the city popup
     * to have been built.
     */
    RegionFilterAdapter districtAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_select_new);
        ButterKnife.bind(this);

        hisHintStr = getIntent().getStringExtra(HIS_HINT);
        hintStr = getIntent().getStringExtra(HINT);

        findView();
        setListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择医院");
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
            public void performAction(View view) {//搜索医院，跳转到搜索页面
                // Search needs the loaded list, because the whole dataList is passed to the search
                // screen.
                if (dataList == null || dataList.isEmpty()) {
                    showToast(getString(R.string.data_null));
                    return;
                }
                Intent intent = new Intent(baseContext, OrgChooseSearchActivity.class);
                intent.putExtra("hint", "搜索医院");
                // The cast holds because dataList is the ArrayList taken from the response.
                intent.putExtra("data_list", (Serializable) dataList);
                startActivityForResult(intent, REQUEST_ORG);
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
        // Only an exact empty string hides the row. A missing extra yields null, which
        // TextUtils.equals does not match to "", so the row stays visible.
        if (TextUtils.equals(hintStr, "")) {
            ll_1.setVisibility(View.GONE);
        }
        tvHint.setText(hintStr);
        tvHisHint.setText(hisHintStr);

        // History is loaded before the adapter is built, because MyAdapter keeps this reference
        // for its tip marker.
        hisList = initHisData();
        createHis(hisList);
        adapter = new MyAdapter(hisList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);

        layFilter.setVisibility(BuildConfigUtil.isOrgFilterCity ? View.VISIBLE : View.GONE);
    }

    /**
     * Each filter row toggles its popup. When opening, it highlights the label and rotates the
     * arrow to 180 degrees; the popup's dismiss listener restores both.
     */
    private void setListener() {
        EffectUtil.addClickEffect(layCity);
        layCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFilterData()) {//先做数据异常判断
                    return;
                }
                if (popCity != null && popCity.isShowing()) {
                    popCity.dismiss();
                } else {
                    //显示pop
                    tvCity.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivCity);
                    showLevelPop();
                }
            }
        });
        EffectUtil.addClickEffect(layDistrict);
        layDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFilterData()) {//先做数据异常判断
                    return;
                }
                // A district can only be chosen inside a concrete city. Until one is picked,
                // districtAdapter has no data to show.
                if (curCityVo == null || TextUtils.equals(curCityVo.city, ALL)) {
                    showToast("请先选择城市");
                    return;
                }
                if (popDistrict != null && popDistrict.isShowing()) {
                    popDistrict.dismiss();
                } else {
                    //显示pop
                    tvDistrict.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivDistrict);
                    showTypePop();
                }
            }
        });
    }

    /**
     * Checks two things: the adapter's current list must be non-empty, and the region task must
     * have finished. Either failure shows a toast and returns false.
     */
    private boolean hasFilterData() {
        List<OrgBaseVo> list = adapter.getDatas();
        if (list == null || list.isEmpty()) {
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
     * When reverse is false, the arrow turns 0 to 180 degrees (open); when true, it turns 180 back
     * to 0 (closed).
     */
    private void arrowAnim(boolean reverse, ImageView imageView) {
        if (reverse) {
            ObjectAnimator.ofFloat(imageView, "rotation", 180f, 0f).start();
        } else {
            ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f).start();
        }
    }

    PopupWindow popCity;
    PopupWindow popDistrict;

    /**
     * Builds the city popup lazily, once. Its adapter takes a snapshot of regionMap's keys at
     * first open, which stays valid because regionMap is not rebuilt after hasFilterData is set.
     */
    private void showLevelPop() {
        if (popCity == null) {
            RegionFilterAdapter adapter = new RegionFilterAdapter(new ArrayList(regionMap.keySet()));
            districtAdapter = new RegionFilterAdapter(null);

            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            // The root view covers the whole full-screen popup, so tapping outside the list area
            // closes it.
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popCity.dismiss();
                }
            });
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            adapter.setOnItemClickListener(filterCityAdapterListener);
            recyclerView.setAdapter(adapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
            popCity = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popCity.setAnimationStyle(android.R.style.Animation_Dialog);
            popCity.setOutsideTouchable(true);
            popCity.setFocusable(true);
            // A background drawable lets outside touches and the back key dismiss a PopupWindow on
            // older Android releases.
            ColorDrawable cd = new ColorDrawable(0x0000);
            popCity.setBackgroundDrawable(cd);

            popCity.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvCity.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivCity);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popCity, layCity);
    }

    /**
     * Built lazily like the city popup, but it reuses districtAdapter, whose contents the city
     * listener replaces on each city pick.
     */
    private void showTypePop() {
        if (popDistrict == null) {
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDistrict.dismiss();
                }
            });
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            districtAdapter.setOnItemClickListener(filterDistrictAdapterListener);
            recyclerView.setAdapter(districtAdapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
            popDistrict = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popDistrict.setAnimationStyle(android.R.style.Animation_Dialog);
            popDistrict.setOutsideTouchable(true);
            popDistrict.setFocusable(true);
            ColorDrawable cd = new ColorDrawable(0x0000);
            popDistrict.setBackgroundDrawable(cd);

            popDistrict.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvDistrict.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivDistrict);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popDistrict, layDistrict);
    }

    /**
     * Moves the pick to the front and persists the list. Example with HIS_MAX 3 and [A,B,C]:
     * picking B gives [B,A,C]; picking D drops C and gives [D,A,B]. Matching uses
     * OrgBaseVo.equals.
     */
    private void addHis(OrgBaseVo orgBaseVo) {
        if (hisList == null) {
            hisList = new ArrayList<>();
        }
        if (hisList.contains(orgBaseVo)) {
            hisList.remove(orgBaseVo);
            hisList.add(0, orgBaseVo);

            saveToLocalData(hisList);
            return;
        }

        if (hisList.size() >= HIS_MAX) {
            hisList.remove(hisList.size() - 1);
        }
        hisList.add(0, orgBaseVo);
        saveToLocalData(hisList);//保存到本地存储
    }

    /**
     * Rebuilds the history chips from the list, or hides the history block when the list is null
     * or empty. It runs only from findView; addHis does not refresh the chips because every addHis
     * caller then finishes the screen.
     */
    private void createHis(ArrayList<OrgBaseVo> list) {
        if (list == null || list.isEmpty()) {
            layHis.setVisibility(View.GONE);
            return;
        } else {
            layHis.setVisibility(View.VISIBLE);
        }


        layContent.removeAllViews();


        for (final OrgBaseVo vo : list) {
            layContent.addView(createHisItem(vo));
        }
    }

    /**
     * Builds one rounded, single-line chip showing the full hospital name. Tapping it follows the
     * same path as a list tap.
     */
    private View createHisItem(final OrgBaseVo vo) {
        TextView textView = new TextView(baseContext);


        textView.setBackgroundResource(R.drawable.white_small_round_rect_linegreen);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3));
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10),
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10),
                getResources().getDimensionPixelSize(R.dimen.dp10),
                0, 0);
        textView.setLayoutParams(params);
        textView.setLines(1);
        textView.setText(vo.orgFullName);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addHis(vo);
                selectedBack(vo);
            }
        });

        return textView;
    }

    /**
     * Reuses the launching Intent, so the caller gets back its own extras plus RESULT_DATA, and
     * the screen closes.
     */
    private void selectedBack(final OrgBaseVo vo) {
        Intent intent = getIntent();
        intent.putExtra(RESULT_DATA, vo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * May return null. createHis hides the block and addHis starts a new list in that case.
     */
    protected abstract ArrayList<OrgBaseVo> initHisData();

    /**
     * Called with the whole updated list after every history change.
     */
    protected abstract void saveToLocalData(ArrayList<OrgBaseVo> list);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ORG://医院搜索
                OrgBaseVo orgBaseVo = (OrgBaseVo) data.getSerializableExtra("data");
                addHis(orgBaseVo);
                selectedBack(orgBaseVo);

                break;
        }
    }

    /**
     * The subclass fills the request parameter map and the id list that taskGetData passes to
     * NetClient.post.
     */
    protected abstract void initNetParam(ArrayMap<String, String> params, ArrayList ids);

    /**
     * Builds the request through the subclass, then posts it. onPrepare starts the title spinner
     * and loading view, and both outcomes stop it.
     */
    private void taskGetData() {
        dismissLoadingDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        ArrayList list = new ArrayList();
        initNetParam(map, list);

        NetClient.post(baseActivity, "*.jsonRequest", map, list, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (resultModel.isSuccess()) {
                    // Stores the full list first. If a city filter is already active (for example
                    // on pull-to-refresh), it re-applies the filter instead of showing the raw
                    // list. Then it starts region grouping, which runs only once.
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        dataList = resultModel.data;
                        if (curCityVo != null) {
                            filterDataList();
                        } else {
                            adapter.setDatas(resultModel.data);
                        }
                        initList(resultModel.data);

                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A server-reported failure shows its toast, then reuses onFaile(null) to
                    // switch to the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Reloads the list. Because hasFilterData is already true, regionMap and the popups keep their
     * earlier contents.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    /**
     * With the flag off, it copies every item. With it on: city ALL keeps everything; a city with
     * district ALL keeps items whose district lies in that city; a specific district keeps items
     * whose code equals that district's regionCode.
     */
    private void filterDataList() {
        if (dataList == null) {
            return;
        }
        ArrayList<OrgBaseVo> list = new ArrayList<>();
        for (OrgBaseVo orgBaseVo : dataList) {
            if (BuildConfigUtil.isOrgFilterCity) {
                if (TextUtils.equals(ALL, curCityVo.city) || isSelectDistrict(orgBaseVo, curDistrictVo)) {
                    list.add(orgBaseVo);
                }
            } else {
                list.add(orgBaseVo);
            }
        }

        adapter.setDatas(list);
    }

    /**
     * The ALL district pseudo-entry carries the city's regionCode (set by the city listener), so
     * the containment check tests membership in that city. A real district entry needs an exact
     * code match.
     */
    private boolean isSelectDistrict(OrgBaseVo orgBaseVo, BaseRegionVo curDistrictVo) {
        if (!TextUtils.equals(curDistrictVo.district, ALL)) {
            return TextUtils.equals(orgBaseVo.district, curDistrictVo.regionCode);
        }
        return RegionUtil.isDistrictInCity(orgBaseVo.district, curDistrictVo.regionCode);
    }

    /**
     * Runs only for non-empty data before the first grouping succeeds. The ALL entry is inserted
     * first so it heads the city list. The loop runs on the io scheduler, because the subscribeOn
     * nearest the source decides where create runs.
     */
    private void initList(final ArrayList<OrgBaseVo> datas) {
        if (datas != null && !datas.isEmpty() && !hasFilterData) {
            regionMap.clear();
            regionMap.put(new BaseRegionVo("全部"), null);
            //统计出list有多少个区县级别，然后映射成现有城市列表
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    if (BuildConfigUtil.isOrgFilterCity) {
                        // Touches the cache once before the loop, so it is initialised before the
                        // per-item lookups.
                        RegionCache.getInstance();
                    }

                    BaseRegionVo districtVo, cityVo;
                    for (OrgBaseVo orgBaseVo : datas) {
                        // Items with no district code, or codes the cache cannot resolve to both a
                        // district and a city, are left out of the filter lists.
                        if (!TextUtils.isEmpty(orgBaseVo.district) && BuildConfigUtil.isOrgFilterCity) {
                            //取出医院里的区县，并把区县的区划代码翻译成名字
                            districtVo = RegionCache.getInstance().getDistrictByDistrictCode(orgBaseVo.district);
                            cityVo = RegionCache.getInstance().getCityByDistrictCode(orgBaseVo.district);

                            if (districtVo != null && cityVo != null) {
                                // A city seen again adds its district to the existing set, which
                                // ignores duplicates. A new city gets a fresh set.
                                if (regionMap.containsKey(cityVo)) {
                                    regionMap.get(cityVo).add(districtVo);
                                } else {
                                    LinkedHashSet<BaseRegionVo> hashSet = new LinkedHashSet<>();
                                    hashSet.add(districtVo);
                                    regionMap.put(cityVo, hashSet);
                                }
                            }
                        }
                    }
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

                // An error leaves hasFilterData false, so the filter rows keep showing the
                // preparing toast.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    hasFilterData = true;
                }
            });

        }
    }

    /**
     * Handles a city pick. ALL leaves curDistrictVo as it is, and filterDataList's ALL check
     * ignores it. Any other city resets the district to an ALL pseudo-entry with the city's
     * regionCode, loads that city's districts into districtAdapter, and re-filters.
     */
    MultiItemTypeAdapter.OnItemClickListener filterCityAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> data, int position) {
            curCityVo = data.get(position);
            popCity.dismiss();

            if (TextUtils.equals(curCityVo.city, "全部")) {
                tvCity.setText("全部");
                filterDataList();
            } else {
                tvCity.setText(curCityVo.city);
                //并且改变区域的筛选
                curDistrictVo = new BaseRegionVo();
                curDistrictVo.district = "全部";
                curDistrictVo.regionCode = curCityVo.regionCode;
                tvDistrict.setText(curDistrictVo.district);

                // The value is non-null here because only the ALL key maps to null.
                districtAdapter.setDatas(new ArrayList<>(regionMap.get(curCityVo)));
                filterDataList();
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo vo, int position, int viewResId) {

        }
    };

    /**
     * Handles a district pick: it stores the chosen district, updates the label and re-filters the
     * list.
     */
    MultiItemTypeAdapter.OnItemClickListener filterDistrictAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> data, int position) {
            curDistrictVo = data.get(position);
            popDistrict.dismiss();

            tvDistrict.setText(curDistrictVo.district);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo vo, int position, int viewResId) {

        }
    };

    /**
     * Handles a tap on a list row: it records the hospital in history and returns it to the
     * caller.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> data, int position) {
            OrgBaseVo vo = data.get(position);
            addHis(vo);
            selectedBack(vo);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo vo, int position, int viewResId) {

        }
    };

    /**
     * Binds each row's name, and shows the tip view only for items present in the history list it
     * was given.
     */
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        private ArrayList<OrgBaseVo> hisList;

        public MyAdapter(ArrayList<OrgBaseVo> hisList) {
            // Starts with no data; taskGetData or filterDataList fill it through setDatas.
            super(R.layout.item_org_select, null);
            this.hisList = hisList;
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvTip = holder.getView(R.id.tvTip);

            tvName.setText(StringUtil.notNull(item.orgFullName));
            if (hisList == null || hisList.isEmpty()) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setVisibility(hisList.contains(item) ? View.VISIBLE : View.GONE);
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
