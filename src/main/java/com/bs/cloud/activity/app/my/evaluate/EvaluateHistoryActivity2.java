/*
 * Shows the user's evaluation history as tabbed fragments under an indicator strip. Two flags are
 * read from string resources before the base class is created, and they steer the rest of the
 * screen. `supplyTabs` always adds the first two tabs and adds the third only when `isShowDoc` is
 * set. `docShowOnly` decides whether `supplyTabs` returns 2 or 0, whether the indicator is hidden,
 * and which title `findView` sets. Each tab fragment gets its own Bundle carrying a "type" code.
 */
package com.bs.cloud.activity.app.my.evaluate;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.evaluate.fragment.DoctorHisFragment;
import com.bs.cloud.activity.app.my.evaluate.fragment.HospitalHisFragment;
import com.bs.cloud.activity.app.my.evaluate.fragment.ServiceEvalFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

public class EvaluateHistoryActivity2 extends IndicatorFragmentActivity {

    /**
     * Type codes go into each tab's argument Bundle under "type"; each code is one above the index
     * given to the matching TabInfo.
     */
    public static final int DOCTOR = 1;   //0
    public static final int HOSPITAL = 2; //1
    public static final int SERVICE = 3;  //2

    /**
     * When true, the indicator is hidden, the title uses the third tab's label, and `supplyTabs`
     * returns 2 instead of 0.
     */
    private boolean docShowOnly = false;
    /**
     * Decides whether the third tab, backed by `ServiceEvalFragment`, is added at all.
     */
    private boolean isShowDoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before `super.onCreate`, so they already hold their final values when
        // the base class or `findView` reads them; each check compares a resource string with the
        // literal "hcn.chaoyang".
        String appid = this.getString(R.string.common_appid_tengzhou);
        if (appid.equals("hcn.chaoyang")) {
            docShowOnly = true;
        } else {
            docShowOnly = false;
        }

        appid = this.getString(R.string.common_appid_benxicenter);
        if (appid.equals("hcn.chaoyang")) {
            isShowDoc = false;
        } else {
            isShowDoc = true;
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        findView();
        // The colours are applied after `findView`, then `initDraw` and `invalidate` redraw the
        // indicator with them.
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
        setListener();
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }


    /**
     * With `docShowOnly` false and `isShowDoc` true, three tabs with indices 0, 1 and 2 are added
     * and 0 is returned.
     */
    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, "就医评价", DoctorHisFragment.class, getBundle(DOCTOR)));
        tabs.add(new TabInfo(1, "医院评价", HospitalHisFragment.class, getBundle(HOSPITAL)));
        if (isShowDoc)
            tabs.add(new TabInfo(2, "家医评价", ServiceEvalFragment.class, getBundle(SERVICE)));
        if (docShowOnly)
            return 2;
        else
            return 0;
    }

    /**
     * Builds a new Bundle for each call, so no two tabs share an argument object.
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
        actionBar.setTitle(docShowOnly ? "家医评价" : "评价记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        mIndicator.setVisibility(docShowOnly ? View.GONE : View.VISIBLE);
    }

    private void setListener() {
    }


}
