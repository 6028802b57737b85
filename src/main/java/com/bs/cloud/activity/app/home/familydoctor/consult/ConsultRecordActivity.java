/*
 * Builds a four-tab screen of consultation records for one patient id taken from the launching
 * intent. onCreate first opens the IM chat list and calls finish(), and then still styles the tab
 * indicator and sets up the action bar. Each tab gets a ConsultRecordFragment whose bundle holds a
 * state code under "type" and the patient id. The action bar's search button passes that same id
 * on to SearchConsultActivity.
 */
package com.bs.cloud.activity.app.home.familydoctor.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.fragment.ConsultRecordFragment;
import com.bs.cloud.activity.app.im.IMChatListAct;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

/**
 * 咨询记录
 */
@Deprecated
public class ConsultRecordActivity extends IndicatorFragmentActivity {
    /**
     * Extra key for the patient id; getBundle stores the id under this name and
     * SearchConsultActivity reads it with the same key.
     */
    public static final String INTENT_MPI = "mpiId";
    /**
     * State codes handed to each tab's fragment under "type"; All is the empty string, and the tab
     * labels carry the meaning of each code.
     */
    public static final String All = "";//全部
    public static final String WAIT_REPLY = "01";//待回复
    public static final String ALREADY_REPLY = "02";//已回复
    public static final String ALREADY_OVER = "08";//已结束

    private String consultMpiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if any tab bundle is built during
        // the base class setup.
        consultMpiId = getIntent().getStringExtra(INTENT_MPI);
        super.onCreate(savedInstanceState);

        IntentHelper.openClass(baseContext,IMChatListAct.class);
        finish();

        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();

        findView();
    }

    /**
     * Each call makes a new Bundle, so no two tabs share an arguments object.
     */
    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString(INTENT_MPI, consultMpiId);
        return bundle;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabInfoList) {
        // Tabs are added in index order 0 to 3; they all use the same fragment class and differ
        // only in the state code.
        tabInfoList.add(new TabInfo(0, "全部", ConsultRecordFragment.class, getBundle(All)));
        tabInfoList.add(new TabInfo(1, "待回复", ConsultRecordFragment.class, getBundle(WAIT_REPLY)));
        tabInfoList.add(new TabInfo(2, "已回复", ConsultRecordFragment.class, getBundle(ALREADY_REPLY)));
        tabInfoList.add(new TabInfo(3, "已结束", ConsultRecordFragment.class, getBundle(ALREADY_OVER)));
        return 0;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("咨询记录");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // The id may be null if the launching intent had none; the search screen then
                // leaves mpiId out of its request.
                Intent intent = new Intent(baseContext, SearchConsultActivity.class);
                intent.putExtra(INTENT_MPI, consultMpiId);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return R.drawable.cyclopedia_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }
}
