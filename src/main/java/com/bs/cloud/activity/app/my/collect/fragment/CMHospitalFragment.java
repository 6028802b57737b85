/*
 * Shows a paged list of the user's collected hospitals, fetched through the collection service's
 * listOrgs method, and opens the hospital screen when a row is tapped. After onCreateView,
 * onActivityCreated runs findView and then startHint for the first fetch. Pull-to-refresh resets
 * pageNo to 1, and the load-more footer raises it. taskGetData posts the page request, and its
 * callback replaces or appends rows and sets the footer state. A CollectOrgEvent on the main
 * thread adds or removes a single hospital locally.
 */
package com.bs.cloud.activity.app.my.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.finddoctor.HospitalActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.CollectOrgEvent;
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

public class CMHospitalFragment extends BaseCMFragment {
    /**
     * Rows are shown through mLoadMoreWrapper, so notify the wrapper after changing them.
     */
    private MyAdapter adapter;
    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;
    public RecyclerView recyclerview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        startHint();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before findView has created the adapter as well as when there are no
        // rows.
        if (adapter == null || adapter.isEmpty())
            return true;
        return false;
    }

    @Override
    public void startHint() {
        // Evaluated as (isLoaded && !isEmpty()) || !isReceiver: a loaded but empty list refetches,
        // and nothing loads while isReceiver is false.
        if (isLoaded && !isEmpty() || !isReceiver)
            return;
        taskGetData();
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    /**
     * Depends on mainView from onCreateView; the adapter is created before the wrapper that holds
     * it.
     */
    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter();
        // 监听点击
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview,R.color.divider2bg, R.dimen.dp0_6, R.dimen.dip_15, R.dimen.dp0);
        loadView = new LoadMoreView(getActivity());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // The retry reuses the current pageNo.
                taskGetData();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo only grows when the footer allows loading.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Headers carry the service id, the listOrgs method and the access token; body values are
     * positional: app identifier, pageNo, pageSize.
     */
    private void taskGetData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.collectioninfoService");
        map.put("X-Service-Method", "listOrgs");
        map.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        params.add(pageNo);
        params.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", map, params, HotHospitalVo.class , new NetClient.Listener<ArrayList<HotHospitalVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                // Started here and ended in both onSuccess and onFaile.
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HotHospitalVo>> resultModel) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // With pageSize 10, a page of 4 rows sets state 3 and a page of 10 sets
                        // state 1.
                        loadView.setState(resultModel.data.size() < pageSize ? 3 : 1);
                        // A refresh resets pageNo to 1, so its result replaces the list rather
                        // than extending it.
                        if (isFirstPage()) {
                            adapter.setDatas(resultModel.data);
                        } else {
                            adapter.addDatas(resultModel.data);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (isFirstPage()) {
                        // An empty first page shows the empty view and leaves the footer state as
                        // it was.
                        showEmptyView();
                    } else {
                        // An empty later page only sets footer state 3 here; no restoreView or
                        // notify call follows in this branch.
                        loadView.setState(3);
                    }
                } else {
                    // A server-side failure shows its message, then reuses the network-failure
                    // path.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // pageNo is not decremented, so a footer retry asks for the same page again.
                loadView.setState(2);
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<HotHospitalVo>() {
        @Override
        public void onItemViewClick(View v, ViewHolder holder, HotHospitalVo o, int position, int id) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HotHospitalVo> o, int position) {
            HotHospitalVo item = o.get(position);
            Intent intent = new Intent(baseContext, HospitalActivity.class);
            // The tapped hospital is passed to HospitalActivity under the key "vo".
            intent.putExtra("vo", item);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HotHospitalVo> o, int position) {
            return false;
        }
    };

    private void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs adapter and mLoadMoreWrapper from findView. Toggles the hospital: it is removed if
     * listed and otherwise inserted at the top, with no refetch and pageNo unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(CollectOrgEvent event) {
        HotHospitalVo vo = event.getOrgVo();
        if (event == null || vo == null)
            return;

        if (adapter.constains(vo)) {
            adapter.remove(vo);
        } else
            adapter.insertTop(vo);
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Binds item_hot_hospital rows and starts with null data until the first page arrives.
     */
    static class MyAdapter extends CommonAdapter<HotHospitalVo> {

        public MyAdapter() {
            super(R.layout.item_hot_hospital, null);
        }

        @Override
        protected void convert(ViewHolder holder, HotHospitalVo item, int position) {
            TextView textView = (TextView) holder.getView(R.id.tv_hospital_name);
            TextView tvGrade = (TextView) holder.getView(R.id.tv_grade);
            textView.setText(StringUtil.notNull(item.orgFullName));
            tvGrade.setText(StringUtil.notNull(item.orgLevelText));
            // The click effect is reapplied to the row's root view on each bind.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
