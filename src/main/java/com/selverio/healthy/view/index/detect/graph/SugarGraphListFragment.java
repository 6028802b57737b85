/*
 * Lays out a vertical list of blood sugar graphs for one period (0 day, 1 week, 2 month), read
 * from the "key1" argument. On creation it shows a loading view and adds one overall graph titled
 * by period. showGraphs later groups the supplied records by title and adds one
 * DetectGraphFragment per group, each in a new FrameLayout with its own view id, then hides the
 * loading view. Every graph receives the period under "key1" and a GraphListMergeBean under
 * "key2".
 */
package com.selverio.healthy.view.index.detect.graph;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.view.base.BaseFragment2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SugarGraphListFragment extends BaseFragment2 {
    /**
     * Makes showGraphs run only once; later calls return without adding graphs.
     */
    boolean loaded;
    int period;

    /**
     * The tab index becomes the period read back in onActivityCreated.
     */
    public static SugarGraphListFragment newInstance2(int tabIndex) {
        SugarGraphListFragment fragment = new SugarGraphListFragment();
        Bundle args = new Bundle();
        args.putInt("key1", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_fragment_sugar_graph_list, container, false);
        return rootView;
    }

    private void addTitledGraph() {
        LinearLayout parent = (LinearLayout) findView(R.id.sugar_graph_list_parent);
        Bundle bundle = new Bundle();
        bundle.putInt("key1", period);
        GraphListMergeBean bean = new GraphListMergeBean();
        // Any other period leaves the title unset.
        switch (period) {
            case 0:
                bean.title = "全天";
                break;
            case 1:
                bean.title = "全周";
                break;
            case 2:
                bean.title = "全月";
                break;
        }
        bundle.putSerializable("key2", bean);
        DetectGraphFragment graphFragment = new DetectGraphFragment();
        graphFragment.setArguments(bundle);
        FrameLayout item = new FrameLayout(context);
        // The overall graph always uses jkjc_sugar_0 and tag GraphFragment0; the grouped graphs
        // use jkjc_sugar_1 onward.
        item.setId(R.id.jkjc_sugar_0);
        parent.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getChildFragmentManager().beginTransaction().add(R.id.jkjc_sugar_0, graphFragment, "GraphFragment" + 0).commit();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        period = getArguments().getInt("key1");
        // The page tag is the period as text, e.g. "1" for week.
        setPageTag("" + period);

        showLoading();
        addTitledGraph();


    }

    //  分类显示血糖图表
    public void showGraphs(List<MonitorDataBean> dataBeans, Date endDate, int dayCount, int tabIndex) {
        if (loaded)
            return;
        loaded = true;
        // Works in two passes: collect the distinct titles, then gather the matching records for
        // each title. For example, titles A, B, A give group A with two records and group B with
        // one.
        Set<String> keysAll = new HashSet<>();
        for (MonitorDataBean bean : dataBeans) {
            LogCat.w("类型=" + bean.title);
            keysAll.add(bean.title);
        }
        Map<String, ArrayList<MonitorDataBean>> dataMap = new HashMap<>();

        for (String type : keysAll) {
            ArrayList<MonitorDataBean> single = new ArrayList<>();
            for (MonitorDataBean bean : dataBeans) {
                if (TextUtils.equals(type, bean.title))
                    single.add(bean);
            }
            dataMap.put(type, single);
        }

        LinearLayout parent = (LinearLayout) findView(R.id.sugar_graph_list_parent);
        int[] ids = new int[]{R.id.jkjc_sugar_1, R.id.jkjc_sugar_2, R.id.jkjc_sugar_3, R.id.jkjc_sugar_4, R.id.jkjc_sugar_5, R.id.jkjc_sugar_6, R.id.jkjc_sugar_7, R.id.jkjc_sugar_8};
        int i = 0;
        // HashMap iteration order, not input order, decides the order of the graphs on screen.
        for (Map.Entry<String, ArrayList<MonitorDataBean>> value : dataMap.entrySet()) {
            GraphListMergeBean mergeBean = new GraphListMergeBean();
            mergeBean.dataBeans = value.getValue();
            mergeBean.dayCount = dayCount;
            mergeBean.endDate = endDate;
            // Removes the substring 血糖 from the group title before it is shown.
            mergeBean.title = value.getKey().replace("血糖", "");
            Bundle bundle = new Bundle();
            bundle.putInt("key1", tabIndex);
            bundle.putSerializable("key2", mergeBean);
            DetectGraphFragment graphFragment = new DetectGraphFragment();
            graphFragment.setArguments(bundle);
            FrameLayout item = new FrameLayout(context);
            item.setId(ids[i]);
            parent.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // ids[i] is read before ++i, so the first group goes into jkjc_sugar_1 with tag
            // GraphFragment1. Since ids has eight entries, a ninth distinct title would throw
            // ArrayIndexOutOfBoundsException.
            getChildFragmentManager().beginTransaction().add(ids[i], graphFragment, "GraphFragment" + ++i).commit();

        }
        hideLoadingView();
    }
}
