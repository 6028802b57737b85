/*
 * Shared line-chart setup for the health-monitor chart fragments. A subclass assigns mChart from
 * its layout and then calls createChart. createChart must run before any data is set, because it
 * installs the MyXValueFormatter that subclasses later fill with x-axis labels.
 */
package com.bs.cloud.activity.app.service.healthmonitor.fragment;

import com.bs.cloud.activity.app.service.healthmonitor.MyXValueFormatter;
import com.bs.cloud.activity.base.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public abstract class BaseChartFragment extends BaseFragment {

    /**
     * Null until a subclass assigns it; createChart uses it without a null check.
     */
    protected LineChart mChart;

    /**
     * 生成曲线图
     */
    protected void createChart() {

        mChart.setNoDataText("暂无数据");
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);

        mChart.setPinchZoom(false);

        MyXValueFormatter mXValueFormatter = new MyXValueFormatter();

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x-axis steps at whole numbers, which matches subclasses that
        // place points at integer list indices.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(mXValueFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }
}
