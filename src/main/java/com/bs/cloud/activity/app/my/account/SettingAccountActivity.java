/*
 * Shows the signed-in user's phone number and opens SettingPwdActivity from the password row. Both
 * read the number from the application object at the moment they run.
 */
package com.bs.cloud.activity.app.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 账号与安全：显示登录手机号，进入修改密码
 */
public class SettingAccountActivity extends BaseActivity {
    TextView tvPhone;
    View layPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("账号与安全");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        layPwd = findViewById(R.id.layPwd);
        // The displayed number goes through StringUtil.getPhoneStr, while the password screen
        // below receives the unformatted number.
        tvPhone.setText(StringUtil.getPhoneStr(application.getUserPhone()));
        EffectUtil.addClickEffect(layPwd);
        layPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SettingPwdActivity.class);
                // The password screen gets type "other" together with the raw phone number.
                intent.putExtra("type", "other");
                intent.putExtra("phone", application.getUserPhone());
                startActivity(intent);
            }
        });
    }
}
