/*
 * Sends a service evaluation for a family-doctor service execution. onCreate reads the
 * ServiceDetailsVo and a type, where 0 means a first evaluation and anything else an append. For a
 * first evaluation, getItemsTask fetches the scoring items, and showItems builds one rating row
 * per item that writes each score into scoreMap. submit checks the input, then evaluateTask posts
 * the record together with the scores. On success it posts MyServiceAppraiseEvent carrying the
 * same detailsVo and closes.
 */
package com.bs.cloud.activity.app.my.service;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.evaluate.EvaluateItemVo;
import com.bs.cloud.model.event.MyServiceAppraiseEvent;
import com.bs.cloud.model.home.finddoctor.EvaluateItemRecordVo;
import com.bs.cloud.model.home.finddoctor.EvaluateRecordVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发表服务评价（家庭医生服务执行记录）
 * 入参：ServiceDetailsVo（serviceExec 为被评价的执行记录，evalutionRecord 为已有评价）；
 * type 为 0 时首次评价（逐项打分+内容），不传时为追加评价（只填内容）。
 * 成功后发出 MyServiceAppraiseEvent，记录、详情页据此刷新。
 */
public class IssueEvaluateActivity extends BaseActivity {
    /** 服务评价的业务类型与评价对象类型（30-服务） */
    public static final String BUSINESS_TYPE = "005";
    public static final String OBJECT_TYPE = "30";

    TextView tvServiceName;
    TextView tvDoctor;
    LinearLayout llEvaluate;
    EditText etContent;
    TextView tvSubmit;

    ServiceDetailsVo detailsVo;
    int type;
    /**
     * Replaced wholesale by the fetched list; it stays empty for an append, or when the fetch
     * fails.
     */
    List<EvaluateItemVo> itemList = new ArrayList<>();
    /**
     * Keyed by itemId. Rating the same item again overwrites its value but keeps its first
     * position in iteration order.
     */
    LinkedHashMap<Integer, EvaluateItemRecordVo> scoreMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_evaluate);
        detailsVo = (ServiceDetailsVo) getIntent().getSerializableExtra("ServiceDetailsVo");
        // A missing type becomes 1, so callers must pass 0 explicitly to get a first evaluation.
        type = getIntent().getIntExtra("type", 1);
        findView();
        // Items are fetched only after findView, because showItems fills llEvaluate.
        if (isFirst()) {
            getItemsTask();
        }
    }

    boolean isFirst() {
        return type == 0;
    }

    @Override
    public void findView() {
        findActionBarWithBack(isFirst() ? "服务评价" : "追加评价");
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvDoctor = (TextView) findViewById(R.id.tv_service_doctor);
        llEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        etContent = (EditText) findViewById(R.id.et_content);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        if (detailsVo != null && detailsVo.serviceExec != null) {
            tvServiceName.setText(detailsVo.serviceExec.serviceName);
            tvDoctor.setText(detailsVo.serviceExec.exeUserName);
        }
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Checked here because evaluateTask reads serviceExec.exeId without its own guard.
        if (detailsVo == null || detailsVo.serviceExec == null) {
            showToast("服务记录为空");
            return;
        }
        String content = etContent.getText().toString().trim();
        if (isFirst()) {
            // Every fetched item needs a rating. If the list never loaded, the loop has nothing to
            // check and the evaluation goes out without scores. Content may be empty on a first
            // evaluation.
            for (EvaluateItemVo item : itemList) {
                if (scoreMap.get(item.itemId) == null) {
                    showToast("您有未评分的项目");
                    return;
                }
            }
        } else if (TextUtils.isEmpty(content)) {
            etContent.requestFocus();
            showToast("请输入追加评价内容");
            return;
        }
        evaluateTask(content);
    }

    private void getItemsTask() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "getItemList");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        params.add(BUSINESS_TYPE);
        params.add("0");
        NetClient.post(baseActivity, "*.jsonRequest", header, params, EvaluateItemVo.class, new NetClient.Listener<ArrayList<EvaluateItemVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<EvaluateItemVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // Null data leaves the current list and rows untouched.
                    if (result.data != null) {
                        itemList = result.data;
                        showItems();
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void showItems() {
        // Clearing first makes a repeated call rebuild the rows instead of duplicating them.
        llEvaluate.removeAllViews();
        for (final EvaluateItemVo item : itemList) {
            View view = LayoutInflater.from(baseContext).inflate(R.layout.view_evaluate_item, llEvaluate, false);
            TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
            final TextView tvRateInfo = (TextView) view.findViewById(R.id.tv_rate_info);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            tvItem.setText(item.content);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The label truncates the rating: 3.5 shows "3星", while the stored level keeps
                    // 3.5.
                    tvRateInfo.setText((int) rating + "星");
                    // A score is stored only when this listener fires, so an untouched bar leaves
                    // its item missing from scoreMap and blocks submit.
                    scoreMap.put(item.itemId, new EvaluateItemRecordVo(item.itemId, rating, item.content));
                }
            });
            llEvaluate.addView(view);
        }
    }

    private void evaluateTask(String content) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.evaluationService");
        header.put("X-Service-Method", "addEvaluation");
        header.put("X-Access-Token", application.getAccessToken());
        EvaluateRecordVo record = new EvaluateRecordVo();
        record.productCode = "hcn.chaoyang.patient_android";
        record.businessType = BUSINESS_TYPE;
        // The same exeId is sent as both the business id and the object id.
        record.businessId = detailsVo.serviceExec.exeId;
        record.objectType = OBJECT_TYPE;
        record.objectId = detailsVo.serviceExec.exeId;
        record.content = content;
        if (isFirst()) {
            record.appendFlag = "0";
            if (!itemList.isEmpty()) {
                // defineId is taken from the first item only.
                record.defineId = itemList.get(0).defineId;
            }
            float total = 0;
            for (EvaluateItemRecordVo vo : scoreMap.values()) {
                total += vo.level;
            }
            // The prior level is the rounded mean. Ratings 4, 5 and 3 total 12, and 12/3 gives 4.
            // Ratings 4 and 5 give 4.5, which Math.round turns into 5. An empty map yields 0 and
            // avoids dividing by zero.
            record.priorLevel = scoreMap.isEmpty() ? 0 : Math.round(total / scoreMap.size());
        } else {
            record.appendFlag = "1";
            if (detailsVo.evalutionRecord != null && !TextUtils.isEmpty(detailsVo.evalutionRecord.id)) {
                // An append refers to the existing evaluation through its id, parsed from the
                // string on evalutionRecord; it is left unset when that id is absent.
                record.id = Integer.parseInt(detailsVo.evalutionRecord.id);
            }
        }
        List<Object> params = new ArrayList<>();
        params.add(record);
        // For an append scoreMap is empty, so an empty list is sent; otherwise the scores follow
        // scoreMap's insertion order.
        params.add(new ArrayList<>(scoreMap.values()));
        NetClient.post(baseActivity, "*.jsonRequest", header, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast("评价成功");
                    MyServiceAppraiseEvent event = new MyServiceAppraiseEvent();
                    // The event carries the detailsVo this screen received, not a reloaded copy.
                    event.serviceDetailsVo = detailsVo;
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable t) {
                // A network failure only closes the dialog; the user stays on the screen and can
                // submit again.
                dismissLoadingDialog();
            }
        });
    }
}
