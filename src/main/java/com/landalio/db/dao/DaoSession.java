/*
 * Builds one working set of DAOs over a database from the template configs that DaoMaster
 * registered. Each template is cloned before its identity scope is set, so every session keeps its
 * own caches while the template map stays shared and unchanged. The DAOs are then built with this
 * session and registered against their entity classes, which lets the base session route
 * entity-level calls to the right DAO. The config fields are kept so that clear can empty each
 * cache.
 */
package com.landalio.db.dao;

import com.landalio.db.bean.TbClassifyLabels;
import com.landalio.db.bean.TbClassifyTag;
import com.landalio.db.bean.TbDataStatistics;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbDrawLabel;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.bean.TbSearchRecords;
import com.landalio.db.bean.TbWorldCity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity. The getters are public and named "get" + entity + "Dao", because
 * DaoAppHelper finds them by reflection.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tbDrawInfoDaoConfig;
    private final DaoConfig tbPointDaoConfig;
    private final DaoConfig tbDrawLabelDaoConfig;
    private final DaoConfig tbWorldCityDaoConfig;
    private final DaoConfig tbSearchRecordsDaoConfig;
    private final DaoConfig tbDataStatisticsDaoConfig;
    private final DaoConfig tbClassifyTagDaoConfig;
    private final DaoConfig tbClassifyLabelsDaoConfig;

    private final TbDrawInfoDao tbDrawInfoDao;
    private final TbPointDao tbPointDao;
    private final TbDrawLabelDao tbDrawLabelDao;
    private final TbWorldCityDao tbWorldCityDao;
    private final TbSearchRecordsDao tbSearchRecordsDao;
    private final TbDataStatisticsDao tbDataStatisticsDao;
    private final TbClassifyTagDao tbClassifyTagDao;
    private final TbClassifyLabelsDao tbClassifyLabelsDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes; for an absent entry, get
     * returns null and the clone call throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a config of its own, so setting the identity scope here never
        // touches the template that other sessions are built from.
        tbDrawInfoDaoConfig = daoConfigMap.get(TbDrawInfoDao.class).clone();
        // type decides caching: Session keeps loaded entities by key for the life of this session,
        // while None keeps nothing.
        tbDrawInfoDaoConfig.initIdentityScope(type);

        tbPointDaoConfig = daoConfigMap.get(TbPointDao.class).clone();
        tbPointDaoConfig.initIdentityScope(type);

        tbDrawLabelDaoConfig = daoConfigMap.get(TbDrawLabelDao.class).clone();
        tbDrawLabelDaoConfig.initIdentityScope(type);

        tbWorldCityDaoConfig = daoConfigMap.get(TbWorldCityDao.class).clone();
        tbWorldCityDaoConfig.initIdentityScope(type);

        tbSearchRecordsDaoConfig = daoConfigMap.get(TbSearchRecordsDao.class).clone();
        tbSearchRecordsDaoConfig.initIdentityScope(type);

        tbDataStatisticsDaoConfig = daoConfigMap.get(TbDataStatisticsDao.class).clone();
        tbDataStatisticsDaoConfig.initIdentityScope(type);

        tbClassifyTagDaoConfig = daoConfigMap.get(TbClassifyTagDao.class).clone();
        tbClassifyTagDaoConfig.initIdentityScope(type);

        tbClassifyLabelsDaoConfig = daoConfigMap.get(TbClassifyLabelsDao.class).clone();
        tbClassifyLabelsDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, and they take this session so that
        // entities they attach can be bound to it, as TbClassifyTagDao does.
        tbDrawInfoDao = new TbDrawInfoDao(tbDrawInfoDaoConfig, this);
        tbPointDao = new TbPointDao(tbPointDaoConfig, this);
        tbDrawLabelDao = new TbDrawLabelDao(tbDrawLabelDaoConfig, this);
        tbWorldCityDao = new TbWorldCityDao(tbWorldCityDaoConfig, this);
        tbSearchRecordsDao = new TbSearchRecordsDao(tbSearchRecordsDaoConfig, this);
        tbDataStatisticsDao = new TbDataStatisticsDao(tbDataStatisticsDaoConfig, this);
        tbClassifyTagDao = new TbClassifyTagDao(tbClassifyTagDaoConfig, this);
        tbClassifyLabelsDao = new TbClassifyLabelsDao(tbClassifyLabelsDaoConfig, this);

        // Keyed by entity class; the base session looks up the DAO here for its generic insert,
        // update, load and delete calls.
        registerDao(TbDrawInfo.class, tbDrawInfoDao);
        registerDao(TbPoint.class, tbPointDao);
        registerDao(TbDrawLabel.class, tbDrawLabelDao);
        registerDao(TbWorldCity.class, tbWorldCityDao);
        registerDao(TbSearchRecords.class, tbSearchRecordsDao);
        registerDao(TbDataStatistics.class, tbDataStatisticsDao);
        registerDao(TbClassifyTag.class, tbClassifyTagDao);
        registerDao(TbClassifyLabels.class, tbClassifyLabelsDao);
    }

    /** Empties the identity scope of every DAO, so later loads read from the database. */
    public void clear() {
        // Only the caches are emptied and no rows change. Objects already handed out keep their
        // current field values, and later loads build fresh objects instead of returning them.
        tbDrawInfoDaoConfig.clearIdentityScope();
        tbPointDaoConfig.clearIdentityScope();
        tbDrawLabelDaoConfig.clearIdentityScope();
        tbWorldCityDaoConfig.clearIdentityScope();
        tbSearchRecordsDaoConfig.clearIdentityScope();
        tbDataStatisticsDaoConfig.clearIdentityScope();
        tbClassifyTagDaoConfig.clearIdentityScope();
        tbClassifyLabelsDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public TbDrawInfoDao getTbDrawInfoDao() {
        return tbDrawInfoDao;
    }

    public TbPointDao getTbPointDao() {
        return tbPointDao;
    }

    public TbDrawLabelDao getTbDrawLabelDao() {
        return tbDrawLabelDao;
    }

    public TbWorldCityDao getTbWorldCityDao() {
        return tbWorldCityDao;
    }

    public TbSearchRecordsDao getTbSearchRecordsDao() {
        return tbSearchRecordsDao;
    }

    public TbDataStatisticsDao getTbDataStatisticsDao() {
        return tbDataStatisticsDao;
    }

    public TbClassifyTagDao getTbClassifyTagDao() {
        return tbClassifyTagDao;
    }

    public TbClassifyLabelsDao getTbClassifyLabelsDao() {
        return tbClassifyLabelsDao;
    }

}
