/*
 * Maps TbDrawInfo objects to rows of a SQLite table keyed by a text id that the caller supplies,
 * not one the database generates. The Properties ordinals, the createTable column order, the
 * bindValues positions (ordinal plus one) and the readEntity cursor offsets all share one column
 * order. Booleans are stored as 1 or 0 integers and read back as nonzero tests, bytes are widened
 * to INTEGER and narrowed again on read, and radiusM is stored as REAL. When the DAO is built with
 * a session, it hands that session to every entity it attaches.
 */
package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbDrawInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_DRAW_INFO".
*/
public class TbDrawInfoDao extends AbstractDao<TbDrawInfo, String> {

    public static final String TABLENAME = "TB_DRAW_INFO";

    /**
     * Properties of entity TbDrawInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Id is the only primary-key property and is a String, which is why the DAO's key type is
         * String; a text key is not a row-id alias, so the database never fills it in.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CId = new Property(1, String.class, "cId", false, "C_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        /**
         * type and state are bytes stored widened, so values from -128 to 127 come back unchanged
         * through the (byte) cast in readEntity.
         */
        public final static Property Type = new Property(4, byte.class, "type", false, "TYPE");
        /**
         * Boolean properties map to INTEGER columns that hold 1 for true and 0 for false.
         */
        public final static Property IsShowMargin = new Property(5, boolean.class, "isShowMargin", false, "IS_SHOW_MARGIN");
        public final static Property RadiusM = new Property(6, float.class, "radiusM", false, "RADIUS_M");
        public final static Property State = new Property(7, byte.class, "state", false, "STATE");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ResDrawIconValue = new Property(10, int.class, "resDrawIconValue", false, "RES_DRAW_ICON_VALUE");
        public final static Property FromId = new Property(11, String.class, "fromId", false, "FROM_ID");
        public final static Property ShareId = new Property(12, String.class, "shareId", false, "SHARE_ID");
        public final static Property FromType = new Property(13, int.class, "fromType", false, "FROM_TYPE");
        public final static Property IsHide = new Property(14, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property IsAbbreviation = new Property(15, boolean.class, "isAbbreviation", false, "IS_ABBREVIATION");
        public final static Property IsNotShowTotalValue = new Property(16, boolean.class, "isNotShowTotalValue", false, "IS_NOT_SHOW_TOTAL_VALUE");
        public final static Property ColorBlock = new Property(17, int.class, "colorBlock", false, "COLOR_BLOCK");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity in attachEntity; with the
     * one-argument constructor it stays null.
     */
    private DaoSession daoSession;


    public TbDrawInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TbDrawInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails
        // the NOT NULL constraint instead of generating a key.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DRAW_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"C_ID\" TEXT," + // 1: cId
                "\"TITLE\" TEXT," + // 2: title
                "\"DESC\" TEXT," + // 3: desc
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"IS_SHOW_MARGIN\" INTEGER NOT NULL ," + // 5: isShowMargin
                "\"RADIUS_M\" REAL NOT NULL ," + // 6: radiusM
                "\"STATE\" INTEGER NOT NULL ," + // 7: state
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: updateTime
                "\"RES_DRAW_ICON_VALUE\" INTEGER NOT NULL ," + // 10: resDrawIconValue
                "\"FROM_ID\" TEXT," + // 11: fromId
                "\"SHARE_ID\" TEXT," + // 12: shareId
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 13: fromType
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 14: isHide
                "\"IS_ABBREVIATION\" INTEGER NOT NULL ," + // 15: isAbbreviation
                "\"IS_NOT_SHOW_TOTAL_VALUE\" INTEGER NOT NULL ," + // 16: isNotShowTotalValue
                "\"COLOR_BLOCK\" INTEGER NOT NULL );"); // 17: colorBlock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DRAW_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills positions 1 to 18 in Properties order; the SQLiteStatement overload below repeats the
     * same mapping and must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDrawInfo entity) {
        // Clearing first means a value bound for an earlier entity cannot linger in a position
        // this entity leaves unbound because its field is null.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound and therefore NULL, which the NOT NULL primary key
        // rejects.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cId = entity.getCId();
        if (cId != null) {
            stmt.bindString(2, cId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        stmt.bindLong(5, entity.getType());
        // Booleans are encoded as 1L or 0L because the column type is INTEGER.
        stmt.bindLong(6, entity.getIsShowMargin() ? 1L: 0L);
        // The float radius is widened to double for the REAL column; readEntity narrows it back
        // with getFloat.
        stmt.bindDouble(7, entity.getRadiusM());
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getResDrawIconValue());
 
        // fromId and shareId are nullable text, bound only when present, so a null field is stored
        // as NULL.
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(12, fromId);
        }
 
        String shareId = entity.getShareId();
        if (shareId != null) {
            stmt.bindString(13, shareId);
        }
        stmt.bindLong(14, entity.getFromType());
        stmt.bindLong(15, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsAbbreviation() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsNotShowTotalValue() ? 1L: 0L);
        stmt.bindLong(18, entity.getColorBlock());
    }

    /**
     * Same mapping as the DatabaseStatement overload above, position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDrawInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cId = entity.getCId();
        if (cId != null) {
            stmt.bindString(2, cId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getIsShowMargin() ? 1L: 0L);
        stmt.bindDouble(7, entity.getRadiusM());
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getResDrawIconValue());
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(12, fromId);
        }
 
        String shareId = entity.getShareId();
        if (shareId != null) {
            stmt.bindString(13, shareId);
        }
        stmt.bindLong(14, entity.getFromType());
        stmt.bindLong(15, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsAbbreviation() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsNotShowTotalValue() ? 1L: 0L);
        stmt.bindLong(18, entity.getColorBlock());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * After the base class's own handling, the DAO's session is stored in the entity; for a DAO
     * built with the one-argument constructor this passes null.
     */
    @Override
    protected final void attachEntity(TbDrawInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first column of the entity's block; a NULL there becomes
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbDrawInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 17 in Properties order. Any nonzero
        // value in a boolean column reads as true, so a stored 2 gives true just as 1 does. Byte
        // columns are read as short and cast back to byte.
        TbDrawInfo entity = new TbDrawInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            (byte) cursor.getShort(offset + 4), // type
            cursor.getShort(offset + 5) != 0, // isShowMargin
            cursor.getFloat(offset + 6), // radiusM
            (byte) cursor.getShort(offset + 7), // state
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // updateTime
            cursor.getInt(offset + 10), // resDrawIconValue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fromId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shareId
            cursor.getInt(offset + 13), // fromType
            cursor.getShort(offset + 14) != 0, // isHide
            cursor.getShort(offset + 15) != 0, // isAbbreviation
            cursor.getShort(offset + 16) != 0, // isNotShowTotalValue
            cursor.getInt(offset + 17) // colorBlock
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbDrawInfo entity, int offset) {
        // Overwrites every field of an existing entity, the key included, with the same mapping as
        // the constructor form above, so the two forms must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType((byte) cursor.getShort(offset + 4));
        entity.setIsShowMargin(cursor.getShort(offset + 5) != 0);
        entity.setRadiusM(cursor.getFloat(offset + 6));
        entity.setState((byte) cursor.getShort(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setResDrawIconValue(cursor.getInt(offset + 10));
        entity.setFromId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFromType(cursor.getInt(offset + 13));
        entity.setIsHide(cursor.getShort(offset + 14) != 0);
        entity.setIsAbbreviation(cursor.getShort(offset + 15) != 0);
        entity.setIsNotShowTotalValue(cursor.getShort(offset + 16) != 0);
        entity.setColorBlock(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbDrawInfo entity, long rowId) {
        // The row id SQLite returns is ignored because the key is the caller-set text id; the
        // entity is left unchanged and its existing id is returned as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbDrawInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbDrawInfo entity) {
        // Dereferences the entity, so unlike getKey it throws for a null entity; an entity whose
        // id is still null reports false.
        return entity.getId() != null;
    }

}
