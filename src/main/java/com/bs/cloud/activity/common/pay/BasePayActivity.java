/*
 * Base class for payment screens. onCreate calls initIntentData, then creates a PayUtil whose
 * listener shows a toast on cancel or error and sends every other finished payment to
 * taskQueryTradeStatus. A subclass calls setListener to load the organisation's enabled pay types
 * into layPayType, where tapping a row sets curPayType. It calls taskTradeInfo to place the order:
 * head and body come from initTradeNetParam, the returned TradeVo is stored, and pay sends it to
 * the chosen channel. Once the status query runs, every outcome reaches handleTradeState.
 * layPayType is set by the view binding; while it is null, the list is neither hidden nor drawn.
 */
package com.bs.cloud.activity.common.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.pay.PayType;
import com.bs.cloud.model.pay.TradeStatus;
import com.bs.cloud.model.pay.TradeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.PayUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.DensityUtil;

import java.util.ArrayList;

/**
 * 支付页基类：列出机构开通的支付方式供选择（getPayTypeId 为空时不需选择），
 * 子类在 initTradeNetParam 里给出下单请求；下单后按所选方式调起支付，
 * 支付结束向后台查询交易状态，交给 handleTradeState。
 */
public abstract class BasePayActivity extends BaseActivity {

    /** 支付方式列表的容器（布局 id layPayType） */
    public LinearLayout layPayType;

