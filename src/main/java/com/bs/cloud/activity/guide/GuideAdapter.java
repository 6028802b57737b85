/*
 * Pager adapter over a list of fragments kept in insertion order. addItem appends a fragment and
 * notifies the pager so getCount grows. getItem returns the stored instance at the given position.
 */
package com.bs.cloud.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的分页：按加入的顺序显示各页
 */
public class GuideAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public GuideAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addItem(Fragment fragment) {
        fragments.add(fragment);
        // The notify call lets the pager pick up the new count right after each add.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
