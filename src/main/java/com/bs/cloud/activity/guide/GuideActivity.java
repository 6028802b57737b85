/*
 * Shows the guide pages listed in an array resource in a ViewPager and leaves according to the
 * flag extra when goIn is called.
 */
package com.bs.cloud.activity.guide;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.guide.fragment.CommonFragment;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.base.TPreferences;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    ViewPager viewPager;
    GuideAdapter pagerAdapter;
    /**
     * Comes from the intent and defaults to 1. A value of 1 leaves for the main or login screen, 2
     * just closes, and any other value makes goIn do nothing.
     */
    public int flag=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        flag=getIntent().getIntExtra("flag",1);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new GuideAdapter(getSupportFragmentManager());
        TypedArray ta = getResources().obtainTypedArray(R.array.guide_res);
        int count = ta.length();
        for (int i = 0; i < count; i++) {
            // Each array entry is an image resource id, and only the last page is marked with
            // true.
            pagerAdapter.addItem(CommonFragment.getInstance(ta.getResourceId(i, 0), i == count - 1));
        }
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    public void goIn() {
        if (flag==1) {
            // Stores "first" = "1" before starting the next screen.
            TPreferences.getInstance().setStringData("first", "1");
            startActivity(new Intent(baseContext, BuildConfigUtil.isSupportVisitor ? MainTabActivity.class : LoginActivity.class));
            finish();
        }else if (flag==2){
            finish();
        }
    }

    @Override
    public void findView() {

    }
}
