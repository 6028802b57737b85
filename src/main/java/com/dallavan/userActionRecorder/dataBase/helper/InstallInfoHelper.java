/*
 * Reads and writes install rows through the InstallInfoDao taken from the shared DaoSession;
 * insert appends a row and returns its new row id.
 */
package com.dallavan.userActionRecorder.dataBase.helper;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.InstallInfo;
import com.dallavan.userActionRecorder.dataBase.entity.InstallInfoDao;

import java.util.List;

/**
 * 描述：安装信息读写
 */
public class InstallInfoHelper {
    private InstallInfoDao dao;

    public InstallInfoHelper() {
        dao = DatabaseInit.getDaoSession().getInstallInfoDao();
    }

    public long insert(InstallInfo installInfo) {
        return dao.insert(installInfo);
    }

    /**
     * 最近一次写入的安装信息，没有时为null
     */
    public InstallInfo getInstallInfo() {
        // Sorting by Id descending with limit 1 picks the newest row, since AUTOINCREMENT ids only
        // grow; older rows stay in the table but are never returned.
        List<InstallInfo> list = dao.queryBuilder()
                .orderDesc(InstallInfoDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}
