/*
 * Records one feature-point event as a UserAction. It starts from the shared BusinessHelper
 * template, tags it with the event business param and the given code, stamps the current time and
 * network type, then stores it through UserActionHelper.
 */
package com.dallavan.userActionRecorder.business.appEvent;

import com.dallavan.userActionRecorder.business.BusinessHelper;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.dallavan.userActionRecorder.utils.RecordDeviceUtil;
import com.dallavan.userActionRecorder.utils.RecorderDateUtil;

/**
 * 描述：功能点埋点，记一条 BUSINESS_PARAM_EVENT 行为，随上传送到功能统计服务
 */
public class EventHelper {

    /**
     * @param code 功能点编码，如 "0201"
     */
    public static void event(String code) {
        UserAction userAction = BusinessHelper.initUserAction();
        userAction.setBusinessParam(BusinessHelper.BUSINESS_PARAM_EVENT);
        userAction.setStatisticalIndexCode(code);
        userAction.setOperatorTime(RecorderDateUtil.getDateTime(RecorderDateUtil.PATTERN, System.currentTimeMillis()));
        // Needs RecorderInit to be set up already, because the network type is read from its
        // application.
        userAction.setNetType(RecordDeviceUtil.getNetType(RecorderInit.getInstance().getApplication()));
        new UserActionHelper().insert(userAction);
    }
}
