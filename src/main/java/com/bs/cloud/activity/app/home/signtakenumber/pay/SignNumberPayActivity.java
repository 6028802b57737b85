/*
 * Lets the user pay the self-pay part of a pre-calculated registration fee and then forwards the
 * trade result. Intent extras supply the pre-calculation result, hospital, fees and order
 * identifiers; findView renders the totals and one row per pre-calculation item. Pressing the
 * button checks that a payment type is chosen when money is owed, then calls taskTradeInfo.
 * initTradeNetParam builds the createPaymentOrder request from the stored fields. handleTradeState
 * opens SignNoPaySuccessActivity with the result and the pass-through extras, then closes this
 * screen.
 */
package com.bs.cloud.activity.app.home.signtakenumber.pay;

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
import com.bs.cloud.model.clinicpay.PreCalculateItemVo;
import com.bs.cloud.model.clinicpay.PreCalculateResultVo;
import com.bs.cloud.model.event.SignNoPayEvent;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.pay.TradeStatus;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付（先预结算，后下单）
 */
public class SignNumberPayActivity extends BasePayActivity {

    /**
     * Pre-calculation from the previous step. Its selfPay sets both the amount charged and whether
     * a payment type is required, and findView reads it without a null check.
     */
    PreCalculateResultVo preCalculateResultVo;
    private TextView tv_total_amount;
    private TextView tv_cash_pay;
    private TextView tvMoney;//现金支付
    private TextView tvOk;
    private LinearLineWrapLayout layApp;
    private HotHospitalVo hotHospitalVo;
    /**
     * Hospital and fee strings play no part in the payment; they are only handed on to the result
     * screen.
     */
    private String diagoniseFee;
    private String orgId;
    private String patientId;
    private String regRecordId;
    private String feeTypeCode;
    private String feeNo;
    private String regFee;
    private String expertFee;

    /**
     * Opens the result screen for every status, then finishes this one, so going back from the
     * result does not return here. Only on success does it also post SignNoPayEvent and send the
     * pay-success broadcast.
     */
    @Override
    protected void handleTradeState(TradeStatus tradeStatus) {
        Intent intent = new Intent(baseContext, SignNoPaySuccessActivity.class);
        intent.putExtra("TradeStatus", tradeStatus);
        intent.putExtra("vo", hotHospitalVo);
        intent.putExtra("diagoniseFee", diagoniseFee);
        intent.putExtra("regFee", regFee);
        intent.putExtra("expertFee", expertFee);
        startActivity(intent);
        if (tradeStatus.isSuccess()) {
            EventBus.getDefault().post(new SignNoPayEvent());
            sendBroadcast(new Intent("com.dallavan.chrodis.pub.Action_Pay_Success"));
        }
        finish();
    }

    @Override
    protected String getPayTypeId() {
        // Returns orgId only when something is owed. For example, selfPay 12.5 gives orgId, while
        // selfPay 0 gives null, which lets the pay button skip the payment-type check.
        if (preCalculateResultVo.selfPay > 0) {
            return orgId;
        }
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        diagoniseFee = getIntent().getStringExtra("diagoniseFee");
        regFee = getIntent().getStringExtra("regFee");
        expertFee = getIntent().getStringExtra("expertFee");
        preCalculateResultVo = (PreCalculateResultVo) getIntent().getSerializableExtra("preResult");
        orgId = getIntent().getStringExtra("orgId");
        patientId = getIntent().getStringExtra("patientId");
        regRecordId = getIntent().getStringExtra("regRecordId");
        feeTypeCode = getIntent().getStringExtra("feeTypeCode");
        feeNo = getIntent().getStringExtra("feeNo");
    }

    @Override
    protected void initIntentData() {
        getIntentData();
    }

    @Override
    protected void initTradeNetParam(ArrayMap<String, String> headParams, ArrayList body) {
        // These headers route the request to the createPaymentOrder method of the take-ticket
        // service, authenticated with the application's access token.
        headParams.put("X-Service-Id", "cas.taketicketService");
        headParams.put("X-Service-Method", "createPaymentOrder");
        headParams.put("X-Access-Token", application.getAccessToken());

        // A single fee record built from the feeTypeCode and feeNo extras.
        List<ArrayMap<String, String>> feeRecords = new ArrayList<>();
        ArrayMap<String, String> feeRecordMap = new ArrayMap<>();
        feeRecordMap.put("feeTypeCode", feeTypeCode);
        feeRecordMap.put("feeNo", feeNo);
        feeRecords.add(feeRecordMap);

        ArrayMap<String, Object> queryTradeMap = new ArrayMap<>();
        queryTradeMap.put("orgId", orgId);
        queryTradeMap.put("patientId", patientId);
        // totalFee is the self-pay amount, not preCalculateResultVo.totalFee, so only the cash
        // part is charged; precalId ties the order to its pre-calculation.
        queryTradeMap.put("totalFee", preCalculateResultVo.selfPay);
        queryTradeMap.put("regRecordId", regRecordId);
        queryTradeMap.put("precalId", preCalculateResultVo.precalId);
        // payType is the current selection from getCurPayType, which may be empty when nothing is
        // owed, since the button check lets that case through.
        queryTradeMap.put("payType", getCurPayType());
        queryTradeMap.put("tradeType", "03");
        queryTradeMap.put("feeRecords", feeRecords);
        // The request body gets exactly this one map appended.
        body.add(queryTradeMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_number_pay);
        // findView reads preCalculateResultVo, so initIntentData must already have filled it by
        // this point; setListener needs tvOk, which findView looks up.
        ButterKnife.bind(this);
        findView();
        setListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only when no payment type is chosen and getPayTypeId is non-empty, that
                // is, selfPay > 0 with a non-empty orgId. A zero self-pay goes straight to
                // taskTradeInfo.
                if (TextUtils.isEmpty(getCurPayType()) && !TextUtils.isEmpty(getPayTypeId())) {
                    showToast("请先选择支付方式");
                    return;
                }
                taskTradeInfo();
            }
        });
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
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        tv_cash_pay = (TextView) findViewById(R.id.tv_cash_pay);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvOk = (TextView) findViewById(R.id.tvOk);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);
        // Total fee and self-pay are formatted by NumUtil, and tvMoney repeats the self-pay
        // amount.
        tv_total_amount.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.totalFee));
        tv_cash_pay.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.selfPay));
        tvMoney.setText("￥" + NumUtil.numberFormat(preCalculateResultVo.selfPay));

        // One row per pre-calculation item; item values are shown as given, without NumUtil
        // formatting.
        for (PreCalculateItemVo pc : preCalculateResultVo.itemList) {
            layApp.addView(createAppView(pc.displayName, "￥" + pc.value));
        }
    }

    /**
     * 构建预结算明细行
     */
    View createAppView(String left, String right) {
        // Inflated with no parent, so the row has no layout params until the ones built below are
        // set on it.
        LinearLayout view = (LinearLayout) View.inflate(baseContext, R.layout.inflate_sign_number_pay, null);
        // Each row fills the width and is as tall as its content.
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_name.setText(left);
        tv_money.setText(right);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
