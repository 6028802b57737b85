/*
 * Blood-pressure monitoring screen built from a chart tab and a monthly list tab, both fed type
 * code 1. Unlike the other tab screens, onCreate sets the application and logged-in user fields
 * itself before findView. findView titles the action bar, and setListener then adds back and add
 * actions. The add action opens MonAddActivity with type code 1.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.MonthListFragment;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.XYFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

/**
 * func:血压监测
 */
public class MonXYActivity extends IndicatorFragmentActivity {

    /**
     * Type code for blood pressure, passed to both tabs and to the add screen.
     */
    public int monitorType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here, before setListener, because the add action uses application as the
        // Intent's context.
        application = (AppApplication) getApplication();
        loginUser = ((AppApplication) getApplication()).getLoginUser();
        findView();
        setListener();
    }

    /**
     * Depends on findView having located actionBar first.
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
                MonXYActivity.this.finish();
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
        actionBar.setTitle("血压监测");
    }


    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        Bundle args = new Bundle();
        args.putInt("monitorType",monitorType);
        tabs.add(new TabInfo(0,"曲线", XYFragment.class,args));
        tabs.add(new TabInfo(1,"列表",MonthListFragment.class,args));
        return 0;
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_mon_tab;
    }

}
