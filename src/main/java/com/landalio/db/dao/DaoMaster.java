/*
 * Registers the eight entity DAOs and creates or drops their tables as a group; each DaoSession it
 * makes clones the registered configs. The same eight classes appear in createAllTables,
 * dropAllTables and the constructor, so adding an entity means adding it to all three and to
 * DaoSession. SCHEMA_VERSION goes both to the base class and to OpenHelper, which ties the
 * database file's version to this number.
 */
package com.landalio.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 14): knows all DAOs. Export files are stamped with the same
 * version.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this sends an existing database through the helper's onUpgrade path the next time it
     * is opened.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so this can run over a database that
        // already holds some of the tables; with false, an existing table is an SQL error.
        TbDrawInfoDao.createTable(db, ifNotExists);
        TbPointDao.createTable(db, ifNotExists);
        TbDrawLabelDao.createTable(db, ifNotExists);
        TbWorldCityDao.createTable(db, ifNotExists);
        TbSearchRecordsDao.createTable(db, ifNotExists);
        TbDataStatisticsDao.createTable(db, ifNotExists);
        TbClassifyTagDao.createTable(db, ifNotExists);
        TbClassifyLabelsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        TbDrawInfoDao.dropTable(db, ifExists);
        TbPointDao.dropTable(db, ifExists);
        TbDrawLabelDao.dropTable(db, ifExists);
        TbWorldCityDao.dropTable(db, ifExists);
        TbSearchRecordsDao.dropTable(db, ifExists);
        TbDataStatisticsDao.dropTable(db, ifExists);
        TbClassifyTagDao.dropTable(db, ifExists);
        TbClassifyLabelsDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TbDrawInfoDao.class);
        registerDaoClass(TbPointDao.class);
        registerDaoClass(TbDrawLabelDao.class);
        registerDaoClass(TbWorldCityDao.class);
        registerDaoClass(TbSearchRecordsDao.class);
        registerDaoClass(TbDataStatisticsDao.class);
        registerDaoClass(TbClassifyTagDao.class);
        registerDaoClass(TbClassifyLabelsDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key returns the same
        // cached object until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Upgrades
     * are left to the subclass (DaoOpenHelper migrates the changed tables).
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because a fresh file has no tables yet, so plain CREATE TABLE cannot
            // collide.
            createAllTables(db, false);
        }
    }

}
