/*
 * Maps TbDataStatistics objects to rows of a SQLite table whose numeric primary key is generated
 * on insert. The nested Properties ordinals, the column order in createTable, the 1-based bind
 * positions in both bindValues overloads and the cursor offsets in readKey and both readEntity
 * forms all follow one column order, so a change to one must be made in all of them. Writes go
 * through bindValues and then updateKeyAfterInsert, which copies the new row id back into the
 * entity. Reads go through readEntity, which turns SQL NULL into Java null for the key and the six
 * text columns.
 */
package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbDataStatistics;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_DATA_STATISTICS".
*/
public class TbDataStatisticsDao extends AbstractDao<TbDataStatistics, Long> {

    /**
     * Table name for this DAO; it matches the quoted literals written out in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "TB_DATA_STATISTICS";

    /**
     * Properties of entity TbDataStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's cursor index relative to offset, and the bind position
         * used in bindValues is the ordinal plus one; for example UserId has ordinal 1, is read at
         * offset + 1 and is bound at position 2.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductFlavors = new Property(2, String.class, "productFlavors", false, "PRODUCT_FLAVORS");
        public final static Property Notes = new Property(3, String.class, "notes", false, "NOTES");
        public final static Property OsVersion = new Property(4, String.class, "osVersion", false, "OS_VERSION");
        public final static Property PhoneModel = new Property(5, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property Imei = new Property(6, String.class, "imei", false, "IMEI");
        /**
         * From here on the fields are Java primitives, so their columns are declared NOT NULL and
         * are always bound and read without a null check; an unset field is stored as 0 rather
         * than NULL.
         */
        public final static Property FirstVersionCode = new Property(7, int.class, "firstVersionCode", false, "FIRST_VERSION_CODE");
        public final static Property CurrentVersionCode = new Property(8, int.class, "currentVersionCode", false, "CURRENT_VERSION_CODE");
        public final static Property OpenCount = new Property(9, int.class, "openCount", false, "OPEN_COUNT");
        public final static Property TimeSecond = new Property(10, int.class, "timeSecond", false, "TIME_SECOND");
        public final static Property DayUse = new Property(11, int.class, "dayUse", false, "DAY_USE");
        public final static Property CanMkCount = new Property(12, int.class, "canMkCount", false, "CAN_MK_COUNT");
        public final static Property SignCount = new Property(13, int.class, "signCount", false, "SIGN_COUNT");
        public final static Property RangeCount = new Property(14, int.class, "rangeCount", false, "RANGE_COUNT");
        public final static Property AreaCount = new Property(15, int.class, "areaCount", false, "AREA_COUNT");
        public final static Property ShareScreenshots = new Property(16, int.class, "shareScreenshots", false, "SHARE_SCREENSHOTS");
        public final static Property ShareUrl = new Property(17, int.class, "shareUrl", false, "SHARE_URL");
        public final static Property ShareSuccess = new Property(18, int.class, "shareSuccess", false, "SHARE_SUCCESS");
        public final static Property ShareFail = new Property(19, int.class, "shareFail", false, "SHARE_FAIL");
        public final static Property ShareMarkCopy = new Property(20, int.class, "shareMarkCopy", false, "SHARE_MARK_COPY");
        public final static Property CheckCopyShare = new Property(21, int.class, "checkCopyShare", false, "CHECK_COPY_SHARE");
        public final static Property CreateTime = new Property(22, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(23, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Both constructors only forward to the base class; this DAO keeps no session reference of its
     * own and attaches nothing to its entities.
     */
    public TbDataStatisticsDao(DaoConfig config) {
        super(config);
    }
    
    public TbDataStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix makes the call do nothing when the table already
        // exists; with false, SQLite raises an error on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and
        // assigns a value when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DATA_STATISTICS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_FLAVORS\" TEXT," + // 2: productFlavors
                "\"NOTES\" TEXT," + // 3: notes
                "\"OS_VERSION\" TEXT," + // 4: osVersion
                "\"PHONE_MODEL\" TEXT," + // 5: phoneModel
                "\"IMEI\" TEXT," + // 6: imei
                "\"FIRST_VERSION_CODE\" INTEGER NOT NULL ," + // 7: firstVersionCode
                "\"CURRENT_VERSION_CODE\" INTEGER NOT NULL ," + // 8: currentVersionCode
                "\"OPEN_COUNT\" INTEGER NOT NULL ," + // 9: openCount
                "\"TIME_SECOND\" INTEGER NOT NULL ," + // 10: timeSecond
                "\"DAY_USE\" INTEGER NOT NULL ," + // 11: dayUse
                "\"CAN_MK_COUNT\" INTEGER NOT NULL ," + // 12: canMkCount
                "\"SIGN_COUNT\" INTEGER NOT NULL ," + // 13: signCount
                "\"RANGE_COUNT\" INTEGER NOT NULL ," + // 14: rangeCount
                "\"AREA_COUNT\" INTEGER NOT NULL ," + // 15: areaCount
                "\"SHARE_SCREENSHOTS\" INTEGER NOT NULL ," + // 16: shareScreenshots
                "\"SHARE_URL\" INTEGER NOT NULL ," + // 17: shareUrl
                "\"SHARE_SUCCESS\" INTEGER NOT NULL ," + // 18: shareSuccess
                "\"SHARE_FAIL\" INTEGER NOT NULL ," + // 19: shareFail
                "\"SHARE_MARK_COPY\" INTEGER NOT NULL ," + // 20: shareMarkCopy
                "\"CHECK_COPY_SHARE\" INTEGER NOT NULL ," + // 21: checkCopyShare
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 22: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 23: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DATA_STATISTICS\"";
        db.execSQL(sql);
    }

    /**
     * Fills statement positions 1 to 24 from the entity, one position per column in Properties
     * order, through the greenDAO Database statement type. The SQLiteStatement overload below does
     * the same for the raw Android statement and must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDataStatistics entity) {
        // Statements are reused between entities, so clearing first keeps a value bound for an
        // earlier entity from surviving in a position this entity leaves unbound.
        stmt.clearBindings();
 
        // A null _id leaves position 1 unbound, so it is inserted as NULL and SQLite generates the
        // key; a set _id is written as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Each text column is bound only when non-null; after clearBindings an unbound position is
        // NULL, which is how a null field reaches the database.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String productFlavors = entity.getProductFlavors();
        if (productFlavors != null) {
            stmt.bindString(3, productFlavors);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(4, notes);
        }
 
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(5, osVersion);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(6, phoneModel);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(7, imei);
        }
        // Primitive int getters are widened to long for bindLong; createTime and updateTime, at
        // positions 23 and 24, are already long.
        stmt.bindLong(8, entity.getFirstVersionCode());
        stmt.bindLong(9, entity.getCurrentVersionCode());
        stmt.bindLong(10, entity.getOpenCount());
        stmt.bindLong(11, entity.getTimeSecond());
        stmt.bindLong(12, entity.getDayUse());
        stmt.bindLong(13, entity.getCanMkCount());
        stmt.bindLong(14, entity.getSignCount());
        stmt.bindLong(15, entity.getRangeCount());
        stmt.bindLong(16, entity.getAreaCount());
        stmt.bindLong(17, entity.getShareScreenshots());
        stmt.bindLong(18, entity.getShareUrl());
        stmt.bindLong(19, entity.getShareSuccess());
        stmt.bindLong(20, entity.getShareFail());
        stmt.bindLong(21, entity.getShareMarkCopy());
        stmt.bindLong(22, entity.getCheckCopyShare());
        stmt.bindLong(23, entity.getCreateTime());
        stmt.bindLong(24, entity.getUpdateTime());
    }

    /**
     * Same mapping as the DatabaseStatement overload above, position for position; the base class
     * calls whichever overload matches the statement it holds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDataStatistics entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String productFlavors = entity.getProductFlavors();
        if (productFlavors != null) {
            stmt.bindString(3, productFlavors);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(4, notes);
        }
 
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(5, osVersion);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(6, phoneModel);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(7, imei);
        }
        stmt.bindLong(8, entity.getFirstVersionCode());
        stmt.bindLong(9, entity.getCurrentVersionCode());
        stmt.bindLong(10, entity.getOpenCount());
        stmt.bindLong(11, entity.getTimeSecond());
        stmt.bindLong(12, entity.getDayUse());
        stmt.bindLong(13, entity.getCanMkCount());
        stmt.bindLong(14, entity.getSignCount());
        stmt.bindLong(15, entity.getRangeCount());
        stmt.bindLong(16, entity.getAreaCount());
        stmt.bindLong(17, entity.getShareScreenshots());
        stmt.bindLong(18, entity.getShareUrl());
        stmt.bindLong(19, entity.getShareSuccess());
        stmt.bindLong(20, entity.getShareFail());
        stmt.bindLong(21, entity.getShareMarkCopy());
        stmt.bindLong(22, entity.getCheckCopyShare());
        stmt.bindLong(23, entity.getCreateTime());
        stmt.bindLong(24, entity.getUpdateTime());
    }

    /**
     * Declares entities of this type as changeable in place, which matches the setter-based
     * readEntity and the key write-back in updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The key is the first column of the entity's block, hence offset + 0; a NULL there yields
     * null without calling getLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbDataStatistics readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 23, passing them to the constructor
        // in Properties order. The offset lets a caller read this entity from a wider row whose
        // first columns belong to something else. Key and text columns are checked for NULL, while
        // the NOT NULL numeric columns are read directly.
        TbDataStatistics entity = new TbDataStatistics(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productFlavors
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // notes
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // osVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneModel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imei
            cursor.getInt(offset + 7), // firstVersionCode
            cursor.getInt(offset + 8), // currentVersionCode
            cursor.getInt(offset + 9), // openCount
            cursor.getInt(offset + 10), // timeSecond
            cursor.getInt(offset + 11), // dayUse
            cursor.getInt(offset + 12), // canMkCount
            cursor.getInt(offset + 13), // signCount
            cursor.getInt(offset + 14), // rangeCount
            cursor.getInt(offset + 15), // areaCount
            cursor.getInt(offset + 16), // shareScreenshots
            cursor.getInt(offset + 17), // shareUrl
            cursor.getInt(offset + 18), // shareSuccess
            cursor.getInt(offset + 19), // shareFail
            cursor.getInt(offset + 20), // shareMarkCopy
            cursor.getInt(offset + 21), // checkCopyShare
            cursor.getLong(offset + 22), // createTime
            cursor.getLong(offset + 23) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbDataStatistics entity, int offset) {
        // Refreshes an existing entity in place with the same column-to-field mapping as the
        // constructor form above, so the two forms must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductFlavors(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNotes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOsVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImei(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirstVersionCode(cursor.getInt(offset + 7));
        entity.setCurrentVersionCode(cursor.getInt(offset + 8));
        entity.setOpenCount(cursor.getInt(offset + 9));
        entity.setTimeSecond(cursor.getInt(offset + 10));
        entity.setDayUse(cursor.getInt(offset + 11));
        entity.setCanMkCount(cursor.getInt(offset + 12));
        entity.setSignCount(cursor.getInt(offset + 13));
        entity.setRangeCount(cursor.getInt(offset + 14));
        entity.setAreaCount(cursor.getInt(offset + 15));
        entity.setShareScreenshots(cursor.getInt(offset + 16));
        entity.setShareUrl(cursor.getInt(offset + 17));
        entity.setShareSuccess(cursor.getInt(offset + 18));
        entity.setShareFail(cursor.getInt(offset + 19));
        entity.setShareMarkCopy(cursor.getInt(offset + 20));
        entity.setCheckCopyShare(cursor.getInt(offset + 21));
        entity.setCreateTime(cursor.getLong(offset + 22));
        entity.setUpdateTime(cursor.getLong(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbDataStatistics entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key; for
        // example, an insert that receives row id 42 leaves get_id() returning 42 even if _id was
        // null before.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbDataStatistics entity) {
        // Returns null for a null entity instead of throwing; for a non-null entity the key can
        // still be null if it has not been inserted yet.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbDataStatistics entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws a
        // NullPointerException; a non-null entity with no _id yet reports false.
        return entity.get_id() != null;
    }

}
