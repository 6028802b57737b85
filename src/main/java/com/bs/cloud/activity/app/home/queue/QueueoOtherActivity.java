/*
 * Shows today's queues for one department. onCreate reads the department ("item") and hospital
 * ("orgVo") extras, findView builds the title and the list, and taskGetData posts queryDeptQueues
 * with the hospital id and the department id. The QueueOtherVo rows that come back are fed into
 * MyAdapter. Pull-to-refresh comes back through onRefresh to the same request, and isEmpty answers
 * from the adapter's rows. The extras must be read before findView because the title is taken from
 * the department.
 */
package com.bs.cloud.activity.app.home.queue;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.queue.QueueOtherVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;

/**
 * 排队叫号-某科室今日的排队情况（按医生/科室）
 */
public class QueueoOtherActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    MyAdapter adapter;
    DeptSubBaseVo deptVo;
    OrgBaseVo orgVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Either extra may be missing; taskGetData then shows the empty view instead of sending a
        // request.
        deptVo = (DeptSubBaseVo) getIntent().getSerializableExtra("item");
        orgVo = (OrgBaseVo) getIntent().getSerializableExtra("orgVo");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        // The title falls back to "排队叫号" when there is no department or when its regDeptName is
        // unset.
        findActionBarWithBack(deptVo == null ? "排队叫号" : StringUtil.notNull(deptVo.regDeptName, "排队叫号"));
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        initPtrFrameLayout();
        // The adapter must exist before taskGetData runs, because the request callbacks write rows
        // into it.
        adapter = new MyAdapter();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    private void taskGetData() {
        if (deptVo == null || orgVo == null) {
            showEmptyView();
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.queueService");
        header.put("X-Service-Method", "queryDeptQueues");
        header.put("X-Access-Token", application.getAccessToken());
        // Body parameters are positional: the hospital id goes first and the department id second.
        ArrayList<String> bodyParams = new ArrayList<>();
        bodyParams.add(orgVo.orgId);
        bodyParams.add(deptVo.regDeptId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, QueueOtherVo.class, new NetClient.Listener<ArrayList<QueueOtherVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<QueueOtherVo>> result) {
                // Both the title spinner and the pull-to-refresh indicator are stopped on every
                // outcome: success, empty result or server error.
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        // Clearing the rows keeps isEmpty true after a refresh that returns
                        // nothing, so queues from an earlier load do not linger behind the empty
                        // view.
                        adapter.setDatas(null);
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    showErrorView();
                }
            }

            @Override
            public void onFaile(Throwable t) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A network failure shows the error view without a toast; a server error above
                // shows both.
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // The null check covers a call that arrives before findView has built the adapter.
        return adapter == null || adapter.isEmpty();
    }

    static class MyAdapter extends CommonAdapter<QueueOtherVo> {
        public MyAdapter() {
            // The adapter starts without data; rows arrive only through setDatas.
            super(R.layout.item_queue_other, null);
        }

        @Override
        protected void convert(ViewHolder holder, QueueOtherVo element, int position) {
            ImageView iv = holder.getView(R.id.iv);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvDate = holder.getView(R.id.tvDate);
            TextView tvCurNum = holder.getView(R.id.tvCurNum);
            TextView tvRemainder = holder.getView(R.id.tvRemainder);

            iv.setImageResource(element.getIvRes());
            tvName.setText(element.getName());
            // With workDate set, the line is the date as yyyy-MM-dd, a space, then planTime; with
            // workDate null only planTime is shown.
            tvDate.setText((element.workDate == null ? "" : DateUtil.getDateTime("yyyy-MM-dd", element.workDate) + " ")
                    + StringUtil.notNull(element.planTime));
            // Reads as 当前N号, with "-" as the fallback when currentNo is missing.
            tvCurNum.setText("当前" + StringUtil.notNull(element.currentNo, "-") + "号");
            tvRemainder.setText("剩余" + element.getRemainderCountStr());
            // The text colour comes from the row's getRegColor resource and is resolved against
            // the holder's context.
            tvRemainder.setTextColor(ContextCompat.getColor(holder.getContext(), element.getRegColor()));
        }
    }
}
