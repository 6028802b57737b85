/*
 * Lets the user pick a payment channel for an existing order and start payment, while counting
 * down the time left to pay. onCreate reads the OrderModel from extra "Key3", and initUI takes the
 * order id from "Key1", fills the summary and starts the countdown. The buy button passes the
 * chosen channel and the id to MallOrderConfirmWork. The outcome arrives through the overridden
 * payCancel, payFailed and paySuccess, and only success opens the result screen.
 */
package com.ralvomex.mall.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.view.MallOrderConfirmWork;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.work.IWork;

public class MallOrderPayAct extends MallBaseActivity implements View.OnClickListener {

    public static final int REQUEST_PAY = 847;
    private IWork mIwork;
    private long orderId;
    private OrderModel mOrderModel;
    private TextView time_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_mall_order_pay);
        // The model must carry at least one goods entry, because initUI reads goods.get(0) without
        // a check.
        mOrderModel = (OrderModel) getIntent().getSerializableExtra("Key3");
        mIwork = new MallOrderConfirmWork(this);
        initUI();
    }

    private void initUI() {
        addActionBar("选择支付方式");
        time_count = $(R.id.time_count);
        orderId = getIntent().getLongExtra("Key1", 0);
        // Alipay starts selected, so the buy button has a channel even if the user never taps one.
        $(R.id.mall_pay_alipay, this).setSelected(true);
        $(R.id.mall_pay_wechat, this);
        $(R.id.buyNow, this);
        setText(R.id.order_total_price, mOrderModel.getOrderAmount());
        String goodName = mOrderModel.goods.get(0).getGoodsName();
        // More than one goods line adds a suffix to the first name instead of listing every item.
        if (mOrderModel.goods.size() > 1)
            goodName += "等";
        setText(R.id.good_name, goodName);
        setText(R.id.order_code, mOrderModel.orderSn);


        // The countdown works on a copy of surplusTime in milliseconds. The first decrement comes
        // one second after the initial value is shown.
        surplusTimes = mOrderModel.surplusTime;
        time_count.setText(getSurplusTime());
        time_count.postDelayed(mRunnable, 1000);

    }

    /**
     * Remaining payment time in milliseconds, lowered by 1000 on each tick.
     */
    long surplusTimes;
    /**
     * 倒计时刷新
     */
    private Runnable mRunnable = new Runnable() {


        @Override
        public void run() {
            surplusTimes -= 1000l;
            // At zero or below, the buy button is disabled, an ACTION_REFRESH broadcast is sent
            // and no further tick is posted. A starting value of 1000 or less reaches this branch
            // on the first tick.
            if (surplusTimes <= 0) {
                $(R.id.buyNow).setEnabled(false);
                sendBroadcast(new Intent("ACTION_REFRESH"));
            } else {
                time_count.setText(getSurplusTime());
                time_count.postDelayed(this, 1000);
            }

        }
    };

    public String getSurplusTime() {
        // Only minutes and seconds are written, each padded to two digits. For example, 125000 ms
        // gives 125 s, that is minutes 2 and seconds 5, shown as "02:05".
        long time = surplusTimes / 1000;
        long days = (time / 86400);
        long hours = ((time % 86400) / 3600);
        long minutes = ((time % 86400) % 3600) / 60;
        long seconds = ((time % 86400) % 3600) % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(minutes < 10 ? "0" + minutes : minutes + "");
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds + "");
        return sb.toString();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mall_pay_alipay) {
            if (!isClick(v))
                return;
            // Selecting one channel clears the other, so at most one is selected when the buy
            // button reads them.
            v.setSelected(true);
            $(R.id.mall_pay_wechat).setSelected(false);
        } else if (id == R.id.mall_pay_wechat) {
            if (!isClick(v))
                return;
            v.setSelected(true);
            $(R.id.mall_pay_alipay).setSelected(false);
        } else if (id == R.id.buyNow) {//立即购买
            if (!isClick(v))
                return;
            // Wechat selected sends PAY_WX; otherwise PAY_ALI (Alipay) is sent.
            if ($(R.id.mall_pay_wechat).isSelected())
                mIwork.Execute(MallOrderConfirmWork.PAY, null, MallOrderConfirmWork.PAY_WX, "" + orderId);
            else
                mIwork.Execute(MallOrderConfirmWork.PAY, null, MallOrderConfirmWork.PAY_ALI, "" + orderId);
        }
    }

    @Override
    public void payCancel() {
        showToast("您取消了支付");
    }

    @Override
    public void payFailed() {
        showToast("支付失败");
    }

    @Override
    public void paySuccess() {
        // Passes the order id as a string, the same form that was sent to the payment work.
        payReultOk("" + orderId);
    }

    private void payReultOk(final String orderId) {
        MallIntent mallIntent = new MallIntent() {
            @Override
            public String createUri(Context mContext) {
                return mContext.getResources().getString(R.string.action_mall_pay_result_ok);
            }

            @Override
            public Intent createIntent() {
                // Sends the order id as a string in "Key1" and the activity_from flag with value
                // 5.
                return new Intent().putExtra("Key1", orderId).putExtra("activity_from", 5);
            }
        };
        // Opens the result screen with request code 900. This screen is not finished here.
        IntentHelper.openClass(mContext, mallIntent, 900);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the runnable from updating views or broadcasting after
        // the screen is gone.
        time_count.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
