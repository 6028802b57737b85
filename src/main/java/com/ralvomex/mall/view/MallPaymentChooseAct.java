/*
 * Shows a new order passed in as "Key1" and lets the user pay it. The two pay buttons act as a
 * radio pair, with Alipay selected at start. Pay now hands the chosen type and the order ids to
 * MallOrderConfirmWork. The outcome comes back through the paySuccess, payCancel and payFailed
 * overrides. Success opens the pay result page and closes this one; cancel and failure only show a
 * toast, so the user can try again.
 */
package com.ralvomex.mall.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.cloud.databinding.MallActPaymentChooseBinding;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;

/**
 * The payment choose page of a new order (action_mall_payment_confirm, "Key1": the
 * OrderCreateModel): shows the goods, order numbers and amount, lets the user pick Alipay or
 * WeChat, and pays through MallOrderConfirmWork (HttpPay). A paid order goes on to the pay result
 * page; an unpaid or cancelled one stays here with a message.
 */
public class MallPaymentChooseAct extends MallBaseModelAct<MallActPaymentChooseBinding> implements View.OnClickListener {
    private OrderCreateModel mOrder;
    private MallOrderConfirmWork mIWork;
    /**
     * Where the order flow started; it is not used here, only passed on to the result page so that
     * page can tell where to return.
     */
    private int mFrom;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_payment_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActionBar("选择支付方式");
        mOrder = (OrderCreateModel) getIntent().getSerializableExtra("Key1");
        mFrom = getIntent().getIntExtra("activity_from", 0);
        mIWork = new MallOrderConfirmWork(this);
        getModel().setShop(mOrder);
        getModel().setClick(this);
        getModel().mallPayAlipay.setSelected(true);
        // surplusTimes is in milliseconds and integer division truncates: 150000 gives 2 minutes.
        // A missing order shows 0.
        long minutes = mOrder == null ? 0 : mOrder.surplusTimes / 60000;
        getModel().timeCount.setText("请在" + minutes + "分钟内完成支付");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mall_pay_alipay || id == R.id.mall_pay_wechat) {
            // Selecting one pay button unselects the other, so exactly one stays selected after
            // any tap on them.
            getModel().mallPayAlipay.setSelected(id == R.id.mall_pay_alipay);
            getModel().mallPayWechat.setSelected(id == R.id.mall_pay_wechat);
        } else if (id == R.id.pay_now) {
            // Stops on a failed isClick check or when no order came in the intent.
            if (!isClick(v) || mOrder == null) {
                return;
            }
            // The selection state of the WeChat button is the only input; anything else means
            // Alipay.
            int type = getModel().mallPayWechat.isSelected() ? MallOrderConfirmWork.PAY_WX : MallOrderConfirmWork.PAY_ALI;
            // The result argument is null because the outcome comes back through the pay callbacks
            // of this activity, not through an IWorkResult.
            mIWork.Execute(MallOrderConfirmWork.PAY, null, type, mOrder.orderIds);
        }
    }

    @Override
    public void paySuccess() {
        // Copied to a final local so the anonymous MallIntent below can use it.
        final String orderIds = mOrder.orderIds;
        IntentHelper.openClass(mContext, new MallIntent() {
            @Override
            public String createUri(Context context) {
                return context.getResources().getString(R.string.action_mall_pay_result_ok);
            }

            @Override
            public Intent createIntent() {
                return new Intent().putExtra("Key1", orderIds).putExtra("activity_from", mFrom);
            }
        });
        // Closing here means back from the result page does not return to a paid order's payment
        // choice.
        finish();
    }

    @Override
    public void payCancel() {
        showToast("您取消了支付");
    }

    @Override
    public void payFailed() {
        showToast("支付失败");
    }
}
