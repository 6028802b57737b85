/*
 * Collects and submits a booking for one service item of a signed package. Identifiers and display
 * names come from intent extras. On create, taskPlan loads the service's execution plans, keeps
 * all their dates in list, and preselects the earliest dated plan as vo. The user can replace that
 * plan through ServicePlanRecordActivity, which returns through onActivityResult, and can pick a
 * service day, which defaults to tomorrow. Submit first compares the chosen day with the plan
 * dates. It then posts saveApptDoctorInfo, and on success it broadcasts OrderSubmitSuccessEvent
 * over EventBus and leaves the screen.
 */
package com.bs.cloud.activity.app.home.familydoctor.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.service.ServicePlanRecordActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.OrderSubmitSuccessEvent;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.service.SerivicePlanVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.TimeSelectionUtils;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * Function: 预约家医--申请预约
 */

public class OrderDoctorSubmitActivity extends BaseActivity {

    private RelativeLayout rl_plan, rl_time;
    private TextView tv_plan;//服务项目计划

    private TextView tv_name;//居民名字
    private TextView tv_team;//所选团队名字
    private TextView tv_bag;//标包名字
    private TextView tv_item;//所选项目名字

    private TextView tv_time;//日期
    private TextView tv_room_to_input;//输入框还能输入
    private EditText et_feedback;//服务反馈
    private TextView tv_submit;//提交
    private  NestedScrollView scrollView;
    /**
     * Request code for the plan picker; onActivityResult matches it to read the returned plan.
     */
    private final int PLAN_CODE = 1;

