/*
 * One tab of the appointment history: it loads a resident's family-doctor appointments for a
 * single state and shows them in a list wrapped by LoadMoreWrapper. The "type" and "mpiId"
 * arguments are read in onActivityCreated before findView builds the list and startHint fetches
 * the first data. Pull-to-refresh and the load view's error retry both call taskGetData. An
 * OrderRecordEvent only marks the tab stale, and onResume then reloads it. Tapping a row opens
 * OrderDetailsActivity with the row's OrderRecoedVo.
 */
package com.bs.cloud.activity.app.home.familydoctor.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.OrderRecordEvent;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录的一页：一位居民（"mpiId"）某一预约状态（"type"，空为全部）的家医预约，分页加载
 */
public class OrderRecoedFragment extends BaseFrameFragment {
    private RecyclerView recyclerview;
    private OrderAdapter adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;

    /**
     * Comes from the "type" argument and is sent to the service as is.
     */
    private String type;
    private String mpiId;
    /**
     * Set by orderChanged and consumed in onResume. A change made elsewhere therefore reloads this
     * tab once, when it returns to the foreground, rather than while it is hidden.
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, both fields stay null and the request carries nulls.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            mpiId = getArguments().getString("mpiId");
        }
        findView();
        startHint();
    }

    private void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new OrderAdapter();
        adapter.setOnItemClickListener(itemClickListener);

        // Footer view for the wrapper; its error listener retries taskGetData with the same state
        // and resident.
        loadView = new LoadMoreView(getActivity());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });
        // The wrapper, not the raw adapter, is set on the RecyclerView. After data changes the
        // wrapper must be notified, as taskGetData does, for rows and footer to redraw.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void startHint() {
        // Returns when data is already shown, or while the base class's isReceiver is false or
        // findView has not run. An empty tab therefore fetches again on each startHint.
        if (isLoaded && !isEmpty()) return;
        if (!isReceiver || adapter == null) return;
        taskGetData();
        // Marked loaded when the request starts. A failure leaves the list empty, so isEmpty lets
        // the next startHint retry.
        isLoaded = true;
    }

    @Override
    public void endHint() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Goes back to the first page before reloading, so the base class's paging state matches a
        // fresh list.
        pageNo = FIRST_PAGE;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "queryApptRecordList");
        headers.put("X-Access-Token", application.getAccessToken());

        // The same query as the appointment history's list (all of one resident's appointments), narrowed
        // to this tab's state; an empty state lists them all.
        ArrayList<Object> params = new ArrayList<>();
        params.add(mpiId);
        params.add(type);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, OrderRecoedVo.class, new NetClient.Listener<ArrayList<OrderRecoedVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrderRecoedVo>> model) {
                // refreshComplete runs first in every outcome, so the pull-to-refresh indicator
                // always stops.
                refreshComplete();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        // The whole list comes in one answer: nothing more to load.
                        loadView.setState(3);
                        // setDatas replaces the rows rather than appending to them, which fits one
                        // answer holding the whole list.
                        adapter.setDatas(model.data);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // Clearing removes the previous query's rows before the empty view is
                        // shown.
                        adapter.clear();
                        mLoadMoreWrapper.notifyDataSetChanged();
                        showEmptyView();
                    }
                } else {
                    showToast(model.getToast());
                    // A server-side failure reuses the network-failure path after showing the
                    // server's message. Both end in the error view and the same load view state.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
                loadView.setState(2);
            }
        });
    }

    /**
     * Passes the tapped row's OrderRecoedVo as the "OrderRecoedVo" extra. Inner-view clicks do
     * nothing, and long presses are left unhandled.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<OrderRecoedVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrderRecoedVo> datas, int position) {
            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
            intent.putExtra("OrderRecoedVo", datas.get(position));
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrderRecoedVo data, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrderRecoedVo> datas, int position) {
            return false;
        }
    };

    /**
     * Binds the item_order_recoed layout: person, team and service names (empty when missing),
     * service date and appointment time, then the coloured state label.
     */
    static class OrderAdapter extends CommonAdapter<OrderRecoedVo> {
        OrderAdapter() {
            super(R.layout.item_order_recoed);
        }

        @Override
        protected void convert(ViewHolder holder, OrderRecoedVo item, int position) {
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvState = holder.getView(R.id.tv_state);
            TextView tvTeam = holder.getView(R.id.tv_team);
            TextView tvService = holder.getView(R.id.tv_service);
            TextView tvServiceDate = holder.getView(R.id.tv_service_time);
            TextView tvTime = holder.getView(R.id.tv_time);

            tvName.setText(StringUtil.notNull(item.personName));
            tvTeam.setText(StringUtil.notNull(item.teamName));
            tvService.setText(StringUtil.notNull(item.serviceName));
            tvServiceDate.setText(item.giveServceDate());
            tvTime.setText(item.giveApptDt());
            // first is a colour resource id and second the label. With no pair, only the label
            // text is cleared.
            Pair<Integer, String> state = item.giveState();
            if (state != null) {
                tvState.setText(state.second);
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), state.first));
            } else {
                tvState.setText("");
            }
            // Applied on every bind, since rows are recycled.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Runs on the main thread and only flags the tab, so a hidden tab does not reload until
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderChanged(OrderRecordEvent event) {
        needRefresh = true;
    }
}
