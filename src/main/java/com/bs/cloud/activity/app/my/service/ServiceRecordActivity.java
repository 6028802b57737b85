/*
 * Lists the logged-in user's service execution records, fetched by the user's mpiId into a
 * vertical list with pull-to-refresh. onCreate binds the views, prepares the refresh frame and
 * starts the first fetch. A pull-to-refresh and each MyServiceAppraiseEvent, handled on the main
 * thread, fetch again. Tapping a row opens ServiceDetailMineActivity for that record's exeId.
 */
package com.bs.cloud.activity.app.my.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.servicerecord.ServiceRecordAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.MyServiceAppraiseEvent;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描    述：服务记录
 */
public class ServiceRecordActivity extends BaseFrameActivity {
    private RecyclerView recyclerview;
    private ServiceRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        findView();
        initPtrFrameLayout();
        // Runs after findView so the adapter already exists when onSuccess calls setDatas.
        taskRecordData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        adapter = new ServiceRecordAdapter(baseContext, R.layout.item_service_recoed);
        adapter.setOnItemClickListener(itemClickListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }


    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int childPosition) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            // Only the tapped record's exeId is passed; the detail screen fetches everything else
            // itself.
            ServiceRecordVo recordVo = (ServiceRecordVo) datas.get(position);
            Intent intent = new Intent(baseContext, ServiceDetailMineActivity.class);
            intent.putExtra("exeId", recordVo.exeId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };


    @Override
    public void onRefresh() {
        taskRecordData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before findView has created the adapter, and after that defers to the
        // adapter's own state.
        return adapter == null ? true : adapter.isEmpty();
    }

    private void taskRecordData() {
        ArrayMap<String, String> headParams = new ArrayMap<>();
        headParams.put("X-Service-Id", "cas.serviceExecService");
        headParams.put("X-Service-Method", "queryByMpiIds");
        headParams.put("X-Access-Token", application.getAccessToken());
        List<String> params = new ArrayList<>();
        // The only parameter is the mpiId of the logged-in user, so user info must already be
        // loaded.
        params.add(application.getUserInfo().mpiId);

        // Passes the element class ServiceRecordVo, while the listener receives an
        // ArrayList<ServiceRecordVo>.
        NetClient.post(baseActivity, "*.jsonRequest", headParams, params, ServiceRecordVo.class,
                new NetClient.Listener<ArrayList<ServiceRecordVo>>() {

                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<ServiceRecordVo>> session) {
                        // Ends the pull-to-refresh indicator whatever the outcome; onFaile does
                        // the same for the failure path.
                        refreshComplete();
                        if (session.isSuccess()) {
                            restoreView();
                            if (!session.isEmpty()) {
                                // A null response body and an empty list both lead to the empty
                                // view, and the rows already in the adapter are not replaced in
                                // that case.
                                if (session.data.size() > 0) {
                                    adapter.setDatas(session.data);
                                } else {
                                    showEmptyView();
                                }
                            } else {
                                showEmptyView();
                            }
                        } else {
                            // Unlike the detail screen, a failed response shows no toast and goes
                            // straight to the error view.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        refreshComplete();
                        showErrorView();
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(MyServiceAppraiseEvent event) {
        // Clears the old rows before reloading after an evaluation event, so rows from before the
        // change are not shown while the new list loads.
        adapter.clear();
        taskRecordData();
    }


}
