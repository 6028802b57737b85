/*
 * Confirm step of a clinic payment. It shows a precalculated settlement (self-pay amount,
 * medical-insurance share, total and an optional note) and builds the payment order request for
 * the shared payment flow in BasePayActivity. Intent extras carry the precalculation, the selected
 * fee records and the hospital, patient, department and diagnosis ids. findView reads
 * preCalculateResultVo, so the extras must be loaded first. Pressing confirm starts the trade once
 * a pay type is chosen or nothing is owed in cash. handleTradeState then opens the success or
 * failure screen and closes this one.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.common.pay.BasePayActivity;
import com.bs.cloud.model.clinicpay.PreCalculateResultVo;
import com.bs.cloud.model.clinicpay.UnpayedNewTwoVo;
import com.bs.cloud.model.event.ClinicPayEvent;
import com.bs.cloud.model.pay.TradeStatus;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 门诊支付 确认支付页面
 *
 */

public class ClinicPayConfirmActivity extends BasePayActivity {
    /**
     * Bound from the layout but not filled by this class; createAppView builds rows that fit its
     * layout params.
     */
    LinearLineWrapLayout layApp;
    String patientId;
    String deptName;
    String orgId;
    String diagnosisRecordId;
    PreCalculateResultVo preCalculateResultVo;
    /**
     * Fee records being paid; sent unchanged as "feeRecords" in the order.
     */
    ArrayList<UnpayedNewTwoVo> payDatas;

    TextView tvFeeTotal;
    TextView tvMoney;
    TextView tvOk;
    TextView tvInfo;
    TextView tvCashPay;
    TextView tvMedicalPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinicpay_confirm);
        ButterKnife.bind(this);

        findView();
        setListener();
    }

    @Override
    protected String getPayTypeId() {
        // A positive self-pay amount needs a cash payment channel, identified by the hospital id;
        // a zero or negative amount returns null, meaning no channel is required.
        if (preCalculateResultVo.selfPay > 0) {
            return orgId;
        }
        return null;
    }

    @Override
    protected void initIntentData() {
        // findView dereferences preCalculateResultVo and its itemList, so these must be loaded
        // before it runs.
        preCalculateResultVo = (PreCalculateResultVo) getIntent().getSerializableExtra("preResult");
        payDatas = (ArrayList<UnpayedNewTwoVo>) getIntent().getSerializableExtra("payDatas");
        orgId = getIntent().getStringExtra("orgId");
        deptName = getIntent().getStringExtra("deptName");
        diagnosisRecordId = getIntent().getStringExtra("diagnosisRecordId");
        patientId = getIntent().getStringExtra("patientId");
    }

    @Override
    protected void initTradeNetParam(ArrayMap<String, String> head, ArrayList inputData) {
        head.put("X-Service-Id", "cas.diagnosisPayTradeService");
        head.put("X-Service-Method", "createPaymentOrder");
        head.put("X-Access-Token", application.getAccessToken());

        // Order body: the hospital, precalculation id, chosen pay type, patient, fee records and
        // department, plus the diagnosis record and the precalculation's fphm value.
        ArrayMap<String, Object> orderData = new ArrayMap<>();
        orderData.put("orgId", orgId);
        orderData.put("precalId", preCalculateResultVo.precalId);
        orderData.put("payType", getCurPayType());
        orderData.put("tradeType", "02");
        orderData.put("patientId", patientId);
        // The charged total is the self-pay part, not the full fee; e.g. totalFee 100 with selfPay
        // 30 charges 30.
        orderData.put("totalFee", preCalculateResultVo.selfPay);
        orderData.put("feeRecords", payDatas);
        orderData.put("deptName", deptName);
        orderData.put("diagnosisRecordId", diagnosisRecordId);
        orderData.put("fphm", preCalculateResultVo.fphm);
        // The whole order travels as the single element of the request's input list.
        inputData.add(orderData);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("支付");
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

        // The cash line and the amount due both show selfPay. The medical line takes the first
        // itemList entry, so itemList must hold at least one entry.
        tvCashPay.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.selfPay));
        tvMedicalPay.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.itemList.get(0).value));
        tvFeeTotal.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.totalFee));
        tvMoney.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.selfPay));

        // The note row is hidden when there is no extra-fee description; otherwise it shows with a
        // "说明：" prefix.
        if (TextUtils.isEmpty(preCalculateResultVo.extraFeeDesc)) {
            tvInfo.setVisibility(View.GONE);
        } else {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText("说明：" + preCalculateResultVo.extraFeeDesc);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast is shown only when cash is owed and no pay type is chosen. With selfPay
                // 0, getPayTypeId is null and the trade starts with no pay type; with selfPay 12.5
                // and none chosen, the toast appears.
                if (TextUtils.isEmpty(getCurPayType()) && !TextUtils.isEmpty(getPayTypeId())) {
                    showToast("请先选择支付方式");
                } else {
                    taskTradeInfo();
                }
            }
        });
    }

    /**
     * Inflates a name/amount row, fills both labels and gives it full-width, wrap-height params
     * for LinearLineWrapLayout.
     */
    View createAppView(String label1, String label2) {
        LinearLayout view = (LinearLayout) View.inflate(baseContext, R.layout.inflate_sign_number_pay, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvName.setText(label1);
        tvMoney.setText(label2);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected void handleTradeState(TradeStatus status) {
        Intent intent;
        if (status.isSuccess()) {
            intent = new Intent(baseContext, ClinicPaySuccessActivity.class);
            intent.putExtra("tradeStatus", status);
            startActivity(intent);

            // Success is announced two ways: on the EventBus to in-app subscribers and by a system
            // broadcast to other receivers.
            EventBus.getDefault().post(new ClinicPayEvent());
            sendBroadcast(new Intent("com.dallavan.chrodis.pub.Action_Pay_Success"));


        } else {
            // A trade still being handled also posts ClinicPayEvent, but it shows the failure
            // screen carrying the status.
            if (status.isHandling()) {

                EventBus.getDefault().post(new ClinicPayEvent());

                intent = new Intent(baseContext, ClinicPayFailActivity.class);
                intent.putExtra("tradeStatus", status);
                startActivity(intent);
            } else {
                intent = new Intent(baseContext, ClinicPayFailActivity.class);
                intent.putExtra("tradeStatus", status);
                startActivity(intent);
            }
        }


        // Runs after every branch, so going back from the result screen skips this confirm page.
        finish();
    }
}