    private String signPackId;
    private String tel;
    private String spPackId;
    private String spPackName;
    private String signServiceId;
    private String spServiceId;
    private String serviceName;
    private QuerySignListVo querySignListVo;
    private long minDateLong;
    /**
     * Currently selected execution plan. It stays null when no dated plan exists, and then
     * taskSubmit sends execPlanId "0" with the chosen day as the plan date.
     */
    private SerivicePlanVo vo = null;
    /**
     * Dates of all dated plans for this service; stays null until taskPlan succeeds, so the submit
     * check is skipped before then.
     */
    private List<Long> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_doctor_submit);
        // Runs before findView because findView fills the package, item and resident labels from
        // these fields; taskPlan also needs signServiceId.
        getIntentData();
        findView();
        initListener();
        taskPlan();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored fields are refreshed; labels already on screen keep their earlier
        // values.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约家医");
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

        scrollView=(NestedScrollView)findViewById(R.id.scrollView);
        rl_plan = (RelativeLayout) findViewById(R.id.rl_plan);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_plan = (TextView) findViewById(R.id.tv_plan);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_bag = (TextView) findViewById(R.id.tv_bag);
        tv_item = (TextView) findViewById(R.id.tv_item);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // The resident and team labels are filled only when the record extra is present.
        if (querySignListVo != null) {
            tv_name.setText(StringUtil.notNull(querySignListVo.personName));
            tv_team.setText(StringUtil.notNull(querySignListVo.teamName));
        }

        tv_bag.setText(StringUtil.notNull(spPackName));
        tv_item.setText(StringUtil.notNull(serviceName));
        // Default service day is now plus 86,400,000 ms, that is, tomorrow formatted as
        // yyyy-MM-dd.
        tv_time.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis() + (1000 * 60 * 60 * 24)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker may return no data, so the result is ignored before data is touched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case PLAN_CODE:
                // The returned plan replaces the preselected one, and its date is shown in the
                // plan row.
                vo = (SerivicePlanVo) data.getSerializableExtra("serivicePlanVo");
                tv_plan.setText(vo.giveDate());
                break;
        }

    }

    private void getIntentData() {
        signPackId = getIntent().getStringExtra("signPackId");//标包ID
        tel = getIntent().getStringExtra("tel");//电话
        spPackId = getIntent().getStringExtra("spPackId");//签约标包id
        spPackName = getIntent().getStringExtra("spPackName");//签约标包名称--
        signServiceId = getIntent().getStringExtra("signServiceId");// 签约服务项目id--
        spServiceId = getIntent().getStringExtra("spServiceId");//服务项目id
        serviceName = getIntent().getStringExtra("serviceName");//服务项目名称
        // Read under "QuerySignListVo", the key OrderDoctorActivity writes.
        querySignListVo = (QuerySignListVo) getIntent().getSerializableExtra("QuerySignListVo");
    }

    private void initListener() {

        //关闭键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so scrolling still works.
                return false;
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked only when the chosen day falls on another plan's day.
                // Example: plans on day A and day B with the day-A plan selected; choosing day B
                // is blocked, while choosing day A or any day without a plan proceeds.
                if (list!=null&&!list.isEmpty()) {
                    for (Long time : list) {
                        if (DateUtil.isSameDay(DateUtil.getDateTime(tv_time.getText().toString().trim()), time)
                                    && !DateUtil.isSameDay(DateUtil.getDateTime(tv_time.getText().toString().trim()), DateUtil.getDateTime(tv_plan.getText().toString().trim()))) {
                                showToast("该日期已存在该服务项目计划");
                                return;
                            }
                    }
                }
                taskSubmit();
            }
        });

        // The emoji filter is registered before the counter watcher.
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length against 200; for example, 15 characters
                // gives "15/200".
                tv_room_to_input.setText(editable.length() + "/200");
            }
        });


        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen day straight into tv_time, which both the submit
                // check and taskSubmit read back.
                TimeSelectionUtils.showDatePicker(baseContext, tv_time, true, false);
            }
        });

        rl_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ServicePlanRecordActivity.class);
                intent.putExtra("signServiceId", signServiceId);
                intent.putExtra("teamName", querySignListVo.teamName);
                // The chosen plan comes back through onActivityResult under PLAN_CODE.
                startActivityForResult(intent, PLAN_CODE);
            }
        });
    }

    //预约申请提交
    private void taskSubmit() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();// 请求头
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method", "saveApptDoctorInfo");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> param = new ArrayList<>();
        // The whole booking goes as one map, which is the single element of the argument list.
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("tenantId", "hcn.chaoyang");//租户id
        param1.put("mpiId", querySignListVo.mpiId);//请求列表项的mpliiv
        param1.put("personName", querySignListVo.personName);
        param1.put("teamId", querySignListVo.teamId);//所选团队ID
        param1.put("teamName", querySignListVo.teamName);//所选团队名称
        // With a selected plan, its id and date are sent; otherwise the chosen service day stands
        // in as the plan date and the id is "0".
        if (vo != null) {
            param1.put("execPlanId", vo.execPlanId + "");//计划id
            param1.put("execPlanDate", vo.giveDate());//执行计划日期
        } else {
            param1.put("execPlanDate", tv_time.getText().toString().trim());
            param1.put("execPlanId", "0");
        }
        param1.put("signPackId", signPackId);
        param1.put("spPackId", spPackId);//签约标包id
        param1.put("packName", spPackName);
        param1.put("signServiceId", signServiceId);//签约服务项目id
        param1.put("spServiceId", spServiceId);//服务项目id
        param1.put("contact", tel);
        param1.put("serviceName", serviceName);//服务项目名称
        // The operator name is added only when user info is available; otherwise the key is left
        // out of the map.
        if (application.getUserInfo() != null) {
            param1.put("apptUserName", application.getUserInfo().personName);//当前操作人姓名
        }
        // The key "servceDate" is sent exactly as written, carrying the day shown in tv_time.
        param1.put("servceDate", tv_time.getText().toString().trim());
        param1.put("remark", et_feedback.getText().toString());//服务反馈
        param.add(param1);

        NetClient.post(baseActivity, "*.jsonRequest", header, param, String.class, new NetClient.Listener<String>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        // Other screens subscribed to OrderSubmitSuccessEvent learn of the booking
                        // before this screen closes.
                        EventBus.getDefault().post(new OrderSubmitSuccessEvent());
                        back();
                    } else {
                        showToast(resultModel.getToast());
                        // An empty payload is treated like a failure: a toast is shown, then the
                        // dialog is dismissed.
                        onFaile(null);
                    }
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    //签约计划项目列表
    private void taskPlan() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();// 请求头
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method", "queryServiceExecPlanBySignServiceId");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> param = new ArrayList<>();
        param.add(signServiceId);
        // Page 1 with a page size of 100, so a single request asks for up to 100 plans.
        param.add(1);//页码
        param.add(100);//分页数量

        NetClient.post(baseActivity, "*.jsonRequest", header, param, SerivicePlanVo.class, new NetClient.Listener<ArrayList<SerivicePlanVo>>() {
            @Override
            public void onPrepare() {
                // A title-bar indicator is used instead of a blocking dialog, so the form stays
                // usable while plans load.
                actionBar.startTitleRefresh();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<SerivicePlanVo>> resultModel) {
                actionBar.endTitleRefresh();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // Rebuilt on each success, so only dates from the latest response are
                        // checked at submit.
                        list = new ArrayList<Long>();
                        if (resultModel.data.size() > 0) {
                            for (SerivicePlanVo datum : resultModel.data) {
                                if (datum.execPlanDate != null)
                                    list.add(datum.execPlanDate);
                            }
                            // The plan row is shown only when at least one plan came back; an
                            // empty result hides it below.
                            rl_plan.setVisibility(View.VISIBLE);
                            // plans without a date sort last
                            Collections.sort(resultModel.data, new Comparator<SerivicePlanVo>() {
                                @Override
                                public int compare(SerivicePlanVo lhs, SerivicePlanVo rhs) {
                                    // Example: dates [null, 20, 10] end up as [10, 20, null], so
                                    // the earliest dated plan comes first.
                                    if (lhs.execPlanDate == null)
                                        return rhs.execPlanDate == null ? 0 : 1;
                                    if (rhs.execPlanDate == null)
                                        return -1;
                                    return (lhs.execPlanDate.compareTo(rhs.execPlanDate));
                                }
                            });
                            // Because undated plans sort last, an undated first element means no
                            // plan has a date, and nothing is preselected.
                            SerivicePlanVo datum = resultModel.data.get(0);
                            if (datum.execPlanDate != null) {
                                minDateLong = datum.execPlanDate;
                                vo = datum;
                                tv_plan.setText(vo.giveDate());
                            }

                        }
                    } else {
                        // With no plans, the plan row is hidden and vo stays null, so taskSubmit
                        // falls back to execPlanId "0".
                        rl_plan.setVisibility(View.GONE);
                    }
                } else {
                    showToast(resultModel.getToast());
                    // Reuses the failure handler to stop the title indicator after the toast.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
            }
        });


    }
}
