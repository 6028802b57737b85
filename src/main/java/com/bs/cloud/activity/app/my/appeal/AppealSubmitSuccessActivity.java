/*
 * Confirms a submitted appeal: the "type" extra picks the account or certificate message, and both
 * the OK button and the back action start AppealExplainActivity before calling back(). onCreate
 * must run findView before init, because findView looks up the tv_expalin views that init rewrites
 * for certificate appeals.
 */
package com.bs.cloud.activity.app.my.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 申诉提交成功
 */
public class AppealSubmitSuccessActivity extends BaseActivity {
    private TextView tv_expalin2, tv_expalin1, tv_expalin3;
    private TextView tv_appeal_type;
    private Button btn_know;
    private String account_appeal = "账号申诉申请已发送，正在等待审核";
    private String certificate_appeal = "证件申诉修改申请已发送，正在等待审核";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_submit_success);
        findView();
        init();
    }

    /**
     * Only the exact value "account" gives the account message; any other value, null included,
     * falls to the certificate branch, which also rewrites the second and third explanation lines.
     */
    private void init() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        tv_appeal_type = (TextView) findViewById(R.id.tv_appeal_type);
        btn_know = (Button) findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
                back();
            }
        });
        if ("account".equals(type)) {//账号申诉
            tv_appeal_type.setText(account_appeal);
        } else {//证件号码
            tv_expalin2.setText("即可为您修改身份证号码");
            tv_expalin3.setText("后续请关注短信及APP推送消息");
            tv_appeal_type.setText(certificate_appeal);
        }
    }

    /**
     * Starts AppealExplainActivity with a plain intent and no extras; both exit paths call this
     * before back().
     */
    private void goback() {
        Intent intent = new Intent(this, AppealExplainActivity.class);
        startActivity(intent);
    }

    /**
     * 头部的初始化
     */
    @Override
    public void findView() {
        findActionBar();
        // 加载标题
        actionBar.setTitle("提交成功");
        // 加载返回按钮
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                goback();
                back();
            }

            @Override
            public int getDrawable() {// 返回的图标资源
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        tv_expalin2 = (TextView) findViewById(R.id.tv_expalin2);
        tv_expalin1 = (TextView) findViewById(R.id.tv_expalin1);
        tv_expalin3 = (TextView) findViewById(R.id.tv_expalin3);
    }
}
