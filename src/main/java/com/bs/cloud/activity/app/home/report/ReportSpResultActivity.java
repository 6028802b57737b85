/*
 * Shows a report list the caller has already fetched: the rows come in the "dataList" extra, and
 * the header texts in "patientName", "hospitalName", "reportType" and "barcode". Nothing is
 * requested from the network. onCreate binds the layout shared with ReportSpActivity, reads the
 * list and builds the adapter around it, and tapping a row opens the intent that report item
 * builds.
 */
package com.bs.cloud.activity.app.home.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.report.ReportAdapter2;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定报告单查询结果
 */
public class ReportSpResultActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    TextView tvName;
    TextView tvType;
    TextView tvHospital;
    TextView tvNum;

    ReportAdapter2 adapter;
    ArrayList<ReportListVo> dataList;

    /**
     * Same row handling as the other report lists; a null intent is ignored, and long clicks are
     * not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ReportListVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ReportListVo> datas, int position) {
            Intent intent = datas.get(position).getIntent(baseContext);
            if (intent != null) {
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ReportListVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ReportListVo data, int position, int viewType) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        ButterKnife.bind(this);
        // Read before findView, which hands the list straight to the adapter's constructor.
        dataList = (ArrayList<ReportListVo>) getIntent().getSerializableExtra("dataList");
        findView();
    }

    @Override
    public void findView() {
        initActionBar();
        // The refresh header is set up even though onRefresh only closes it again.
        initPtrFrameLayout();

        tvName.setText(getIntent().getStringExtra("patientName"));
        tvHospital.setText(getIntent().getStringExtra("hospitalName"));
        // Unlike in ReportSpActivity, the type text is shown as passed, with no lookup.
        tvType.setText(getIntent().getStringExtra("reportType"));
        tvNum.setText(getIntent().getStringExtra("barcode"));

        adapter = new ReportAdapter2(dataList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    private void initActionBar() {
        findActionBar();
        actionBar.setTitle("实时报告查询结果");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Empty when no adapter exists yet or the passed list has no rows.
        return adapter == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * There is no request to repeat (the results come in the "dataList" extra), so a pull only closes the refresh
     * header again.
     */
    @Override
    public void onRefresh() {
        refreshComplete();
    }
}
