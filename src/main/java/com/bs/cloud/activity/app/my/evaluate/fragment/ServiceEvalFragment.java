/*
 * Lists the signed-in resident's service evaluation records page by page from the
 * queryResidentEvalList method, and opens the service detail screen for the tapped record's exeId.
 * onActivityCreated reads the "type" argument, findView wraps a ServiceEvaluateAdapter in a
 * LoadMoreWrapper, and startHint sends the first request. Refresh, load-more and the footer's
 * error retry all call taskRecordData, which sends the user's mpiId with pageNo and pageSize. A
 * MyServiceAppraiseEvent received on the main thread updates the evaluationFlag of the matching
 * row in place instead of reloading the list.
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

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.evaluate.ServiceEvaluateAdapter;
import com.bs.cloud.activity.app.my.service.ServiceDetailMineActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.MyServiceAppraiseEvent;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务评价记录
 */
@SuppressLint("ValidFragment")
public class ServiceEvalFragment extends BaseFrameFragment {
    /**
     * Filled from the "type" argument but not read anywhere else in this class.
     */
    int type;
    public RecyclerView recyclerview;

    /**
     * This wrapper is the adapter the RecyclerView holds, so every data change is announced
     * through it.
     */
    LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Footer whose canLoad check gates paging; each response sets its state.
     */
    LoadMoreView loadView;
    private ServiceEvaluateAdapter adapter;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
        }
        // findView has to run before startHint, since taskRecordData's callbacks use loadView,
        // adapter and mLoadMoreWrapper.
        findView();
        setListener();
        startHint();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success path replace rows instead of appending them.
        pageNo = 1;
        taskRecordData();
    }

    @Override
    public boolean isEmpty() {
        // True before findView creates the adapter, which lets startHint perform the first fetch.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // Fetches when never requested or still empty, and only while isReceiver is set; isLoaded
        // is set on sending, so an empty list is requested again on each call.
        if (!isLoaded || isEmpty()) {
            if (isReceiver) {
                taskRecordData();
                isLoaded = true;
            }
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);

        adapter = new ServiceEvaluateAdapter(baseContext);
        adapter.setOnItemClickListener(itemClickListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);

        loadView = new LoadMoreView(getActivity());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retries with pageNo unchanged, so the failed page is requested again.
                taskRecordData();
            }
        });
        // Sets the vertical layout again with an R.color.line divider of R.dimen.dip_05.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadView.canLoad()) {
                    // pageNo advances before the request and is not rolled back on failure, so a
                    // retry asks for the same advanced page.
                    pageNo++;
                    taskRecordData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    //查询服务评价列表
    private void taskRecordData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        //填写约束中接口上的Service-Id
        header.put("X-Service-Id", "cas.serviceExecService");
        //填写约束中接口上的Service-Method
        header.put("X-Service-Method", "queryResidentEvalList");
        header.put("X-Access-Token", application.getAccessToken());
        //这个ArrayList就是接口对应的参数，注意类型需求以及顺序即可
        ArrayList<Object> object = new ArrayList<>();
        // Parameters go in the order mpiId, pageNo, pageSize; getUserInfo() has to return a user
        // here or reading mpiId throws.
        object.add(application.getUserInfo().mpiId);
        object.add(pageNo);
        object.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", header, object, ServiceRecordVo.class, new NetClient.Listener<ArrayList<ServiceRecordVo>>() {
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
            public void onSuccess(ResultModel<ArrayList<ServiceRecordVo>> result) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        if (isFirstPage()) {
                            // Clearing on an empty first page stops rows from an earlier load
                            // staying behind the empty view; an empty later page only changes the
                            // footer and keeps the loaded rows.
                            adapter.clear();
                            showEmptyView();
                        } else {
                            loadView.setState(3);
                        }
                    } else {
                        restoreView();
                        // A full page keeps paging open: with a pageSize of 10, 10 rows give state
                        // 1 and 6 rows give state 3.
                        loadView.setState(result.data.size() >= pageSize ? 1 : 3);
                        if (isFirstPage()) {
                            adapter.setDatas(result.data);
                        } else {
                            adapter.addDatas(result.data);
                        }
                        // Notifying the wrapper redraws both the rows and the footer.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                } else {
                    showToast(result.getToast());
                    // A server-side failure shows its message, then reuses the network-failure
                    // path with a null Throwable so views and footer settle the same way.
                    onFaile(null);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(MyServiceAppraiseEvent event) {
        // Events without a nested serviceExec record are ignored.
        if (event != null && event.serviceDetailsVo != null && event.serviceDetailsVo.serviceExec != null) {
            ServiceRecordVo record = event.serviceDetailsVo.serviceExec;
            List<ServiceRecordVo> list = adapter.getDatas();
            for (int i = 0; i < list.size(); i++) {
                ServiceRecordVo vo = list.get(i);
                // Matches by exeId, updates only the first matching row, then stops; a record with
                // a null exeId never matches, and only evaluationFlag is copied across.
                if (record.exeId != null && record.exeId.equals(vo.exeId)) {
                    vo.evaluationFlag = record.evaluationFlag;
                    // The row is updated in the inner adapter, and the wrapper is notified because
                    // it is the adapter attached to the RecyclerView.
                    adapter.update(i);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServiceRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceRecordVo> mDatas, int position) {
            ServiceRecordVo signout = mDatas.get(position);
            Intent intent = new Intent(baseContext, ServiceDetailMineActivity.class);
            // Only the record's exeId is passed, under the "exeId" extra.
            intent.putExtra("exeId", signout.exeId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceRecordVo> mDatas, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServiceRecordVo item, int parentPosition, int position) {

        }
    };


    private void setListener() {

    }
}
