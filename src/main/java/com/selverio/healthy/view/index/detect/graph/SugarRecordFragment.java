/*
 * Hosts three pages (count, chart and log fragments) in a ViewPager, with a row of tab views and a
 * sliding indicator one third of the screen wide. Tab clicks move the pager, and page changes move
 * the indicator and reselect the matching tab, so both paths keep tab and page in step. setupTabs
 * runs in onActivityCreated, after onCreateView has inflated the root it searches.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.view.base.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

public class SugarRecordFragment extends BaseFragment2 implements View.OnClickListener {
    ViewPager pager;

    /**
     * The order must match the fragment list, because onPageSelected uses the page position as an
     * index into this array.
     */
    final int[] tabIds = {R.id.sugar_tab_count, R.id.sugar_tab_chart, R.id.sugar_tab_log};

    /**
     * Selects the tab whose id matches and deselects the rest; an id not in tabIds deselects all
     * of them.
     */
    private void selectTab(int id) {
        for (int tabId : tabIds) {
            findView(tabId).setSelected(id == tabId);
        }
    }

    private void setupTabs() {
        // Indicator width and also the slide step per page; on a 1080-pixel screen it is 360.
        int width = DensityUtils.getScreenWidth(context) / 3;
        findView(R.id.sugar_flag).getLayoutParams().width = width;

        findViewOnClick(R.id.sugar_tab_count, this).setSelected(true);
        findViewOnClick(R.id.sugar_tab_chart, this);
        findViewOnClick(R.id.sugar_tab_log, this);

        pager = (ViewPager) findView(R.id.sugar_viewpager);

        // Pages are created once here, and getItem returns these same instances whenever the
        // adapter asks.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SugarCountFragment());
        fragments.add(new SugarGraphFragment());
        fragments.add(new BloodListFragment());

        final String[] titles = {"统计", "曲线", "日志"};

        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit equal to the page count keeps all three pages alive while swiping.
        pager.setOffscreenPageLimit(fragments.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Offset follows the scroll fraction: halfway from page 0 to 1 with width 360
                // moves the indicator 180 pixels.
                findView(R.id.sugar_flag).setTranslationX((position + positionOffset) * width);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(tabIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
    }

    @Override
    public void onClick(View v) {
        // Selects the tab at once and scrolls smoothly; onPageSelected then selects the same tab
        // again.
        int id = v.getId();
        if (id == R.id.sugar_tab_count) {
            selectTab(id);
            pager.setCurrentItem(0, true);
        } else if (id == R.id.sugar_tab_chart) {
            selectTab(id);
            pager.setCurrentItem(1, true);
        } else if (id == R.id.sugar_tab_log) {
            selectTab(id);
            pager.setCurrentItem(2, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_fragment_sugar_record, container, false);
        return rootView;
    }
}
