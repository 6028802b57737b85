/*
 * Shows one physical checkup record. The header text comes from the RecordSubItemVo passed in the
 * launching Intent. The full result is fetched from the health-records service and published on
 * the default EventBus as a PhysicalVo, not bound to views here. onCreate runs findView before
 * setData because setData writes into the TextViews that findView looks up. The request runs only
 * when both the "data" and "mpiid" extras are present; otherwise the header keeps its layout text
 * and nothing is posted.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.fragment.PhysicalDetailFragment;
import com.bs.cloud.activity.app.home.healthrecord.fragment.PhysicalSummaryFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.healthrecord.PhyDeptDetailsVo;
import com.bs.cloud.model.healthrecord.PhyDeptProjectDetailsVo;
import com.bs.cloud.model.healthrecord.PhysicalVo;
import com.bs.cloud.model.healthrecord.RecordSubItemVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 体检详情
 */
public class PhysicalDetailsActivity extends IndicatorFragmentActivity {
    private TextView tv_organization, tv_date, tv_report_date;
    RecordSubItemVo info;
    String mpiid;

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_physical_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView runs right after super.onCreate and before setData, so the TextView fields are
        // assigned before any text is written into them.
        findView();
        info = (RecordSubItemVo) getIntent().getSerializableExtra("data");
        mpiid = getIntent().getStringExtra("mpiid");
        // Both extras are required. info supplies dicd, localOrgId and orgName for the request,
        // and mpiid is its second argument, so a missing extra skips both the header and the
        // fetch.
        if (info != null && mpiid != null) {
            setData();
            taskGetData(info.dicd, mpiid, info.localOrgId, info.orgName);
        }
    }

    /**
     * Builds a sample PhysicalVo with 10 departments (name0 to name9), each holding 5 projects
     * whose fields join the two indexes; for example, department 2, project 3 gets name "2Name3".
     * After 500 ms on tv_organization's handler it is published through setView, the same way as a
     * server result.
     */
    private void setTest() {
        PhysicalVo vo = new PhysicalVo();
        vo.orgName = "orgName";
        vo.review = "review";
        vo.doctorAdvice = "doctor advice";
        List<PhyDeptDetailsVo> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PhyDeptDetailsVo e = new PhyDeptDetailsVo();
            e.medicaldeptname = String.valueOf("name" + i);
            e.deptconclusion = "XXX" + i;
            e.projectList = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                PhyDeptProjectDetailsVo vo1 = new PhyDeptProjectDetailsVo();
                vo1.name = i + "Name" + j;
                vo1.result = i + "result" + j;
                vo1.reference = i + "reference" + j;
                vo1.unit = i + "unit" + j;
                e.projectList.add(vo1);
            }
            list.add(e);
        }
        vo.deptProjectList = list;
        tv_organization.postDelayed(new Runnable() {
            @Override
            public void run() {
                setView(vo);
            }
        }, 500);
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // Ids 0 and 1 place the summary fragment tab before the detail fragment tab.
        tabs.add(new TabInfo(0, "体检综述", PhysicalSummaryFragment.class));
        tabs.add(new TabInfo(1, "体检明细", PhysicalDetailFragment.class));
        return 0;
    }

    private void setData() {
        // Each header field is written only when non-empty, so a blank value leaves whatever text
        // the layout provides.
        if (!StringUtil.isEmpty(info.orgName)) {
            tv_organization.setText(info.orgName);
        }
        if (!StringUtil.isEmpty(info.checkupDate)) {
            tv_date.setText(info.checkupDate);
        }
        if (!StringUtil.isEmpty(info.alwaysCheckDate)) {
            tv_report_date.setText(info.alwaysCheckDate);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("体检详情");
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

        tv_organization = (TextView) findViewById(R.id.physical_organization);
        tv_date = (TextView) findViewById(R.id.physical_date);
        tv_report_date = (TextView) findViewById(R.id.physical_report_date);
    }

    private void setView(PhysicalVo vo) {
        // Results leave this activity only through a post on the default EventBus. No field keeps
        // the PhysicalVo, so a subscriber registered after the post does not receive it.
        EventBus.getDefault().post(vo);
    }

    private void taskGetData(String dicd, String mpiid, String localOrgId, String orgName) {
        // Calls phyRecordsDetail on cas.healthRecordsService with the access token in a header.
        // The positional args must stay in the order dicd, mpiid, localOrgId, orgName. The loading
        // dialog shown in onPrepare is dismissed in both onSuccess and onFaile.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.healthRecordsService");
        headers.put("X-Service-Method", "phyRecordsDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> args = new ArrayList<>();
        args.add(dicd);
        args.add(mpiid);
        args.add(localOrgId);
        args.add(orgName);
        NetClient.post(baseActivity, "*.jsonRequest", headers, args, PhysicalVo.class, new NetClient.Listener<PhysicalVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<PhysicalVo> resultModel) {
                dismissLoadingDialog();
                if (!resultModel.isSuccess()) {
                    // A permission refusal opens a dialog whose button finishes the activity. The
                    // dialog shows the server message, or a fixed no-permission text when that
                    // message is empty. Any other failure only shows a toast.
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
                // An empty successful result shows the data_null toast and posts nothing.
                if (resultModel.isEmpty()) {
                    showToast(R.string.data_null);
                    return;
                }
                setView(resultModel.data);
            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure only dismisses the dialog; no message is shown and nothing is
                // posted.
                dismissLoadingDialog();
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
