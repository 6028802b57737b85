/*
 * Shows the payment outcome named by the "payType" extra and offers the next step. "1" shows
 * success, an amount and a button that goes back to the main tabs and opens the booking history
 * route. "0" and "3" show failure with a button that only closes this screen, returning to what
 * lies below it, such as the payment selection. Any other value leaves the layout as inflated.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.os.Bundle;
import android.view.View;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

public class AppointPayResultAct extends BaseActivity {


    /**
     * Read once in onCreate; findView switches on it.
     */
    String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_pay_result);
        mType = getIntent().getStringExtra("payType");
        findView();
    }

    @Override
    public void findView() {
        switch (mType) {
            case "1"://支付成功
                setText(R.id.ap_result_title, "支付成功")
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_suc, 0, 0);

                // The amount is made visible only on success; the failure branch leaves that field
                // as the layout defines it.
                setText(R.id.ap_result_price, "10").setVisibility(View.VISIBLE);

                setText(R.id.ap_result_btn, "查看预约记录").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pops the activity stack back to MainTabActivity first, then opens the
                        // history route with pageIndex 1 on top of it.
                        ActivityManager.getInstance().popToActivity(baseActivity, MainTabActivity.class);
                        ARouter.getInstance().build("/app/my/appoint/his")
                                .withInt("pageIndex", 1)
                                .navigation();
                    }
                });
                break;
            case "0"://支付失败
            case "3":
                setText(R.id.ap_result_title, "支付失败")
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_fil, 0, 0);
                setText(R.id.ap_result_btn, "重新支付").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
        }
    }

}
