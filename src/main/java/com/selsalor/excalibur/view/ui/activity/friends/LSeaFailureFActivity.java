/*
 * Shows why a friend's verification failed and lets the user start it again with the same data.
 */
package com.selsalor.excalibur.view.ui.activity.friends;

import android.view.View;
import android.widget.TextView;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;

/**
 * 亲友认证失败：显示失败原因（des），可重新认证（带着同样的参数打开 LSeaAuthFActivity）
 */
public class LSeaFailureFActivity extends LSeaActionBarActivity {

    private TextView tv_des;
    private TextView tv_reauth;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("认证失败");
        setContentView(R.layout.activity_lsea_failure_f);
    }

    @Override
    protected void findViews() {
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_reauth = (TextView) findViewById(R.id.tv_reauth);
    }

    @Override
    protected void logicData() {
        String des = getIntent().getStringExtra("des");
        // A missing or empty des falls back to a default reason.
        tv_des.setText(des == null || des.equals("") ? "认证未通过" : des);
    }

    @Override
    protected void addListener() {
        tv_reauth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this page's extras on unchanged, so LSeaAuthFActivity gets the same
                // fgIdtstatus and friend ids.
                openActivityAndCloseThis(LSeaAuthFActivity.class, getIntent().getExtras());
            }
        });
    }
}
