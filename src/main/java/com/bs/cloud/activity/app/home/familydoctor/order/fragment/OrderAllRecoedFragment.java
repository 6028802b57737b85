/*
 * Lists all family-doctor appointments of the logged-in resident in one pull-to-refresh list, with
 * no state filter or paging. The view is built in onActivityCreated, which ends in startHint.
 * startHint, pull-to-refresh and an OrderRecordEvent all run taskGetData, whose answer either
 * fills the adapter or switches the base frame to its empty or error view. Tapping a row opens
 * OrderDetailsActivity with that row's OrderRecoedVo.
 */
package com.bs.cloud.activity.app.home.familydoctor.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.OrderRecordEvent;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生服务预约记录（全部）：点击进入预约详情，详情里取消后刷新
 */
public class OrderAllRecoedFragment extends BaseFrameFragment {
    RecyclerView recyclerview;
    MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared layout carries its own action bar; it is hidden here, since this fragment
        // shows only the list.
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        // The adapter is created before startHint runs, because startHint returns early while the
        // adapter is null.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp10);
        recyclerview.setAdapter(adapter);
        startHint();
    }

    /**
     * Passes the tapped row's OrderRecoedVo as the "OrderRecoedVo" extra. Clicks on inner views do
     * nothing, and returning false leaves long presses unhandled.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrderRecoedVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrderRecoedVo> datas, int position) {
            Intent intent = new Intent(baseContext, OrderDetailsActivity.class);
            intent.putExtra("OrderRecoedVo", datas.get(position));
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View parent, ViewHolder holder, OrderRecoedVo bean, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrderRecoedVo> datas, int position) {
            return false;
        }
    };

    @Override
    public void startHint() {
        // Because && binds tighter than ||, this returns when data is already loaded and
        // non-empty, when the base class's isReceiver is false, or before the adapter exists. An
        // empty list is therefore fetched again on every startHint call.
        if (isLoaded && !isEmpty() || !isReceiver || adapter == null) {
            return;
        }
        taskGetData();
        // isLoaded is set as soon as the request starts, not when it succeeds. A failed load
        // leaves the list empty, so the isEmpty check lets the next startHint try again.
        isLoaded = true;
    }

    @Override
    public void endHint() {
    }

    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "queryApptRecordList");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        UserInfoVo userInfo = application.getUserInfo();
        // The service gets only the resident id, so all of their appointments come back. With no
        // user info, an empty string is sent rather than skipping the call.
        params.add(userInfo == null ? "" : userInfo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, OrderRecoedVo.class, new NetClient.Listener<ArrayList<OrderRecoedVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrderRecoedVo>> result) {
                // Both callbacks end the pull-to-refresh first, so the spinner stops whatever the
                // outcome.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        // Clearing the adapter keeps stale rows from a previous load from sitting
                        // behind the empty view.
                        adapter.setDatas(null);
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows the server's message and the error view; a
                    // network failure only shows the error view.
                    showToast(result.getToast());
                    showErrorView();
                }
            }

            @Override
            public void onFaile(Throwable t) {
                refreshComplete();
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
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Any appointment change reloads the whole list on the main thread. It is skipped while the
     * adapter has not been built yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(OrderRecordEvent event) {
        if (adapter != null) {
            taskGetData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row binding adds fixed labels before team, person and service date. Missing text fields show
     * as empty through StringUtil.notNull.
     */
    static class MyAdapter extends CommonAdapter<OrderRecoedVo> {
        MyAdapter() {
            super(R.layout.item_order_record, null);
        }

        @Override
        protected void convert(ViewHolder holder, OrderRecoedVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvTeam = holder.getView(R.id.tvTeam);
            TextView tvPerson = holder.getView(R.id.tvPersonName);
            TextView tvDate = holder.getView(R.id.tvDate);
            TextView tvTime = holder.getView(R.id.tvTime);

            tvName.setText(StringUtil.notNull(item.serviceName));
            // giveState pairs a colour resource id (first) with the state label (second). With no
            // pair the label is cleared, so a recycled row does not keep another item's state
            // text.
            Pair<Integer, String> state = item.giveState();
            if (state != null) {
                tvState.setText(state.second);
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), state.first));
            } else {
                tvState.setText("");
            }
            tvTeam.setText("服务团队：" + StringUtil.notNull(item.teamName));
            tvPerson.setText("服务对象：" + StringUtil.notNull(item.personName));
            tvDate.setText("服务日期：" + item.giveServceDate());
            tvTime.setText(item.giveApptDt());
        }
    }
}
