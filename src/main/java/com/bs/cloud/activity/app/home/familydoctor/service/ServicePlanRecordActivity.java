/*
 * Lets the user pick one service execution plan for a sign service: pages of plans are fetched for
 * the signServiceId passed in the intent, and the tapped plan goes back to the caller as the
 * activity result. onCreate reads the intent before findView, because the row adapter is built
 * with the team name, then sets up pull-to-refresh and requests the first page. Load-more, retry
 * and refresh all go back through taskPlan, which shares pageNo with them and clears the list
 * whenever pageNo is 1.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.familydoctor.service.SerivicePlanVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务计划选择记录
 */
public class ServicePlanRecordActivity extends BaseFrameActivity {

    private RecyclerView recyclerview;
    private ServicePlanAdapter adapter;
    private LoadMoreView loadView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private String teamName;
    /**
     * Read from the "signServiceId" extra and sent as the lookup key in every plan request.
     */
    private String signServiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskPlan();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // After setIntent, getIntent and the result intent built in onItemClick both refer to the
        // new intent.
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务计划");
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

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
        // teamName is handed to the adapter once and shown on every row.
        adapter = new ServicePlanAdapter(teamName);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
        // The load-more wrapper replaces the bare adapter on the RecyclerView, so it draws the
        // paging footer and receives the change notifications.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        recyclerview.setAdapter(mLoadMoreWrapper);
        loadView = new LoadMoreView(baseContext);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retry re-sends the current pageNo, so the page that failed is fetched again.
                taskPlan();
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadView.canLoad()) {
                    // The page number is advanced only when the footer reports it can load.
                    pageNo++;
                    taskPlan();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Resetting pageNo is enough here, because onPrepare clears the adapter whenever pageNo is
        // 1.
        pageNo = 1;
        taskPlan();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before the adapter exists as well as when it has no rows.
        return adapter == null || adapter.isEmpty();
    }

    private void getIntentData() {
        signServiceId = getIntent().getStringExtra("signServiceId");
        teamName = getIntent().getStringExtra("teamName");
    }


    private void taskPlan() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method", "queryServiceExecPlanBySignServiceId");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        // The parameters are positional: the sign service id, then the page number and page size.
        params.add(signServiceId);
        params.add(pageNo);
        params.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", header, params, SerivicePlanVo.class, new NetClient.Listener<List<SerivicePlanVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
                actionBar.startTitleRefresh();
                // Page 1 replaces the list; later pages are appended.
                if (pageNo == 1)
                    adapter.clear();
            }

            @Override
            public void onSuccess(ResultModel<List<SerivicePlanVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // For example, with pageSize 20, a page of 20 rows sets state 1 so the
                        // next scroll requests another page, while a page of 15 rows sets state 3.
                        restoreView();
                        // 1: more pages may follow, 3: no more data
                        loadView.setState(result.data.size() >= pageSize ? 1 : 3);
                        adapter.addDatas(result.data);
                        // Only this branch notifies the wrapper, since only it adds rows.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        //没有数据
                        loadView.setState(3);
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A server-reported failure shares the transport-failure path, which shows the
                    // error view and stops paging.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                refreshComplete();
                showErrorView();
                loadView.setState(3);
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<SerivicePlanVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<SerivicePlanVo> data, int position) {
            // The chosen plan is added to this screen's own launching intent under
            // "serivicePlanVo" and returned with RESULT_OK, so the caller reads it from the result
            // data.
            getIntent().putExtra("serivicePlanVo", data.get(position));
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, SerivicePlanVo provisionVo, int position,int isRead) {

        }
    };


    /**
     * Binds the plan date, package name and item name for each row. Null or empty values are shown
     * as blank text, and the team name is the same for every row.
     */
    static class ServicePlanAdapter extends CommonAdapter<SerivicePlanVo> {
        private String teamName;

        public ServicePlanAdapter(String teamName) {
            super(R.layout.item_service_plan_record);
            this.teamName = teamName;
        }

        @Override
        protected void convert(ViewHolder holder, SerivicePlanVo data, int position) {
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvTeamName = holder.getView(R.id.tv_teamName);
            TextView tvServicePackage = holder.getView(R.id.tv_servicePackage);
            TextView tvServiceItem = holder.getView(R.id.tv_serviceItem);
            tvTime.setText(data.giveDate());
            tvTeamName.setText(StringUtil.isEmpty(teamName) ? "" : teamName);
            tvServicePackage.setText(StringUtil.isEmpty(data.spPackName) ? "" : data.spPackName);
            tvServiceItem.setText(StringUtil.isEmpty(data.spName) ? "" : data.spName);
        }
    }
}
