/*
 * Lists the user's past treatment evaluations in a paged RecyclerView with a load-more footer.
 * `onActivityCreated` builds the views, adapter and footer wrapper, then asks `startHint` whether
 * to fetch. `taskGetData` posts the current `pageNo` and `pageSize`: a first page replaces the
 * list, later pages append, and the footer state limits further scrolling loads. Pull-to-refresh
 * and a matching EventBus event both restart from page 1. Tapping a row opens the read-only detail
 * screen.
 */
package com.bs.cloud.activity.app.my.evaluate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.finddoctor.DoctorEvaluateActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.evaluate.EvaluateDoctorVo;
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

public class DoctorHisFragment extends BaseFrameFragment {


    public RecyclerView recyclerview;
    int type;
    private MyAdapter adapter;
    /**
     * Footer of the load-more wrapper; its state, set after each reply, gates further page
     * requests through `canLoad`.
     */
    LoadMoreView loadView;
    /**
     * Wraps `adapter` and is what the RecyclerView actually holds, so change notifications must go
     * to this wrapper.
     */
    LoadMoreWrapper mLoadMoreWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    /**
     * `findView` must run before `startHint`, because the request callbacks use the `adapter`,
     * `loadView` and `mLoadMoreWrapper` created there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        startHint();
    }


    /**
     * Resetting to page 1 makes the reply replace the list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        taskGetData();
    }


    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * The condition groups as `(isLoaded && !isEmpty()) || !isReceiver`. Nothing is fetched when
     * `isReceiver` is false; otherwise a fetch happens on the first call, or again whenever the
     * list is still empty, for example after an earlier empty reply.
     */
    @Override
    public void startHint() {
        if (isLoaded && !isEmpty() || !isReceiver) {
            return;
        }
        taskGetData();
        isLoaded = true;
    }

    @Override
    public void endHint() {
    }

    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        loadView = new LoadMoreView(getActivity());
        // A retry from the footer re-requests the current `pageNo`, which was already advanced
        // before the failed request.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        // `pageNo` advances only when the footer allows loading, so after a short page or an
        // error, scrolling requests no further page.
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);

    }

    /**
     * The callbacks cast the host activity to BaseActivity to drive its title refresh indicator,
     * so this fragment must be hosted by a BaseActivity.
     */
    private void taskGetData() {

        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.evaluationService");
        headMap.put("X-Service-Method", "treatmentEvaluations");
        headMap.put("X-Access-Token", application.getAccessToken());
        // The body lists the app identifier, then the page number and the page size, as positional
        // arguments.
        ArrayList<Object> body = new ArrayList<>();
        body.add("hcn.chaoyang.patient_android");
        body.add(pageNo);
        body.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, body, EvaluateDoctorVo.class, new NetClient.Listener<ArrayList<EvaluateDoctorVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<EvaluateDoctorVo>> resultModel) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();

                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // State 3 follows a page shorter than `pageSize`, and state 1 follows a
                        // full page. With a `pageSize` of 10, 7 rows give 3 and 10 rows give 1.
                        loadView.setState(resultModel.data.size() < pageSize ? 3 : 1);
                        if (isFirstPage()) {
                            adapter.setDatas(resultModel.data);
                        } else {
                            adapter.addDatas(resultModel.data);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (isFirstPage()) {
                        showEmptyView();
                    } else {
                        loadView.setState(3);
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A server-side failure reuses `onFaile`, so both kinds of failure end the
                    // refresh, show the error view and set footer state 2.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                loadView.setState(2);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders one row per EvaluateDoctorVo; it starts with no data, which `setDatas` supplies
     * after the first reply.
     */
    static class MyAdapter extends CommonAdapter<EvaluateDoctorVo> {
        int type;

        public MyAdapter(int type) {
            super(R.layout.item_evaluate_history_doctor, null);
            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, EvaluateDoctorVo item, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvSource = (TextView) holder.getView(R.id.tv_source);
            TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            TextView tvEvaluate = (TextView) holder.getView(R.id.tvEvaluate);
            tvName.setText(StringUtil.notNull(item.doctorName));
            tvSource.setText(StringUtil.notNull(item.businessTypeText));
            // `StringUtil.notNull` guards the text fields, but the time text comes straight from
            // `getDateStr`.
            tvHospital.setText("就诊医院: " + StringUtil.notNull(item.orgFullName));
            tvTime.setText("就诊时间: " + item.getDateStr());
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not a new
            // evaluation can be added.
            tvEvaluate.setVisibility(item.canAddEvaluation() ? View.VISIBLE : View.INVISIBLE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }


    private void setListener() {

    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<EvaluateDoctorVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, EvaluateDoctorVo bean, int position, int type) {

        }

        // Opens the detail screen for the tapped record, passed under "item", with `canEvaluate`
        // false.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<EvaluateDoctorVo> datas, int position) {
            EvaluateDoctorVo evaluateDoctorVo = datas.get(position);
            Intent intent = new Intent(baseContext, DoctorEvaluateActivity.class);
            intent.putExtra("item", evaluateDoctorVo);
            intent.putExtra("canEvaluate", false);
            startActivity(intent);

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<EvaluateDoctorVo> datas, int position) {
            return false;
        }
    };


    /**
     * Delivered on the main thread, where the adapter is touched. Only an event whose item equals
     * one already listed (by EvaluateDoctorVo's `equals`) reloads from page 1; any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EvaluateDoctorVo item) {
        List<EvaluateDoctorVo> datas = adapter.getDatas();
        if (datas != null && datas.contains(item)) {
            onRefresh();
        }
    }
}
