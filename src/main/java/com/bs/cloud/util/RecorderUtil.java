/*
 * Fills the action recorder's product object with fixed product, role and tenant values, and its
 * user object with the logged-in user's id and name.
 */
package com.bs.cloud.util;

import com.bs.cloud.model.user.LoginUser;
import com.dallavan.userActionRecorder.init.RecordProductVo;
import com.dallavan.userActionRecorder.init.RecordUserVo;

/**
 * 埋点信息填充类
 */

public class RecorderUtil {

    public static RecordProductVo getProduct() {
        RecordProductVo vo = new RecordProductVo();
        vo.setProductCode("hcn.chaoyang.patient_android");
        vo.setRoleId("patient");
        vo.setRoleType("30");
        vo.setTenementId("hcn.chaoyang");
        return vo;
    }

    public static RecordUserVo getUserInfo(LoginUser user) {
        // A null user gives null rather than an empty record.
        if (user == null) return null;
        RecordUserVo vo = new RecordUserVo();
        vo.setUserId(user.userId);
        vo.setUserName(user.userName);
        return vo;
    }
}
