/*
 * Shows the details of one service execution plan, fetched from the server by the id passed in the
 * launching intent. onCreate reads the id, builds the action bar and views, then posts a single
 * request. A successful non-empty response is stored in waitServiceVo and copied into the text
 * views; an empty one shows the empty view, and a failed one shows a toast and the error view. The
 * right action bar label is shown only when the loaded plan reports isOrder(), and tapping it
 * opens the booking record screen for the plan's person.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderRecoedActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.familydoctor.service.WaitServiceVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 服务计划详情
 */
public class WaitServiceActivity extends BaseFrameActivity {

    private TextView tv_service_name, tv_package, tv_object, tv_plan_time, tv_docRemind;
    /**
     * Plan id sent as the only request parameter; it is -1 when the intent carries no execPlanId
     * extra.
     */
    private int execPlanId;
    /**
     * Right-hand action bar label, captured in postTextView; initViewData dereferences it, so it
     * has to be set before a response is applied.
     */
    private TextView tv_title_right;

    /**
     * Null until a successful, non-empty response arrives; the right action reads mpiId from it.
     */
    private WaitServiceVo waitServiceVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_service);
        getIntentData();
        findView();
        // The request needs execPlanId from getIntentData and the views from findView, so it runs
        // last.
        taskWait();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntentData read the new extras instead of those the
        // activity was first started with.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("记录");

        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.back_p;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                WaitServiceActivity.this.back();
            }
        });
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void postImageView(ImageView view) {

            }

            @Override
            public String getText() {
                // An empty label keeps the action blank until initViewData sets its text and
                // visibility from the loaded plan.
                return "";
            }

            @Override
            public void postTextView(TextView view) {
                view.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_title_right = view;
            }

            @Override
            public void performAction(View view) {
                // waitServiceVo is assigned only after a successful, non-empty response, so a tap
                // before that is ignored.
                if (waitServiceVo == null) {
                    return;
                }
                Intent intent = new Intent(baseContext, OrderRecoedActivity.class);
                intent.putExtra("mpiId", waitServiceVo.mpiId);
                startActivity(intent);
            }
        });
        initPtrFrameLayout();
        setEnable(false);
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_package = (TextView) findViewById(R.id.tv_package);
        tv_object = (TextView) findViewById(R.id.tv_object);
        tv_plan_time = (TextView) findViewById(R.id.tv_plan_time);
        tv_docRemind = (TextView) findViewById(R.id.tv_docRemind);
    }


    private void getIntentData() {
        execPlanId = getIntent().getIntExtra("execPlanId", -1);
    }


    private void initViewData() {
        // A null or empty field becomes an empty string, so no placeholder text is left behind;
        // the plan time comes formatted from giveDate().
        tv_service_name.setText(StringUtil.isEmpty(waitServiceVo.serviceName) ? "" : waitServiceVo.serviceName);
        tv_package.setText(StringUtil.isEmpty(waitServiceVo.spPackName) ? "" : waitServiceVo.spPackName);
        tv_object.setText(StringUtil.isEmpty(waitServiceVo.personName) ? "" : waitServiceVo.personName);
        tv_plan_time.setText(waitServiceVo.giveDate());
        tv_docRemind.setText(StringUtil.isEmpty(waitServiceVo.mpiMessage) ? "" : waitServiceVo.mpiMessage);
        // With GONE, the label is removed from the action bar layout entirely, not just hidden.
        if (waitServiceVo.isOrder()) {
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setText("预约记录");
        } else {
            tv_title_right.setVisibility(View.GONE);
        }
    }

    private void taskWait() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecPlanService");
        headers.put("X-Service-Method", "getServiceExecPlanInfo");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(execPlanId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, WaitServiceVo.class, new NetClient.Listener<WaitServiceVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<WaitServiceVo> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // The loading view shown in onPrepare is swapped for the content before
                        // the fields are filled.
                        restoreView();
                        waitServiceVo = result.data;
                        initViewData();
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-side error shows its message and then goes through onFaile, so the
                    // screen ends on the error view, the same as a transport failure.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                showErrorView();
            }
        });
    }


}
