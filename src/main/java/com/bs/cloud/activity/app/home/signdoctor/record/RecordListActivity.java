/*
 * Shows the signed-in user's sign records as a paged list, loaded from the "signHostory" method of
 * "cas.signService". onCreate binds the views, then findView builds the action bar, the adapter
 * and a LoadMoreWrapper around it, and taskGetData fetches a page. A result on the first page
 * replaces the rows and a result on a later page appends them. The pageNo shared with the base
 * class advances on load-more and is reset to 1 by onRefresh. The two @Subscribe handlers also
 * call onRefresh. Tapping a row opens either the termination details screen or the sign detail
 * route, passing the record as "item".
 */
package com.bs.cloud.activity.app.home.signdoctor.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.SignDocModifyEvent;
import com.bs.cloud.model.event.TerminationCancelEvent;
import com.bs.cloud.model.signdoctor.record.PatientVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordListActivity extends BaseFrameActivity {

    // bound by RecordListActivity_ViewBinding
    RecyclerView recyclerview;

    MyAdapter adapter;
    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;//加载更多的装饰者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must run before findView, because the generated binding fills recyclerview and findView
        // hands it to RecyclerViewUtil and setAdapter.
        ButterKnife.bind(this);
        findView();
        // The first request is sent with whatever pageNo the base class holds at this point.
        taskGetData();
    }

    @Override
    public void findView() {
        //顶部标题栏
        findActionBar();
        actionBar.setTitle("签约记录");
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

        initPtrFrameLayout();
        adapter = new MyAdapter();
        // The listener is attached to the inner adapter, while the RecyclerView itself is given
        // the wrapper further down.
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);

        //初始化加载更多
        loadView = new LoadMoreView(this);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // showErrorView steps a failed later page back to the last page loaded, so ask again for
                // the page that failed; a failed page 2 steps back to page 1, which reloads the list.
                if (!isFirstPage()) {
                    pageNo++;
                }
                taskGetData();
            }
        });

        // The RecyclerView receives this wrapper rather than adapter, so list changes are
        // announced through mLoadMoreWrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo only moves forward when loadView allows loading; without this check, each
                // time the footer is reached another page would be requested even after paging has
                // ended.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void taskGetData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Service, method and access token travel as header parameters, while the query itself
        // goes in the body list.
        params.put("X-Service-Id", "cas.signService");//cas.signService
        params.put("X-Service-Method", "signHostory");//signHostory
        params.put("X-Access-Token", application.getAccessToken());

        // The body is a one-element list holding the argument map, so the call takes mpiId, pageNo
        // and pageSize as a single object.
        ArrayList bodys = new ArrayList();
        ArrayMap<Object, Object> body = new ArrayMap<>();
        body.put("mpiId", application.getUserInfo().mpiId);
        body.put("pageNo", pageNo);
        body.put("pageSize", pageSize);
        bodys.add(body);

        // Each element of the returned data is parsed as PatientVo, and the listener receives the
        // list as ArrayList<PatientVo>.
        NetClient.post(baseActivity, "*.jsonRequest", params, bodys, PatientVo.class, new NetClient.Listener<ArrayList<PatientVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<PatientVo>> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // A full page keeps paging open and a short page closes it. For example,
                        // with pageSize 10, 10 rows set state 1, while 7 rows set state 3 so
                        // canLoad can stop further requests.
                        loadView.setState(resultModel.data.size() >= pageSize ? 1 : 3);

                        // Replacing on the first page keeps a refresh from duplicating rows that
                        // are already shown; later pages are appended below.
                        if (isFirstPage()) {
                            adapter.setDatas(resultModel.data);
                        } else {
                            adapter.addDatas(resultModel.data);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty answer shows the empty view and sets state 3, whichever page
                        // was asked for.
                        showEmptyView();
                        loadView.setState(3);
                    }
                } else {
                    showEmptyView();
                    showToast(resultModel.getToast());
                    // After the toast, the shared failure path runs, so the title refresh ends,
                    // the error view is shown and the load state becomes 2.
                    onFaile(null);
                }

            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                loadView.setState(2);
            }
        });
    }


    //-----------------------------------------------------------------------------------


    @Override
    public void onRefresh() {
        // Starting again from page 1 makes isFirstPage true, so the next success replaces the
        // whole list instead of appending to it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Also reports empty before findView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }


    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PatientVo>() {
        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<PatientVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<PatientVo> datas, int position) {
            // Records with a termination application open TerminationDetailsActivity directly, and
            // all others go through the ARouter path; both pass the tapped PatientVo under "item".
            if (datas.get(position).isUnsignApply())
                startActivity(new Intent(baseContext, TerminationDetailsActivity.class).putExtra("item", datas.get(position)));
            else
                ARouter.getInstance().build("/app/home/record/SignDetailActivity").withSerializable("item", datas.get(position)).navigation();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, PatientVo entity, int position, int viewId) {
        }
    };


    static class MyAdapter extends CommonAdapter<PatientVo> {

        public MyAdapter() {
            // Starts with no data list, and rows arrive only through setDatas or addDatas from
            // taskGetData.
            super(R.layout.item_signdoc_recoed_2, null);
        }

        @Override
        protected void convert(ViewHolder holder, PatientVo patientVo, int arg2) {
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvTeam = holder.getView(R.id.tvTeam);
            TextView tvOrg = holder.getView(R.id.tvOrg);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvPersonName = holder.getView(R.id.tvPersonName);

            // 状态
            int[] arrayOfInt = new int[2];
            String[] strs = new String[2];
            patientVo.buildState(arrayOfInt, strs);
            tvState.setTextColor(ContextCompat.getColor(holder.getContext(), arrayOfInt[0]));
            tvState.setText(strs[0]);

            tvTeam.setText(StringUtil.notNull(patientVo.teamName));
            tvOrg.setText(StringUtil.notNull(patientVo.orgName));
            tvPersonName.setText(StringUtil.notNull(patientVo.personName));

            // Records in the termination-application state show the operate time, and every other
            // state shows the creation time.
            if (SignDocStateUtil.isUnsignApply(patientVo.signState))
                tvTime.setText("解约提交时间：" + patientVo.getOperateTimeStr());
            else
                tvTime.setText("提交时间：" + patientVo.getCreateTimeStr());

            // Applied on every bind, because row views are recycled between records.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 修改、续约成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifySuccess(SignDocModifyEvent message) {
        // Reloading from page 1 lets the list show the record as modified or renewed.
        onRefresh();
    }

    /**
     * 解约协议撤销成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TerminationCancelEvent event) {
        // Reloading from page 1 lets the list show the cancelled termination.
        onRefresh();
    }
}
