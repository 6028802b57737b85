/*
 * Feeds a ViewPager with a caller-built list of AppointDocListFragment pages. setData replaces the
 * whole list, turning null into an empty list so getCount and getItem never see null, and then
 * notifies the pager. FragmentStatePagerAdapter keeps only nearby pages alive and saves the state
 * of the others.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：预约–医生列表日期分页（每页七天）
 */
public class AppointDocListPagerAdapter extends FragmentStatePagerAdapter {
    private List<AppointDocListFragment> fragmentList = new ArrayList<>();

    public AppointDocListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<AppointDocListFragment> fragmentList) {
        this.fragmentList = fragmentList == null ? new ArrayList<AppointDocListFragment>() : fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
