/*
 * Per-session holder of the two DAOs. The constructor clones each DAO config from the shared map,
 * gives the clone an identity scope of the requested type, builds the DAO on it and registers it
 * under its entity class. clear() empties both identity scopes, so later loads read fresh objects
 * from the database.
 */
package com.nortalor.hanasigas.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.nortalor.hanasigas.greendao.entity.IcReccordModel;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;

// Written by hand in the form greenDAO 3.3.0's generator gives (no Gradle plugin here); keep it in step with the DAOs.
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig icReccordModelDaoConfig;
    private final DaoConfig meterInfoEntityDaoConfig;

    private final IcReccordModelDao icReccordModelDao;
    private final MeterInfoEntityDao meterInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared map used by other
        // sessions; get() returns null here if the DAO class was never registered, and clone()
        // then throws.
        icReccordModelDaoConfig = daoConfigMap.get(IcReccordModelDao.class).clone();
        icReccordModelDaoConfig.initIdentityScope(type);

        meterInfoEntityDaoConfig = daoConfigMap.get(MeterInfoEntityDao.class).clone();
        meterInfoEntityDaoConfig.initIdentityScope(type);

        icReccordModelDao = new IcReccordModelDao(icReccordModelDaoConfig, this);
        meterInfoEntityDao = new MeterInfoEntityDao(meterInfoEntityDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic insert, load and delete
        // methods route each entity to the right DAO.
        registerDao(IcReccordModel.class, icReccordModelDao);
        registerDao(MeterInfoEntity.class, meterInfoEntityDao);
    }
    
    public void clear() {
        icReccordModelDaoConfig.clearIdentityScope();
        meterInfoEntityDaoConfig.clearIdentityScope();
    }

    public IcReccordModelDao getIcReccordModelDao() {
        return icReccordModelDao;
    }

    public MeterInfoEntityDao getMeterInfoEntityDao() {
        return meterInfoEntityDao;
    }

}
