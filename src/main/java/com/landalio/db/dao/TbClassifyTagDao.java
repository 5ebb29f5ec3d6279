/*
 * Maps tag rows to TbClassifyTag objects and back for greenDAO, keyed by the tag name. Unlike the
 * label DAO, it keeps the DaoSession and hands it to every entity it attaches through
 * __setDaoSession. Writes bind the five columns in table order. Reads rebuild the object from a
 * cursor starting at a column offset, with the constructor taking two of those columns swapped.
 */
package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbClassifyTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_CLASSIFY_TAG".
*/
public class TbClassifyTagDao extends AbstractDao<TbClassifyTag, String> {

    /**
     * Maps TbClassifyTag under its name, the entity's only candidate key; its labels refer to the
     * tag by that name.
     */
    public static final String TABLENAME = "TB_CLASSIFY_TAG";

    /**
     * Properties of entity TbClassifyTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the CREATE TABLE column order and the readEntity offsets, and each
         * bind index is the ordinal plus one; for example, RES_ICON is ordinal 2 and bind index 3.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property UrlIcon = new Property(1, String.class, "urlIcon", false, "URL_ICON");
        public final static Property ResIcon = new Property(2, int.class, "resIcon", false, "RES_ICON");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Null when the single-argument constructor is used; in that case attachEntity hands a null
     * session to every entity.
     */
    private DaoSession daoSession;


    public TbClassifyTagDao(DaoConfig config) {
        super(config);
    }
    
    public TbClassifyTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Pass true when the table may already exist; false issues a plain CREATE TABLE, which
        // fails if the table is there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_CLASSIFY_TAG\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"URL_ICON\" TEXT," + // 1: urlIcon
                "\"RES_ICON\" INTEGER NOT NULL ," + // 2: resIcon
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_CLASSIFY_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbClassifyTag entity) {
        // The statement is reused, so old bindings must be cleared first; otherwise a null name or
        // urlIcon would keep the value bound for the previous tag.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // A null name stays unbound and is stored as NULL, which the NOT NULL primary key
            // rejects.
            stmt.bindString(1, name);
        }
 
        String urlIcon = entity.getUrlIcon();
        if (urlIcon != null) {
            // URL_ICON is the only nullable column; a null urlIcon stays unbound and is stored as
            // NULL.
            stmt.bindString(2, urlIcon);
        }
        // resIcon is an int widened to long for binding and read back with getInt; a value never
        // set is stored as 0.
        stmt.bindLong(3, entity.getResIcon());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbClassifyTag entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String urlIcon = entity.getUrlIcon();
        if (urlIcon != null) {
            stmt.bindString(2, urlIcon);
        }
        stmt.bindLong(3, entity.getResIcon());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void attachEntity(TbClassifyTag entity) {
        // Runs for every tag this DAO attaches, after the base attach, so each loaded or inserted
        // tag carries this DAO's session, or null if none was given.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbClassifyTag readEntity(Cursor cursor, int offset) {
        // The constructor takes resIcon before urlIcon, unlike the column order.
        TbClassifyTag entity = new TbClassifyTag(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getInt(offset + 2), // resIcon
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // urlIcon
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbClassifyTag entity, int offset) {
        // The in-place read follows column order directly; only the constructor call above needs
        // the swap.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrlIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResIcon(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbClassifyTag entity, long rowId) {
        // The name is the key, so the rowid that SQLite assigned is not used and the tag keeps the
        // key it already had.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbClassifyTag entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbClassifyTag entity) {
        return entity.getName() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
