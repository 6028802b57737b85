/*
 * Shows the hospital navigation images as swipeable pages. onCreate inflates the layout, binds
 * vp_viewpager through ButterKnife and sets up the action bar. It then reads the picPath and picIn
 * lists and a start position from the launching Intent. Both lists go to SignPicPreviewAdapter,
 * and the pager opens on the requested page.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.finddoctor.SignPicPreviewAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 院内导航预览详情
 * </pre>
 */
public class HospitalPicPreViewActivity extends BaseActivity {

    ViewPager vp_viewpager;
    private SignPicPreviewAdapter signPicPreviewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_picpreview);
        // Must run after setContentView and before initData: vp_viewpager is only filled by the
        // binding, and initData calls setAdapter on it.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("院内导航图预览");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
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
    }

    private void initData() {
        Intent intent = getIntent();
        ArrayList<String> picPath = intent.getStringArrayListExtra("picPath");
        ArrayList<String> picIn = intent.getStringArrayListExtra("picIn");
        // Without a position extra the pager opens on page 0, the first image.
        int position = intent.getIntExtra("position", 0);

        signPicPreviewAdapter = new SignPicPreviewAdapter(this, picPath, picIn);
        vp_viewpager.setAdapter(signPicPreviewAdapter);
        // Set after the adapter is attached, so the pager has pages to move to.
        vp_viewpager.setCurrentItem(position);
    }
}
