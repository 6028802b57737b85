/*
 * Shows a blood-pressure and heart-rate history screen. After the host activity is created, the
 * fragment reads `monitorType` from its arguments, binds its views, wires listeners and posts one
 * request for a `MonAllVo` holding the latest reading, the target and per-period series. A
 * successful response fills the header through `setData` and draws the one-day series. After that,
 * segment taps redraw the chart from the cached `data` without another request. Two main-thread
 * event handlers react to bus events: a new `MonTarget` refreshes only the header, and a new
 * `MonDataVo` refetches everything.
 */
package com.bs.cloud.activity.app.service.healthmonitor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthmonitor.BaseInfoSettingActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MyXValueFormatter;
import com.bs.cloud.activity.app.service.healthmonitor.view.ArcView;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthmonitor.MonAllVo;
import com.bs.cloud.model.healthmonitor.MonBaseDataVo;
import com.bs.cloud.model.healthmonitor.MonDataVo;
import com.bs.cloud.model.healthmonitor.MonTarget;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 血压
 */
public class XYFragment extends BaseChartFragment {

    /**
     * View references, all assigned in findView; they stay null until onActivityCreated has run.
     */
    TextView tvDate, tvValue, tvSSY, tvSZY, tvBpm;
    RadioButton btn1, btn7, btn14, btn30;
    SegmentedGroup segmentedGroup;
    ImageView ivGoal;
    ArcView arcView;
    /**
     * Last successful response, null until the first one arrives; the segment listener and setData
     * both read it.
     */
    MonAllVo data;
    /**
     * Goal values, taken from the response or from an onTarget event; a later response without a
     * target keeps the earlier one.
     */
    MonTarget target;

    /**
     * Read from the "monitorType" argument and sent as the only body element of the request; stays
     * 0 when no arguments were set.
     */
    private int monitorType;

    /**
     * dateFormat1 formats the header timestamp, dateFormat2 gives time-of-day axis labels for the
     * one-day series, and dateFormat3 gives month-day labels for the longer series.
     */
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("MM-dd");

    @Override
    public void startHint() {
        // Only flips isLoaded once; nothing is fetched here, because loading happens in
        // onActivityCreated.
        if (isLoaded)
            return;

        isLoaded = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_xy, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: findView must come before setListener, which needs segmentedGroup and
        // ivGoal to be non-null, and before getData, whose callbacks write into the views and
        // mChart.
        Bundle bundle = getArguments();
        if (bundle != null) {
            monitorType = bundle.getInt("monitorType");
        }

        findView();
        setListener();
        getData();
    }

    private void setListener() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Before the first successful response, segment taps are ignored and the chart
                // keeps its current state.
                if (data == null)
                    return;

