/*
 * Shows blood pressure statistics with day, week and month tabs. Each tab has its own
 * DetectGraphFragment in a shared container, and a BloodListFragment sits in a separate container.
 * A tab tap highlights the tab and swaps the visible graph through switchFragment. If the tab's
 * numbers are already in summaryCache, it fills three rings from there. Otherwise it zeroes the
 * rings if the page is resumed and shows a progress dialog, which updateSummary later dismisses. A
 * broadcast receiver registered on the host activity refreshes all three graphs and is
 * unregistered in onDestroy.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.widget.Ring.RingColor;

/***
 * 血压记录统计（日、周、月）
 */
public class BloodPressureRecordFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Keyed by tab index 0 (day), 1 (week) or 2 (month); each entry holds normal count, error
     * count and percent, in that order.
     */
    SparseArray<Integer[]> summaryCache = new SparseArray<>();
    /**
     * Graph fragment shown in record_container; switchFragment compares against it to skip
     * reselecting the same page.
     */
    public BaseFragment2 currentFragment;
    BroadcastReceiver receiver;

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
        rootView = inflater.inflate(R.layout.jkjc_fragment_bp_record, container, false);
        return rootView;
    }

    private DetectGraphFragment dayFragment, weekFragment, monthFragment;


    private void initFragments() {
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("key1", 0);
        dayFragment = new DetectGraphFragment();
        dayFragment.setArguments(dayBundle);

        Bundle weekBundle = new Bundle();
        weekBundle.putInt("key1", 1);
        weekFragment = new DetectGraphFragment();
        weekFragment.setArguments(weekBundle);

        Bundle monthBundle = new Bundle();
        monthBundle.putInt("key1", 2);
        monthFragment = new DetectGraphFragment();
        monthFragment.setArguments(monthBundle);

        getChildFragmentManager().beginTransaction().add(R.id.record_list_container, new BloodListFragment()).commitAllowingStateLoss();
        ((MaterialTextView) findView(R.id.graph_day)).performClickAfterAnimation();
    }

    /**
     * Caches the values under count before drawing, so the tab index must be passed as count; it
     * also dismisses the progress dialog opened by onClick.
     */
    public void updateSummary(int count, int normalNum, int errorNum, int precent, boolean refresh) {
        summaryCache.put(count, new Integer[]{normalNum, errorNum, precent});

        dismissProgressDialog();
        RingColor ring = (RingColor) findView(R.id.record_normal);
        ring.setProgressColor(Color.parseColor("#54AEF2"));
        // The ring's max equals its own value, so it draws full for any nonzero count and empty
        // for zero; only the percent ring below is scaled against 100, e.g. 75 fills three
        // quarters.
        ring.setMax(normalNum);
        ring.startAnimation(normalNum, false);

        ring = (RingColor) findView(R.id.record_error);
        ring.setProgressColor(Color.parseColor("#FF8F52"));
        ring.setMax(errorNum);
        ring.startAnimation(errorNum, false);

        ring = (RingColor) findView(R.id.record_present);
        ring.setProgressColor(Color.parseColor("#30CF64"));
        ring.setMax(100);
        ring.startAnimation(precent, false);

        setTextById(R.id.record_normal_num, "" +normalNum);
        setTextById(R.id.record_error_num, "" + errorNum);
        setTextById(R.id.record_present_num, "" + precent);
    }

    /**
     * Returns false without a transaction when the target has the same page tag as the current
     * page. Otherwise it hides lastFragment and shows the target if it is already added, or adds
     * it under its tag. commitAllowingStateLoss lets this run even after state is saved.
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
        // Listeners must exist before initFragments, because it ends by simulating a tap on the
        // day tab, which selects the first graph through onClick.
        addClickListener();
        initFragments();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dayFragment.refresh();
                weekFragment.refresh();
                monthFragment.refresh();
            }
        };
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, new IntentFilter("bloodpressurelist"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, new IntentFilter("bloodpressurelist"));
        }
    }

    @Override
    public String getPageTag() {
        return "FragmentBPRecord";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.graph_day) {
            highlightTab(v.getId());
            switchFragment(currentFragment, dayFragment, R.id.record_container);
            // A cached summary is redrawn and the method returns early, so no progress dialog
            // appears. Without one, a resumed page is zeroed first and then falls through to
            // showProgressDialog.
            Integer[] summary = summaryCache.get(0);
            if (summary != null) {
                updateSummary(0, summary[0], summary[1], summary[2], false);
                return;
            } else if (isResumed())
                updateSummary(0, 0, 0, 0, false);
        } else if (id == R.id.graph_week) {
            highlightTab(v.getId());
            switchFragment(currentFragment, weekFragment, R.id.record_container);
            Integer[] summary = summaryCache.get(1);
            if (summary != null) {
                updateSummary(1, summary[0], summary[1], summary[2], false);
                return;
            } else if (isResumed())
                updateSummary(1, 0, 0, 0, false);
        } else if (id == R.id.graph_month) {
            highlightTab(v.getId());
            switchFragment(currentFragment, monthFragment, R.id.record_container);
            Integer[] summary = summaryCache.get(2);
            if (summary != null) {
                updateSummary(2, summary[0], summary[1], summary[2], false);
                return;
            } else if (isResumed())
                updateSummary(2, 0, 0, 0, false);
        } else {
            // Clicks from any other view neither switch pages nor show the dialog.
            return;
        }
        showProgressDialog("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same activity the receiver was registered on in onActivityCreated.
        getActivity().unregisterReceiver(receiver);
    }
}
