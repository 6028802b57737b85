/*
 * Holds a second level of four history tabs inside a fragment: initTabs fills TabInfo entries,
 * each an AppointHisFragment with a "type" argument from AppointHistroyActivity's constants.
 * onActivityCreated then builds a ViewPagerCompat with MyAdapter and a TitleIndicator over the
 * same list, starting at the host activity's "tab" extra (default 0). The fragment listens to the
 * pager itself, forwarding scroll pixels and selections to the indicator and tracking mCurrentTab
 * and mLastTab.
 */
package com.bs.cloud.activity.app.home.appoint.history.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.base.BaseFragment;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.TitleIndicator;
import com.dallavan.baselib.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class AppointHisAllFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_TAB = "tab";
    private static final String TAG = "AppointHisAllFragment";
    protected TitleIndicator mIndicator;
    /**
     * mCurrentTab moves on each page selection; mLastTab catches up only once scrolling returns to
     * idle.
     */
    protected int mCurrentTab = 0;
    protected int mLastTab = -1;
    private ViewPagerCompat mPager;
    private MyAdapter myAdapter = null;
    private List<TabInfo> tabs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in the inherited mainView, from which
        // onActivityCreated later finds the pager and indicator.
        mainView = inflater.inflate(R.layout.fragment_appoint_his_all, null);
        return mainView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tabs must be filled before the adapter and indicator are built, since both read the
        // list.
        initTabs();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mCurrentTab = intent.getIntExtra(EXTRA_TAB, mCurrentTab);

        }
        Log.d(TAG, "mTabs.size() == " + tabs.size() + ", cur: " + mCurrentTab);
        // The cast holds because initTabs creates the list as an ArrayList.
        myAdapter = new MyAdapter(getChildFragmentManager(), (ArrayList<TabInfo>) tabs);

        mPager = (ViewPagerCompat) mainView
                .findViewById(R.id.pager);
        mPager.setAdapter(myAdapter);
        mPager.setOnPageChangeListener(this);
        // With the limit equal to the tab count (4), every tab page stays alive once created.
        mPager.setOffscreenPageLimit(tabs.size());


        mIndicator = (TitleIndicator) mainView.findViewById(R.id.mIndicator);
        // The indicator and pager start from the same mCurrentTab so the highlighted title matches
        // the page shown.
        mIndicator.init(mCurrentTab, (ArrayList<TabInfo>) tabs, mPager);
        mPager.setCurrentItem(mCurrentTab);
        mLastTab = mCurrentTab;
    }

    public void startHint() {

    }

    public void endHint() {

    }


    private void initTabs() {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        tabs.add(new TabInfo(0, "全部", AppointHisFragment.class, getBundle(AppointHistroyActivity.TYPE_ALL)));
        tabs.add(new TabInfo(1, "待就诊", AppointHisFragment.class, getBundle(AppointHistroyActivity.TYPE_VISIT)));
        tabs.add(new TabInfo(2, "待评价", AppointHisFragment.class, getBundle(AppointHistroyActivity.TYPE_EVALUATE)));
        tabs.add(new TabInfo(3, "已完结", AppointHisFragment.class, getBundle(AppointHistroyActivity.TYPE_END)));
    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Passes the absolute scroll in pixels: with a 1080 px pager, margin 0, position 1 and 270
        // offset pixels, the indicator gets 1350.
        mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin())
                * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.onSwitched(position);
        mCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastTab = mCurrentTab;
        }
    }

    static class MyAdapter extends FragmentPagerAdapter {
        ArrayList<TabInfo> tabs = null;

        public MyAdapter(FragmentManager fm, ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions or a missing entry yield no fragment.
            if (tabs == null || position >= tabs.size()) {
                return null;
            }
            TabInfo tab = tabs.get(position);
            if (tab == null) {
                return null;
            }
            return tab.createFragment();
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list and the list size otherwise.
            if (tabs != null && tabs.size() > 0) {
                return tabs.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            // Records the fragment, whether newly created or reused by super.instantiateItem, on
            // its TabInfo.
            tabs.get(position).fragment = f;
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as changed and instantiate
            // it again.
            return POSITION_NONE;
        }
    }
}
