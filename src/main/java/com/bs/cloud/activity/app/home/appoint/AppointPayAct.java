/*
 * Lets the user choose between Alipay and WeChat Pay for a booking and starts the chosen payment.
 * onCreate reads the department, plan, user, number and card extras, and findView fills the
 * summary from them. onCreate then creates the PayUtil, whose listener forwards the outcome and
 * the same extras to AppointPayResultAct. The two payment options act as a pair of toggles,
 * tracked only through their selected state, and the pay button reads that state to pick the
 * provider.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.PayUtil;

public class AppointPayAct extends BaseActivity implements View.OnClickListener {
    RegDeptBaseVo regDeptBaseVo;
    RegplansVo regplansVo;
    UserInfoVo userInfoVo;
    AppointNumVo appointNumVo;
    CardVo cardVo;
    PayUtil mPayUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_pay);

        // Extras must be read before findView, which dereferences regDeptBaseVo, regplansVo,
        // userInfoVo and cardVo; appointNumVo is only forwarded to the result screen.
        regDeptBaseVo = (RegDeptBaseVo) getIntent().getSerializableExtra("regDeptBaseVo");
        regplansVo = (RegplansVo) getIntent().getSerializableExtra("regplansVo");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        appointNumVo = (AppointNumVo) getIntent().getSerializableExtra("appointNumVo");
        cardVo = (CardVo) getIntent().getSerializableExtra("cardVo");
        findView();

        // Built after findView. Only the pay button uses it, and the click simulated in findView
        // only touches the option toggles.
        mPayUtil = new PayUtil(this);
        // Both "1" (success) and "0" (failure) open the result screen with the same booking extras
        // and the code as "payType", which tells the two apart. Other codes are ignored.
        mPayUtil.setPayResultListener(new PayUtil.PayResultListener() {
            @Override
            public void result(String orderId, String payType, String result) {
                switch (payType) {
                    case "1"://支付成功
                    case "0"://支付失败
                        Intent intent = new Intent(baseContext, AppointPayResultAct.class);
                        intent.putExtra("appointNumVo", appointNumVo);
                        intent.putExtra("regplansVo", regplansVo);
                        intent.putExtra("userInfo", userInfoVo);
                        intent.putExtra("regDeptBaseVo", regDeptBaseVo);
                        intent.putExtra("cardVo", cardVo);
                        intent.putExtra("payType", payType);
                        startActivity(intent);
                        break;
                }
            }

            // Errors reported by PayUtil are not acted on, so the user stays on this screen.
            @Override
            public void error(String orderId, String payType, Throwable error) {

            }
        });
    }

    @Override
    public void findView() {
        findActionBarWithBack("选择支付方式");

        setText(R.id.ap_depart_name, (regDeptBaseVo.regDeptName + " " + regDeptBaseVo.doctorName));
        setText(R.id.ap_hospital, regDeptBaseVo.orgFullName);
        setText(R.id.ap_price, "0");
        setText(R.id.ap_date, regplansVo.getWorkDateStr());
        setText(R.id.ap_name, userInfoVo.personName);
        setText(R.id.ap_card, cardVo.cardNo);

        findViewById(R.id.ap_alipay).setOnClickListener(this);
        findViewById(R.id.ap_wx).setOnClickListener(this);
        findViewById(R.id.ap_pay).setOnClickListener(this);
        // Preselects Alipay by running through onClick, so the WeChat option is cleared by the
        // same path a real tap takes.
        findViewById(R.id.ap_alipay).performClick();
    }

    @Override
    public void onClick(View v) {
        // Selecting one option deselects the other, so after the preselection in findView exactly
        // one stays selected.
        switch (v.getId()) {
            case R.id.ap_alipay:
                v.setSelected(true);
                findViewById(R.id.ap_wx).setSelected(false);
                break;
            case R.id.ap_wx:
                v.setSelected(true);
                findViewById(R.id.ap_alipay).setSelected(false);
                break;
            case R.id.ap_pay:
                // Alipay is used only when its option is selected; any other state, including
                // neither being selected, falls through to WeChat Pay.
                if (findViewById(R.id.ap_alipay).isSelected()) {
                    mPayUtil.goAlipay(this, "");
                } else {
                    mPayUtil.goWechatPay( "");
                }
                break;
        }
    }
}
