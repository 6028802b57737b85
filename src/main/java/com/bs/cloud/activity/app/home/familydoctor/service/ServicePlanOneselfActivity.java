/*
 * Shows a paged list of a signed resident's service executions, fetched through NetClient for the
 * resident's mpiId from the launching intent, and routes taps by each row's state. onCreate reads
 * the intent, builds the action bar and list in findView, then requests the first page. Load-more,
 * retry, pull-to-refresh and the MyServiceAppraiseEvent handler all go back through
 * taskServiceDetails, which shares pageNo with them and clears the list whenever pageNo is 1. Rows
 * are drawn by the nested adapter. A row tap opens the pending-service or executed-service screen,
 * and a row's evaluate button opens the evaluation screen prefilled from that row.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDoctorActivity;
import com.bs.cloud.activity.app.my.service.IssueEvaluateActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.MyServiceAppraiseEvent;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceWaitExeVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.model.my.service.ServiceRecordVo;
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
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paging and requests rely on inherited state (pageNo, pageSize, actionBar, application) that is
 * not declared here; pageNo is the only paging cursor, and refresh, load-more and the appraisal
 * event all change it.
 */
public class ServicePlanOneselfActivity extends BaseFrameActivity {

    private RecyclerView recyclerview;
    private ServiceDetailsAdapter adapter;
    private LoadMoreView loadView;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Read from the launching intent's "querySignListVo" extra. Its mpiId goes into every page
     * request and the whole object is forwarded when booking, so the extra must be present before
     * taskServiceDetails runs.
     */
    private QuerySignListVo querySignListVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_plan_oneself);
        // getIntentData must run before findView and the first request, because the booking action
        // and taskServiceDetails both read querySignListVo.
        getIntentData();
        findView();
        taskServiceDetails();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so getIntentData picks up its extra;
        // later requests and bookings then use the new value, while rows already shown stay until
        // the next load.
        setIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        querySignListVo = (QuerySignListVo) getIntent().getSerializableExtra("querySignListVo");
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

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Booking hands the current querySignListVo to the order screen under the same
                // extra key this screen reads it from.
                Intent intent = new Intent(baseContext, OrderDoctorActivity.class);
                intent.putExtra("querySignListVo", querySignListVo);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "预约";
            }
        });

        initPtrFrameLayout();

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new ServiceDetailsAdapter();
        RecyclerViewUtil.initLinearV(baseActivity, recyclerview);
        recyclerview.setAdapter(adapter);
        // The listener is registered on the inner adapter, which invokes onItemClick and, through
        // the evaluate button wired in convert, onItemViewClick.
        adapter.setOnItemClickListener(itemClickListener);

        // The wrapper, not the bare adapter, ends up as the RecyclerView's adapter, so it draws
        // the load-more footer and is the one told about data changes.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        recyclerview.setAdapter(mLoadMoreWrapper);
        loadView = new LoadMoreView(baseContext);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retry re-sends the current pageNo without advancing it, so the page that failed
                // is fetched again.
                taskServiceDetails();
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced only when the footer reports it can load, so a load-more
                // callback the footer rejects sends no request.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskServiceDetails();
                }
            }
        });
    }

    /**
     * Builds a positional request from the current pageNo and pageSize and posts it, so callers
     * must set pageNo first. The callbacks clear the list for page 1, append rows for later pages
     * and set the footer state from the returned page size.
     */
    private void taskServiceDetails() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceExecPlanService");
        header.put("X-Service-Method", "queryResidentServiceExecPlan");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        // The list carries no names, so order matters: a fixed string, the resident's mpiId, the
        // page number, then the page size.
        params.add("hcn.chaoyang");
        params.add(querySignListVo.mpiId);
        params.add(pageNo);
        params.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", header, params, ServiceWaitExeVo.class, new NetClient.Listener<List<ServiceWaitExeVo>>() {
            @Override
            public void onPrepare() {
                // Clearing only when pageNo is 1 lets a refresh or event reload replace the list,
                // while later pages are appended.
                if (pageNo == 1)
                    adapter.clear();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<ServiceWaitExeVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // A full page means more may follow. For example, with pageSize 10, a page
                        // of 10 rows sets state 1 and the next scroll asks for the next page,
                        // while a page of 7 sets state 3 and paging stops.
                        restoreView();
                        // 1: more pages may follow, 3: no more data
                        loadView.setState(result.data.size() >= pageSize ? 1 : 3);
                        adapter.addDatas(result.data);
                    } else {
                        //没有数据
                        loadView.setState(3);
                        // An empty page stops paging. On page 1 the list was already cleared in
                        // onPrepare.
                        showEmptyView();
                    }
                    // The wrapper is notified in both success branches, so the footer redraws with
                    // its new state even when no rows were added.
                    mLoadMoreWrapper.notifyDataSetChanged();
                } else {
                    // A server-reported failure also stops paging. It shows the server's message,
                    // then falls through to the same error view as a transport failure.
                    loadView.setState(3);
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                refreshComplete();
                showErrorView();
            }
        });
    }


    //进入待服务
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServiceWaitExeVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceWaitExeVo> data, int position) {
            // Rows not yet served open the pending-service screen keyed by execPlanId. Served rows
            // open the execution details screen keyed by exeId.
            if (!data.get(position).isYetService()) {
                //待服务
                Intent intent = new Intent(baseContext, WaitServiceActivity.class);
                intent.putExtra("execPlanId", data.get(position).execPlanId);
                startActivity(intent);
            } else {
                //已服务
                Intent intent = new Intent(baseContext, ServiceExeDetailsActivity.class);
                // exeId is turned into text by concatenation before the emptiness check, and the
                // extra is added only when that text is non-empty.
                if (!StringUtil.isEmpty("" + data.get(position).exeId)) {
                    intent.putExtra("exeId", data.get(position).exeId);
                }
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, ServiceWaitExeVo provisionVo, int position,int isRead) {
            // Taps on the evaluate button of an already-evaluated row are ignored.
            if (provisionVo.isEvaluation())
                return;
            // The evaluation screen takes a ServiceDetailsVo, so one is assembled here from the
            // row. Its serviceExec carries the row's ids, service name and executor, with exeId
            // converted to a String.
            ServiceDetailsVo serviceDetailsVo = new ServiceDetailsVo();
            ServiceRecordVo serviceRecordVo = new ServiceRecordVo();
            serviceRecordVo.exeId = String.valueOf(provisionVo.exeId);
            serviceRecordVo.serviceName = provisionVo.serviceName;
            serviceRecordVo.serviceId = provisionVo.serviceId;
            serviceRecordVo.exeUserId = provisionVo.exeUserId;
            serviceRecordVo.exeUserName = provisionVo.exeUserName;
            serviceDetailsVo.serviceExec = serviceRecordVo;
            //直接发表评价
            Intent intent = new Intent(baseContext, IssueEvaluateActivity.class);
            // The "type" extra is set to 0 only when the details object has no evaluation record
            // attached.
            if (serviceDetailsVo.evalutionRecord == null) {
                intent.putExtra("type", 0);
            }
            intent.putExtra("ServiceDetailsVo", serviceDetailsVo);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // Resetting pageNo and clearing here makes the request reload from page 1; onPrepare
        // clears again for the same page.
        pageNo = 1;
        adapter.clear();
        taskServiceDetails();
    }

    @Override
    public boolean isEmpty() {
        // Reports not empty until the adapter exists, and otherwise reflects whether the adapter
        // holds rows.
        return adapter != null && adapter.isEmpty();
    }

    /**
     * EventBus delivers MyServiceAppraiseEvent on the main thread, which the reload needs because
     * it touches the adapter and views. Resetting pageNo to 1 makes onPrepare clear the list, so
     * the reloaded rows reflect the new appraisal without duplicates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(MyServiceAppraiseEvent event) {
        pageNo = 1;
        taskServiceDetails();
    }


    /**
     * Binds each ServiceWaitExeVo to a row: plan time, service text, booking and reminder labels,
     * a served or pending state, and an evaluate button whose tap is forwarded to the activity's
     * listener.
     */
    static class ServiceDetailsAdapter extends CommonAdapter<ServiceWaitExeVo> {

        public ServiceDetailsAdapter() {
            super(R.layout.item_service_details_list_2);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServiceWaitExeVo data, final int position) {
            TextView tvState = holder.getView(R.id.tv_state);
            TextView tvPlanTime = holder.getView(R.id.tv_plan_time);
            TextView tvServiceTime = holder.getView(R.id.tv_service_time);
            final TextView tvEvaluate = holder.getView(R.id.tv_evaluate);
            ImageView ivStateDot = holder.getView(R.id.iv_state_dot);
            LinearLineWrapLayout layLabel = holder.getView(R.id.layLabel);
            tvPlanTime.setText(data.givePlanTime());
            // The service-time text colour is changed only when the row has no actual execution
            // time.
            if (data.exeDt == null) {
                //实际执行时间无
                tvServiceTime.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text2));

            }
            tvServiceTime.setText(data.giveServiceAndItemName());

            // Row views are reused, so labels from a previously bound item are removed before this
            // item's labels are added.
            layLabel.removeAllViews();
            if (data.isOrder()) {
                //是否预约
                layLabel.addView(createView(holder, "预约", R.drawable.green_big_round_rect));
            }
            if (data.isRemind()) {
                //是否提醒
                layLabel.addView(createView(holder, "提醒", R.drawable.bule_big_round_rect));
            }
            if (data.isYetService()) {
                //类型是已服务
                tvState.setText("已服务");
                // The evaluate button is shown only for served rows and is GONE for pending ones,
                // so only served rows can reach onItemViewClick.
                tvEvaluate.setVisibility(View.VISIBLE);
                ivStateDot.setImageResource(R.drawable.dot_green);
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg1));
            } else {
                //待服务
                tvState.setText("待服务");
                tvEvaluate.setVisibility(View.GONE);
                ivStateDot.setImageResource(R.drawable.dot_org);
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
            }
            if (data.isEvaluation()) {
                //已评价
                tvEvaluate.setBackgroundColor(ContextCompat.getColor(holder.getContext(), R.color.white));
                tvEvaluate.setText("已评价");
                tvEvaluate.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
            } else {
                //未评价
                tvEvaluate.setBackgroundResource(R.drawable.orange_small_round_rect);
                tvEvaluate.setText("评价");
                tvEvaluate.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
            }
            EffectUtil.addClickEffect(tvEvaluate);
            // The listener is replaced on every bind so that it captures this row's data and
            // position. It passes -1 as isRead.
            tvEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v,holder, data, position,-1);
                    }
                }
            });
        }

        /**
         * The label layout is inflated with no parent, so wrap-content params of
         * LinearLineWrapLayout's own type are set before the caller adds it.
         */
        private View createView(ViewHolder holder, String text, int bgResId) {
            Context ctx = holder.getContext();
            LinearLayout linearLayout = (LinearLayout) View.inflate(ctx, R.layout.item_service_plan_string, null);
            linearLayout.setLayoutParams(new LinearLineWrapLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tvLabel = (TextView) linearLayout.findViewById(R.id.tv_label);
            tvLabel.setText(text);
            tvLabel.setBackgroundResource(bgResId);
            return linearLayout;
        }
    }
}
