/*
 * Confirmation screen shown after a family-doctor signing request is submitted. onCreate reads a
 * TeamVo and an optional SubmitDataVo from the intent. findView then sets a fixed confirmation
 * text and, when submit data is present, shows the local date (if non-empty) and the organization,
 * team and address. The back arrow, the system back key and the home button all return to
 * MainTabActivity and close this screen. The sign button opens FamilyMemberActivity with isChange
 * false.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.signdoctor.SubmitDataVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 提交成功
 */
public class SignSubmitSuccessActivity extends BaseActivity {
    TeamVo teamVo;// 自己选的团队

    TextView tvSign;
    TextView tvHome;
    TextView tvInfo;
    SubmitDataVo mSubmitDataVo; //家庭医生-提交信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_submit_success);
        // findView reads teamVo.teamName, so the intent must carry this extra.
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        mSubmitDataVo = (SubmitDataVo) getIntent().getSerializableExtra(SubmitDataVo.class.getSimpleName());
        // setListener runs after findView because it attaches listeners to the views that findView
        // looks up.
        findView();
        setListener();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvSign);
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, FamilyMemberActivity.class);
                intent.putExtra("isChange", false);
                startActivity(intent);
                // This screen closes once the member screen opens, so returning from that screen
                // does not show the confirmation again.
                finish();
            }
        });

        EffectUtil.addClickEffect(tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * The system back key leads to the main tabs instead of the previous screen in the stack.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("提交成功");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                goHome();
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

        tvInfo = ((TextView) findViewById(R.id.tvInfo));
        tvSign = ((TextView) findViewById(R.id.tvSign));
        tvHome = ((TextView) findViewById(R.id.tvHome));
        tvInfo.setText("已向" + StringUtil.notNull(teamVo.teamName) + "提交签约申请");
        tvInfo.setText("已成功提交家庭医生签约申请");

        // Without submit data, the date and address views keep their visibility from the layout.
        if (mSubmitDataVo != null) {
            if (!TextUtils.isEmpty(mSubmitDataVo.localDate)) {
                TextView tvLocalDate = ((TextView) findViewById(R.id.tvLocalDate));
                tvLocalDate.setText(mSubmitDataVo.localDate);
                tvLocalDate.setVisibility(View.VISIBLE);
            }

            TextView tvOrgAddress = ((TextView) findViewById(R.id.tvOrgAddress));
            tvOrgAddress.setVisibility(View.VISIBLE);
            // The fields are joined directly, so any null field shows as the text "null".
            tvOrgAddress.setText("申请社区服务中心：" + mSubmitDataVo.orgName
                    + "\n申请社区服务团队：" + mSubmitDataVo.orgTeam
                    + "\n地址：" + mSubmitDataVo.address);
        }
    }

    /**
     * 回首页
     */
    private void goHome() {
        // Opens the main tab screen and then finishes this one, so back from the main tabs does
        // not come back here.
        startActivity(new Intent(baseContext, MainTabActivity.class));
        finish();
    }
}
