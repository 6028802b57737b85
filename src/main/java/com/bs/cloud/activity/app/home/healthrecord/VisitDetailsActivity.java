/*
 * Shows one clinic visit. The header fields come from the RecordSubItemVo in the "data" extra; the
 * clinicRecordDetail result then fills three LinearLayouts with drug, exam/lab and
 * other-information rows. onCreate gets the inflater and sets the content view before findView,
 * and calls findView before setData, because later steps use the views and inflater those calls
 * assign. For each section that setView handles, it shows either the row container or a
 * placeholder TextView. A second request, taskReport, queries a report and opens one of two report
 * screens depending on its reportViewType.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.report.LisMicroReportActivity;
import com.bs.cloud.activity.app.home.report.LisReptorActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthrecord.RecordSubItemVo;
import com.bs.cloud.model.healthrecord.VisitCommonListDetailsVo;
import com.bs.cloud.model.healthrecord.VisitDetailsVo;
import com.bs.cloud.model.healthrecord.VisitDrugDetailsVo;
import com.bs.cloud.model.healthrecord.VisitExamDetailsVo;
import com.bs.cloud.model.home.report.ReportVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊详情
 */

public class VisitDetailsActivity extends BaseActivity {
    private TextView tv_disease, tv_date, tv_name, tv_dept, tv_hos;
    private TextView tv_test_noinformation;
    private TextView tv_drug_noinformation;
    private LinearLayout ll_drugs, ll_test, ll_other_message;
    private TextView tv_otherinformation;
    LayoutInflater mLayoutInflater;
    RecordSubItemVo info;
    String mpiid;
    private ReportVo report_Vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is kept in a field because each of the three row builders inflates one row
        // per list item.
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取布局加载器
        setContentView(R.layout.activity_visit_details);
        info = (RecordSubItemVo) getIntent().getSerializableExtra("data");
        mpiid = getIntent().getStringExtra("mpiid");
        findView();
        setData();
        // The fetch needs both extras. Its positional args are dicd, mpiid, jzlsh, localOrgId and
        // orgName, in that order.
        if (info != null && mpiid != null) {
            taskGetData(info.dicd, mpiid, info.jzlsh, info.localOrgId, info.orgName);
        }
    }

    private void setData() {
        // Each header field is written only when non-empty, so a blank value keeps the layout's
        // own text.
        if (!StringUtil.isEmpty(info.doctorName)) {
            tv_name.setText(info.doctorName);
        }
        if (!StringUtil.isEmpty(info.title)) {
            tv_disease.setText(info.title);
        }
        if (!StringUtil.isEmpty(info.optDate)) {
            tv_date.setText(info.optDate);
        }
        if (!StringUtil.isEmpty(info.deptName)) {
            tv_dept.setText(info.deptName);
        }
        if (!StringUtil.isEmpty(info.orgName)) {
            tv_hos.setText(info.orgName);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("就诊详情");
        // The back action shows the btn_back drawable with no text and calls back() when tapped.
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
        tv_disease = (TextView) findViewById(R.id.visit_disease_name);
        tv_date = (TextView) findViewById(R.id.visit_date);
        tv_name = (TextView) findViewById(R.id.visit_patient_name);
        tv_dept = (TextView) findViewById(R.id.visit_dept_name);
        tv_hos = (TextView) findViewById(R.id.visit_hospital_name);
        tv_test_noinformation = (TextView) findViewById(R.id.tv_test_noinformation);
        tv_drug_noinformation = (TextView) findViewById(R.id.tv_drug_noinformation);
        tv_otherinformation = (TextView) findViewById(R.id.tv_otherinformation);
        ll_drugs = (LinearLayout) findViewById(R.id.ll_visit_drugs);
        ll_test = (LinearLayout) findViewById(R.id.ll_visit_test);
        ll_other_message = (LinearLayout) findViewById(R.id.ll_other_message);
    }

    /**
     * 创建药物集合View
     */
    private void createDrugsView(VisitDrugDetailsVo vo, boolean isLast) {
        // Each call inflates one item_visit_drug row and appends it to ll_drugs. Any empty field
        // shows "无" instead.
        View view = mLayoutInflater.inflate(R.layout.item_visit_drug, null);
        // Inflating with a null parent gives the row no layout params, so full width and
        // wrap-content height are set here before addView.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置宽高
        TextView drugs_name = (TextView) view.findViewById(R.id.drugs_name);
        TextView drugs_total = (TextView) view.findViewById(R.id.drugs_total);
        TextView drugs_mode = (TextView) view.findViewById(R.id.drugs_mode);
        TextView each_dose = (TextView) view.findViewById(R.id.each_dose);
        TextView day_number = (TextView) view.findViewById(R.id.day_number);
        TextView all_time = (TextView) view.findViewById(R.id.all_time);
        View divider = view.findViewById(R.id.drugs_divider);

        if (!StringUtil.isEmpty(vo.drugName)) {
            drugs_name.setText(vo.drugName);
        } else {
            drugs_name.setText("无");
        }

        // specifications is shown in drugs_total, frequency in day_number and dose in each_dose,
        // so changing one of these pairings means editing the matching branch.
        if (!StringUtil.isEmpty(vo.specifications)) {
            drugs_total.setText(vo.specifications);
        } else {
            drugs_total.setText("无");
        }
        if (!StringUtil.isEmpty(vo.route)) {
            drugs_mode.setText(vo.route);
        } else {
            drugs_mode.setText("无");
        }

        if (!StringUtil.isEmpty(vo.frequency)) {
            day_number.setText(vo.frequency);
        } else {
            day_number.setText("无");
        }
        if(!StringUtil.isEmpty(vo.dose)){
            each_dose.setText(vo.dose);
        }else {
            each_dose.setText("无");
        }

        // all_time is hidden on every drug row, whatever the data.
        all_time.setVisibility(View.GONE);
        // Only the last row hides its divider. With three drugs, rows 0 and 1 show a divider and
        // row 2 does not, so no line sits below the list.
        if (isLast) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        ll_drugs.addView(view);
    }

    /**
     * 创建检查检验集合view
     */
    private void createTestView(VisitExamDetailsVo vo, boolean isLast) {
        // Builds one exam/lab row that shows only the title, with "无" when it is empty. It follows
        // the same last-row divider rule and appends to ll_test.
        View view = mLayoutInflater.inflate(R.layout.item_visit_test, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置宽高
        TextView test_name = (TextView) view.findViewById(R.id.test_name);
        View test_divider = view.findViewById(R.id.test_divider);
        if (!StringUtil.isEmpty(vo.title)) {
            test_name.setText(vo.title);
        } else {
            test_name.setText("无");
        }
        if (isLast) {
            test_divider.setVisibility(View.GONE);
        } else {
            test_divider.setVisibility(View.VISIBLE);
        }
        ll_test.addView(view);

    }

    private void setView(VisitDetailsVo vo) {
        // A null vo leaves all three sections as the layout defines them. For each list, a
        // non-empty list shows its container, hides its placeholder and appends rows in list
        // order; a null or empty list does the reverse. Rows are added after any children the
        // container already has.
        if (null != vo) {
            if (vo.drugList != null && vo.drugList.size() > 0) {
                ll_drugs.setVisibility(View.VISIBLE);
                tv_drug_noinformation.setVisibility(View.GONE);
                for (int i = 0; i < vo.drugList.size(); i++) {
                    // isLast is true only when i equals size - 1; that flag is what hides the
                    // final divider.
                    if (i == vo.drugList.size() - 1) {
                        createDrugsView(vo.drugList.get(i), true);
                    } else {
                        createDrugsView(vo.drugList.get(i), false);
                    }
                }
            } else {
                ll_drugs.setVisibility(View.GONE);
                tv_drug_noinformation.setVisibility(View.VISIBLE);
            }

            if (vo.examlabList != null && vo.examlabList.size() > 0) {
                ll_test.setVisibility(View.VISIBLE);
                tv_test_noinformation.setVisibility(View.GONE);
                for (int i = 0; i < vo.examlabList.size(); i++) {
                    if (i == vo.examlabList.size() - 1) {
                        createTestView(vo.examlabList.get(i), true);
                    } else {
                        createTestView(vo.examlabList.get(i), false);
                    }
                }
            } else {
                ll_test.setVisibility(View.GONE);
                tv_test_noinformation.setVisibility(View.VISIBLE);
            }

            // The whole commonList goes to createOtherMessage, which applies the last-row divider
            // rule itself.
            if (vo.commonList != null && vo.commonList.size() > 0) {
                tv_otherinformation.setVisibility(View.GONE);
                ll_other_message.setVisibility(View.VISIBLE);
                createOtherMessage(vo.commonList);
            } else {
                tv_otherinformation.setVisibility(View.VISIBLE);
                ll_other_message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建其他信息
     */
    private void createOtherMessage(List<VisitCommonListDetailsVo> commonList) {
        // Reuses the item_visit_test row layout but hides test_name_back. commonName is set as is,
        // with no "无" fallback, so an empty name shows empty text. Only the row at index size - 1
        // hides its divider.
        for (int i = 0; i < commonList.size(); i++) {
            VisitCommonListDetailsVo vo = commonList.get(i);
            View view = mLayoutInflater.inflate(R.layout.item_visit_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置宽高
            TextView test_name = (TextView) view.findViewById(R.id.test_name);
            View test_divider = view.findViewById(R.id.test_divider);
            View view2 = view.findViewById(R.id.test_name_back);
            view2.setVisibility(View.GONE);
            test_name.setText(vo.commonName);
            if (commonList.size() - 1 == i) {
                test_divider.setVisibility(View.GONE);
            } else {
                test_divider.setVisibility(View.VISIBLE);
            }
            ll_other_message.addView(view);
        }
    }

    /**
     * 获取详情
     */
    private void taskGetData(String dicd, String mpiid, String jzlsh, String localOrgId, String orgName) {
        // Headers name cas.healthRecordsService and clinicRecordDetail plus the access token. The
        // loading dialog opened in onPrepare is closed in both onSuccess and onFaile.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.healthRecordsService");
        headers.put("X-Service-Method", "clinicRecordDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> args = new ArrayList<>();
        args.add(dicd);
        args.add(mpiid);
        args.add(jzlsh);
        args.add(localOrgId);
        args.add(orgName);
        NetClient.post(baseActivity, "*.jsonRequest", headers, args, VisitDetailsVo.class, new NetClient.Listener<VisitDetailsVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<VisitDetailsVo> resultModel) {
                dismissLoadingDialog();
                if (!resultModel.isSuccess()) {
                    // A permission refusal opens a dialog whose button finishes the activity. The
                    // dialog shows the server message, or a fixed no-permission text when that
                    // message is empty. Other failures only show a toast.
                    if (!resultModel.isPermission()) {
                        showDialog("", StringUtil.isEmpty(resultModel.message) ? "当前模块你无权限可访问!" : resultModel.message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, false);
                    } else
                        showToast(resultModel.getToast());
                    return;
                }
                // An empty success shows a fixed no-data toast and leaves all three sections in
                // their layout state.
                if (resultModel.isEmpty()) {
                    showToast("暂无相关数据");
                    return;
                }
                setView(resultModel.data);

            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure only closes the dialog, and the sections are left unchanged.
                dismissLoadingDialog();
            }
        });
    }

    private void taskReport(String orgId, String jzlsh, String repNo, String examineDate) {
        // Queries directQueryReport on cas.reportService with positional args orgId, jzlsh, repNo,
        // examineDate. Progress is shown by the action bar title refresh instead of a dialog, and
        // both outcomes end it.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.reportService");
        headers.put("X-Service-Method", "directQueryReport");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> args = new ArrayList<>();
        args.add(orgId);
        args.add(jzlsh);
        args.add(repNo);
        args.add(examineDate);
        NetClient.post(baseActivity, "*.jsonRequest", headers, args, ReportVo.class, new NetClient.Listener<ReportVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }

            @Override
            public void onSuccess(ResultModel<ReportVo> resultModel) {
                actionBar.endTitleRefresh();
                // A failed call only shows a toast; unlike the detail request, there is no
                // permission dialog here.
                if (!resultModel.isSuccess()) {
                    showToast(resultModel.getToast());
                    return;
                }

                if (resultModel.isEmpty()) {
                    return;
                }
                // The whole ReportVo is kept in report_Vo and passed as the "vo" extra to the
                // chosen screen.
                report_Vo = resultModel.data;
                // A reportViewType of "01" opens LisReptorActivity with isDatail set to true, and
                // "02" opens LisMicroReportActivity without that flag. A null or any other type
                // opens nothing.
                if (report_Vo.reportViewType != null) {
                    if (report_Vo.reportViewType.equals("01")) {
                        Intent intent = new Intent(baseContext, LisReptorActivity.class);
                        intent.putExtra("isDatail", true);
                        intent.putExtra("vo", report_Vo);
                        startActivity(intent);
                    } else if (report_Vo.reportViewType.equals("02")) {
                        Intent intent = new Intent(baseContext, LisMicroReportActivity.class);
                        intent.putExtra("vo", report_Vo);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure only ends the title refresh; no screen is opened and no
                // message is shown.
                actionBar.endTitleRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
