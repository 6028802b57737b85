/*
 * Fills in OrgListActivity's hooks. History is read from and saved to LocalDataUtil's clinic-pay
 * org list, and each request gets service id, method and access token headers. The base class's
 * longitude and latitude body is left as it is.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.support.v4.util.ArrayMap;

import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.LocalDataUtil;

import java.util.ArrayList;

/**
 *  发热门诊联网-医院列表界面
 */

public class OrgListChooseActivity extends OrgListActivity {

    @Override
    protected void saveToLocalData(ArrayList<OrgBaseVo> hisList) {
        LocalDataUtil.getInstance().saveClinicPayOrgList(hisList);
    }

    @Override
    protected ArrayList<OrgBaseVo> initHisData() {
        return LocalDataUtil.getInstance().getClinicPayOrgList();
    }

    @Override
    protected void initNetParam(ArrayMap<String, String> headerMap, ArrayList body) {
        headerMap.put("X-Service-Id", "cas.orgService");
        headerMap.put("X-Service-Method", "findFeverOrg");
        headerMap.put("X-Access-Token", application.getAccessToken());
    }
}
