/*
 * Shows the body-fat graphs for one time range as a vertical list of child DetectGraphFragments.
 * When the activity is created, it reads the range index from its arguments, shows a loading view
 * and adds graph 0 in its own container. A later loadGraphs call adds graphs 1 and 2, which share
 * the data already queried, and then hides the loading view. The loaded flag lets that call build
 * the graphs only once until refresh clears it.
 */
package com.selverio.healthy.view.index.detect.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvomex.jkjc.R;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.index.detect.graph.DetectGraphFragment;

import java.util.ArrayList;
import java.util.Date;

public class BodyFatGraphListFragment extends BaseFragment2 {

    int rangeIndex;
    boolean loaded;
    DetectGraphFragment graphFragment;

    /**
     * The range index is stored under "key1", and onActivityCreated reads it back, so an instance
     * must carry that argument.
     */
    public static BodyFatGraphListFragment newInstance3(int index){
        BodyFatGraphListFragment fragment = new BodyFatGraphListFragment();
        Bundle args = new Bundle();
        args.putInt("key1", index);
        fragment.setArguments(args);
        return fragment;
    }
    private void addSingleGraph(){
        LinearLayout listParent = (LinearLayout) findView(R.id.sugar_graph_list_parent);
        Bundle args;
        args = new Bundle();
        args.putInt("key1", rangeIndex);
        args.putInt("key3", 0);
        switch (0){
            case 0:
                graphFragment = new DetectGraphFragment();
                graphFragment.setArguments(args);
                break;
        }

        // The container view must exist under its id before the transaction, because add() looks
        // up its container by id. The sizes -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
        // height.
        FrameLayout fl = new FrameLayout(context);
        fl.setId(R.id.jkjc_sugar_0);
        listParent.addView(fl, -1, -2);
        this.getChildFragmentManager().beginTransaction().add(R.id.jkjc_sugar_0, graphFragment, "GraphFragment" + 0).commit();
    }

    // Adds the two extra graphs once, sharing the already queried data
    public void loadGraphs(ArrayList<MonitorDataBean> dataBeans, Date endDate, int dayCount, int type) {
        // refresh() sets loaded back to false, which lets the next call rebuild both graphs.
        if(loaded){
            return;
        }
        loaded = true;
        LinearLayout listParent = (LinearLayout) findView(R.id.sugar_graph_list_parent);
        int ids[] = {R.id.jkjc_sugar_1, R.id.jkjc_sugar_2};
        // Entries pair by index: index 0 gives container jkjc_sugar_1 with "key3" position 1, and
        // index 1 gives jkjc_sugar_2 with position 2.
        int param[] = {1, 2};
        int max = param.length;
        for (int i = 0; i < max; i++) {
            GraphListMergeBean mergeBean = new GraphListMergeBean();
            mergeBean.dataBeans = dataBeans;
            mergeBean.dayCount = dayCount;
            mergeBean.endDate = endDate;
            Bundle args;
            DetectGraphFragment f;
            args = new Bundle();
            args.putInt("key1", type);
            args.putSerializable("key2", mergeBean);
            args.putInt("key3", param[i]);
            f = new DetectGraphFragment();
            f.setArguments(args);
            // A container is made only when it is missing. A reload after refresh therefore reuses
            // the existing FrameLayouts, and replace() swaps the old graph for the new one instead
            // of stacking views.
            if (listParent.findViewById(ids[i]) == null) {
                FrameLayout fl = new FrameLayout(context);
                fl.setId(ids[i]);
                listParent.addView(fl, -1, -2);
            }
            this.getChildFragmentManager().beginTransaction().replace(ids[i], f, "GraphFragment" + (i + 1)).commit();
        }
        // This ends the loading view that onActivityCreated started.
        hideLoadingView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_fragment_body_fat_graph_list, container, false);
        return rootView;
    }

    public void refresh(){
        if(!isAdded()){
            return;
        }
        loaded = false;
        // Only graph 0 is refreshed directly; graphs 1 and 2 are rebuilt by the next loadGraphs
        // call now that loaded is false.
        graphFragment.refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        this.rangeIndex = bundle.getInt("key1");
        setPageTag(rangeIndex + "");
        this.showLoading();
        addSingleGraph();
    }
}
