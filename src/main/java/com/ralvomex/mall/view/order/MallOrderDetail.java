/*
 * Shows one order's detail, fetched by the long id in extra "Key1", and runs a per-second
 * countdown while orderState is nonzero. loadData is the single fetch path: each non-null reply
 * replaces mOrderModel and goes through initData. initData rebinds the view, restarts or stops the
 * countdown, and on the first load only hands the goods list to MallOrderWork. Button taps, work
 * results and activity results all lead back to loadData. mDataChange records that the caller
 * should get the updated model with RESULT_OK when the screen is left normally.
 */
package com.ralvomex.mall.view.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActOrderDetailBinding;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.view.MallCarAct;
import com.ralvomex.mall.view.XMallDetailAct;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;

import okhttp3.Call;

public class MallOrderDetail extends MallBaseModelAct<MallActOrderDetailBinding> implements View.OnClickListener, IWorkResult {
    public static final int REQUEST_DETIAL = 83;

    /**
     * Set after the first initData, so the goods list goes to the work object once and not again
     * on every reload.
     */
    boolean hasgoodsDetail;
    private OrderModel mOrderModel;
    private IWork mIWork;
    /**
     * True once an action or returned result may have changed the order. onBackPressed checks it
     * to decide whether to return the model to the caller.
     */
    private boolean mDataChange;
    /**
     * 倒计时刷新
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts down one second of milliseconds per tick. A surplusTime of 3000 shows 2000
            // and then 1000, and the tick that reaches 0 reloads the order instead of showing a
            // time.
            long times = mOrderModel.surplusTime - 1000l;
            mOrderModel.setSurplusTime(times);
            if (times <= 0) {
                loadData();
                // Drops any pending tick. Whether a countdown runs again is decided by initData
                // when the reload arrives.
                getModel().orderSurplusTime.removeCallbacks(this);
            } else {
                getModel().orderSurplusTime.setText(mOrderModel.getSurplusTime());
                getModel().orderSurplusTime.postDelayed(this, 1000);
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.mall_act_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIWork = new MallOrderWork(this);
        initUI();
    }

    private void initUI() {
        addActionBar("订单详情");
        getModel().orderLeftBtn.setOnClickListener(this);
        getModel().orderRightBtn.setOnClickListener(this);
        showLoadView();
        loadData();
    }

    private void loadData() {
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onSucsess(Call call, int requestCode, int code, String msg, NetResult result) {
                // A null result, even in the success callback, shows the empty view with the
                // server message instead of the detail.
                OrderModel data = (OrderModel) result.getResultData();
                if (data != null) {
                    hideLoadView();
                    mOrderModel = data;
                    // mOrderModel must be set before initData, because both the countdown runnable
                    // and setBean read the field rather than the parameter.
                    initData(mOrderModel);
                } else {
                    showEmptyView(msg);
                }
            }

            @Override
            public void onFailure(Call call, int requestCode, String msg) {
                showEmptyView(msg);
            }
        }).HttpMallOrderDetail(getIntent().getLongExtra("Key1", 0));
    }

    public void initData(OrderModel data) {
        // State 0 stops the countdown and greys out the state banner. Every other state removes
        // any pending tick before posting one, so reloads never stack two countdowns.
        if (data.orderState == 0) {
            getModel().orderSurplusTime.removeCallbacks(mRunnable);
            getModel().orderStateLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            getModel().orderState.setTextColor(Color.parseColor("#A8A8A8"));
        } else {
            // keep a single countdown running across reloads
            getModel().orderSurplusTime.removeCallbacks(mRunnable);
            getModel().orderSurplusTime.postDelayed(mRunnable, 1000);
        }
        getModel().setBean(mOrderModel);
        getModel().orderRightBtn.setTextColor(ContextCompat.getColor(mContext, data.getRightBtnColor()));
        getModel().orderRightBtn.setBackgroundResource(data.getRightBtnBg());
        getModel().orderRightBtn.setMaterialBackgroundDetector(ContextCompat.getColor(mContext, data.getRightBtnColor()));

        if (!hasgoodsDetail) {
            mIWork.Execute(MallOrderWork.ORDER_GOODS_LIST, null, data.goods);
            hasgoodsDetail = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick here keeps the runnable from touching the view after the
        // screen is destroyed.
        getModel().orderSurplusTime.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Returns without acting when isClick rejects the view.
        if (!isClick(v))
            return;
        int id = v.getId();
        if (id == R.id.order_left_btn || id == R.id.order_right_btn) {
            String btnText = ((TextView) v).getText().toString();
            // Both buttons run the same action, and the button's current label tells MallOrderWork
            // which operation to perform. The outcome comes back through OnPostResult.
            mIWork.Execute(MallOrderWork.ORDER_ACTION_AUTO, this, mOrderModel, btnText);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK counts as a change and triggers a reload,
        // whatever its request code.
        if (resultCode == RESULT_OK) {
            mDataChange = true;//订单状态有改变
            loadData();//订单状态改变，重新加载
        }
    }

    @Override
    public void OnPostResult(int code, Object... target) {
        mDataChange = true;
        // ORDER_ACTION_DELETE means the order was deleted. The model is marked deleted and the
        // screen closes without a reload; every other result reloads.
        if (code != MallOrderWork.ORDER_ACTION_DELETE) {
            loadData();//订单状态改变，重新加载
        } else {
            mOrderModel.isDelete = true;
            setResult(RESULT_OK, new Intent().putExtra("Key1", mOrderModel));//返回订单列表并带上订单信息
            finish();//删除订单，直接关闭，无需再处理
        }

    }

    @Override
    public void onBackPressed() {
        // The opening intent's flag picks the back target: 1 or 4 goes to the goods detail screen,
        // 2 to the cart, and 3 to the activity held in AIJKMallconfig, which is then cleared.
        // These paths set no result; any other value, including the default 0, goes back normally.
        int actiFlg = getIntent().getIntExtra("activity_from", 0);
        if (actiFlg == 1 || actiFlg == 4)//返回商品详情页
            ActivityManager.getInstance().popToActivity(mContext, XMallDetailAct.class);
        else if (actiFlg == 2)//返回购物车
            ActivityManager.getInstance().popToActivity(mContext, MallCarAct.class);
        else if (actiFlg == 3) {
            ActivityManager.getInstance().popToActivity(mContext, AIJKMallconfig.getInstance().getBackActivity());
            AIJKMallconfig.getInstance().setBackActivity(null);
        } else {//正常返回
            if (mDataChange)
                setResult(RESULT_OK, new Intent().putExtra("Key1", mOrderModel));//返回订单列表并带上订单信息
            super.onBackPressed();
        }

    }
}
