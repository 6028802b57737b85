/*
 * Shows one kind of search result for the "key" extra, with the "type" extra choosing a doctor,
 * department or hospital search, and opens a detail screen when a row is tapped. onCreate binds
 * views, then initData reads the extras, wraps MyAdapter in a LoadMoreWrapper with a LoadMoreView
 * footer, and makes the first request. getData, pull-to-refresh, load-more and the footer's retry
 * all share pageNo. The response handler replaces the list when pageNo is 1 and appends rows on
 * later pages.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.home.finddoctor.SearchListVo;
import com.bs.cloud.model.home.finddoctor.SearchResultVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Descrip:搜索结果
 */
public class SearchResultActivity extends BaseFrameActivity {
    /**
     * Filled by SearchResultActivity_ViewBinding when ButterKnife.bind runs in onCreate, so it is
     * null before that call.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private MyAdapter adapter;
    /**
     * Footer whose state getData's callbacks set: 1 after a full page, 3 after a short or empty
     * page, and 2 after a failure.
     */
    LoadMoreView loadView;
    /**
     * Wraps adapter and is the adapter handed to the RecyclerView, so change notifications go to
     * this wrapper.
     */
    LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Copied once from the intent in initData; type picks both the service method and the row
     * layout, and key is both the first request parameter and the text highlighted in rows.
     */
    private String title, type,key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must come before initData, which uses recyclerview.
        ButterKnife.bind(this);
        // Runs before initData, which sets the title on the actionBar that findActionBar obtains
        // here.
        findView();
        initData();
    }


    @Override
    public void findView() {
        findActionBar();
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

    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        key = getIntent().getStringExtra("key");
        actionBar.setTitle(title);
        // type and key are fixed at construction, so the adapter keeps the values it was built
        // with.
        adapter = new MyAdapter(type,key);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);

        loadView = new LoadMoreView(this);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // showErrorView steps a failed later page back to the last page loaded, so ask again for
                // the page that failed; a failed page 2 steps back to page 1, which reloads the list.
                if (!isFirstPage()) {
                    pageNo++;
                }
                getData();
            }
        });
        // The wrapper, not adapter, goes on the RecyclerView so that loadView is shown after the
        // rows.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances only when loadView.canLoad() returns true; otherwise the
                // callback does nothing.
                if (loadView.canLoad()) {
                    pageNo++;
                    getData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);

        // First load; its rows replace the list only if pageNo is 1 here.
        getData();
    }

    /**
     * Builds the service headers and a positional parameter list, posts them, and on the reply
     * updates the list, the page views and the footer state. For example, type "04" with pageNo 2
     * sends X-Service-Method searchHospital and params [key, 2, pageSize].
     */
    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.searchService");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> param = new ArrayList<>();
        param.add(key);
        // A null type throws NullPointerException here, since Java cannot switch on a null String.
        // An unknown type adds no method header, and then only [key] is sent.
        switch (type){
            case "01"://医生
                header.put("X-Service-Method", "searchDoctor");
                param.add(pageNo);
                param.add(pageSize);
                break;
            case "02"://科室
            // "03" is sent the same searchBizDepartment request as "02".
            case "03":
                header.put("X-Service-Method", "searchBizDepartment");
                param.add(pageNo);
                param.add(pageSize);
                break;
            case "04"://医院
                header.put("X-Service-Method", "searchHospital");
                param.add(pageNo);
                param.add(pageSize);
                break;
        }

        NetClient.post(baseActivity, "*.jsonRequest", header, param, SearchListVo.class, new NetClient.Listener<SearchListVo>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<SearchListVo> result) {
                refreshComplete();
                // A successful reply with no data, and one with a null or empty list, both end in
                // showEmptyView and state 3, on later pages as well as the first.
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                        loadView.setState(3);
                    } else {
                        if (result.data.list == null || result.data.list.isEmpty()) {
                            showEmptyView();
                            loadView.setState(3);
                        } else {
                            restoreView();
                            // With pageSize 10, a page of 10 rows leaves state 1 so another page
                            // can be requested, while a page of 7 sets state 3.
                            loadView.setState(result.data.list.size() >= pageSize ? 1 : 3);
                            // Page 1 replaces the rows, which covers refresh and a retry that
                            // falls back to page 1; any later page appends.
                            if (pageNo == 1) {
                                adapter.setDatas(result.data.list);
                            } else {
                                adapter.addDatas(result.data.list);
                            }
                            // Notifies the wrapper because it, not adapter, is attached to the
                            // RecyclerView.
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }

                    }
                } else {
                    // A reply that is not a success is handled exactly like a network failure,
                    // with a null error.
                    onFaile(null);
                }


            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
                // State 2 is what lets the footer's error listener in initData retry the request.
                loadView.setState(2);
            }

        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page, which replaces the list.
        pageNo = 1;
        getData();
    }

    @Override
    public boolean isEmpty() {
        // Covers calls made before initData has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Chooses the target screen by the same type codes as getData, so an unknown type makes a tap
     * do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<SearchResultVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<SearchResultVo> mDatas, int position) {
            SearchResultVo item = mDatas.get(position);
            switch (type){
                case "01"://医生
                    // The doctor screen gets a new AppointDocVo built from six fields of the row,
                    // plus the application's user info.
                    AppointDocVo appointDocVo = new AppointDocVo();
                    appointDocVo.orgId = item.orgId;
                    appointDocVo.orgFullName = item.orgFullName;
                    appointDocVo.doctorId = item.doctorId;
                    appointDocVo.doctorName = item.doctorName;
                    appointDocVo.doctorLevel = item.doctorLevel;
                    appointDocVo.doctorLevelText = item.doctorLevelText;
                    Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                    intent.putExtra("item", appointDocVo);
                    intent.putExtra("userInfo", application.getUserInfo());
                    startActivity(intent);
                    break;
                case "02"://科室
                case "03":
                    Intent intent2 = new Intent(baseContext,DeptDoctorActivity.class);
                    intent2.putExtra("orgDeptVo",item.getOrgDeptVo());
                    intent2.putExtra("hotHospitalVo",item.getHotHospitalVo());
                    startActivity(intent2);
                    break;
                case "04"://医院
                    Intent intent3 = new Intent(baseContext,HospitalActivity.class);
                    intent3.putExtra("vo",item.getHotHospitalVo());
                    startActivity(intent3);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<SearchResultVo> mDatas, int position) {
            // Returns false, so long presses are not consumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, SearchResultVo searchResultVo, int position, int subposition) {

        }
    };

    /**
     * One row layout serves every type; convert shows, hides and restyles its views for each type.
     */
    static class MyAdapter extends CommonAdapter<SearchResultVo> {
        String type,key;

        public MyAdapter(String type,String key) {
            // Starts with no data; rows arrive through setDatas and addDatas in getData.
            super(R.layout.activity_search_child_item, null);
            this.type = type;
            this.key = key;
        }

        /**
         * Because rows are reused, every branch sets the level background, text color and view
         * visibility again. Without this, a hospital row's yellow badge or white text would carry
         * over to a reused row of another type.
         */
        @Override
        protected void convert(ViewHolder holder, SearchResultVo item, int position) {
            TextView name = holder.getView(R.id.name);
            TextView level = holder.getView(R.id.level);
            TextView text = holder.getView(R.id.text);
            LinearLayout specialityLay = holder.getView(R.id.specialityLay);
            LinearLayout moreLay = holder.getView(R.id.moreLay);
            ImageView addressIcon = holder.getView(R.id.addressIcon);
            TextView specialityText = holder.getView(R.id.speciality);
            int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
            // The name is highlighted with key in orange for every type.
            name.setText(SpanUtil.getSS(item.getName(),key,color));
            switch (type) {
                case "01"://医生
                    level.setText(StringUtil.notNull(item.doctorLevelText));
                    specialityText.setText(SpanUtil.getSS(item.getSpecialityText(),key,color));
                    // Organisation and department are each highlighted, then joined by four
                    // spaces.
                    text.setText(SpanUtil.getSS(item.orgFullName,key,color)+"    "+SpanUtil.getSS(item.deptName,key,color));
                    text.setVisibility(View.VISIBLE);
                    specialityLay.setVisibility(View.VISIBLE);
                    addressIcon.setVisibility(View.GONE);
                    level.setBackground(null);
                    level.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
                    break;
                case "02"://科室
                case "03":
                    level.setText(SpanUtil.getSS(item.orgFullName,key,color));
                    text.setVisibility(View.GONE);
                    specialityLay.setVisibility(View.GONE);
                    addressIcon.setVisibility(View.GONE);
                    level.setBackground(null);
                    level.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
                    break;
                case "04"://医院
                    // A hospital with an empty orgLevelText hides the level badge; otherwise the
                    // badge shows the text.
                    if (StringUtil.isEmpty(item.orgLevelText)) {
                        level.setVisibility(View.GONE);
                    } else {
                        level.setText(item.orgLevelText);
                        level.setVisibility(View.VISIBLE);
                    }
                    level.setText(item.orgLevelText);
                    text.setText(SpanUtil.getSS(item.orgAddress,key,color));
                    text.setVisibility(View.VISIBLE);
                    specialityLay.setVisibility(View.GONE);
                    addressIcon.setVisibility(View.VISIBLE);
                    level.setBackgroundResource(R.drawable.yellow_bigcorners);
                    level.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
                    break;
            }
            // moreLay is hidden for every type.
            moreLay.setVisibility(View.GONE);
        }
    }

}
