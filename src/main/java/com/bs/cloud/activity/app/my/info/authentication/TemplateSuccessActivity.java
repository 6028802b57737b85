/*
 * Shows the name and ID number of the selected family member or the logged-in user as a successful
 * verification, in fields that cannot be edited. onCreate binds the views, sets up the action bar,
 * and then fills the fields and registers tv_next in initData. Tapping tv_next leaves the screen
 * through back().
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.AuthenticationQueryVo;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class TemplateSuccessActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_next;
    EditText et_name;
    EditText et_idcard;
    private AuthenticationQueryVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templatesuccess);
        // ButterKnife fills tv_next, et_name and et_idcard here; findView and initData depend on
        // them being set.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("实名认证");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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
        // The fields only show the identity and cannot be edited.
        et_name.setEnabled(false);
        et_idcard.setEnabled(false);
    }

    private void initData() {
        vo= (AuthenticationQueryVo) getIntent().getSerializableExtra("vo");
        // A selected family member wins over the logged-in user when choosing whose data to
        // display.
        if (AppApplication.selectFamilyVo!=null){
            et_idcard.setText(CommonUtil.getCardStr(AppApplication.selectFamilyVo.certificate.certificateNo));
            et_name.setText(AppApplication.selectFamilyVo.personName);
        }else {
            et_idcard.setText(CommonUtil.getCardStr(application.getUserInfo().certificate.certificateNo));
            et_name.setText(application.getUserInfo().personName);
        }
        // The listener is registered only after the views are bound.
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_next is the only view registered with this handler.
        if (id == R.id.tv_next) {
            back();
        }
    }
}
