/*
 * Opens the recorder database once and keeps a single DaoSession in a static field for all
 * helpers. getDaoSession returns null until init has run, and a second init replaces the session.
 */
package com.dallavan.userActionRecorder.dataBase;

import android.app.Application;

import com.dallavan.userActionRecorder.dataBase.entity.DaoMaster;
import com.dallavan.userActionRecorder.dataBase.entity.DaoSession;

/**
 * 描述：行为记录数据库初始化，RecorderInit 构造时调用一次，各 Helper 从这里取 DaoSession。
 */
public class DatabaseInit {
    /**
     * 数据库文件名
     */
    private static final String DB_NAME = "user_action_recorder.db";

    private static DaoSession daoSession;

    public static void init(Application application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        // getWritableDb creates or upgrades the file through the helper before the session is
        // built on it.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
