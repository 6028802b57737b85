/*
 * Stores one app-launch record per appStart call: a BusinessHelper template marked with the
 * APP_LAUNCH operator code, the current time and the network type, inserted through
 * UserActionHelper. Each call inserts a new row, so callers decide how often it runs.
 */
package com.dallavan.userActionRecorder.business.appLaunch;

import com.dallavan.userActionRecorder.business.BusinessHelper;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.dictionary.ActionRecorderDic;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.dallavan.userActionRecorder.utils.RecordDeviceUtil;
import com.dallavan.userActionRecorder.utils.RecorderDateUtil;

/**
 * 描述：记录APP启动
 */
public class AppLaunch {

    public void appStart() {
        UserAction userAction = BusinessHelper.initUserAction();
        userAction.setOperatorCode(ActionRecorderDic.APP_LAUNCH);
        userAction.setOperatorTime(RecorderDateUtil.getDateTime(RecorderDateUtil.PATTERN, System.currentTimeMillis()));
        userAction.setNetType(RecordDeviceUtil.getNetType(RecorderInit.getInstance().getApplication()));
        new UserActionHelper().insert(userAction);
    }
}
