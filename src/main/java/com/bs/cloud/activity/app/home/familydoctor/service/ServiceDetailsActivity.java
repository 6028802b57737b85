/*
 * Shows one signed service item: its package, name, count, description and price, and below them a
 * list of its execution records. onCreate calls getIntentData, findView, initPtrFrameLayout and
 * then taskServiceDetails, in that order. findView must come before the load because the load's
 * onPrepare clears the adapter it creates. The booking action first checks appointmentFlag
 * locally, then asks the server (checkResService) and, on a pass, forwards the intent data to
 * OrderDoctorSubmitActivity. Tapping a row opens a pending or a completed execution screen, and
 * the evaluate button opens IssueEvaluateActivity. A MyServiceAppraiseEvent reloads the details.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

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

import com.ralvomex.xlibs.model.BaseModel;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDoctorSubmitActivity;
import com.bs.cloud.activity.app.my.service.IssueEvaluateActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.MyServiceAppraiseEvent;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.order.OrderVerifyVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceDetailVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceWaitExeVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceDetailsActivity extends BaseFrameActivity {

    //预约状态
    private final String ORDER = "1";
    /**
     * Codes compared with appointmentFlag in the booking action: "0", "2" and "3" each block
     * booking with a toast. ORDER is not checked, so "1" falls through to the server check.
     */
    private final String UNORDER = "0";
    private final String NOTNUMBER = "2";
    private final String OUTDATE = "3";
    private RecyclerView recyclerview;

    private ServiceDetailsAdapter adapter;
    /**
     * Read from the intent and may be null; a null flag matches none of the blocking codes, so the
     * server check still runs.
     */
    private String appointmentFlag;// 预约状态
    private QuerySignListVo querySignListVo;
    private String signPackId;
    /**
     * The only request parameter of both network calls; the other ids are only passed on to the
     * booking screen.
     */
    private String signServiceId;
    private String spPackId;
    private String spServiceId;
    private String serviceName;
    private String spPackName;
    /**
     * Set only after a successful, non-empty load; the evaluate handler reads its serviceName.
     */
    private ServiceDetailVo detailVo;
    private TextView tv_service_package;
    private TextView tv_service_item;
    private TextView tv_service_number;
    private ExpandableTextView tv_service_profile;
    private TextView tv_right;
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);

        // Order matters: findView creates the adapter, and taskServiceDetails' onPrepare calls
        // adapter.clear().
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskServiceDetails();

    }

    /**
     * Reads the navigation extras; any that are absent stay null and are forwarded as such.
     */
    private void getIntentData() {
        appointmentFlag = getIntent().getStringExtra("appointmentFlag");// 预约状态
        signPackId = getIntent().getStringExtra("signPackId");
        spPackId = getIntent().getStringExtra("spPackId");
        spPackName = getIntent().getStringExtra("spPackName");
        signServiceId = getIntent().getStringExtra("signServiceId");
        spServiceId = getIntent().getStringExtra("spServiceId");
        serviceName = getIntent().getStringExtra("serviceName");// 服务名称
        querySignListVo = (QuerySignListVo) getIntent().getSerializableExtra("querySignListVo");
        tel = getIntent().getStringExtra("tel");
    }

    @Override
    public void findView() {

        findActionBar();
        actionBar.setTitle("服务项");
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
        // A text-only action: getDrawable returns 0, and the label is the booking text.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void performAction(View view) {
                // Blocking codes are handled locally without a request; any other value, including
                // null, goes to taskJudgeOrder.
                if (UNORDER.equals(appointmentFlag)) {
                    showToast("该服务项目不可预约");
                } else if (NOTNUMBER.equals(appointmentFlag)) {
                    showToast("无剩余服务次数");
                } else if (OUTDATE.equals(appointmentFlag)) {
                    showToast("服务有效期已过");
                } else {
                    taskJudgeOrder();
                }

            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "预约";
            }

            @Override
            public void postTextView(TextView textView) {

            }

            @Override
            public void postImageView(ImageView imageView) {

            }
        });
        tv_service_package = (TextView) findViewById(R.id.tv_service_package);
        tv_service_item = (TextView) findViewById(R.id.tv_service_item);
        tv_service_number = (TextView) findViewById(R.id.tv_service_number);
        tv_service_profile = (ExpandableTextView) findViewById(R.id.tv_service_profile);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new ServiceDetailsAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    //判断是否可以预约
    private void taskJudgeOrder() {
        // Headers name the remote service, the method and the user's token; the body is a
        // one-element list holding signServiceId.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "checkResService");
        headers.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        params.add(signServiceId);
        // A loading dialog opens in onPrepare, and each branch of onSuccess dismisses it, either
        // directly or through onFaile.
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, OrderVerifyVo.class, new NetClient.Listener<OrderVerifyVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<OrderVerifyVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // The server's verdict decides: a pass opens the booking form, and
                        // otherwise the server's msg is shown as a toast.
                        if (result.data.isPass()) {
                            // Forwards the ids read in getIntentData under the same keys, except
                            // that the package object goes under "QuerySignListVo".
                            Intent intent = new Intent(baseContext, OrderDoctorSubmitActivity.class);
                            intent.putExtra("QuerySignListVo", querySignListVo);
                            intent.putExtra("signPackId", signPackId);
                            intent.putExtra("spPackId", spPackId);
                            intent.putExtra("spPackName", spPackName);
                            intent.putExtra("signServiceId", signServiceId);
                            intent.putExtra("spServiceId", spServiceId);
                            intent.putExtra("serviceName", serviceName);
                            intent.putExtra("tel", tel);
                            startActivity(intent);
                        } else {
                            showToast(result.data.msg);
                        }
                    } else {
                        // An empty reply shows the result's toast text, then calls onFaile to
                        // close the dialog.
                        showToast(result.getToast());
                        onFaile(null);
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    //获取服务详细信息
    private void taskServiceDetails() {

        // Same endpoint and headers as the booking check, but calls queryServiceExecInfo.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "queryServiceExecInfo");
        headers.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        params.add(signServiceId);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ServiceDetailVo.class,
                new NetClient.Listener<ServiceDetailVo>() {
                    @Override
                    public void onPrepare() {
                        // Clearing first means a reload or refresh replaces the rows instead of
                        // appending to them.
                        adapter.clear();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ServiceDetailVo> result) {
                        // Ends the pull-to-refresh state whatever the outcome.
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                tv_service_package.setText(StringUtil.notNull(result.data.spPackName));
                                tv_service_item.setText(StringUtil.notNull(result.data.serviceName));
                                tv_service_number.setText(result.data.giveNumber());
                                tv_service_profile.setText(StringUtil.notNull(result.data.serviceDesc));
                                // The price is turned into a string by concatenation before
                                // BaseModel.getPrice formats it; the result is prefixed with the
                                // yuan sign.
                                setText(
                                        R.id.tv_service_price,
                                        "￥" + new BaseModel().getPrice(result.data.price + "")
                                );
                                detailVo = result.data;
                                // Rows are added only when the plan list has entries; otherwise
                                // the list stays as cleared in onPrepare.
                                if (!result.data.serviceExecPlBeanList.isEmpty()) {
                                    adapter.addDatas(result.data.serviceExecPlBeanList);
                                }
                            } else {
                                // A successful but empty reply shows the empty view, not the error
                                // view.
                                showEmptyView();
                            }
                        } else {
                            // A failed reply shows the server's toast text, then reuses onFaile to
                            // show the error view.
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    @Override
    public void onRefresh() {
        taskServiceDetails();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty when the adapter has not been created yet or holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Runs on the main thread when an appraisal event arrives, reloading so that the rows show
     * their new evaluated state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(MyServiceAppraiseEvent event) {
        taskServiceDetails();
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServiceWaitExeVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, final List<ServiceWaitExeVo> list, final int position) {
            // Rows not yet served open the waiting screen keyed by execPlanId; served rows open
            // the execution details keyed by exeId.
            if (!list.get(position).isYetService()) {//待服务
                Intent intent = new Intent(baseContext, WaitServiceActivity.class);
                intent.putExtra("execPlanId", list.get(position).execPlanId);
                startActivity(intent);

            } else {//已服务
                Intent intent = new Intent(baseContext, ServiceExeDetailsActivity.class);
                intent.putExtra("exeId", list.get(position).exeId);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, ViewHolder holder, List list, int i) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, ServiceWaitExeVo serviceWaitExeVo, int i, int i1) {
            if (serviceWaitExeVo.isEvaluation()) {
                return;
            }
            ServiceDetailsVo serviceDetailsVo = new ServiceDetailsVo();
            ServiceRecordVo serviceRecordVo = new ServiceRecordVo();
            serviceRecordVo.exeId = serviceWaitExeVo.exeId + "";
            serviceRecordVo.serviceName = detailVo.serviceName + "";
            serviceRecordVo.serviceId = serviceWaitExeVo.serviceId + "";
            serviceRecordVo.exeUserId = serviceWaitExeVo.exeUserId + "";
            serviceRecordVo.exeUserName = serviceWaitExeVo.exeUserName + "";

            // The evaluation screen receives the record wrapped in a ServiceDetailsVo under the
            // key "ServiceDetailsVo".
            serviceDetailsVo.serviceExec = serviceRecordVo;
            Intent intent = new Intent(baseContext, IssueEvaluateActivity.class);
            intent.putExtra("ServiceDetailsVo", serviceDetailsVo);
            if (!serviceWaitExeVo.isEvaluation()) {
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        }
    };

    //自定义适配器
    static class ServiceDetailsAdapter extends CommonAdapter<ServiceWaitExeVo> {

        public ServiceDetailsAdapter() {
            super(R.layout.item_service_details_list_2);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServiceWaitExeVo serviceWaitExeVo, final int position) {
            TextView tv_state = holder.getView(R.id.tv_state);
            TextView tv_plan_time = holder.getView(R.id.tv_plan_time);
            TextView tv_service_time = holder.getView(R.id.tv_service_time);
            TextView tv_evaluate = holder.getView(R.id.tv_evaluate);
            ImageView iv_state_dot = holder.getView(R.id.iv_state_dot);
            LinearLineWrapLayout layLabel = holder.getView(R.id.layLabel);
            tv_plan_time.setText(serviceWaitExeVo.givePlanTime());
            if (serviceWaitExeVo.exeDt == null) {
                // Rows with no execution time get the secondary text colour.
                tv_service_time.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text2));
            }
            tv_service_time.setText(serviceWaitExeVo.giveServiceTime());

            // Clearing first stops labels from piling up when a recycled row is bound again.
            layLabel.removeAllViews();
            if (serviceWaitExeVo.isOrder()) {
                layLabel.addView(createView(holder, "预约", R.drawable.green_big_round_rect));
            }

            if (serviceWaitExeVo.isRemind()) {
                layLabel.addView(createView(holder, "提醒", R.drawable.bule_big_round_rect));
            }
            // Served rows show the evaluate button with a green dot, and pending rows hide the
            // button and show an orange dot.
            if (serviceWaitExeVo.isYetService()) {//已服务展示
                tv_state.setText("已服务");
                tv_evaluate.setVisibility(View.VISIBLE);
                iv_state_dot.setImageResource(R.drawable.dot_green);
                tv_state.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg1));
            } else {
                tv_state.setText("待服务");
                tv_evaluate.setVisibility(View.GONE);
                iv_state_dot.setImageResource(R.drawable.dot_org);
                tv_state.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
            }
            // Evaluated rows show a plain white label; others show an orange rounded button.
            // Tapping either reaches onItemViewClick, which ignores evaluated rows.
            if (serviceWaitExeVo.isEvaluation()) {//是否已评价
                tv_evaluate.setBackgroundColor(ContextCompat.getColor(holder.getContext(), R.color.white));
                tv_evaluate.setText("已评价");
                tv_evaluate.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
            } else {
                tv_evaluate.setBackgroundResource(R.drawable.orange_small_round_rect);
                tv_evaluate.setText("评价");
                tv_evaluate.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
            }
            EffectUtil.addClickEffect(tv_evaluate);

            tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The listener is the one set in findView; -1 fills the second index
                        // argument.
                        mOnItemClickListener.onItemViewClick(v, holder, serviceWaitExeVo, position, -1);
                    }
                }
            });
        }

        /**
         * Inflates one label chip for the wrapping layout; marketType is the drawable resource
         * used as the chip's background.
         */
        private View createView(ViewHolder holder, String title, int marketType) {
            LinearLayout view = (LinearLayout) View.inflate(holder.getContext(), R.layout.item_service_plan_string, null);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(
                    LinearLineWrapLayout.LayoutParams.WRAP_CONTENT,
                    LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
            tvLabel.setText(title);
            tvLabel.setBackgroundResource(marketType);
            return view;
        }
    }

}
