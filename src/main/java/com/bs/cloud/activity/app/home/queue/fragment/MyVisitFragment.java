/*
 * Shows the patient's own queue entries at the organisation held by the hosting QueueActivity,
 * under a fixed notice header. startHint puts a refresh action in the action bar. On first use, or
 * while the list is empty, it copies the activity's orgVo and calls taskGetData. onRefresh and the
 * action run the same request again. taskGetData posts the orgId, fills MyAdapter and notifies the
 * header wrapper, switching between the loading, content, empty and error views. A
 * QueueChangeOrgEvent swaps the organisation, empties the list and reloads it.
 */
package com.bs.cloud.activity.app.home.queue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.QueueChangeOrgEvent;
import com.bs.cloud.model.healthrecord.RecordYearItemVo;
import com.bs.cloud.model.queue.QueueVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.HeaderAndFooterWrapper;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就诊队列
 */
public class MyVisitFragment extends BaseFrameFragment {
    public RecyclerView recyclerview;
    /**
     * Holds the queue rows, but the RecyclerView's adapter is the wrapper around it, so every data
     * change must be notified through headerAndFooterWrapper for the list to redraw.
     */
    private MyAdapter adapter;

    /**
     * Organisation whose queue is loaded; it is null until taken from the activity or from an
     * event, and while it is null no request is sent.
     */
    OrgBaseVo orgVo;
    HeaderAndFooterWrapper headerAndFooterWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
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
        // A pull-to-refresh made before any organisation is known must still call refreshComplete
        // so the pull gesture is closed.
        if (orgVo == null) {
            refreshComplete();
            return;
        }
        taskGetData();
    }
    @Override
    public boolean isEmpty() {
        // Counts as empty before findView has created the adapter, and also after an empty result,
        // which lets startHint load again.
        return adapter == null || adapter.isEmpty();
    }
    @Override
    public void startHint() {
        // Only when isReceiver is set does this tab claim the shared action bar, putting a refresh
        // icon there that calls onRefresh.
        if (isReceiver) {
            ((BaseActivity) getActivity()).actionBar.changeAction(new DallavanActionBar.Action() {
                @Override
                public void performAction(View view) {
                    onRefresh();
                }

                @Override
                public int getDrawable() {
                    return R.drawable.pm_refresh;
                }

                @Override
                public String getText() {
                    return null;
                }
            });
        }

        // Parsed as (isLoaded && !isEmpty()) || !isReceiver, so it skips when the flag is off or
        // when data is already shown; a list that loaded but came back empty is fetched again on
        // each call.
        if (isLoaded && !isEmpty() || !isReceiver) {
            return;
        }
        // The organisation is read from the activity on each first or retried load; if the
        // activity has none yet, isLoaded stays false and the next call tries again.
        orgVo = ((QueueActivity) getActivity()).orgVo;
        if (orgVo == null) {
            return;
        }
        taskGetData();
        isLoaded = true;
    }

    void findView() {
        // The layout's own action bar is hidden because the hosting activity's bar is used
        // instead.
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);

        initPtrFrameLayout(mainView);

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview);

        // The notice is added as a header row above the queue items, so the wrapper, not
        // MyAdapter, is what the RecyclerView sees.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addHeaderView(createHeaderView());

        recyclerview.setAdapter(headerAndFooterWrapper);
    }

    private View createHeaderView() {
        TextView tv=new TextView(baseContext);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundColor(ContextCompat.getColor(baseContext,R.color.lightyellow));
        tv.setTextColor(ContextCompat.getColor(baseContext,R.color.orange));
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp5),getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp5));
        // Notice text: the hospital's own calling order is authoritative, and booked patients
        // enter the queue by their booking slot.
        tv.setText("实际以医院的排队叫号为准，如已预约则根据预约时段进入队列");
        return tv;
    }

    /**
     * All three handlers are empty and the long click returns false, so tapping a queue row has no
     * effect.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordYearItemVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {
        }

        @Override
        public void onItemViewClick(View parent, ViewHolder holder, RecordYearItemVo bean, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {
            return false;
        }
    };

    private void taskGetData() {
        // The headers select the queue service and method and carry the user's access token; the
        // body is a one-item list holding orgId.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.queueService");
        header.put("X-Service-Method", "queryPatientQueues");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList bodyParams = new ArrayList();
        bodyParams.add(orgVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, QueueVo.class, new NetClient.Listener<ArrayList<QueueVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<QueueVo>> result) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                // A non-empty success replaces all rows; an empty result does not touch the
                // adapter and only switches to the empty view.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }else{
                        showEmptyView();
                    }
                } else {
                    // A rejected result shows the server's message and then the empty view, not
                    // the error view used when the request itself fails.
                    showToast(result.getToast());
                    showEmptyView();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void endHint() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(QueueChangeOrgEvent event) {
        // The new organisation is always stored and loaded once the view exists.
        this.orgVo = event.getOrgVo();
        if (orgVo != null && mainView != null) {
            // Clearing before the request keeps the previous organisation's rows from showing
            // while the new organisation loads.
            adapter.clear();
            headerAndFooterWrapper.notifyDataSetChanged();
            onRefresh();
        }
    }

    private void setListener() {
    }


    static class MyAdapter extends CommonAdapter<QueueVo> {
        public MyAdapter() {
            super(R.layout.item_my_queue, null);
        }

        @Override
        protected void convert(ViewHolder holder, QueueVo element, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvReflashTime = holder.getView(R.id.tvReflashTime);
            TextView tvDept = holder.getView(R.id.tvDept);
            TextView tvPersonNum = holder.getView(R.id.tvPersonNum);
            TextView tvCurNum = holder.getView(R.id.tvCurNum);
            TextView tvMyNum = holder.getView(R.id.tvMyNum);

            tvName.setText("就诊人  "+StringUtil.notNull(element.name));
            // The time is read from the clock when the row is bound, so it changes whenever the
            // row is rebound; it does not come from the server data.
            tvReflashTime.setText("更新于："+DateUtil.getDateTime("HH:mm:ss",System.currentTimeMillis()));
            tvDept.setText(StringUtil.notNull(element.regDeptName));
            tvPersonNum.setText(StringUtil.notNull(element.queueNo));
            tvCurNum.setText(StringUtil.notNull(element.currentNo));
            tvMyNum.setText(StringUtil.notNull(element.patientNo));
        }
    }
}
