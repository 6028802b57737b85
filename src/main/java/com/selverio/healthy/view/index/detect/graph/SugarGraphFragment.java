/*
 * Hosts three SugarGraphListFragment pages for day, week and month and swaps them in
 * record_container as the tab buttons are tapped. The pages are created in onActivityCreated, and
 * switchFragment adds them to the child fragment manager when each is first selected. After that
 * they are hidden and shown. The first time this page becomes visible to the user,
 * setUserVisibleHint simulates a tap on the day tab, so the day list is the first one added.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.healthy.view.base.BaseFragment2;

/**
 * 血糖图文统计
 */
public class SugarGraphFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Built by createListFragments with periods 0, 1 and 2; null until onActivityCreated runs.
     */
    SugarGraphListFragment dayListFragment, weekListFragment, monthListFragment;
    /**
     * Page shown in record_container; null until the first tab switch.
     */
    public BaseFragment2 currentFragment;

    boolean initialized;

    private void highlightTab(int tabId) {
        int[] ids = new int[]{R.id.graph_day, R.id.graph_week, R.id.graph_month};
        for (int id : ids) {
            findView(id).setSelected(tabId == id);
        }
    }

    private void addClickListener() {
        findView(R.id.graph_day).setOnClickListener(this);
        findView(R.id.graph_week).setOnClickListener(this);
        findView(R.id.graph_month).setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_fragment_sugar_graph, container, false);
        return rootView;
    }

    private void createListFragments() {
        dayListFragment = SugarGraphListFragment.newInstance2(0);
        weekListFragment = SugarGraphListFragment.newInstance2(1);
        monthListFragment = SugarGraphListFragment.newInstance2(2);
    }

    /**
     * Skips the transaction and returns false when the target has the same page tag as the current
     * page. Otherwise it hides lastFragment and shows or adds the target, committing with state
     * loss allowed.
     */
    public boolean switchFragment(BaseFragment2 lastFragment, BaseFragment2 currentFragment, int containerId) {
        if (this.currentFragment != null && this.currentFragment.getPageTag().equals(currentFragment.getPageTag()))
            return false;
        this.currentFragment = currentFragment;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        String tag = currentFragment.getPageTag();
        if (lastFragment != null)
            transaction.hide(lastFragment);
        if (currentFragment.isAdded())
            transaction.show(currentFragment);
        else
            transaction.add(containerId, currentFragment, tag);
        transaction.commitAllowingStateLoss();


        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addClickListener();

        createListFragments();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.graph_day) {
            highlightTab(v.getId());
            switchFragment(currentFragment, dayListFragment, R.id.record_container);
        } else if (id == R.id.graph_week) {
            highlightTab(v.getId());
            switchFragment(currentFragment, weekListFragment, R.id.record_container);
        } else if (id == R.id.graph_month) {
            highlightTab(v.getId());
            switchFragment(currentFragment, monthListFragment, R.id.record_container);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The initialized flag limits the automatic day click to the first time the page is shown.
        if (isVisibleToUser && !initialized) {
            initialized = true;
            ((MaterialTextView) findView(R.id.graph_day)).performClickAfterAnimation();
        }
    }
}
