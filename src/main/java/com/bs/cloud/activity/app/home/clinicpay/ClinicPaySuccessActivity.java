/*
 * Shows the success screen for a clinic payment, taking the title and message from the TradeStatus
 * in the "tradeStatus" extra. The user can leave through the back action or the button, and both
 * call back(). onCreate also schedules back() after a delay, so the screen closes itself if the
 * user does nothing.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.pay.TradeStatus;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * app-诊疗缴费-成功
 */
public class ClinicPaySuccessActivity extends BaseActivity{
    /**
     * The delay in milliseconds: 3000 ms is 3 seconds before closeActivity's runnable calls
     * back().
     */
    private static final int times = 3000;

    TextView tvInfo;
    TextView tvOk;

    TradeStatus tradeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinicpay_success);

        tradeStatus = (TradeStatus) getIntent().getSerializableExtra("tradeStatus");
        findView();
        // Runs after findView, so the timer starts only once the screen has been filled.
        closeActivity();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(tradeStatus.getTitle());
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

        tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo.setText(StringUtil.notNull(tradeStatus.stateMsg));
    }

    private void closeActivity() {
        // The Handler is created during onCreate on the main thread, so the delayed back() also
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                back();
            }
        }, times);
    }
}
