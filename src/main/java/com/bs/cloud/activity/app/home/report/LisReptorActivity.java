/*
 * Shows one lab report: a header with the lab, organisations, times, name, report id and comment,
 * followed by one row per test item. The report either arrives ready in the intent when the
 * isDatail extra is true, or is fetched by taskGetData using the ids in the listVo extra plus an
 * mpiId. Both routes end in setView, which fills the header and hands the item list to the
 * adapter. The RecyclerView's adapter is a header/footer wrapper around LisReportAdapter, so every
 * change notice goes to the wrapper, and onRefresh re-runs the fetch.
 */
package com.bs.cloud.activity.app.home.report;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.report.LisDetailVo;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.home.report.ReportVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.HeaderAndFooterWrapper;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class LisReptorActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    LayoutInflater mLayoutInflater;
    LisReportAdapter adapter;
    HeaderAndFooterWrapper headerAndFooterWrapper;

    /**
     * Carries odsId, localOrgId and sourceId for the request; taskGetData reads it, so the fetch
     * route needs this extra.
     */
    ReportListVo listVo;
    /**
     * Current report; replaced on each successful non-empty fetch and read by initHeader, so it
     * must be set before setView fills the header.
     */
    ReportVo reportVo;
    /**
     * Rows for the adapter; starts as an empty list, but the intent route assigns reportVo.details
     * directly, which may be null, and setView treats null like empty.
     */
    List<LisDetailVo> detailVos = new ArrayList<>();
    /**
     * Chooses the route: true takes the report from the "vo" extra, false fetches it.
     */
    boolean isDatail;


    /**
     * The footer stays hidden until a report with at least one item is shown.
     */
    View footerView;
    View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);

        // Fills recyclerview through the generated binding; findView sets its adapter, so this
        // must run first.
        ButterKnife.bind(this);
        // findView inflates the header and footer with this inflater, so it has to be set before
        // findView runs.
        mLayoutInflater = (LayoutInflater) this.getSystemService(
                Service.LAYOUT_INFLATER_SERVICE);

        listVo = (ReportListVo) this.getIntent().getSerializableExtra("listVo");

        isDatail = this.getIntent().getBooleanExtra("isDatail", false);

        findView();
        initPtrFrameLayout();


        if (isDatail) {
            reportVo = (ReportVo) getIntent().getSerializableExtra("vo");

            detailVos = reportVo.details;
            setView();
        } else {
            taskGetData();

        }

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getString(R.string.lis_report_title));
        actionBar.setBackGround(Color.WHITE);
        actionBar.setTitleColor(getResources().getColor(R.color.actionbar_bg));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back_p;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        initPtrFrameLayout();


        adapter = new LisReportAdapter();
        // Inflated with a null parent, so the layout params set below supply the size: full width,
        // wrapped height.
        headerView = mLayoutInflater.inflate(R.layout.view_report_lis_header, null, false);
        footerView = mLayoutInflater.inflate(R.layout.view_report_lis_footview, null, false);
        footerView.setVisibility(View.GONE);


        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Items sit between one header and one footer, so a wrapper position is the item index
        // plus one; the wrapper is what the RecyclerView holds.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        headerAndFooterWrapper.addFootView(footerView);

        recyclerview.setAdapter(headerAndFooterWrapper);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg
                , R.dimen.dp0_6, R.dimen.dp0, R.dimen.dp0);
    }


    /**
     * Writes reportVo into the header: the lab and organisation names go through getValue, the two
     * times through getTime, and the rest fall back to the common empty text when null. Needs
     * reportVo non-null, which setView checks first.
     */
    void initHeader() {
        ((TextView) headerView.findViewById(R.id.tv_labName)).setText(getValue(reportVo.labName));
        ((TextView) headerView.findViewById(R.id.tv_orgName)).setText(getValue(reportVo.orgName));
        ((TextView) headerView.findViewById(R.id.tv_rpOrgName)).setText(getValue(reportVo.rpOrgName));
        ((TextView) headerView.findViewById(R.id.tv_createDt)).setText(getTime(reportVo.createDt));
        ((TextView) headerView.findViewById(R.id.tv_reportDt)).setText(getTime(reportVo.reportDt));


        ((TextView) headerView.findViewById(R.id.name)).setText(StringUtil.notNull(reportVo.name, getString(R.string.common_empty)));
        ((TextView) headerView.findViewById(R.id.odd_number)).setText(StringUtil.notNull(reportVo.reportId, getString(R.string.common_empty)));
        ((TextView) headerView.findViewById(R.id.tv_comment)).setText(StringUtil.notNull(reportVo.comment, getString(R.string.common_empty)));
    }


    /**
     * Keeps only the first ten characters, e.g. a 19-character value shaped yyyy-MM-dd HH:mm:ss
     * becomes yyyy-MM-dd; empty input gives the common empty text and ten or fewer characters pass
     * through unchanged.
     */
    public String getTime(String time) {
        if (StringUtil.isEmpty(time)) {
            return getString(R.string.common_empty);
        } else {
            return time.length() > 10 ? time.substring(0, 10) : time;
        }
    }

    /**
     * Besides empty input, the literal text null in any case, such as NULL, also maps to the
     * common empty text; anything else is returned as is.
     */
    public String getValue(String time) {
        if (StringUtil.isEmpty(time) || "null".equals(time.toLowerCase()))
            return getString(R.string.common_empty);
        else
            return time;
    }

    static class LisReportAdapter extends CommonAdapter<LisDetailVo> {

        public LisReportAdapter() {
            // No data at construction; setView supplies the list later.
            super(R.layout.item_report_lis, null);

        }

        @Override
        protected void convert(ViewHolder holder, LisDetailVo detailVo, int position) {
            TextView title = holder.getView(R.id.title);
            TextView value = holder.getView(R.id.value);
            TextView range = holder.getView(R.id.range);
            TextView unit = holder.getView(R.id.units);


            title.setText(detailVo.getLabName());
            range.setText(detailVo.getRange());
            unit.setText(StringUtil.notNull(detailVo.resultUnit));
            value.setText(detailVo.getResult());
            // Flagged results are drawn red and others black; both colours are set each time
            // because recycled rows keep the last colour.
            value.setTextColor(detailVo.isException() ? Color.RED : Color.BLACK);

        }
    }

    /**
     * Restores the normal content view first, then returns early if there is no report. With
     * details missing or empty a toast is shown, the list is cleared, the footer is hidden and
     * the header is still filled.
     */
    private void setView() {
        viewHelper.restore();

        if (reportVo == null) {
            return;
        }

        initHeader();
        if (detailVos == null || detailVos.isEmpty()) {
            Toast.makeText(baseContext, "暂无报告数据", Toast.LENGTH_SHORT).show();
            footerView.setVisibility(View.GONE);
            // A fresh empty list replaces any rows left from an earlier report.
            adapter.setDatas(new ArrayList<LisDetailVo>());
            headerAndFooterWrapper.notifyDataSetChanged();
        } else {
            footerView.setVisibility(View.VISIBLE);
            adapter.setDatas(detailVos);
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    private void taskGetData() {

        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.reportService");
        header.put("X-Service-Method", "getLabReport");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();

        ArrayMap<String, Object> param = new ArrayMap<String, Object>();
        // All three ids come from listVo, so this request needs the listVo extra.
        param.put("odsId", listVo.odsId);
        param.put("localOrgId", listVo.localOrgId);
        param.put("sourceId", listVo.sourceId);
        param.put("mpiId", gainMpiId());

        params.add(param);

        // The single map in params is the request body and ReportVo the type the reply is parsed
        // into; onPrepare runs first, then onSuccess or onFaile.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ReportVo.class, new NetClient.Listener<ReportVo>() {
            @Override
            public void onSuccess(ResultModel<ReportVo> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    // A successful but empty reply leaves the screen as it was and only raises a
                    // toast.
                    if (result.isEmpty()) {
                        showToast(R.string.common_data_null);

                    } else {
                        reportVo = result.data;
                        // A reply without details keeps the previous detailVos, so an earlier item
                        // list stays on screen.
                        if (reportVo.details != null) {
                            detailVos = reportVo.details;
                        }
                        setView();
                    }

                } else {
                    showToast(result.getToast());
                }

            }

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }

            @Override
            public void onFaile(Throwable e) {
                // Failure only stops the two refresh indicators; no message is shown and the views
                // are left unchanged.
                actionBar.endTitleRefresh();
                refreshComplete();

            }


        });

    }


    /**
     * 获取mpiId
     */
    private String gainMpiId() {
        // ReportActivity stores this value in onCreate and clears it in onDestroy; when it is
        // empty the logged-in user's mpiId is used, and null comes back when neither exists.
        String mpiId = ReportParamData.getMpiId();
        UserInfoVo user = application.getUserInfo();
        if (TextUtils.isEmpty(mpiId) && user != null)
            mpiId = user.mpiId;
        return mpiId;
    }

    @Override
    public boolean isEmpty() {
        // Always false, whatever the list holds.
        return false;
    }
}
