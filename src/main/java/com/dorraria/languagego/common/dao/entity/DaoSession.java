/*
 * Creates and registers this session's single DAO, for TtsBean, from a template configuration. The
 * TtsBeanDao config is cloned out of the supplied map, so this session gets its own identity
 * scope, initialised with the given scope type. clear empties that scope's cached entities.
 */
package com.dorraria.languagego.common.dao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ttsBeanDaoConfig;

    private final TtsBeanDao ttsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Throws a NullPointerException if the map has no entry for TtsBeanDao.
        ttsBeanDaoConfig = daoConfigMap.get(TtsBeanDao.class).clone();
        ttsBeanDaoConfig.initIdentityScope(type);

        ttsBeanDao = new TtsBeanDao(ttsBeanDaoConfig, this);

        registerDao(TtsBean.class, ttsBeanDao);
    }
    
    public void clear() {
        ttsBeanDaoConfig.clearIdentityScope();
    }

    public TtsBeanDao getTtsBeanDao() {
        return ttsBeanDao;
    }

}
