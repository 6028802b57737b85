/*
 * Shows a user's blood sugar monitoring: it fetches statistics for one monitor type from a JSON
 * service, fills a summary with the latest reading and the target ranges, and plots the readings
 * for a chosen period as a line chart. onActivityCreated reads the monitorType argument, binds the
 * views, attaches listeners and then calls getData. A successful response is stored in data and
 * target, setData fills the summary, and the one-day list is charted. The period tabs and the
 * sugar-type dialog both redraw through setChartData, using the shared fields currentSugarList,
 * currentSugarFormat and currentSugarType. The EventBus handlers refresh the summary when a
 * MonTarget arrives and reload everything when a MonDataVo arrives.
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
import com.bs.cloud.activity.app.service.healthmonitor.SugarTypeDialog;
import com.bs.cloud.activity.app.service.healthmonitor.view.SugarView;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthmonitor.MonAllVo;
import com.bs.cloud.model.healthmonitor.MonBaseDataVo;
import com.bs.cloud.model.healthmonitor.MonDataVo;
import com.bs.cloud.model.healthmonitor.MonTarget;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XTFragment extends BaseChartFragment {

    /**
     * Full timestamp, used for the latest reading's date in the summary.
     */
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Hour:minute axis labels, used only for the one-day period.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
    /**
     * Month-day axis labels, shared by the 7, 14 and 30 day periods.
     */
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("MM-dd");

    RadioButton btn1, btn14, btn30, btn7;
    SegmentedGroup segmentedGroup;
    TextView tvDate, tvValue, tvSugarCQ, tvSugarCH, tvSugarType;
    ImageView ivGoal;

    MonAllVo data;
    /**
     * The last charted period and its label format, kept so a sugar-type change can redraw without
     * a new request; both are null until a load succeeds.
     */
    ArrayList<MonBaseDataVo> currentSugarList;
    SimpleDateFormat currentSugarFormat;
    /**
     * Any other value is compared with each reading's sugartype, and it is set from the dialog
     * position minus one.
     */
    int currentSugarType = -1; // -1: all sugar types
    /**
     * Replaced only when a response carries a non-null mytarget or when onTarget receives one, so
     * an earlier target survives a response without it.
     */
    MonTarget target;

    SugarView sugarView;
    SugarTypeDialog sugarTypeDialog;

    private int monitorType;

    @Override
    public void startHint() {
        // Only flips isLoaded on the first call; later calls return without doing anything.
        if (isLoaded) {
            return;
        }
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_xt, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle param = getArguments();
        // Without arguments monitorType keeps its default of 0, and that value is sent in the
        // request.
        if (null != param) {
            monitorType = param.getInt("monitorType");
        }
        // findView must run first, because setListener attaches to the views it binds and
        // getData's callbacks write into them.
        findView();
        setListener();
        getData();
    }

    private void setListener() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab changes made before the first successful load are ignored, so the chart does
                // not follow them until the user picks a tab again.
                if (data == null) {
                    return;
                }
                // Ids btn1 to btn4 select the 1, 7, 14 and 30 day lists. The one-day list gets
                // hour labels and the others get date labels.
                switch (checkedId) {
                    case R.id.btn1:
                        currentSugarList = data.day_1;
                        currentSugarFormat = dateFormat2;
                        setChartData(data.day_1, dateFormat2);
                        break;
                    case R.id.btn2:
                        currentSugarList = data.day_7;
                        currentSugarFormat = dateFormat3;
                        setChartData(data.day_7, dateFormat3);
                        break;
                    case R.id.btn3:
                        currentSugarList = data.day_14;
                        currentSugarFormat = dateFormat3;
                        setChartData(data.day_14, dateFormat3);
                        break;
                    case R.id.btn4:
                        currentSugarList = data.day_30;
                        currentSugarFormat = dateFormat3;
                        setChartData(data.day_30, dateFormat3);
                        break;
                }
            }
        });
        ivGoal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Until a target is known, tapping the goal icon does nothing.
                if (target != null) {
                    Intent intent = new Intent(baseContext, BaseInfoSettingActivity.class);
                    intent.putExtra("target", target);
                    startActivity(intent);
                }
            }
        });
        tvSugarType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, and the field keeps it so onItemClick and
                // onDestroyView can dismiss it.
                sugarTypeDialog = new SugarTypeDialog();
                sugarTypeDialog.show(baseContext, MonDataVo.sugarList2, adapterListener);
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            tvSugarType.setText(MonDataVo.sugarList2.get(position));
            // Position 0 becomes -1, meaning all types, and position 3 becomes type 2.
            currentSugarType = position - 1;
            // If no period has been charted yet, currentSugarList is null and the chart is simply
            // cleared.
            setChartData(currentSugarList, currentSugarFormat);
            sugarTypeDialog.dismiss();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String data, int position, int viewType) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        // Dismisses any open sugar-type dialog so it does not outlive the fragment's view.
        if (sugarTypeDialog != null)
            sugarTypeDialog.dismiss();
        super.onDestroyView();
    }

    void findView() {
        tvDate = mainView.findViewById(R.id.tv_date);
        tvValue = mainView.findViewById(R.id.tv_value);
        tvSugarCQ = mainView.findViewById(R.id.tv_xt_cq);
        tvSugarCH = mainView.findViewById(R.id.tv_xt_ch);
        tvSugarType = mainView.findViewById(R.id.tv_sugar_type);
        ivGoal = mainView.findViewById(R.id.iv_goal);
        segmentedGroup = mainView.findViewById(R.id.segmented);
        btn1 = mainView.findViewById(R.id.btn1);
        btn7 = mainView.findViewById(R.id.btn2);
        btn14 = mainView.findViewById(R.id.btn3);
        btn30 = mainView.findViewById(R.id.btn4);
        sugarView = mainView.findViewById(R.id.sugar_view);
        segmentedGroup.setTintColor(getActivity().getResources().getColor(R.color.actionbar_bg));
        mChart = mainView.findViewById(R.id.chart);
        // createChart runs only after mChart is bound, since it configures that chart.
        createChart();
    }

    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthMonitorService");
        header.put("X-Service-Method", "staticMonitorIndexByDay");
        // The access token is read from the application at each request, so a reload sends the
        // current token.
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> arrayBody = new ArrayList<>();
        // The body is a one-element array holding monitorType as a string.
        arrayBody.add(String.valueOf(monitorType));
        NetClient.post(baseActivity, "*.jsonRequest", header, arrayBody, MonAllVo.class, new NetClient.Listener<MonAllVo>() {

            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MonAllVo> resultModel) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        data = resultModel.data;
                        if (data.mytarget != null)
                            target = data.mytarget;
                        // setData must follow the target update so the ranges reflect the new
                        // response. After that the chart is reset to the one-day list while
                        // keeping the current sugar-type filter.
                        setData();
                        currentSugarList = data.day_1;
                        currentSugarFormat = dateFormat2;
                        setChartData(data.day_1, dateFormat2);
                    } else {
                        showToast("数据为空");
                    }
                } else {
                    showToast(resultModel.getToast());
                    // Calls onFaile by hand so the title refresh indicator is stopped on a
                    // server-side failure as well.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable errorMsg) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
            }
        });
    }

    private void setChartData(ArrayList<MonBaseDataVo> list, SimpleDateFormat timeFormat) {
        // Filtering comes first, so a list that is empty after filtering also just clears the
        // chart.
        list = classifyDataList(list);
        if (list == null || list.size() == 0) {
            mChart.clear();
            return;
        }
        mChart.clear();
        ArrayList<String> x = new ArrayList<String>(); // x轴坐标数值
        ArrayList<ILineDataSet> lineDatas = new ArrayList<>(); // y轴坐标数值节点
        List<Entry> data = new ArrayList<>();
        // Each reading's index is its x value, and its label is appended in the same order. Three
        // readings give x = 0, 1 and 2, with labels at x.get(0) to x.get(2).
        for (int i = 0; i < list.size(); i++) {
            MonBaseDataVo dto = list.get(i);
            data.add(new Entry(i, (float) dto.jsondata().sugar));
            // The axis uses adddate, while the summary's date uses createdate.
            x.add(timeFormat.format(new java.util.Date(dto.adddate)));
        }

        LineDataSet lineData;

        lineData = new LineDataSet(data, "血糖");
        lineData.setColor(Color.parseColor("#fbc764"));
        lineData.setCircleColor(Color.parseColor("#fbc764"));
        lineData.setDrawCircleHole(false);
        lineData.setCircleRadius(4f);
        lineDatas.add(lineData);
        IAxisValueFormatter valueFormatter = mChart.getXAxis().getValueFormatter();
        // Labels reach the axis only when the chart's formatter is a MyXValueFormatter. Any other
        // formatter shows the raw indices.
        if (valueFormatter instanceof MyXValueFormatter) {
            MyXValueFormatter myXValueFormatter = (MyXValueFormatter) valueFormatter;
            myXValueFormatter.setDataList(x);
        }
        LineData _data = new LineData(lineDatas);
        mChart.setData(_data);
        // Animates the line over 2000 ms along the x axis.
        mChart.animateX(2000);
        mChart.invalidate();
    }

    /**
     * 数据分类
     */
    private ArrayList<MonBaseDataVo> classifyDataList(ArrayList<MonBaseDataVo> list) {
        if (list == null || list.size() == 0)
            return null;
        if (currentSugarType == -1)
            return list;
        ArrayList<MonBaseDataVo> dataList = new ArrayList<>();
        for (MonBaseDataVo dto : list) {
            // Keeps only readings whose sugartype equals the selected type. The result can be
            // empty, and the caller then clears the chart.
            if (dto.jsondata().sugartype == currentSugarType) {
                dataList.add(dto);
            }
        }
        return dataList;
    }

    private void setData() {
        //最后一次的数据
        if (data.last != null) {
            MonBaseDataVo dto = data.last;
            // The latest reading's value feeds both the text and the gauge, labelled with its
            // sugar-type string.
            tvDate.setText(dateFormat1.format(new java.sql.Date(dto.createdate)));
            tvValue.setText(String.valueOf(dto.jsondata().sugar));
            sugarView.setValue((float) dto.jsondata().sugar, dto.jsondata().getSugarTypeStr());
        } else {
            // With no latest reading the gauge shows zero with an empty label, while the date and
            // value texts keep their previous content.
            sugarView.setValue(0f, "");
        }

        //指标
        if (target != null) {
            // The before-meal range runs from minsugar to midsugar, and the after-meal range from
            // minsugar to maxsugar.
            tvSugarCQ.setText("餐前 " + String.valueOf(target.minsugar) + "-" + String.valueOf(target.midsugar) + " mmol/L");
            tvSugarCH.setText("餐后 " + String.valueOf(target.minsugar) + "-" + String.valueOf(target.maxsugar) + " mmol/L");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTarget(MonTarget dto) {
        // Stores the new target and refreshes only the summary texts, not the chart.
        target = dto;
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(MonDataVo dto) {
        // Any added reading triggers a full reload, which also resets the chart to the one-day
        // list.
        getData();
    }
}
