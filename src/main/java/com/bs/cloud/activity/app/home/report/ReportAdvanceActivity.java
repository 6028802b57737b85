/*
 * Hosts the advanced report query as a tab screen with up to two tabs: real-time and batch. Each
 * tab is added only when its BuildConfigUtil flag is on. supplyTabs fills the tab list, and
 * onCreate reads it back through getTabs and hides the indicator strip when exactly one tab
 * resulted, so a single module shows without tabs.
 */
package com.bs.cloud.activity.app.home.report;

import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.report.fragment.FragmentBatchReport;
import com.bs.cloud.activity.app.home.report.fragment.FragmentSpecificReport;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告高级查询
 */
public class ReportAdvanceActivity extends IndicatorFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        setListener();
        //只有一个模块，隐藏indicator
        ArrayList<TabInfo> tabList = getTabs();
        // Only a size of exactly one hides the indicator; with neither flag on, the list is empty
        // and the indicator stays visible.
        if (tabList != null && tabList.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getString(R.string.report_high_search));
        // The back button just finishes the activity.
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
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // Tab ids come from a running counter, so when only the batch flag is on, its tab gets id
        // 0 rather than 1.
        int i = 0;
        if (BuildConfigUtil.isReportRealTime) {
            tabs.add(new TabInfo(i++, "实时查询", FragmentSpecificReport.class));
        }
        if (BuildConfigUtil.isReportBatch) {
            tabs.add(new TabInfo(i++, "批量查询", FragmentBatchReport.class));
        }
        // Returns 0 whichever tabs were added.
        return 0;
    }

    private void setListener() {


    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }
}
