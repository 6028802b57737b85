/*
 * Shows the read-only name and ID number of the selected family member or the logged-in user,
 * together with the failure reason carried in the intent's AuthenticationQueryVo. onCreate binds
 * the views, sets up the action bar in findView, and then fills the fields and registers the click
 * handler in initData. Tapping tv_next opens AuthenticationActivity so the user can start
 * verification again.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.content.Intent;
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

public class TemplateFailActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_next;
    EditText et_name;
    EditText et_idcard;
    TextView tv_fail_reason;
    private AuthenticationQueryVo vo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templatefail);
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
        // Disabled fields only display the identity; the user cannot edit it here.
        et_name.setEnabled(false);
        et_idcard.setEnabled(false);
    }

    private void initData() {
         vo = (AuthenticationQueryVo) getIntent().getSerializableExtra("vo");
        // A selected family member's data is preferred over the logged-in user's.
        if (AppApplication.selectFamilyVo!=null){
            et_idcard.setText(CommonUtil.getCardStr(AppApplication.selectFamilyVo.certificate.certificateNo));
            et_name.setText(AppApplication.selectFamilyVo.personName);
        }else {
            et_idcard.setText(CommonUtil.getCardStr(application.getUserInfo().certificate.certificateNo));
            et_name.setText(application.getUserInfo().personName);
        }
        // The listener is registered only after binding has set tv_next.
        tv_next.setOnClickListener(this);
        // Without a vo extra, tv_fail_reason keeps whatever text the layout gives it.
        if (vo!=null){
            tv_fail_reason.setText(vo.verifyDescType);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_next is the only view routed to this handler, so only that id is handled.
        if (id == R.id.tv_next) {
            // This activity is not finished, so pressing back on the new screen returns here.
            startActivity(new Intent(baseContext, AuthenticationActivity.class));
        }
    }
}
