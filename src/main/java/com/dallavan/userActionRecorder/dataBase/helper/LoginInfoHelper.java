/*
 * Stores login records in LOGIN_INFO through the shared session's LoginInfoDao. insert adds a row,
 * getLoginInfo picks the one with the highest Id, and clearAll empties the table so that
 * getLoginInfo returns null again.
 */
package com.dallavan.userActionRecorder.dataBase.helper;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfo;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfoDao;

import java.util.List;

/**
 * 描述：登录信息读写
 */
public class LoginInfoHelper {
    private LoginInfoDao dao;

    public LoginInfoHelper() {
        dao = DatabaseInit.getDaoSession().getLoginInfoDao();
    }

    public long insert(LoginInfo loginInfo) {
        return dao.insert(loginInfo);
    }

    /**
     * 最近一次登录的信息，未登录时为null
     */
    public LoginInfo getLoginInfo() {
        List<LoginInfo> list = dao.queryBuilder()
                .orderDesc(LoginInfoDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void clearAll() {
        // Removes every row, not just the latest one.
        dao.deleteAll();
    }
}
