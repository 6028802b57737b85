/*
 * Adapts the shared organization picker to clinic payment. The pick history is read from and saved
 * to the clinic-pay slot in LocalDataUtil, and the list request calls findOpenDiagnosisPayTradeOrg
 * on the trade service with the user's access token. jsParams is left as the base class passed it.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.support.v4.util.ArrayMap;

import com.bs.cloud.activity.common.OrgChooseActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.LocalDataUtil;

import java.util.ArrayList;

/**
 * app-诊疗缴费-机构选择
 */
public class ClinicPayOrgChooseActivity extends OrgChooseActivity {
    @Override
    protected void saveToLocalData(ArrayList<OrgBaseVo> list) {
        LocalDataUtil.getInstance().saveClinicPayOrgList(list);
    }

    @Override
    protected ArrayList<OrgBaseVo> initHisData() {
        return LocalDataUtil.getInstance().getClinicPayOrgList();
    }

    @Override
    protected void initNetParam(ArrayMap headers, ArrayList jsParams) {
        headers.put("X-Service-Id","cas.diagnosisPayTradeService");
        headers.put("X-Service-Method","findOpenDiagnosisPayTradeOrg");
        headers.put("X-Access-Token", application.getAccessToken());
    }
}
