/*
 * Hospital picker for lab reports that plugs report-specific storage and a request into
 * OrgChooseActivity. The selection is saved to LocalDataUtil's report organisation list, and
 * history is read back from that same list. The organisation list is requested from
 * cas.reportService's findOpenReportOrg with the current access token.
 */
package com.bs.cloud.activity.app.home.report;

import android.support.v4.util.ArrayMap;

import com.bs.cloud.activity.common.OrgChooseActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.LocalDataUtil;

import java.util.ArrayList;

/**
 * 检验报告：选医院
 */
public class ReportOrgActivity extends OrgChooseActivity {

    @Override
    protected void saveToLocalData(ArrayList<OrgBaseVo> selectList) {
        LocalDataUtil.getInstance().saveReportOrgList(selectList);
    }

    @Override
    protected ArrayList<OrgBaseVo> initHisData() {
        //历史
        return LocalDataUtil.getInstance().getRepotOrgList();
    }

    @Override
    protected void initNetParam(ArrayMap headers, ArrayList params) {
        //http
        headers.put("X-Service-Id", "cas.reportService");
        headers.put("X-Service-Method", "findOpenReportOrg");
        headers.put("X-Access-Token", application.getAccessToken());
    }
}
