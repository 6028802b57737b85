/*
 * Payment success screen that reads order ids from "Key1" and an origin code from "activity_from",
 * then picks where to return. For viewing orders, origins below 5 open a fresh order list and
 * finish, while others refresh and pop back to the existing one. Buy more and back map origin 1 or
 * 4 to item detail, 2 to the cart and 3 to the stored back activity, which is then cleared. Origin
 * 5 sends buy more to the main activity; with back, any origin outside 1 to 3 refreshes and pops
 * to the order list.
 */
package com.ralvomex.mall.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.view.order.MallOrderAct;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.cache.ActivityManager;

public class PayOkAct extends MallBaseActivity implements View.OnClickListener {

    String orderIds;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        setContentView(R.layout.mall_act_pay_result_ok);
        initUI();
    }

    private void handleIntent() {
        orderIds = getIntent().getStringExtra("Key1");
        from = getIntent().getIntExtra("activity_from",0);
    }

    private void initUI() {
        addActionBar("支付成功");
        $(R.id.buy_more,this);
        $(R.id.check_order,this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.check_order) {
            // Origins below 5 start a new order list carrying the origin and close this screen;
            // otherwise an existing order list is refreshed by broadcast and the stack is popped
            // to it.
            if(from<5){
                MallIntent mIntent=new MallIntent() {
                    @Override
                    public String createUri(Context mContext) {
                        return mContext.getResources().getString(R.string.action_mall_order);
                    }

                    @Override
                    public Intent createIntent() {
                        return new Intent().putExtra("activity_from",from);
                    }
                };
                IntentHelper.openClass(mContext, mIntent);

                finish();
            }else {
                sendBroadcast(new Intent("ACTION_REFRESH"));
                ActivityManager.getInstance().popToActivity(mContext, MallOrderAct.class);
            }
        } else if (id == R.id.buy_more) {

            /**
             * 返回首页
             */
            if (from==5){
                sendBroadcast(new Intent("ACTION_BACK_TO_INDEX"));
                Class mainActivity = AIJKMallconfig.getInstance().getMainActivity();
                ActivityManager.getInstance().popToActivity(mContext,mainActivity);
                return;
            }

            /**
             * 继续购买返回商品详情
             */
            if (from==1||from==4) {
                ActivityManager.getInstance().popToActivity(mContext,XMallDetailAct.class);
                return;
            }

            /**
             * 继续购买返回购物车列表
             */
            if (from==2){
                ActivityManager.getInstance().popToActivity(mContext,MallCarAct.class);
                return;
            }

            /**
             * 返回外部调用前的页面
             */
            if (from==3){
                ActivityManager.getInstance().popToActivity(mContext,AIJKMallconfig.getInstance().getBackActivity());
                // The back activity is cleared after use so a later flow with origin 3 does not
                // return to a stale page.
                AIJKMallconfig.getInstance().setBackActivity(null);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (from==1||from==4){
            ActivityManager.getInstance().popToActivity(mContext,XMallDetailAct.class);
            return;
        }
        if (from==2){
            ActivityManager.getInstance().popToActivity(mContext,MallCarAct.class);
            return;
        }
        if (from==3){
            ActivityManager.getInstance().popToActivity(mContext,AIJKMallconfig.getInstance().getBackActivity());
            AIJKMallconfig.getInstance().setBackActivity(null);
            return;
        }
        // Any origin outside 1 to 3, including 5 and a missing 0, ends here: the order list is
        // told to refresh and the stack is popped to it.
        sendBroadcast(new Intent("ACTION_REFRESH"));
        ActivityManager.getInstance().popToActivity(mContext, MallOrderAct.class);
    }
}
