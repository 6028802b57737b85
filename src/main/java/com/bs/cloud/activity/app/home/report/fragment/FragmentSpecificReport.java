/*
 * Lets the user pick a hospital and a report type, enter a name and a barcode (typed or scanned),
 * then query matching reports over the network. The hospital and the report type are picked in
 * other activities started for a result, and onActivityResult stores what they return in fields.
 * Choosing a hospital fetches that hospital's guides into explainList. showExplain filters those
 * guides by the chosen report type into clickable tags, so guides appear once both a hospital and
 * a type are known, whichever is picked first. Submit checks all four inputs in order and then
 * posts them; a non-empty result opens the result screen and an empty one shows a dialog.
 */
package com.bs.cloud.activity.app.home.report.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.report.ReportExplainActivity;
import com.bs.cloud.activity.app.home.report.ReportOrgActivity;
import com.bs.cloud.activity.app.home.report.ReportSpResultActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.customview.FlowLayout;
import com.bs.cloud.customview.TagView;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.home.report.ReportExplainVo;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class FragmentSpecificReport extends BaseFragment implements OnClickListener{
    @BindView(R.id.tv_hospital)
    TextView tv_hospital;
    @BindView(R.id.rl_hospital)
    RelativeLayout rl_hospital;
    @BindView(R.id.tv_report_type)
    TextView tv_report_type;
    @BindView(R.id.rl_report_type)
    RelativeLayout rl_report_type;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.iv_barcode)
    ImageView iv_barcode;
    @BindView(R.id.rl_barcode)
    RelativeLayout rl_barcode;
    @BindView(R.id.tvCodeStr)
    TextView tvCodeStr;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.flow_explain)
    FlowLayout flow_explain;
    @BindView(R.id.ll_report_expalin)
    LinearLayout ll_report_expalin;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * screen returned, so they must stay distinct.
     */
    private static final int REQUEST_CODE = 0;// 条形码
    private static final int REQUEST_ORG = 1;// 医院
    private static final int REQUEST_TYPE = 2;// 报告类型

    /**
     * name and barcode are read from the inputs on submit and read again by taskSubmit's success
     * callback to fill the result screen's extras; barcode is also set from a scan.
     */
    String name;
    String barcode;
    /**
     * Both stay null until the matching picker returns RESULT_OK, and submit refuses to post while
     * either is null.
     */
    OrgBaseVo hospitalVo;
    ChoiceItem reportTypeResult;

    Unbinder unbinder;
    View mainView;
    @BindView(R.id.iv_right_hs)
    ImageView iv_right_hs;
    @BindView(R.id.iv_right_type)
    ImageView iv_right_type;
    /**
     * Guides for the selected hospital, replaced by taskGetGuide and set to null when a new fetch
     * starts.
     */
    ArrayList<ReportExplainVo> explainList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_report_specific, container, false);
        // Binding has to happen before findView, which dereferences the bound views; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mainView);
        findView();
        return mainView;
    }

    /**
     * 初始化控件
     */
    private void findView() {
        tvCodeStr.setText("条码号");
        et_barcode.setHint("请输入或扫描条码号");
        // The scan icon is shown only when the build flag allows it; its click listener is set
        // either way, so a hidden icon simply cannot be tapped.
        iv_barcode.setVisibility(BuildConfigUtil.isReportRTScan?View.VISIBLE:View.GONE);
        rl_report_type.setOnClickListener(this);
        rl_hospital.setOnClickListener(this);
        iv_barcode.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void endHint() {

    }

    @Override
    public void startHint() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_hospital:
                Intent riIntent = new Intent(baseContext, ReportOrgActivity.class);
                riIntent.putExtra("HIS_HINT", "最近访问医院");
                riIntent.putExtra("HINT", "已开通报告查询的医院");
                startActivityForResult(riIntent, REQUEST_ORG);
                break;
            case R.id.rl_report_type:
                Intent rdIntent = new Intent(getActivity(), DicActivity.class);
                rdIntent.putExtra("title", "报告类型");
                // The current selection is passed as result so the picker can show it; it is null
                // on the first open.
                rdIntent.putExtra("dataList", ModelCache.getInstance().getReportType());
                rdIntent.putExtra("result", reportTypeResult);
                startActivityForResult(rdIntent, REQUEST_TYPE);
                break;
            case R.id.submit:
                // Checks run in a fixed order and stop at the first failure with a toast, so at
                // most one message appears per tap.
                if (hospitalVo == null) {
                    showToast("请选择医院");
                    return;
                }
                if(reportTypeResult == null){
                    showToast("请选择报告类型");
                    return;
                }
                name = et_name.getText().toString();
                if(StringUtil.isEmpty(name)){
                    showToast("请输入姓名");
                    return;
                }
                barcode = et_barcode.getText().toString();
                if(StringUtil.isEmpty(barcode)){
                    showToast("请输入或扫描条码号");
                    return;
                }
                taskSubmit();
                break;
            case R.id.iv_barcode:
                showZxing();
                break;
        }
    }

    private void showZxing() {
        // Storage and camera permissions are requested together; RxPermissions emits a single true
        // only if every one is granted, and only then is the scanner opened.
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(baseContext, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    showToast("获取相机权限失败");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shown when the query succeeds but returns no reports, as a dialog with an empty title and no
     * listener.
     */
    public void showConfirm() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showDialog("", "未查询到结果\n\n请确认查询条件是否正确", null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens or results without data are ignored, leaving earlier selections as
        // they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_TYPE:// 报告类型
                    reportTypeResult = (ChoiceItem) data.getSerializableExtra("result");
                    tv_report_type.setText(reportTypeResult.itemName);
                    // Re-filters the guides already loaded for the current hospital against the
                    // new type; no network call is made here.
                    showExplain();
                    break;
                case REQUEST_CODE:// 条形码
                    barcode = data.getStringExtra("result");
                    et_barcode.setText(barcode);
                    break;
                case REQUEST_ORG:// 医院
                    hospitalVo = (OrgBaseVo) data.getSerializableExtra("orgVo");
                    tv_hospital.setText(hospitalVo.orgFullName);
                    // A new hospital triggers a guide fetch; if a type is already chosen, its
                    // guides appear when the fetch succeeds.
                    taskGetGuide();
                    break;
            }
        }
    }

    /**
     * 展示指引
     */
    public void showExplain() {
        // With no guides loaded (null before any hospital fetch or while one is pending), the
        // guide area is hidden and the tags are not rebuilt.
        if (explainList == null || explainList.isEmpty()) {
            ll_report_expalin.setVisibility(View.GONE);
            return;
        }
        ll_report_expalin.setVisibility(View.VISIBLE);
        // 分类目 "1" 的指引
        ArrayList<ReportExplainVo> hospitalList = new ArrayList<>();
        // 分类目 "2" 的指引
        ArrayList<ReportExplainVo> outpatientList = new ArrayList<>();

        if(explainList.size()>0){
            for(int i=0;i<explainList.size();i++){
                ReportExplainVo explain = explainList.get(i);
                // Guides are split by reportCatalog into two groups, and a guide with any other
                // catalog value is dropped. Example: catalogs "1", "2", "1" give two guides in the
                // first list and one in the second.
                if(explain.reportCatalog.equals("1")){
                    hospitalList.add(explain);
                }else if(explain.reportCatalog.equals("2")){
                    outpatientList.add(explain);
                }
            }
        }
        // 展示指引
        if (reportTypeResult != null) {
            // The report type's index picks the group, so it must use the same codes as
            // reportCatalog. With the lists above and index "2", the flow is cleared, one tag is
            // added and the area stays visible; with index "1", two tags are added. Any other
            // index leaves the tags as they were and the area visible.
            if (reportTypeResult.index.equals("1")) {
                // Clearing first keeps tags from an earlier type or hospital from piling up.
                flow_explain.removeAllViews();
                for (int i = 0; i < hospitalList.size(); i++) {
                    flow_explain.addView(getItem(flow_explain, hospitalList.get(i)));
                }
                if (hospitalList.size() > 0) {
                    ll_report_expalin.setVisibility(View.VISIBLE);
                } else {
                    ll_report_expalin.setVisibility(View.GONE);
                }
            } else if (reportTypeResult.index.equals("2")) {
                flow_explain.removeAllViews();
                for (int i = 0; i < outpatientList.size(); i++) {
                    flow_explain.addView(getItem(flow_explain, outpatientList.get(i)));
                }
                if (outpatientList.size() > 0) {
                    ll_report_expalin.setVisibility(View.VISIBLE);
                } else {
                    ll_report_expalin.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取单个Item
     */
    public View getItem(FlowLayout flowLayout, final ReportExplainVo vo) {
        // Inflated with the flow as parent but not attached, so layout params come from the flow
        // while the caller adds the view itself.
        TagView tagView = (TagView) LayoutInflater.from(baseContext).inflate(R.layout.item_report_explain_text, flowLayout, false);
        TextView textView = (TextView) tagView.getTagView();
        textView.setText(vo.instructionTitle);
        // vo is final so the listener can hand that exact guide to the detail screen as the vo
        // extra.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext,ReportExplainActivity.class);
                intent.putExtra("vo",vo);
                startActivity(intent);
            }
        });
        return tagView;
    }

    /**
     * 查询指引
     */
    private void taskGetGuide() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // Headers name the remote service and method, and the access token is read from the
        // application on each call.
        header.put("X-Service-Id", "cas.reportService");
        header.put("X-Service-Method", "queryOrgReportGuide");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramsList = new ArrayList<>();
        paramsList.add(hospitalVo.orgId);
        // Parameters go as a positional list, here only the org id of the selected hospital.
        NetClient.post(baseActivity, "*.jsonRequest", header, paramsList, ReportExplainVo.class, new NetClient.Listener<ArrayList<ReportExplainVo>>() {
            @Override
            public void onPrepare() {
                // The previous hospital's guides are dropped before the request, so a type change
                // during the fetch hides the guide area rather than showing old guides.
                explainList = null;
                ll_report_expalin.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ReportExplainVo>> result) {
                if (result.isSuccess()) {
                    // A successful but empty result hides the guides and leaves explainList null
                    // from onPrepare.
                    if (!result.isEmpty()) {
                        explainList = result.data;
                        showExplain();
                    } else {
                        ll_report_expalin.setVisibility(View.GONE);
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            // On failure explainList stays null and the guide area hidden, both as set in
            // onPrepare.
            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    //-------------------向网络请求数据-------------------------------------//

    /**
     * 提交
     */
    private void taskSubmit() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.reportService");
        header.put("X-Service-Method", "directQueryReportList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> paramsList = new ArrayList<>();
        // The order is positional: org id, report type index, name, barcode.
        paramsList.add(hospitalVo.orgId);
        paramsList.add(reportTypeResult.index);
        paramsList.add(name);
        paramsList.add(barcode);
        NetClient.post(baseActivity, "*.jsonRequest", header, paramsList, ReportListVo.class, new NetClient.Listener<ArrayList<ReportListVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).showLoadingDialog();
            }

            // The loading dialog is closed first, so it goes away on every outcome, including the
            // error toast; the extras give the result screen the entered query details along with
            // the report list.
            @Override
            public void onSuccess(ResultModel<ArrayList<ReportListVo>> result) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        Intent intent = new Intent(baseContext, ReportSpResultActivity.class);
                        intent.putExtra("patientName", name);
                        intent.putExtra("reportType", reportTypeResult.itemName);
                        intent.putExtra("hospitalName", hospitalVo.orgFullName);
                        intent.putExtra("barcode", barcode);
                        intent.putExtra("dataList", result.data);
                        startActivity(intent);
                    } else {
                        showConfirm();
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            // On failure only the loading dialog is closed, and no message is shown.
            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the view fields are null, so code touching them must run only while the
        // view exists.
        unbinder.unbind();
        super.onDestroyView();
    }

}
