/*
 * Shows a paged, pull-to-refresh list of the hospital evaluation records returned by the
 * orgEvaluations service method, and opens the hospital evaluation screen when a row is tapped.
 * onActivityCreated reads the "type" argument, then findView builds the adapter and wraps it in a
 * LoadMoreWrapper whose footer asks for further pages, and startHint triggers the first fetch.
 * Every fetch goes through taskGetData: refresh resets pageNo to 1, load-more increments it, and
 * the footer's error retry re-sends the current page. The success callback replaces the rows on
 * the first page and appends them on later pages. An EvaluateHospitalVo event delivered on the
 * main thread reloads from page one when that item is already in the list.
 */
package com.bs.cloud.activity.app.my.evaluate.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.evaluate.HospitalEvaluateActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.evaluate.EvaluateHospitalVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class HospitalHisFragment extends BaseFrameFragment {
    //UI
    public RecyclerView recyclerview;
    //Data
    int type;

    /**
     * This wrapper, not adapter, is what the RecyclerView holds, so data changes must be announced
     * through it.
     */
    LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Footer whose canLoad check gates load-more requests; every response in taskGetData sets its
     * state.
     */
    LoadMoreView loadView;
    private MyAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, type stays 0; it is only handed to MyAdapter, whose convert never
        // reads it.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
        }
        // findView must run before startHint, because the fetch callbacks use loadView, adapter
        // and mLoadMoreWrapper.
        findView();
        setListener();
        startHint();
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page, so the success path replaces the list
        // instead of appending.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before findView has created the adapter, which lets startHint fetch on
        // first display.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // Fetches when nothing has been requested yet or the list is still empty, but only while
        // isReceiver is set; isLoaded is set once the request is sent, not when it succeeds, so an
        // empty list is fetched again on every call.
        if (!isLoaded || isEmpty()) {
            if (isReceiver) {
                taskGetData();
                isLoaded = true;
            }
        }
    }

    @Override
    public void endHint() {

    }

    /**
     * On tap, copies the row's name, level, nature and orgId into a new HotHospitalVo and passes
     * it under the "vo" extra to HospitalEvaluateActivity.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<EvaluateHospitalVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<EvaluateHospitalVo> mDatas, int position) {
            Intent intent = new Intent(baseContext, HospitalEvaluateActivity.class);
            EvaluateHospitalVo vo = mDatas.get(position);

            HotHospitalVo hospital = new HotHospitalVo();
            hospital.orgFullName = vo.getOrgFullName();
            hospital.orgLevelText = vo.getOrgLevelText();
            hospital.orgNatureText = vo.getOrgNatureText();
            hospital.orgId = vo.getOrgId();
            intent.putExtra("vo", hospital);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<EvaluateHospitalVo> mDatas, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, EvaluateHospitalVo item, int parentPosition, int position) {

        }
    };

    void findView() {
        // The shared layout has its own action bar, which this embedded list hides.
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);

        loadView = new LoadMoreView(getActivity());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retry keeps pageNo unchanged, so the page that failed is requested again.
                taskGetData();
            }
        });
        // Sets the vertical linear layout again, this time with a divider drawn in R.color.line at
        // R.dimen.dip_05.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadView.canLoad()) {
                    // pageNo is advanced before the request; if it fails, pageNo stays advanced
                    // and the footer retry asks for that same page.
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        //填写约束中接口上的Service-Id
        header.put("X-Service-Id", "cas.evaluationService");
        //填写约束中接口上的Service-Method
        header.put("X-Service-Method", "orgEvaluations");
        // The token is read from the application on each request, so a refreshed token is picked
        // up on the next page.
        header.put("X-Access-Token", application.getAccessToken());
        //这个ArrayList就是接口对应的参数，注意类型需求以及顺序即可
        ArrayList<Object> object = new ArrayList<>();
        object.add("hcn.example.patient_android");
        object.add(pageNo);
        object.add(pageSize);

        // The response data is parsed as a list of EvaluateHospitalVo, matching the listener's
        // ArrayList type.
        NetClient.post(baseActivity, "*.jsonRequest", header, object, EvaluateHospitalVo.class, new NetClient.Listener<ArrayList<EvaluateHospitalVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onFaile(Throwable t) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // A failure on any page puts the footer in state 2.
                loadView.setState(2);
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<EvaluateHospitalVo>> result) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    // An empty result shows the empty view on the first page. On later pages the
                    // loaded rows stay visible and the footer is set to the last-page state.
                    if (result.isEmpty()) {
                        if (isFirstPage()) {
                            showEmptyView();
                        } else {
                            restoreView();
                            loadView.setState(3);
                        }
                    } else {
                        restoreView();
                        // A short page ends paging: with a pageSize of 10, 7 rows give state 3 and
                        // 10 rows give state 1, so the footer can request page pageNo + 1.
                        loadView.setState(result.data.size() < pageSize ? 3 : 1);
                        if (isFirstPage()) {
                            adapter.setDatas(result.data);
                        } else {
                            adapter.addDatas(result.data);
                        }
                        // Notifying the wrapper refreshes both the rows and the footer.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                } else {
                    showToast(result.getToast());
                    // A server-side failure shows its message, then reuses the network-failure
                    // path with a null Throwable so the views and footer end the same way.
                    onFaile(null);
                }
            }
        });
    }

    static class MyAdapter extends CommonAdapter<EvaluateHospitalVo> {
        int type;

        public MyAdapter(int type) {
            // Starts with no data list; rows arrive only through setDatas and addDatas.
            super(R.layout.item_evaluate_history_hospital, null);
            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, EvaluateHospitalVo vo, int index) {
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_time = holder.getView(R.id.tv_time);
            // Name and time pass through StringUtil.notNull before display; the time line is
            // prefixed with the "evaluation time" label.
            tv_name.setText(StringUtil.notNull(vo.getOrgFullName()));
            tv_time.setText("评价时间: " + StringUtil.notNull(vo.getAddTime()));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    private void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows are matched with list.contains, so this depends on EvaluateHospitalVo's equals; nothing
     * happens while the adapter has no data list or the item isn't listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EvaluateHospitalVo event) {
        List<EvaluateHospitalVo> list = adapter.getDatas();
        if (list != null && list.contains(event)) {
            onRefresh();
        }
    }
}
