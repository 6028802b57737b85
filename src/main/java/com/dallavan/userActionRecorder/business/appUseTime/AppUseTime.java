/*
 * Measures foreground time through one stored moment in RecorderSharPref. begin writes the current
 * milliseconds; end turns the span from that moment to now into an APP_USE_TIME record, then
 * clears the moment to 0. Because end returns early on 0, the moment acts as a guard that lets
 * only the first end after each begin produce a record.
 */
package com.dallavan.userActionRecorder.business.appUseTime;

import com.dallavan.userActionRecorder.business.BusinessHelper;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.dictionary.ActionRecorderDic;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.dallavan.userActionRecorder.sharePref.RecorderSharPref;
import com.dallavan.userActionRecorder.utils.RecordDeviceUtil;
import com.dallavan.userActionRecorder.utils.RecorderDateUtil;

/**
 * 描述：在线时长：进入前台记下时刻，退到后台（或崩溃）时记录一条时长
 */
class AppUseTime {

    /**
     * 进入前台
     */
    static void begin() {
        RecorderSharPref.getInstance().setAppForeMoment(System.currentTimeMillis());
    }

    /**
     * 离开前台，记录从进入前台到现在的时长；没有进入前台的时刻时不记录
     */
    static void end() {
        long from = RecorderSharPref.getInstance().getAppForeMoment();
        // 0 or less means there was no begin since the last end, for example when the app went to
        // the background and then crashed, so there is no span to record.
        if (from <= 0) {
            return;
        }
        long to = System.currentTimeMillis();
        UserAction userAction = BusinessHelper.initUserAction();
        userAction.setOperatorCode(ActionRecorderDic.APP_USE_TIME);
        userAction.setOperatorTime(RecorderDateUtil.getDateTime(RecorderDateUtil.PATTERN, to));
        userAction.setStartTime(RecorderDateUtil.getDateTime(RecorderDateUtil.PATTERN, from));
        userAction.setEndTime(RecorderDateUtil.getDateTime(RecorderDateUtil.PATTERN, to));
        // Start, end and operator time all use the same value of to, so they stay consistent with
        // each other.
        userAction.setDuration(RecorderDateUtil.getDiffInSecond(from, to));
        userAction.setNetType(RecordDeviceUtil.getNetType(RecorderInit.getInstance().getApplication()));
        new UserActionHelper().insert(userAction);
        // Cleared only after the insert; if the insert throws, the moment stays and a later end
        // records the longer span.
        RecorderSharPref.getInstance().setAppForeMoment(0L);
    }
}