                // Maps each segment to a series: btn1 gives day_1 with HH:mm labels, and btn2,
                // btn3 and btn4 give day_7, day_14 and day_30 with MM-dd labels.
                switch (id) {
                    case R.id.btn1:
                        setChartData(data.day_1, dateFormat2);
                        break;
                    case R.id.btn2:
                        setChartData(data.day_7, dateFormat3);
                        break;
                    case R.id.btn3:
                        setChartData(data.day_14, dateFormat3);
                        break;
                    case R.id.btn4:
                        setChartData(data.day_30, dateFormat3);
                        break;
                }
            }
        });

        ivGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a target is known, tapping the goal icon does nothing; otherwise the
                // target is passed to the settings screen under the "target" extra.
                if (target != null) {
                    Intent intent = new Intent(baseContext, BaseInfoSettingActivity.class);
                    intent.putExtra("target", target);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void endHint() {
    }

    void findView() {
        // mainView comes from onCreateView, so this must not run before the view is inflated.
        tvDate = (TextView) mainView.findViewById(R.id.tv_date);
        tvValue = (TextView) mainView.findViewById(R.id.tv_value);
        tvSSY = (TextView) mainView.findViewById(R.id.tv_ssy);
        tvSZY = (TextView) mainView.findViewById(R.id.tv_szy);
        tvBpm = (TextView) mainView.findViewById(R.id.tv_bpm);
        ivGoal = (ImageView) mainView.findViewById(R.id.iv_goal);

        segmentedGroup = (SegmentedGroup) mainView.findViewById(R.id.segmented);
        btn1 = (RadioButton) mainView.findViewById(R.id.btn1);
        btn7 = (RadioButton) mainView.findViewById(R.id.btn2);
        btn14 = (RadioButton) mainView.findViewById(R.id.btn3);
        btn30 = (RadioButton) mainView.findViewById(R.id.btn4);
        arcView = (ArcView) mainView.findViewById(R.id.arc_view);
        segmentedGroup.setTintColor(getActivity().getResources().getColor(R.color.actionbar_bg));
        //折线图
        mChart = (LineChart) mainView.findViewById(R.id.chart);
        // Runs only after mChart is assigned, so that the inherited chart setup has a chart to
        // configure.
        createChart();
    }

    private void getData() {
        // Builds the headers that select the remote service, method and access token; the body is
        // a one-element list holding monitorType as a string, and the reply is parsed into
        // MonAllVo.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.healthMonitorService");
        headMap.put("X-Service-Method", "staticMonitorIndexByDay");
        headMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> list = new ArrayList<>();
        list.add(String.valueOf(monitorType));

        NetClient.post(baseActivity, "*.jsonRequest", headMap, list, MonAllVo.class, new NetClient.Listener<MonAllVo>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MonAllVo> result) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids touching a missing activity.
                if (getActivity() == null)
                    return;
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();

                if (result.isSuccess()) {
                    if (!result.isEmpty()) {

                        data = result.data;
                        if (data.mytarget != null) {
                            // A null mytarget leaves any earlier target in place.
                            target = data.mytarget;
                        }
                        // The header is filled first, then the chart is reset to the one-day
                        // series, whichever segment is currently checked.
                        setData();
                        setChartData(data.day_1, dateFormat2);
                    } else {
                        showToast("数据为空");
                    }
                } else {
                    showToast(result.getToast());
                    // Reuses the failure path so the title refresh indicator is stopped for a
                    // server-side error as well.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                if (getActivity() == null)
                    return;
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
            }
        });
    }

    /**
     * Rebuilds the chart from one series; a null or empty list only clears the chart.
     */
    private void setChartData(ArrayList<MonBaseDataVo> dayList, SimpleDateFormat dateFormat) {

        if (dayList != null && dayList.size() != 0) {

            mChart.clear();
            //数据源
            ArrayList<String> timeList = new ArrayList<>();
            //表格组集合
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            //表格集合
            ArrayList<Entry> list1 = new ArrayList<>();
            ArrayList<Entry> list2 = new ArrayList<>();
            ArrayList<Entry> list3 = new ArrayList<>();
            //表格数据
            float x = 0;
            // The x value is the list index, not a time, so points are evenly spaced. For example,
            // three records give x = 0, 1, 2, each with its sbp, dbp and bpm values and one label
            // formatted from adddate.
            for (int i = 0; i < dayList.size(); i++) {
                MonBaseDataVo vo = dayList.get(i);
                x = i;
                list1.add(new Entry(x, vo.jsondata().sbp));
                list2.add(new Entry(x, vo.jsondata().dbp));
                list3.add(new Entry(x, vo.jsondata().bpm));
                timeList.add(dateFormat.format(new Date(vo.adddate)));
            }
            //表格1数据
            LineDataSet set1 = new LineDataSet(list1, "收缩压");
            set1.setColor(Color.parseColor("#36bf84"));
            set1.setCircleColor(Color.parseColor("#36bf84"));
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(4);
            //表格2数据
            LineDataSet set2 = new LineDataSet(list2, "舒张压");
            set2.setColor(Color.parseColor("#4dd0c8"));
            set2.setCircleColor(Color.parseColor("#4dd0c8"));
            set2.setDrawCircleHole(false);
            set2.setCircleRadius(4);
            //表格3数据
            LineDataSet set3 = new LineDataSet(list3, "心率");
            set3.setColor(Color.parseColor("#9dcb00"));
            set3.setCircleColor(Color.parseColor("#9dcb00"));
            set3.setDrawCircleHole(false);
            set3.setCircleRadius(4);

            //表格添加表格数据
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            // Hands the labels to the axis formatter when it is a MyXValueFormatter, so label i
            // lines up with x = i.
            IAxisValueFormatter formatter = mChart.getXAxis().getValueFormatter();
            if (formatter instanceof MyXValueFormatter) {//时间格式
                ((MyXValueFormatter) formatter).setDataList(timeList);
            }

            LineData lineData = new LineData(dataSets);
            mChart.setData(lineData);
            // animateX takes milliseconds, so the lines draw in over two seconds.
            mChart.animateX(2000);
            mChart.invalidate();

        } else {
            mChart.clear();
        }
    }

    /**
     * Fills the header from the latest reading. For example, sbp 120 and dbp 80 show as "120/80"
     * and also set the arc. When there is no reading, only the heart rate and the arc are reset,
     * and the date and value texts keep their previous content.
     */
    private void setData() {
        if (data.last != null) {
            MonBaseDataVo last = data.last;
            // createdate is treated as epoch milliseconds; the chart labels use adddate instead.
            tvDate.setText(dateFormat1.format(new java.sql.Date(last.createdate)));
            tvValue.setText(last.jsondata().sbp + "/" + last.jsondata().dbp);
            tvBpm.setText(String.valueOf(last.jsondata().bpm));
            arcView.setAngle(last.jsondata().sbp, last.jsondata().dbp);
        } else {
            tvBpm.setText("0");
            arcView.setAngle(0, 0);
        }

        // The target labels are updated only when a target exists; otherwise they keep the layout
        // text.
        if (target != null) {
            tvSSY.setText("收缩压  " + String.valueOf(target.sbp) + " mmHg");
            tvSZY.setText("舒张压  " + String.valueOf(target.dbp) + " mmHg");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the target and refreshes only the header; the chart is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTarget(MonTarget target) {
        this.target = target;
        setData();
    }

    /**
     * A newly added reading triggers a full refetch rather than a local update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(MonDataVo vo) {
        getData();
    }
}
