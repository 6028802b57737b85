/*
 * Shows the outcome of a registration payment, chosen by the status string of the TradeStatus
 * extra. onCreate reads the intent extras first. findView then sets the title from TradeStatus and
 * picks the image, message, instruction line and button action for statuses "1" to "4". The
 * hospital and fee extras are never displayed here; they are only carried forward to
 * BookingFormActivity when the button is pressed after a successful trade. Any other status leaves
 * the layout defaults and gives the button no listener.
 */
package com.bs.cloud.activity.app.home.signtakenumber.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.signtakenumber.BookingFormActivity;
import com.bs.cloud.activity.app.my.traderecord.TradeRecordActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.pay.TradeStatus;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 支付结果
 */
public class SignNoPaySuccessActivity extends BaseActivity {
    private TextView tvInfo;
    private ImageView iv_pic;
    private TextView tvOk;
    private TextView tv_instruction;

    /**
     * Hospital and the three fee strings are kept only to hand on to the registration form; each
     * is null if the sender omitted its extra.
     */
    private HotHospitalVo hotHospitalVo;
    private String diagoniseFee;
    private String regFee;
    private String expertFee;
    /**
     * Decides the title and which branch of findView runs; it must be present, since findView
     * dereferences it without a check.
     */
    private TradeStatus tradeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_no_pay_success);
        // Must run before findView, which reads tradeStatus.
        getIntentData();
        findView();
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
        tradeStatus = (TradeStatus) getIntent().getSerializableExtra("TradeStatus");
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
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvOk = (TextView) findViewById(R.id.tvOk);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_instruction = (TextView) findViewById(R.id.tv_instruction);

        // Status "1" (payment failed): hides the instruction line, and the button only calls
        // back(), the same as the action bar.
        if ("1".equals(tradeStatus.status)) {
            tvOk.setText("重新支付");
            tvInfo.setText("sorry，支付失败！");
            tv_instruction.setVisibility(View.GONE);
            iv_pic.setImageResource(R.drawable.fail);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        } else if ("2".equals(tradeStatus.status)) {
            // Status "2" (still processing): the button opens the trade record list and closes
            // this screen.
            tvOk.setText("查看交易记录");
            tvInfo.setText("交易正在处理，请等待");
            iv_pic.setImageResource(R.drawable.review);
            tv_instruction.setVisibility(View.GONE);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, TradeRecordActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else if ("3".equals(tradeStatus.status)) {
            // Status "3" (success): the only case that uses the hospital and fee extras,
            // forwarding them unchanged under the same keys; unlike the other branches it does not
            // finish this screen.
            tvOk.setText("查看挂号单");
            tvInfo.setText("恭喜，交易成功！");
            tv_instruction.setVisibility(View.GONE);
            iv_pic.setImageResource(R.drawable.success);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, BookingFormActivity.class);
                    intent.putExtra("vo", hotHospitalVo);
                    intent.putExtra("diagoniseFee", diagoniseFee);
                    intent.putExtra("regFee", regFee);
                    intent.putExtra("expertFee", expertFee);
                    startActivity(intent);
                }
            });
        } else if ("4".equals(tradeStatus.status)) {
            // Status "4" (failed after contact with the hospital was lost): the only branch that
            // shows the instruction line, here a notice that the paid amount is refunded within 24
            // hours, before linking to the trade records.
            tvOk.setText("查看交易记录");
            tvInfo.setText("交易失败，与医院失联了！");
            tv_instruction.setVisibility(View.VISIBLE);
            iv_pic.setImageResource(R.drawable.fail);
            tv_instruction.setText("已支付的金额，系统将在24小时内处理退款，请耐心等待");
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, TradeRecordActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }
}
