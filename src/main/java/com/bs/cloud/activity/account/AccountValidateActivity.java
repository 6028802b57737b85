/*
 * Shows the masked phone number from the phoneNo extra and offers two exits. Login first
 * broadcasts a close action and then opens LoginActivity with the number; forgot password opens
 * ForgotPwdActivity2 with the same number. findView runs after phoneNo is read in onCreate,
 * because the text it sets depends on it.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * @Description: 账号验证界面：注册时手机号已关联其他账号（670），可用该手机号登录或找回密码
 * 入参：phoneNo
 */
public class AccountValidateActivity extends BaseActivity {
    TextView tvPhone;
    TextView tvLogin;
    TextView tvForgot;
    String phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_validate);
        // May be null when the extra is missing. It is passed on unchanged to both next screens.
        phoneNo = getIntent().getStringExtra("phoneNo");
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("账号验证");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvForgot = (TextView) findViewById(R.id.tv_password);
        tvPhone.setText("手机号" + StringUtil.getPhoneStr(phoneNo) + "已关联其他账号，请验证后使用");
        EffectUtil.addClickEffect(tvLogin);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent before the login page starts, so any screen registered for this action can
                // close itself while login opens.
                sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
                Intent intent = new Intent(baseContext, LoginActivity.class);
                intent.putExtra("phoneNo", phoneNo);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(tvForgot);
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ForgotPwdActivity2.class);
                intent.putExtra("phoneNo", phoneNo);
                startActivity(intent);
            }
        });
    }
}
