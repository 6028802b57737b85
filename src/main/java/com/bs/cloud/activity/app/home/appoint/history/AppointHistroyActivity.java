/*
 * Shows appointment history as four tabs on IndicatorFragmentActivity: supplyTabs adds one
 * AppointHisFragment per tab, each given a Bundle whose "type" int is one of the TYPE_ constants.
 * onCreate binds views, lets findView set the title and back action, then recolors the tab
 * indicator and redraws it.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.fragment.AppointHisFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

public class AppointHistroyActivity extends IndicatorFragmentActivity {
    /**
     * Values 1 to 4 travel to each tab as the "type" argument; AppointHisAllFragment uses the same
     * constants.
     */
    public static final int TYPE_ALL = 1;//全部
    public static final int TYPE_VISIT = 2;//待就诊
    public static final int TYPE_EVALUATE = 3;//待评价
    public static final int TYPE_END = 4;//已完结

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        findView();
        // Colors are set before initDraw so the drawing it prepares uses them, and invalidate then
        // requests the repaint.
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
        setListener();
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, "全部", AppointHisFragment.class, getBundle(TYPE_ALL)));
        tabs.add(new TabInfo(1, "待就诊", AppointHisFragment.class, getBundle(TYPE_VISIT)));
        tabs.add(new TabInfo(2, "待评价", AppointHisFragment.class, getBundle(TYPE_EVALUATE)));
        tabs.add(new TabInfo(3, "已完结", AppointHisFragment.class, getBundle(TYPE_END)));
        return 0;
    }

    /**
     * A new Bundle is made for each tab, so no two tabs share one arguments object.
     */
    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("历史预约");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // The back button delegates to the base class's back().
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

    private void setListener() {

    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }
}
