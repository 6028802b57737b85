/*
 * Shows a paged list of consult records for one consult state, and optionally one patient id, both
 * taken from the fragment arguments. Each page is fetched by taskGetData through NetClient. Its
 * callback either replaces the adapter's rows (first page) or appends to them (later pages), then
 * notifies the load-more wrapper that holds the adapter. Pull-to-refresh restarts from page 1 at
 * once, and a posted ConsultInputEvent restarts from page 1 at the next onResume. Tapping a row
 * opens ConsultDetailActivity with that record.
 */
package com.bs.cloud.activity.app.home.familydoctor.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.model.home.familydoctor.consult.ConsultRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultRecordFragment extends BaseFrameFragment {
    private RecyclerView recyclerview;
    private ConsultAdapter adapter;
    LoadMoreWrapper mLoadMoreWrapper;//上拉加载更多wrapper
    LoadMoreView loadView;//上拉加载更多view

    /**
     * Consult state sent as consultState in every request; read from the "type" argument.
     */
    String type;
    /**
     * Patient id from the "mpiId" argument; when it is null the request carries no mpiId key at
     * all.
     */
    private String consultMpiId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, null);
        return mainView;
    }

    /**
     * Runs once the views exist. The adapter sits inside a LoadMoreWrapper, and the RecyclerView
     * is given the wrapper rather than the adapter, so data changes must be notified on the
     * wrapper.
     */
    private void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);

        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);

        initPtrFrameLayout(mainView);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new ConsultAdapter();
        adapter.setOnItemClickListener(itemClickListener);

        loadView = new LoadMoreView(getActivity());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retrying after a failure reuses the current pageNo, so a failed page-2 request
                // is asked for again as page 2 rather than page 3.
                taskGetData();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is raised only when the load-more view allows it, and before the request,
                // so the callback's first-page checks refer to the page being fetched.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void startHint() {
        if (isLoaded && !isEmpty()) return;//已加载且有数据时不自动加载
        if (!isReceiver) return;//判断是否是fragment可见状态的标志
        // Marked as loaded as soon as the request is started, not when it succeeds.
        taskGetData();
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    /**
     * Set by consultInputSuccess and cleared in onResume, so the list reloads when this screen is
     * shown again after the event arrived.
     */
    private boolean needRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            onRefresh();
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callback replace the list instead of appending to it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before findView has created the adapter, so startHint still fetches on its
        // first call.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before findView and startHint because taskGetData sends type and
        // consultMpiId, and the adapter must exist before any response arrives.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            consultMpiId = getArguments().getString("mpiId");
        }
        findView();
        startHint();
    }

    private void taskGetData() {
        // Routing goes in the headers (service id, method, access token); the body is a
        // one-element list holding the query map.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.appConsultService");
        params.put("X-Service-Method", "consultRecordListByMpiId");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> bodys = new ArrayList<>();
        Map map = new ArrayMap();
        map.put("consultState", type);
        if (consultMpiId != null)
            map.put("mpiId", consultMpiId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        bodys.add(map);

        // The callbacks cast the host to BaseActivity to drive its title refresh, so this fragment
        // must be hosted by one.
        NetClient.post(baseActivity, "*.jsonRequest", params, bodys, ConsultRecordVo.class, new NetClient.Listener<ArrayList<ConsultRecordVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ConsultRecordVo>> model) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // Example with pageSize 10: a page of 10 rows sets the load-more state to
                        // 1, so scrolling may request the next page, while a page of 7 rows sets
                        // it to 3.
                        restoreView();
                        // 满一页时还可继续加载，否则没有更多数据
                        loadView.setState(model.data.size() >= pageSize ? 1 : 3);
                        if (isFirstPage()) {
                            adapter.setDatas(model.data);
                        } else {
                            adapter.addDatas(model.data);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (isFirstPage()) {
                        adapter.clear();
                        showEmptyView();
                    } else {
                        loadView.setState(3);
                    }
                } else {
                    // A server-side failure shows its message, then goes through the same path as
                    // a network failure.
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // State 2 is the one set on failure; the error listener from findView retries from
                // it.
                loadView.setState(2);
            }
        });
    }

    /**
     * Opens the detail screen with the tapped record as the "consultRecord" extra, taken from the
     * list passed in at that position.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ConsultRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ConsultRecordVo> datas, int position) {
            Intent detail = new Intent(getActivity(), ConsultDetailActivity.class);
            detail.putExtra("consultRecord", datas.get(position));
            startActivity(detail);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ConsultRecordVo data, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    /**
     * Binds one ConsultRecordVo into item_consult_record: start time, content, doctor name, a
     * state badge and the doctor's avatar.
     */
    static class ConsultAdapter extends CommonAdapter<ConsultRecordVo> {
        public ConsultAdapter() {
            super(R.layout.item_consult_record);
        }

        @Override
        protected void convert(ViewHolder holder, ConsultRecordVo item, int position) {
            SimpleDraweeView ivAvatar = (SimpleDraweeView) holder.getView(R.id.iv_avatar);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvState = (TextView) holder.getView(R.id.tv_state);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            TextView tvInfo = (TextView) holder.getView(R.id.tv_info);

            tvTime.setText(DateUtil.getStrByDate(item.startTime));
            tvInfo.setText(item.content);
            tvName.setText(item.doctorName);
            // giveState yields a pair whose first value is a background resource and whose second
            // is the label; when it is null, neither is set.
            if (item.giveState() != null) {
                tvState.setBackgroundResource(item.giveState().first);
                tvState.setText((CharSequence) item.giveState().second);
            }

            // The avatar URL is the image host plus doctorImageHeader, sized to the view's layout
            // width, with avatar_none as the placeholder.
            ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.doctorImageHeader), ivAvatar.getLayoutParams().width), R.drawable.avatar_none);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Runs on the main thread and only flags the refresh; the reload itself happens at the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent event) {
        needRefresh = true;
    }
}
