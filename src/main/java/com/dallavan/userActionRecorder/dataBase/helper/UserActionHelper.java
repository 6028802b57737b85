/*
 * Wraps the shared session's UserActionDao to hold recorded actions: insert adds one, getAll loads
 * every stored action, and delete removes a given list.
 */
package com.dallavan.userActionRecorder.dataBase.helper;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.entity.UserActionDao;

import java.util.List;

/**
 * 描述：用户行为记录读写，上传成功后按条删除
 */
public class UserActionHelper {
    private UserActionDao dao;

    public UserActionHelper() {
        dao = DatabaseInit.getDaoSession().getUserActionDao();
    }

    public long insert(UserAction userAction) {
        return dao.insert(userAction);
    }

    public List<UserAction> getAll() {
        return dao.loadAll();
    }

    public void delete(List<UserAction> userActions) {
        // Deletes each listed entity by its key inside one transaction, so if any delete fails,
        // none of them take effect.
        dao.deleteInTx(userActions);
    }
}
