/*
 * Shows the about screen: the app's version name and four rows that each open another screen.
 * onCreate binds the view fields first, then findView sets the title, back action and version text
 * and decides whether the code row shows. setListener then wires the rows. Both steps read the
 * bound fields, so binding has to come first.
 */
package com.bs.cloud.activity.app.my.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.MyQrCodeActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/** 关于我们*/
public class AboutActivity extends BaseActivity {

    /**
     * Filled in by the binding class when ButterKnife.bind runs in onCreate.
     */
    TextView tvAppName, tvAppVersion;
    LinearLayout llWelcome, llFunction, llExplain,llBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must precede findView and setListener, which dereference these view fields.
        ButterKnife.bind(this);
        findView();
        setListener();
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("关于我们");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });

        /** 设置版本号*/
        tvAppVersion.setText("v" + AppUtil.getVersionName(baseContext));


        /** 显示二维码*/
        if (BuildConfigUtil.isAboutShowBar) {
            // A build-level flag decides whether the code row is offered at all, so its click
            // handler is reachable only when the row is visible.
            llBarcode.setVisibility(View.VISIBLE);
        } else {
            llBarcode.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        // 欢迎界面
        EffectUtil.addClickEffect(llWelcome);
        // Each row gets a press effect and opens one screen; rows do not depend on each other or
        // on any loaded data.
        llWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, NewGuideActivity.class);
                // Passes the extra "flag" with value 2, which the guide screen reads.
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        });

        // 功能介绍
        EffectUtil.addClickEffect(llFunction);
        llFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, FuncActivity.class);
                startActivity(intent);
            }
        });

        // 更新说明
        EffectUtil.addClickEffect(llExplain);
        llExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, UpdateDesActivity.class);
                startActivity(intent);
            }
        });

        // 二维码
        EffectUtil.addClickEffect(llBarcode);
        llBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, MyQrCodeActivity.class);
                startActivity(intent);
            }
        });
    }
}
