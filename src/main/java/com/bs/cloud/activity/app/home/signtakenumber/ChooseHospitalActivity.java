/*
 * Fills NewOrgChooseActivity's hooks for picking a take-number hospital. The org list is saved to,
 * and history read from, LocalDataUtil's sign-take-number store. The org request names
 * findOpenTakeTicketOrg on cas.taketicketService and carries the access token.
 */
package com.bs.cloud.activity.app.home.signtakenumber;

import android.support.v4.util.ArrayMap;

import com.bs.cloud.activity.common.NewOrgChooseActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.LocalDataUtil;

import java.util.ArrayList;

/**
 * 选择预约机构页面
 */
public class ChooseHospitalActivity extends NewOrgChooseActivity {
    @Override
    protected void saveToLocalData(ArrayList<OrgBaseVo> orgList) {
        LocalDataUtil.getInstance().saveSignTakeNumberOrgList(orgList);
    }

    @Override
    protected ArrayList<OrgBaseVo> initHisData() {
        return LocalDataUtil.getInstance().getSignTakeNumberOrgList();
    }

    @Override
    protected void initNetParam(ArrayMap<String, String> params, ArrayList values) {
        params.put("X-Service-Id", "cas.taketicketService");
        params.put("X-Service-Method", "findOpenTakeTicketOrg");
        params.put("X-Access-Token", application.getAccessToken());
    }

}
