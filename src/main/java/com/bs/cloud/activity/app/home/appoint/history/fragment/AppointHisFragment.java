/*
 * Shows a paged list of appointment history for one type, fetched from the registration service,
 * with a load-more footer at the bottom. onActivityCreated reads the type, findView builds
 * MyAdapter inside a LoadMoreWrapper, and startHint sends the first request. Pull-to-refresh, the
 * footer's load-more request and its error retry all go through taskGetData, which shares pageNo
 * with the base class. Each response either replaces or extends the adapter's rows and sets the
 * footer state. Tapping a row opens the detail screen, and two event-bus subscribers reload the
 * list from page one.
 */
package com.bs.cloud.activity.app.home.appoint.history.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.event.AppointHisEvaluateEvent;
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

public class AppointHisFragment extends BaseFrameFragment {
    /**
     * Sent as the first request parameter and handed to MyAdapter; it stays 0 when the fragment
     * has no arguments.
     */
    int type;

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
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The type must be read before findView, because MyAdapter is built with it. findView must
        // run before startHint, because the request callbacks use adapter, loadView and
        // mLoadMoreWrapper.
        findView();
        startHint();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the shown rows instead of being appended
        // to them.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // A null adapter, as before findView has run, counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // A repeat load is skipped only when one was already started and rows are on screen, so an
        // empty list is fetched again.
        if (isLoaded && !isEmpty())
            return;
        if (!isReceiver)
            return;
        taskGetData();
        // This is set as soon as the request is sent, not when it returns.
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    public RecyclerView recyclerview;

    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        loadView = new LoadMoreView(getActivity());
        // A retry from the footer reuses the current pageNo, so a failed page is requested again
        // rather than skipped.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });
        // The RecyclerView gets the wrapper, not MyAdapter, so data changes are announced through
        // mLoadMoreWrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request, and only when the footer allows loading.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void taskGetData() {
        // The service id and method travel in headers. The body is a positional list: type,
        // pageNo, pageSize, and that order must be kept.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.registrationService");
        headMap.put("X-Service-Method", "getHistoryRegprepare");
        headMap.put("X-Access-Token", application.getAccessToken());// 授权
        List<Object> params = new ArrayList<>();
        params.add(type);
        params.add(pageNo);
        params.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, AppointHisVo.class, new NetClient.Listener<ArrayList<AppointHisVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointHisVo>> resultModel) {
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // 不足一页时不再加载更多
                        loadView.setState(resultModel.data.size() < pageSize ? 3 : 1);
                        // The first page replaces the adapter's rows; any later page is appended
                        // to them.
                        if (isFirstPage())
                            adapter.setDatas(resultModel.data);
                        else
                            adapter.addDatas(resultModel.data);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty first page clears old rows; an empty later page keeps what is
                        // shown and ends loading more.
                        if (isFirstPage()) {
                            if (!isEmpty())
                                adapter.clear();
                            showEmptyView();
                        } else {
                            loadView.setState(3);
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A failed result reuses the failure path with a null throwable, which clears
                    // first-page rows, shows the error view and puts the footer in its error
                    // state.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // Only a first-page failure drops the existing rows; a failed later page keeps the
                // rows already loaded.
                if (isFirstPage() && !isEmpty())
                    adapter.clear();
                refreshComplete();
                showErrorView();
                // 加载出错状态
                loadView.setState(2);
            }
        });
    }

    /**
     * Binds one AppointHisVo per row. It is static, so it holds no reference to the fragment, and
     * it starts with a null list until setDatas fills it.
     */
    static class MyAdapter extends CommonAdapter<AppointHisVo> {

        int type;

        public MyAdapter(int type) {
            super(R.layout.item_appoint_history, null);
            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, AppointHisVo data, int position) {
            TextView tvSubmitDate = holder.getView(R.id.tvSubmitDate);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvDocName = holder.getView(R.id.tvDocName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvDept = holder.getView(R.id.tvDept);
            TextView tvAppointTime = holder.getView(R.id.tvAppointTime);
            TextView tvPersonName = holder.getView(R.id.tvPersonName);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            ImageView ivEvaluate = holder.getView(R.id.ivEvaluate);
            tvSubmitDate.setText(data.getSubmitDateStr());
            // first is a color resource id for the label, second is the label text.
            Pair<Integer, String> statePair = data.getStatePair();
            tvState.setText(statePair.second);
            tvState.setTextColor(ContextCompat.getColor(holder.getContext(), statePair.first));
            tvDocName.setText(data.getShowName());
            tvLevel.setText(StringUtil.notNull(data.doctorLevelText));
            tvDept.setText(StringUtil.notNull(data.getShowDeptName()));
            tvAppointTime.setText(data.getAppointTimeStr());
            tvPersonName.setText(data.getPersonInfo());
            tvAddress.setText(StringUtil.notNull(data.orgFullName));
            // The evaluated icon and the tvHasDocuemnt marker are set to visible or gone on every
            // bind, because recycled rows keep the visibility of the item they last showed.
            ivEvaluate.setVisibility(data.isEvaluated() ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tvHasDocuemnt).setVisibility(data.isUnCreateDoc() ? View.VISIBLE : View.GONE);
            // The click effect is added on each bind of the row's convert view.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }


    // 出现加载更多
    LoadMoreWrapper mLoadMoreWrapper;
    // 加载更多的View
    LoadMoreView loadView;
    // 数据Adapter
    private MyAdapter adapter;

    /**
     * Created as a field initializer, so it already exists when findView attaches it to the
     * adapter.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointHisVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> datas, int position) {
            // position indexes the adapter's data list passed in as datas; the whole item is sent
            // as the "item" extra.
            AppointHisVo appointHisVo = datas.get(position);
            ARouter.getInstance().build("/app/home/history/AppointDetailActivity").withSerializable("item", appointHisVo).navigation();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> datas, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointHisVo data, int position, int viewId) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reloads from page one only when the delivered AppointHisVo is among the shown rows. contains
     * relies on AppointHisVo's equals to find it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCancelAppoint(AppointHisVo vo) {
        List<AppointHisVo> datas = adapter.getDatas();
        if (datas != null && datas.contains(vo)) {
            onRefresh();
        }
    }

    /**
     * Any evaluate event reloads the list from page one, whichever item it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvaluateState(AppointHisEvaluateEvent event){
        onRefresh();
    }
}
