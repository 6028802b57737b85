/*
 * Queries reports for one organisation, report type, patient name and barcode, all passed as
 * intent extras, and lists them. onCreate reads the extras, binds the views, fills the header and
 * then starts the request, and a pull to refresh repeats it. The directQueryReportList call sends
 * the four values by position, and its outcome switches the frame between list, empty and error
 * views. Tapping a row opens the intent that report item builds.
 */
package com.bs.cloud.activity.app.home.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.report.ReportAdapter2;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class ReportSpActivity extends BaseFrameActivity {

    RecyclerView recyclerview;
    TextView tvName;
    TextView tvType;
    TextView tvHospital;
    TextView tvNum;
    ReportAdapter2 adapter;
    //指定机构的id和指定的报告类型
    String orgId, orgName, reportType, personName, barcode;
    /**
     * Row click handler; a null intent from the item is ignored, and long clicks are not consumed.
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
        personName = getIntent().getStringExtra("personName");
        orgName = getIntent().getStringExtra("orgName");
        orgId = getIntent().getStringExtra("orgId");
        reportType = getIntent().getStringExtra("reportType");
        barcode = getIntent().getStringExtra("barcode");
        // Placed after setContentView, because the bound views come from that layout, and before
        // findView, which writes to them.
        ButterKnife.bind(this);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("报告列表");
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

        initPtrFrameLayout();

        // The name goes through CommonUtil.getUserName and the type code through ModelCache's
        // lookup; hospital and barcode are shown as passed.
        tvName.setText(CommonUtil.getUserName(personName));
        tvHospital.setText(orgName);
        tvType.setText(ModelCache.getInstance().getReportTypeStr(reportType));
        tvNum.setText(barcode);

        adapter = new ReportAdapter2();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        // A pull to refresh repeats the same query with the same extras.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before findView has created the adapter, as well as when the adapter has
        // no rows.
        return adapter == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void taskGetData() {

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.reportService");
        headers.put("X-Service-Method", "directQueryReportList");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        // Order matters, because the service reads the values by position: orgId, reportType,
        // personName, barcode.
        params.add(orgId);//参数包括机构id、报告类型、病患姓名、和条码号
        params.add(reportType);
        params.add(personName);
        params.add(barcode);


        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ReportListVo.class, new NetClient.Listener<List<ReportListVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<List<ReportListVo>> result) {
                // Every outcome ends the pull refresh first, so the header does not stay open
                // after a reply or a failure.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Switches back to the list in case an earlier empty or error view is
                        // showing, then sets the rows.
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        // An empty reply shows the empty view but leaves any previous rows in the
                        // adapter.
                        showEmptyView();
                    }
                } else {
                    showErrorView();
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                // A network failure shows the error view without a toast.
                refreshComplete();
                showErrorView();
            }


        });


    }
}
