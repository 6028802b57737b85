/*
 * Lets the user browse the departments of the organisation held by QueueActivity and open the
 * queue of one sub-department. The left list holds parent departments from taskGetDept. The first
 * of them is marked selected, and taskGetSubDept fetches its sub-departments into the right list.
 * Selecting another department reuses its cached regs list or fetches it, and each fetched list is
 * copied into the selected department's regs. Tapping a sub-department that reports a queue starts
 * QueueoOtherActivity with it and orgVo; any other sub-department brings up a notice dialog. An
 * organisation change event reloads the departments once a first load has happened.
 */
package com.bs.cloud.activity.app.home.queue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.app.home.queue.QueueoOtherActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.QueueChangeOrgEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按科室查看排队
 */
public class OtherQueueFragment extends BaseFrameFragment {
    /**
     * The left column lists parent departments and the right column lists the sub-departments of
     * the one selected.
     */
    RecyclerView rvDept;
    RecyclerView rvDeptSub;

    DeptAdapter deptAdapter;
    DeptSubAdapter deptSubAdapter;

    /**
     * Set from the activity in startHint or from QueueChangeOrgEvent; both requests send its
     * orgId, so it must be non-null before either runs.
     */
    OrgBaseVo orgVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_appoint_dept, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        startHint();
    }

    @Override
    public void onRefresh() {
        // A pull made before any organisation is known must still call refreshComplete so the pull
        // gesture is closed.
        if (orgVo == null) {
            refreshComplete();
            return;
        }
        taskGetDept();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the parent list only, so an empty sub-department list never
        // causes startHint to reload.
        return deptAdapter == null || deptAdapter.isEmpty();
    }

    @Override
    public void startHint() {
        // The action has no icon and no text and does nothing, so this tab leaves no usable action
        // in the shared bar.
        if (isReceiver) {
            ((BaseActivity) getActivity()).actionBar.changeAction(new DallavanActionBar.Action() {
                @Override
                public int getDrawable() {
                    return 0;
                }

                @Override
                public String getText() {
                    return null;
                }

                @Override
                public void performAction(View view) {

                }
            });
        }

        // Parsed as (isLoaded && !isEmpty()) || !isReceiver, so loading is skipped when the flag
        // is off or departments are already shown.
        if (isLoaded && !isEmpty() || !isReceiver) {
            return;
        }
        orgVo = ((QueueActivity) getActivity()).orgVo;
        if (orgVo == null) {
            return;
        }
        taskGetDept();
        isLoaded = true;
    }

    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        rvDept = (RecyclerView) mainView.findViewById(R.id.rvDept);
        rvDeptSub = (RecyclerView) mainView.findViewById(R.id.rvDeptSub);

        initPtrFrameLayout(mainView);

        deptAdapter = new DeptAdapter();
        deptAdapter.setOnItemClickListener(deptAdapterListener);
        deptSubAdapter = new DeptSubAdapter();
        deptSubAdapter.setOnItemClickListener(deptSubAdapterListener);

        RecyclerViewUtil.initLinearV(baseContext, rvDept, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
        RecyclerViewUtil.initLinearV(baseContext, rvDeptSub, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp0);
        rvDept.setAdapter(deptAdapter);
        rvDeptSub.setAdapter(deptSubAdapter);
    }

    MultiItemTypeAdapter.OnItemClickListener deptAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> datas, int position) {
            DeptBaseVo item = datas.get(position);
            // Tapping the department that is already selected is ignored, so its sub-list is
            // neither reset nor fetched again.
            if (item.isSelected) {
                return;
            }
            // Clearing every flag first leaves exactly one department selected, which getSelected
            // relies on.
            for (DeptBaseVo vo : datas) {
                vo.isSelected = false;
            }
            item.isSelected = true;
            deptAdapter.notifyDataSetChanged();
            // A null or empty cache means the list was never fetched or came back empty, so it is
            // fetched again. For example, a department whose sub-query returned no rows is queried
            // anew on every selection.
            if (item.regs == null || item.regs.isEmpty()) {
                taskGetSubDept(item.deptId);
            } else {
                deptSubAdapter.setDatas(item.regs);
                rvDeptSub.smoothScrollToPosition(0);
            }
        }

        @Override
        public void onItemViewClick(View parent, ViewHolder holder, DeptBaseVo bean, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> datas, int position) {
            return false;
        }
    };

    MultiItemTypeAdapter.OnItemClickListener deptSubAdapterListener=new MultiItemTypeAdapter.OnItemClickListener<DeptSubBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptSubBaseVo> datas, int position) {
            DeptSubBaseVo item = datas.get(position);
            // Sub-departments without a queue get a dialog saying the department is not open today
            // or has no triage information, and that the user should ask at the hospital's help
            // desk.
            if(item.isQueue()){
                Intent intent = new Intent(baseContext, QueueoOtherActivity.class);
                intent.putExtra("item",item);
                intent.putExtra("orgVo",orgVo);
                startActivity(intent);
            }else {
                ((BaseActivity)getActivity()).showDialog("提示","您所选择的科室今日未开诊或无分诊信息，具体情况请前往医院咨询台咨询。",null,false);
            }
        }

        @Override
        public void onItemViewClick(View parent, ViewHolder holder, DeptSubBaseVo bean, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptSubBaseVo> datas, int position) {
            return false;
        }
    };

    private void taskGetDept() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // Asks the department service for the organisation's top-level departments; the body is
        // [orgId].
        header.put("X-Service-Id", "cas.deptService");
        header.put("X-Service-Method", "findParentDept");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList bodyParams = new ArrayList();
        bodyParams.add(orgVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, DeptBaseVo.class, new NetClient.Listener<ArrayList<DeptBaseVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                // Clearing first makes isEmpty true during the request, so a startHint call made
                // meanwhile sees an empty list and loads again.
                deptAdapter.clear();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DeptBaseVo>> result) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // The first department is selected by default and its sub-departments are
                        // requested at once. For example, with departments A, B and C, A is
                        // highlighted and A's sub-list fills the right column.
                        result.data.get(0).isSelected = true;
                        deptAdapter.setDatas(result.data);
                        taskGetSubDept(result.data.get(0).deptId);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A rejected result shows the server's message and then reuses onFaile to
                    // close the indicators and show the error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * The body is [orgId, deptId]; results fill the right list and are also cached in the selected
     * department.
     */
    private void taskGetSubDept(final String deptId) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.queueService");
        header.put("X-Service-Method", "queryDeptList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList bodyParams = new ArrayList();
        bodyParams.add(orgVo.orgId);
        bodyParams.add(deptId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, DeptSubBaseVo.class, new NetClient.Listener<ArrayList<DeptSubBaseVo>>() {
            @Override
            public void onPrepare() {
                // Clearing the right list before the call stops a previous department's sub-list
                // from staying on screen; an empty result leaves the list empty.
                deptSubAdapter.setDatas(null);
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                ((BaseActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DeptSubBaseVo>> result) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        deptSubAdapter.setDatas(result.data);
                        rvDeptSub.smoothScrollToPosition(0);

                        // The cache is attached to whichever department is selected at the moment
                        // the response arrives.
                        DeptBaseVo deptBaseVo = deptAdapter.getSelected();
                        if (deptBaseVo != null) {
                            // Serialising and parsing back with fastjson builds a separate list of
                            // new objects, so the cache shares no instances with the adapter's
                            // list.
                            deptBaseVo.regs = (ArrayList<DeptSubBaseVo>) JSONArray.parseArray(JSON.toJSONString(result.data), DeptSubBaseVo.class);
                        }
                    }
                } else {
                    showToast(result.getToast());
                    // Here onFaile only closes the indicators; the parent list stays as it was and
                    // the right list stays cleared.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                ((BaseActivity) getActivity()).dismissLoadingDialog();

                refreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void endHint() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(QueueChangeOrgEvent event) {
        // Before the first load this only stores the value, and startHint later reads orgVo from
        // the activity instead.
        this.orgVo = event.getOrgVo();
        if (isLoaded) {
            onRefresh();
        }
    }


    private void setListener() {
    }

    static class DeptAdapter extends CommonAdapter<DeptBaseVo> {
        public DeptAdapter() {
            super(R.layout.item_appoint_dept, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptBaseVo element, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            View vLeft = holder.getView(R.id.vLeft);

            // The selected row shows its left marker on a white background; the other rows are
            // transparent with the marker hidden.
            vLeft.setVisibility(element.isSelected ? View.VISIBLE : View.INVISIBLE);
            holder.getConvertView().setBackgroundColor(ContextCompat.getColor(holder.getContext(), element.isSelected ? R.color.white : R.color.transparent));

            tvName.setText(StringUtil.notNull(element.deptName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }

        /**
         * Returns the first selected department, or null when there is no data or nothing is
         * selected.
         */
        public DeptBaseVo getSelected() {
            List<DeptBaseVo> list = getDatas();
            if (list != null) {
                for (DeptBaseVo deptBaseVo : list) {
                    if (deptBaseVo.isSelected) {
                        return deptBaseVo;
                    }
                }
            }
            return null;
        }

    }

    static class DeptSubAdapter extends CommonAdapter<DeptSubBaseVo> {
        public DeptSubAdapter() {
            super(R.layout.item_appoint_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptSubBaseVo element, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(StringUtil.notNull(element.regDeptName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }

    }
}
