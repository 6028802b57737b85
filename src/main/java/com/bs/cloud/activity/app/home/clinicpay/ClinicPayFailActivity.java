/*
 * Shows the result screen for a clinic payment that did not complete, driven by the TradeStatus
 * passed in the launching Intent under "tradeStatus". onCreate reads that extra before calling
 * findView, which uses it for the title, the message, the icon and the button. Pay-fail and
 * trade-fail states both show the fail icon and close the screen when tapped. Any other state is
 * treated as pending: it shows the in-progress icon, and a tap opens the trade record list and
 * then closes this screen.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.traderecord.TradeRecordActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.pay.TradeStatus;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * app-诊疗缴费-失败
 */
public class ClinicPayFailActivity extends BaseActivity {
    ImageView ivState;
    TextView tvInfo;
    TextView tvOk;

    /**
     * Set once in onCreate and must be non-null before findView runs, because findView and the
     * click handler both dereference it.
     */
    TradeStatus tradeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinicpay_fail);

        // The launcher must supply this extra, since every later use of tradeStatus reads from it
        // directly.
        tradeStatus = (TradeStatus) getIntent().getSerializableExtra("tradeStatus");
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        // The title comes from the trade status, so it changes with the state being shown.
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
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        ivState = (ImageView) findViewById(R.id.ivState);
        tvInfo.setText(StringUtil.notNull(tradeStatus.stateMsg));
        // The checks run in this order, so a status that is both pay-fail and trade-fail takes the
        // first branch. The two failure branches set the same icon and label.
        if (tradeStatus.isPayFail()) {
            ivState.setImageResource(R.drawable.fail);
            tvOk.setText("重新支付");
        } else if (tradeStatus.isTradeFail()) {
            ivState.setImageResource(R.drawable.fail);
            tvOk.setText("重新支付");
        } else {//待执行
            ivState.setImageResource(R.drawable.handlling);
            tvOk.setText("查看交易记录");
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the branch order above so that the tap action always matches the label
                // chosen for the button. In both failure cases the screen only closes.
                if (tradeStatus.isPayFail())
                    finish();
                else if (tradeStatus.isTradeFail())
                    finish();
                else {
                    // Opens the trade records and then finishes, so this result screen is not left
                    // under the record list.
                    Intent intent = new Intent(baseContext, TradeRecordActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
