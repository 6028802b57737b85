/*
 * Shows the fixed appeal rules: findView builds the action bar with a back action and then fills
 * tv_rule with hardcoded text.
 */
package com.bs.cloud.activity.app.my.appeal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.appeal.AppealRuleVo;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 申诉规则
 */
public class AppealRuleActivity extends BaseActivity {

    public AppealRuleVo rule;
    public String from;

    private TextView tv_rule;
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_rule);
        findView();
    }

    /**
     * 头部的初始化
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("申诉规则");

        // 加载返回按钮
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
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
        tv_rule = (TextView) findViewById(R.id.tv_rule);

        // The rules are written here in code rather than loaded from resources or the network. The
        // account part covers phone-number appeals; the certificate part warns that the ID number
        // can be changed only once and that data tied to the old ID can no longer be viewed
        // afterwards.
        tv_rule.setText("账号申诉：\n1、手机号码申诉，通过新旧账户申诉皆可。\n" +
                "2、申诉成功后，新登录账户能够查看个人信息、我的报告、健康档案、家庭成员的信息。(预约挂号信息不再保留)\n" +
                "3、申诉成功后，会短信通知到新手机号，请使用新手机号登录。\n" +
                "\n" +
                "\n" +
                "证件申诉：\n" +
                "1、证件号码只能更改一次，申诉成功后不可再次申诉，请谨慎操作。\n" +
                "2、如果申诉前绑定过证件，申诉成功后原绑定证件相关数据将无法查看（涉及：个人信息、我的档案、报告查询功能）。\n" +
                "3、申诉成功后，将关联新证件相关的数据（涉及：我的档案、报告查询等功能）");
    }
}
