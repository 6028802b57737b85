/*
 * Submits a real-name verification request for the selected family member, or for the signed-in
 * user when none is selected. The name and ID fields are read-only copies of that person's
 * profile. The next button checks that a certificate number exists, then submit posts
 * saveVerifyInfo with mpiId, name and certificate number. On success it broadcasts the auth
 * action, opens TemplatIngActivity with the returned record and closes.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.AuthenticationQueryVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;

import java.util.ArrayList;

/**
 * 实名认证：提交当前成员（AppApplication.selectFamilyVo，否则本人）的姓名与证件号码申请认证；
 * 提交后进入审核中页面，并以广播 com.bs.cloud.pub.chaoyang.my.auth 通知信息页刷新认证状态
 */
public class AuthenticationActivity extends BaseActivity {
    EditText et_name;
    EditText et_idcard;
    TextView tv_example;
    TextView tv_next;
    UserInfoVo person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // The person is chosen once here; a later change to selectFamilyVo does not affect a
        // screen that is already open.
        person = AppApplication.selectFamilyVo != null ? AppApplication.selectFamilyVo : application.getUserInfo();
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("实名认证");
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        tv_example = (TextView) findViewById(R.id.tv_example);
        tv_next = (TextView) findViewById(R.id.tv_next);
        // Both fields are disabled, so the user can review the values here but not edit them.
        et_name.setEnabled(false);
        et_idcard.setEnabled(false);
        if (person != null) {
            et_name.setText(person.personName);
            if (person.certificate != null) {
                // The shown number goes through CommonUtil.getCardStr, while the request sends the
                // raw certificateNo.
                et_idcard.setText(CommonUtil.getCardStr(person.certificate.certificateNo));
            }
        }
        tv_example.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, TemplateExampleActivity.class));
            }
        });
        EffectUtil.addClickEffect(tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit dereferences person.certificate, so this guard must stay in front of it;
                // personName is not checked.
                if (person == null || person.certificate == null || person.certificate.certificateNo == null) {
                    showToast("请先完善姓名与证件信息");
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "hcn.realNameVerifyService");
        header.put("X-Service-Method", "saveVerifyInfo");
        header.put("X-Access-Token", application.getAccessToken());
        // Positional parameters: mpiId, then personName, then certificateNo.
        ArrayList<String> params = new ArrayList<>();
        params.add(person.mpiId);
        params.add(person.personName);
        params.add(person.certificate.certificateNo);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, AuthenticationQueryVo.class, new NetClient.Listener<AuthenticationQueryVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<AuthenticationQueryVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast("提交成功，请等待审核");
                    // The broadcast carries no extras and goes out before this screen finishes.
                    sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.my.auth"));
                    Intent intent = new Intent(baseContext, TemplatIngActivity.class);
                    // The returned record is passed to the pending-review screen as "vo".
                    intent.putExtra("vo", result.data);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable t) {
                // A network failure only closes the dialog; the user stays on the form and can tap
                // again.
                dismissLoadingDialog();
            }
        });
    }
}
