/*
 * Tab host for saved doctors and saved hospitals. The base class builds the screen from
 * getMainViewResId and the tabs from supplyTabs; onCreate then sets the title and restyles the tab
 * indicator.
 */
package com.bs.cloud.activity.app.my.collect;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.collect.fragment.CMDoctorFragment;
import com.bs.cloud.activity.app.my.collect.fragment.CMHospitalFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;

import java.util.List;

/**
 * 我的收藏：收藏的医生、医院两个标签页
 * （疾病、药品的标签页 CMDiseaseCMFragment、CMMedicineCMFragment 仍是抽象类，不显示）
 */
public class CollectionManageActivity extends IndicatorFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        // These calls rely on super.onCreate having created mIndicator. initDraw and invalidate
        // come after the colour changes so that the new colours are drawn.
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // The tab ids 0 and 1 match the tabs' positions in the list.
        tabs.add(new TabInfo(0, "医生", CMDoctorFragment.class));
        tabs.add(new TabInfo(1, "医院", CMHospitalFragment.class));
        return 0;
    }

    @Override
    public void findView() {
        findActionBarWithBack("我的收藏");
    }
}
