/*
 * Shows one resident's family-doctor appointments as four tabs, each an OrderRecoedFragment with
 * the same resident id and a different appointment state. onCreate reads the id before the base
 * class builds the tabs through supplyTabs, then styles the indicator and sets the title.
 */
package com.bs.cloud.activity.app.home.familydoctor.order;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.order.fragment.OrderRecoedFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.dallavan.baselib.model.indicator.TabInfo;

import java.util.List;

/**
 * 预约记录：一位居民（extra "mpiId"）的家医预约，按预约状态分页签；点一条进预约详情
 */
public class OrderRecoedActivity extends IndicatorFragmentActivity {
    public static final String INTENT_MPI = "mpiId";
    /**
     * Type passed by the first tab in place of a state code from OrderRecoedVo.
     */
    public static final String ALL = "";//全部

    private String mpiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // supplyTabs runs inside super.onCreate and hands mpiId to every tab.
        mpiId = getIntent().getStringExtra(INTENT_MPI);
        super.onCreate(savedInstanceState);

        // The indicator exists only after super.onCreate, so it is restyled here and then redrawn
        // with initDraw and invalidate.
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();

        findView();
    }

    /**
     * These are the arguments OrderRecoedFragment reads: "type" picks the state and "mpiId" the
     * resident. Each tab gets its own Bundle.
     */
    private Bundle getBundle(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("type", state);
        bundle.putString(INTENT_MPI, mpiId);
        return bundle;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabInfoList) {
        tabInfoList.add(new TabInfo(0, "全部", OrderRecoedFragment.class, getBundle(ALL)));
        tabInfoList.add(new TabInfo(1, "待确认", OrderRecoedFragment.class, getBundle(OrderRecoedVo.WAIT_CONFIRM)));
        tabInfoList.add(new TabInfo(2, "已确认", OrderRecoedFragment.class, getBundle(OrderRecoedVo.ALREADY_CONFIRM)));
        tabInfoList.add(new TabInfo(3, "已服务", OrderRecoedFragment.class, getBundle(OrderRecoedVo.ALREADY_EXECUTE)));
        return 0;
    }

    @Override
    public void findView() {
        findActionBarWithBack("预约记录");
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }
}
