/*
 * Menu screen with four entries. setClick routes all of them to this activity's onClick, which
 * picks the screen to open by view id.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

/**
 * 医疗联动：药品费用试算、改善服务、医改政策解答、服务价格查询四个入口。
 */
public class YhldListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhld_list);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("医疗联动");
        // Only these four ids are registered, so onClick never sees another view.
        setClick(this, R.id.yhld_drug, R.id.yhld_gsfw, R.id.yhld_zcjd, R.id.yhld_jgcx);
    }

    @Override
    public void onClick(View view) {
        // Each entry starts its screen with no extras, and this menu stays below it in the back
        // stack.
        switch (view.getId()) {
            case R.id.yhld_drug:
                startActivity(new Intent(baseContext, ReplaceDrugActivity.class));
                break;
            case R.id.yhld_gsfw:
                startActivity(new Intent(baseContext, GsfwActivity.class));
                break;
            case R.id.yhld_zcjd:
                startActivity(new Intent(baseContext, ZcjdActivity.class));
                break;
            case R.id.yhld_jgcx:
                startActivity(new Intent(baseContext, JgcxActivity.class));
                break;
        }
    }
}
