/*
 * Base activity for a tab strip over a ViewPager of fragments. initViews asks supplyTabs for the
 * TabInfo list and default tab, lets the intent extra "tab" override it, and builds MyAdapter over
 * that same list. It keeps every page alive and syncs TitleIndicator with the pager; after that,
 * scroll and selection events drive the indicator and mCurrentTab. Because the adapter holds the
 * list itself, tabs added later through addTabInfo appear after notifyDataSetChanged.
 */
package com.bs.cloud.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.TitleIndicator;
import com.dallavan.baselib.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签 + 左右滑动分页的页面基类。子类在 supplyTabs 里给出标签（返回默认选中的下标），
 * 也可以之后用 addTabInfo 追加；切换标签时各页经 BaseFragment 收到 endHint/startHint。
 */
public abstract class IndicatorFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_TAB = "tab";

    /**
     * mCurrentTab follows the selected page; mLastTab catches up only when scrolling stops.
     */
    protected int mCurrentTab = 0;
    protected int mLastTab = -1;
    protected ArrayList<TabInfo> mTabs = new ArrayList<>();
    protected MyAdapter myAdapter;
    protected ViewPagerCompat mPager;
    protected TitleIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMainViewResId());
        initViews();
    }

    private void initViews() {
        mCurrentTab = supplyTabs(mTabs);
        if (getIntent() != null) {
            // The intent value wins over the supplyTabs default, so EXTRA_TAB 2 opens the third
            // tab.
            mCurrentTab = getIntent().getIntExtra(EXTRA_TAB, mCurrentTab);
        }
        myAdapter = new MyAdapter(getSupportFragmentManager(), mTabs);
        mPager = (ViewPagerCompat) findViewById(R.id.pager);
        mPager.setAdapter(myAdapter);
        mPager.addOnPageChangeListener(this);
        // The limit equals the tab count, so with 4 tabs up to 4 pages are kept on each side and
        // no page is destroyed while swiping; at least 1 is used for an empty list.
        mPager.setOffscreenPageLimit(Math.max(1, mTabs.size()));
        mIndicator = (TitleIndicator) findViewById(R.id.mIndicator);
        mIndicator.init(mCurrentTab, mTabs, mPager);
        mPager.setCurrentItem(mCurrentTab);
        // mLastTab starts equal to mCurrentTab, so no tab switch is pending after setup.
        mLastTab = mCurrentTab;
    }

    /**
     * 追加一个标签页
     */
    public void addTabInfo(TabInfo tabInfo) {
        mTabs.add(tabInfo);
        myAdapter.notifyDataSetChanged();
        mPager.setOffscreenPageLimit(Math.max(1, mTabs.size()));
        // The indicator is initialised again with the grown list so it matches the pager.
        mIndicator.init(mCurrentTab, mTabs, mPager);
    }

    public ArrayList<TabInfo> getTabs() {
        return mTabs;
    }

    /**
     * 跳到第 tab 个标签
     */
    public void navigate(int tab) {
        if (tab < 0 || tab >= mTabs.size()) {
            return;
        }
        mPager.setCurrentItem(tab);
    }

    public Fragment getCurrentFragment() {
        if (mCurrentTab < 0 || mCurrentTab >= mTabs.size()) {
            return null;
        }
        return mTabs.get(mCurrentTab).fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts page index and in-page offset into total scroll pixels. For example, width
        // 1080, margin 0, position 1 and offset 200 give 1280.
        mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);
    }

    /**
     * 各页的 startHint/endHint 由 BaseFragment 随可见性（setUserVisibleHint）调用
     */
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

    /**
     * 添加标签页，返回默认选中的下标
     */
    protected abstract int supplyTabs(List<TabInfo> tabs);

    /**
     * 页面布局，须含 id 为 mIndicator 的 TitleIndicator 与 pager 的 ViewPagerCompat
     */
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }

    protected static class MyAdapter extends FragmentPagerAdapter {
        private final ArrayList<TabInfo> tabs;

        public MyAdapter(FragmentManager fm, ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range or null entries yield no fragment instead of throwing.
            if (tabs == null || position >= tabs.size() || tabs.get(position) == null) {
                return null;
            }
            return tabs.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Whether the FragmentManager created the fragment now or restored an existing one, it
            // is stored on its TabInfo so getCurrentFragment can return it.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            tabs.get(position).fragment = f;
            return f;
        }
    }
}
