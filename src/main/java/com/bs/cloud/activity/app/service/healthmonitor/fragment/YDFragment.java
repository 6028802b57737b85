/*
 * Shows a step-count history screen. After the host activity is created, the fragment reads
 * `monitorType` from its arguments, binds its views, wires listeners and posts one request for a
 * `MonAllVo`. A successful response fills the header and progress view through `setData` and draws
 * the seven-day series. After that, segment taps redraw from the cached `data` with month-day
 * labels. Main-thread event handlers refresh the header on a new `MonTarget` and refetch
 * everything on a new `MonDataVo`.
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
import com.bs.cloud.activity.app.service.healthmonitor.view.SportView;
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

public class YDFragment extends BaseChartFragment {

    /**
     * View references, all assigned in findView; they stay null until onActivityCreated has run.
     */
    TextView tvDate, tvValue, tvGoal;
    RadioButton btn7, btn30, btn365;
    SegmentedGroup segmentedGroup;
    ImageView ivGoal;
    SportView sportView;
    /**
     * Last successful response, null until the first one arrives; the segment listener and setData
     * both read it.
     */
    MonAllVo data;
    /**
     * Step goal, taken from the response or from an onTarget event; a later response without a
     * target keeps the earlier one.
     */
    MonTarget target;

    /**
     * Read from the "monitorType" argument and sent as the only request body element; stays 0
     * without arguments.
     */
    private int monitorType;

    /**
     * dateFormat1 formats the header timestamp, and dateFormat3 formats the axis labels for every
     * series; dateFormat2 is not read in this class.
     */
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("MM-dd");

    @Override
    public void startHint() {
        // Only flips isLoaded once; data is loaded in onActivityCreated instead.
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

        mainView = inflater.inflate(R.layout.fragment_yd, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findView must come before setListener and getData, since both use the bound views and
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

                // Before the first successful response, taps are ignored.
                if (data == null)
                    return;

                // Maps each segment to a series: btn1 gives day_7, btn2 gives day_30 and btn3
                // gives day_365, all with MM-dd labels. The field names btn7, btn30 and btn365
                // correspond to these ids.
                switch (id) {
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
            public void onClick(View view) {
                // Until a target is known, the goal icon does nothing; otherwise the target is
                // sent to the settings screen under the "target" extra.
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
        tvDate = (TextView) mainView.findViewById(R.id.tv_date);
        tvValue = (TextView) mainView.findViewById(R.id.tv_value);
        tvGoal = (TextView) mainView.findViewById(R.id.tv_goal);
        ivGoal = (ImageView) mainView.findViewById(R.id.iv_goal);

        segmentedGroup = (SegmentedGroup) mainView.findViewById(R.id.segmented);
        btn7 = (RadioButton) mainView.findViewById(R.id.btn1);
        btn30 = (RadioButton) mainView.findViewById(R.id.btn2);
        btn365 = (RadioButton) mainView.findViewById(R.id.btn3);
        sportView = (SportView) mainView.findViewById(R.id.sport_view);
        segmentedGroup.setTintColor(getActivity().getResources().getColor(R.color.actionbar_bg));
        //折线图
        mChart = (LineChart) mainView.findViewById(R.id.chart);
        // Called after mChart is assigned, so that the inherited setup applies to this chart.
        createChart();
    }

    private void getData() {
        // The request has the same shape as the blood-pressure screen; only monitorType in the
        // body differs.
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
                // Skips the UI work when the fragment has already left its activity.
                if (getActivity() == null)
                    return;
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();

                if (result.isSuccess()) {
                    if (!result.isEmpty()) {

                        data = result.data;
                        // A null mytarget keeps the earlier target.
                        if (data.mytarget != null) {
                            target = data.mytarget;
                        }
                        // The header comes first, then the chart is reset to the seven-day series.
                        setData();
                        setChartData(data.day_7, dateFormat3);
                    } else {
                        showToast("数据为空");
                    }
                } else {
                    showToast(result.getToast());
                    // Routes a server-side error through the failure path so the title refresh
                    // indicator stops.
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
     * Rebuilds the chart from one series; a null or empty list only clears it.
     */
    private void setChartData(ArrayList<MonBaseDataVo> dayList, SimpleDateFormat dateFormat) {

        if (dayList != null && dayList.size() != 0) {

            mChart.clear();
            //数据源
            ArrayList<String> timeList = new ArrayList<>();
            //表格组集合
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            //表格集合
            ArrayList<Entry> list = new ArrayList<>();
            //表格数据
            float x = 0;
            // The index is the x value. For example, four records give points at x = 0 to 3,
            // plotted with their step counts and labelled with the month and day of adddate.
            for (int i = 0; i < dayList.size(); i++) {
                MonBaseDataVo vo = dayList.get(i);
                x = i;
                list.add(new Entry(x, vo.jsondata().step));
                timeList.add(dateFormat.format(new Date(vo.adddate)));
            }
            //表格1数据
            LineDataSet set1 = new LineDataSet(list, "步数");
            set1.setColor(Color.parseColor("#fda73f"));
            set1.setCircleColor(Color.parseColor("#fda73f"));
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(4);

            //表格添加表格数据
            dataSets.add(set1);

            // Passes the labels to the formatter when it is a MyXValueFormatter, so label i lines
            // up with x = i.
            IAxisValueFormatter formatter = mChart.getXAxis().getValueFormatter();
            if (formatter instanceof MyXValueFormatter) {//时间格式
                ((MyXValueFormatter) formatter).setDataList(timeList);
            }

            LineData lineData = new LineData(dataSets);
            mChart.setData(lineData);
            // The line animates in over 2000 ms.
            mChart.animateX(2000);
            mChart.invalidate();

        } else {
            mChart.clear();
        }
    }

    /**
     * Feeds the latest step count and the goal to sportView; with no target the goal passed is 0.
     * For example, 6000 steps with a target of 8000 calls setValue(6000, 8000).
     */
    private void setData() {
        if (data.last != null) {
            MonBaseDataVo last = data.last;
            // createdate is read as epoch milliseconds.
            tvDate.setText(dateFormat1.format(new java.sql.Date(last.createdate)));
            tvValue.setText(String.valueOf(last.jsondata().step));
            sportView.setValue(last.jsondata().step, target != null ? target.step : 0);
        } else {
            // With no reading, the progress view shows zero steps, while the date and value texts
            // keep their earlier content.
            sportView.setValue(0, target != null ? target.step : 0);
        }

        if (target != null) {
            // The goal text changes only when a target exists.
            tvGoal.setText("我的目标 " + String.valueOf(target.step) + " 步");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A new target refreshes the header and progress view but not the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTarget(MonTarget target) {
        this.target = target;
        setData();
    }

    /**
     * Any added record causes a full refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(MonDataVo vo) {
        getData();
    }
}
