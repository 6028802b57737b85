/*
 * Shows blood sugar statistics for day, week and month tabs. All loading and drawing goes to a
 * SugarRecordPresenter built with this page and a sugar type read from the host activity's intent.
 * Each tab tap highlights the tab and calls the presenter with the tab index 0, 1 or 2. The day
 * tab is clicked automatically in onActivityCreated only when setUserVisibleHint(true) arrived
 * before it.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.healthy.view.base.BaseFragment2;

/****
 * 血糖统计
 */
public class SugarCountFragment extends BaseFragment2 implements View.OnClickListener {
    SugarRecordPresenter presenter;
    /**
     * Set the first time the page becomes visible to the user and never reset.
     */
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
        rootView = inflater.inflate(R.layout.jkjc_fragment_sugar_count, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to 0 when the intent carries no "key1" extra.
        int type = getActivity().getIntent().getIntExtra("key1", 0);
        presenter = new SugarRecordPresenter(this, type);
        addClickListener();
        if (initialized)
            ((MaterialTextView) findView(R.id.graph_day)).performClickAfterAnimation();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.graph_day) {
            highlightTab(v.getId());
            presenter.handleAction(0, null);
        } else if (id == R.id.graph_week) {
            highlightTab(v.getId());
            presenter.handleAction(1, null);
        } else if (id == R.id.graph_month) {
            highlightTab(v.getId());
            presenter.handleAction(2, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records visibility; unlike SugarGraphFragment, no tab click is triggered here.
        if (isVisibleToUser && !initialized) {
            initialized = true;
        }
    }
}
