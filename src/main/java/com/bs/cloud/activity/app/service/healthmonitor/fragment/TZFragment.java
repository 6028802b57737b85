/*
 * Displays weight readings for one monitor type: the latest value with its time and a gauge view,
 * the user's goal, and a line chart of the day_7, day_30 or day_365 series. Data is fetched once
 * the activity is created and again whenever a MonDataVo event arrives. The response is kept in
 * data and target, so the segment buttons can redraw the chart without another request. Chart
 * points sit at list indices, while their date labels go to the MyXValueFormatter that createChart
 * installed.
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
import com.bs.cloud.activity.app.service.healthmonitor.view.WeightView;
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
 * Description:体重详情
 */
public class TZFragment extends BaseChartFragment {

    TextView tvDate;
    TextView tvValue;
    TextView tvGoal;
    ImageView ivGoal;

    SegmentedGroup segmentedGroup;
    RadioButton btn7;
    RadioButton btn30;
    RadioButton btn365;
    WeightView weightView;

    /**
     * The last successful response; null until then, and while it is null, segment changes are
     * ignored.
     */
    MonAllVo data;
    /**
     * Goal values from the response or the event bus; the goal button does nothing while this is
     * null.
     */
    MonTarget target;

    private int monitorType;

    /**
     * dateFormat1 labels the latest reading with date and time; dateFormat2 gives the time only
     * and dateFormat3 the month and day for chart labels.
     */
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_tz, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            monitorType = bundle.getInt("monitorType");
        }

        findView();
        setListener();
        // Loading starts here rather than in startHint, which only sets isLoaded.
        getData();
    }

    private void setListener() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (data == null) {
                    return;
                }

                // Every segment uses month-day labels, while the initial draw in getData uses
                // hour-minute labels.
                switch (checkedId) {
                    case R.id.btn1:
                        setChartData(data.day_7, dateFormat3);
                        break;
                    case R.id.btn2:
                        setChartData(data.day_30, dateFormat3);
                        break;
                    case R.id.btn3:
                        setChartData(data.day_365, dateFormat3);
                        break;
                }
            }
        });

        ivGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goal settings screen needs the current target, so taps made before one is
                // known are ignored.
                if (target != null) {
                    Intent intent = new Intent(baseContext, BaseInfoSettingActivity.class);
                    intent.putExtra("target", target);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void startHint() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    void findView() {
        tvDate = (TextView) mainView.findViewById(R.id.tv_date);
        tvValue = (TextView) mainView.findViewById(R.id.tv_value);
        tvGoal = (TextView) mainView.findViewById(R.id.tv_goal);
        ivGoal = (ImageView) mainView.findViewById(R.id.iv_goal);

        segmentedGroup = (SegmentedGroup) mainView.findViewById(R.id.segmented);
        btn7 = (RadioButton) mainView.findViewById(R.id.btn1);
        btn30 = (RadioButton) mainView.findViewById(R.id.btn2);
        btn365 = (RadioButton) mainView.findViewById(R.id.btn3);

        weightView = (WeightView) mainView.findViewById(R.id.weight_view);
        segmentedGroup.setTintColor(getActivity().getResources().getColor(R.color.actionbar_bg));
        mChart = (LineChart) mainView.findViewById(R.id.chart);
        // createChart must follow the mChart assignment because it configures that instance.
        createChart();
    }

    private void getData() {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.healthMonitorService");
        headMap.put("X-Service-Method", "staticMonitorIndexByDay");
        headMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> params = new ArrayList<>();
        params.add(String.valueOf(monitorType));
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, MonAllVo.class, new NetClient.Listener<MonAllVo>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MonAllVo> resultModel) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                // A failed result shows the server message and calls onFaile, which here only
                // stops the title refresh indicator.
                if (!resultModel.isSuccess()) {
                    showToast(resultModel.getToast());
                    onFaile(null);
                    return;
                }
                // An empty result only shows a toast and keeps any earlier data and chart.
                if (resultModel.isEmpty()) {
                    showToast("数据为空");
                    return;
                }

                // Stored so that segment changes can redraw without a new request; target changes
                // only when the response carries one.
                data = resultModel.data;
                if (data.mytarget != null) {
                    target = data.mytarget;
                }
                setData();

                // The first chart is the day_7 series, labelled with dateFormat2.
                setChartData(data.day_7, dateFormat2);
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
            }
        });
    }

    private void setChartData(ArrayList<MonBaseDataVo> data, SimpleDateFormat dateFormat) {
        // A missing or empty series clears the chart, so it shows the no-data text set in
        // createChart.
        if (data == null || data.size() == 0) {
            mChart.clear();
            return;
        }

        mChart.clear();

        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> entriesMax = new ArrayList<>();
        // Each point goes at x equal to its list index, with the reading's weight as y, and each
        // label is the formatted adddate at the same index. For example, three readings give x
        // values 0, 1 and 2 and three labels, which the axis granularity of 1 keeps aligned.
        for (int i = 0; i < data.size(); i++) {
            MonBaseDataVo bloodVo = data.get(i);
            entriesMax.add(new Entry(i, (float) bloodVo.jsondata().weight));
            dataList.add(dateFormat.format(new Date(bloodVo.adddate)));
        }

        LineDataSet maxDataSet = new LineDataSet(entriesMax, "体重");
        maxDataSet.setColor(Color.parseColor("#fbc764"));
        maxDataSet.setCircleColor(Color.parseColor("#fbc764"));
        maxDataSet.setDrawCircleHole(false);
        maxDataSet.setCircleRadius(4f);
        dataSets.add(maxDataSet);

        // Labels reach the axis only through the formatter createChart installed; any other
        // formatter leaves them unset.
        IAxisValueFormatter formatter = mChart.getXAxis().getValueFormatter();
        if (formatter instanceof MyXValueFormatter) {
            ((MyXValueFormatter) formatter).setDataList(dataList);
        }

        LineData lineData = new LineData(dataSets);
        mChart.setData(lineData);
        // Replays the line from left to right over 2000 ms.
        mChart.animateX(2000);
        mChart.invalidate();
    }

    private void setData() {
        // The header shows the latest reading's createdate and weight. With no latest reading, the
        // gauge is set to 0 and the texts keep their previous content.
        if (data != null && data.last != null) {
            MonBaseDataVo last = data.last;
            tvDate.setText(dateFormat1.format(new Date(last.createdate)));
            tvValue.setText(String.valueOf(last.jsondata().weight));

            weightView.setValue((float) last.jsondata().weight);
        } else {
            weightView.setValue(0f);
        }

        // The goal text is refreshed only when a target is known.
        if (target != null)
            tvGoal.setText("我的目标 " + String.valueOf(target.weight) + " kg");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTarget(MonTarget target) {
        // A goal change from the event bus refreshes the goal text and gauge without fetching
        // again.
        this.target = target;
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(MonDataVo dataVo) {
        // A newly added reading fetches everything again, which redraws the chart from the day_7
        // series.
        getData();
    }

}
