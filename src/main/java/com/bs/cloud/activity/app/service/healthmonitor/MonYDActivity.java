/*
 * Exercise screen offering a chart tab and a monthly list tab for type code 4. onCreate has
 * findView locate and title the action bar before setListener attaches the back action and the add
 * action. The add action opens MonAddActivity with type code 4. Both tabs read that code from one
 * shared Bundle built in supplyTabs.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.MonthListFragment;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.YDFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

public class MonYDActivity extends IndicatorFragmentActivity {
    /**
     * Type code for exercise, used by the tabs and the add screen.
     */
    public int monitorType = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        setListener();
    }

    /**
     * Relies on actionBar already being set by findView.
     */
    private void setListener(){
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
                MonYDActivity.this.finish();
            }
        });

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_add;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(application, MonAddActivity.class);
                intent.putExtra("monitorType", monitorType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("运动");
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // One Bundle carries the type code to both the YDFragment and the MonthListFragment tabs.
        Bundle args = new Bundle();
        args.putInt("monitorType",monitorType);
        tabs.add(new TabInfo(0,"曲线", YDFragment.class,args));
        tabs.add(new TabInfo(1,"列表",MonthListFragment.class,args));
        return 0;
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_mon_tab;
    }
}
