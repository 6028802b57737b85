/*
 * Per-session access point to the three DAOs. The constructor clones each DAO config from
 * DaoMaster's shared map, gives the clone its own identity scope of the requested type, builds the
 * DAO on it and registers it under its entity class. Sessions therefore share the database but not
 * their cached entities.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig installInfoDaoConfig;
    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig userActionDaoConfig;

    private final InstallInfoDao installInfoDao;
    private final LoginInfoDao loginInfoDao;
    private final UserActionDao userActionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope off the shared config, so other sessions from the same
        // DaoMaster are unaffected. A DAO class missing from the map would throw here.
        installInfoDaoConfig = daoConfigMap.get(InstallInfoDao.class).clone();
        installInfoDaoConfig.initIdentityScope(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        userActionDaoConfig = daoConfigMap.get(UserActionDao.class).clone();
        userActionDaoConfig.initIdentityScope(type);

        installInfoDao = new InstallInfoDao(installInfoDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        userActionDao = new UserActionDao(userActionDaoConfig, this);

        // Registering by entity class lets the generic session methods, such as insert with an
        // entity, find the right DAO.
        registerDao(InstallInfo.class, installInfoDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(UserAction.class, userActionDao);
    }

    /**
     * Empties the entity caches only; no rows are deleted.
     */
    public void clear() {
        installInfoDaoConfig.clearIdentityScope();
        loginInfoDaoConfig.clearIdentityScope();
        userActionDaoConfig.clearIdentityScope();
    }

    public InstallInfoDao getInstallInfoDao() {
        return installInfoDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public UserActionDao getUserActionDao() {
        return userActionDao;
    }

}