    protected PayUtil payUtil;
    /**
     * This holds only the entries with flag true from the last getPayTypes response. pay also
     * hands it to PayUtil.isHBapi.
     */
    protected ArrayList<PayType> payTypes = new ArrayList<>();
    /**
     * An empty string, not null, means nothing is chosen. pay treats empty as no payment needed
     * and goes straight to the status query.
     */
    private String curPayType = "";
    /**
     * This is set only when an order succeeds. While it is null, taskQueryTradeStatus sends an
     * empty trade number.
     */
    protected TradeVo tradeVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass reads its extras first, before PayUtil is created.
        initIntentData();
        payUtil = new PayUtil(this, new PayUtil.PayResultListener() {
            @Override
            public void result(String type, String result, String msg) {
                // A cancel only shows a toast and keeps the screen open, so the user can pay
                // again. Any other result string goes to the server status query, so the server's
                // answer decides the outcome.
                if (TextUtils.equals(result, PayUtil.PAY_CANCEL)) {
                    showToast(TextUtils.isEmpty(msg) ? "支付取消" : msg);
                    return;
                }
                taskQueryTradeStatus();
            }

            @Override
            public void error(String type, String err, Throwable e) {
                showToast(TextUtils.isEmpty(err) ? "支付失败" : err);
            }
        });
        // init is called right after construction; onDestroy pairs it with destroy.
        payUtil.init();
    }

    @Override
    protected void onDestroy() {
        if (payUtil != null) {
            payUtil.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 银联支付控件的结果
        if (payUtil != null) {
            // Every result is forwarded with its request and result codes, as the bank payment
            // reports back through this path.
            payUtil.onBankResult(requestCode, resultCode, data);
        }
    }

    /** 读取页面参数（在 onCreate 里、布局之前调用） */
    protected abstract void initIntentData();

    /** 需要选择支付方式时返回机构 id，不需要时返回空 */
    protected abstract String getPayTypeId();

    /** 填写下单请求的头与请求体 */
    protected abstract void initTradeNetParam(ArrayMap<String, String> head, ArrayList body);

    /** 交易结束（成功或失败）后的去向 */
    protected abstract void handleTradeState(TradeStatus tradeStatus);

    /** 当前选择的支付方式，未选为空串 */
    protected String getCurPayType() {
        return curPayType;
    }

    /**
     * 加载可选的支付方式
     */
    protected void setListener() {
        // An empty id means no choice is needed. The list is hidden and curPayType stays empty, so
        // pay skips the channel step.
        if (!TextUtils.isEmpty(getPayTypeId())) {
            taskGetPayTypes();
        } else if (layPayType != null) {
            layPayType.setVisibility(View.GONE);
        }
    }

    private void taskGetPayTypes() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.payService");
        head.put("X-Service-Method", "getPayTypes");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add(getPayTypeId());
        NetClient.post(this, "*.jsonRequest", head, body, PayType.class, new NetClient.Listener<ArrayList<PayType>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<PayType>> result) {
                payTypes.clear();
                // A failed response or null data leaves the list empty. showPayTypes still runs,
                // as it does on a network failure, so the empty hint replaces any old rows.
                if (result.isSuccess() && result.data != null) {
                    for (PayType type : result.data) {
                        if (type.flag) {
                            payTypes.add(type);
                        }
                    }
                }
                showPayTypes();
            }

            @Override
            public void onFaile(Throwable t) {
                showPayTypes();
            }
        });
    }

    private void showPayTypes() {
        if (layPayType == null) {
            return;
        }
        layPayType.removeAllViews();
        if (payTypes.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无可用的支付方式");
            empty.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            int pad = DensityUtil.dip2px(this, 15);
            empty.setPadding(pad, pad, pad, pad);
            layPayType.addView(empty);
            return;
        }
        for (final PayType type : payTypes) {
            final TextView row = new TextView(this);
            // The label falls back to the raw payType code when payTypeText is empty.
            row.setText(TextUtils.isEmpty(type.payTypeText) ? type.payType : type.payTypeText);
            row.setTextColor(ContextCompat.getColor(this, R.color.black_text));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dip2px(this, 15);
            row.setPadding(pad, pad, pad, pad);
            // The tag holds the payType code. refreshPayTypeRows matches it against curPayType and
            // skips children without a tag, such as the empty hint.
            row.setTag(type.payType);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curPayType = type.payType;
                    refreshPayTypeRows();
                }
            });
            layPayType.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Marks are redrawn after the rows are rebuilt, so a choice made before a reload still
        // shows.
        refreshPayTypeRows();
    }

    private void refreshPayTypeRows() {
        for (int i = 0; i < layPayType.getChildCount(); i++) {
            View child = layPayType.getChildAt(i);
            if (child instanceof TextView && child.getTag() != null) {
                // Only rows whose tag equals curPayType are marked; with an empty curPayType no
                // row is.
                boolean selected = TextUtils.equals((String) child.getTag(), curPayType);
                child.setSelected(selected);
                ((TextView) child).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        selected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p, 0);
            }
        }
    }

    /**
     * 下单，成功后调起所选的支付
     */
    protected void taskTradeInfo() {
        ArrayMap<String, String> head = new ArrayMap<>();
        // The body is a raw list because the subclass decides what kinds of values go into it.
        ArrayList body = new ArrayList();
        initTradeNetParam(head, body);
        NetClient.post(this, "*.jsonRequest", head, body, TradeVo.class, new NetClient.Listener<TradeVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<TradeVo> result) {
                dismissLoadingDialog();
                // On failure tradeVo is left unchanged, so any earlier trade stays stored.
                if (!result.isSuccess() || result.data == null) {
                    showToast(TextUtils.isEmpty(result.message) ? "下单失败" : result.message);
                    return;
                }
                tradeVo = result.data;
                pay(tradeVo);
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
                showToast("下单失败");
            }
        });
    }

    private void pay(TradeVo vo) {
        String type = getCurPayType();
        // 不需要付款（自付为 0）时直接查询交易结果
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(vo.tradeInfo)) {
            taskQueryTradeStatus();
            return;
        }
        // This check comes before the fixed codes, so a type that isHBapi accepts never reaches
        // the switch.
        if (PayUtil.isHBapi(type, payTypes)) {
            payUtil.goHBpay(type, vo.tradeInfo);
            return;
        }
        // "1" calls goBankpay with this activity, whose result comes back through
        // onActivityResult. "2" calls goWechatPay and "3" calls goAlipay. Any other code skips
        // payment and queries the status.
        switch (type) {
            case "1":
                payUtil.goBankpay(this, vo.tradeInfo);
                break;
            case "2":
                payUtil.goWechatPay(vo.tradeInfo);
                break;
            case "3":
                payUtil.goAlipay(this, vo.tradeInfo);
                break;
            default:
                taskQueryTradeStatus();
                break;
        }
    }

    /**
     * 向后台查询本次交易的状态
     */
    protected void taskQueryTradeStatus() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.payService");
        head.put("X-Service-Method", "queryTradeStatus");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        // With no stored trade, an empty string is sent as the trade number.
        body.add(tradeVo == null ? "" : tradeVo.tradeNo);
        NetClient.post(this, "*.jsonRequest", head, body, TradeStatus.class, new NetClient.Listener<TradeStatus>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<TradeStatus> result) {
                dismissLoadingDialog();
                if (result.isSuccess() && result.data != null) {
                    handleTradeState(result.data);
                } else {
                    // A server-side failure is turned into a TRADE_FAIL status carrying the server
                    // message, or "支付失败" if there is none, so the subclass always gets a
                    // TradeStatus.
                    handleTradeState(new TradeStatus(TradeStatus.TRADE_FAIL,
                            TextUtils.isEmpty(result.message) ? "支付失败" : result.message));
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
                // A failed request also ends in TRADE_FAIL, with a fixed message saying the result
                // query failed.
                handleTradeState(new TradeStatus(TradeStatus.TRADE_FAIL, "支付结果查询失败"));
            }
        });
    }
}
