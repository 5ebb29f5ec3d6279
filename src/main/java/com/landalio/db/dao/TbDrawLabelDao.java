/*
 * Maps draw-label rows to TbDrawLabel objects and back for greenDAO, keyed by a String id that the
 * entity must already carry. updateKeyAfterInsert returns that id and never uses the rowid. Each
 * row stores the owning draw's id in OUT_ID and a nullable label name. The relationship query
 * lists one draw's labels through a query that is built once and copied per thread.
 */
package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbDrawLabel;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TB_DRAW_LABEL".
*/
public class TbDrawLabelDao extends AbstractDao<TbDrawLabel, String> {

    /**
     * Maps TbDrawLabel under a String key. OUT_ID holds the id of the owning draw.
     */
    public static final String TABLENAME = "TB_DRAW_LABEL";

    /**
     * Properties of entity TbDrawLabel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the CREATE TABLE column order and the readEntity offsets; each
         * bind index is the ordinal plus one, so LABEL_NAME is ordinal 2 and bind index 3.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OutId = new Property(1, String.class, "outId", false, "OUT_ID");
        public final static Property LabelName = new Property(2, String.class, "labelName", false, "LABEL_NAME");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Stays null until the first call to the relationship query builds it, and is shared after
     * that.
     */
    private Query<TbDrawLabel> tbDrawInfo_DrawLabelListQuery;

    public TbDrawLabelDao(DaoConfig config) {
        super(config);
    }
    
    public TbDrawLabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Pass true when the table may already exist; false issues a plain CREATE TABLE, which
        // fails if the table is present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DRAW_LABEL\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"OUT_ID\" TEXT," + // 1: outId
                "\"LABEL_NAME\" TEXT," + // 2: labelName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DRAW_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDrawLabel entity) {
        // The statement is reused across entities, so the old bindings go first; otherwise any of
        // the three nullable strings left unbound would keep the previous label's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id stays unbound and is stored as NULL, which the NOT NULL primary key rejects,
        // so the caller must assign the id before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String outId = entity.getOutId();
        if (outId != null) {
            stmt.bindString(2, outId);
        }
 
        // A null labelName stays unbound and is stored as NULL, and readEntity maps NULL back to
        // null.
        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(3, labelName);
        }
        // Primitive timestamps are always bound; one that was never set is stored as 0.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDrawLabel entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String outId = entity.getOutId();
        if (outId != null) {
            stmt.bindString(2, outId);
        }
 
        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(3, labelName);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset locates this entity's columns inside a wider cursor; with offset 5, for example,
        // the id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbDrawLabel readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, from id through updateTime.
        TbDrawLabel entity = new TbDrawLabel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // outId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // labelName
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbDrawLabel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOutId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbDrawLabel entity, long rowId) {
        // The id is the key, so it stays as supplied, and the rowid SQLite assigned on insert is
        // discarded.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbDrawLabel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbDrawLabel entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Internal query to resolve the "drawLabelList" to-many relationship of TbDrawInfo.
     * Rows come back in the order they were last written (rowid), as points do.
     */
    public List<TbDrawLabel> _queryTbDrawInfo_DrawLabelList(String outId) {
        // The lock only covers the lazy build of the shared query. forCurrentThread hands each
        // thread its own copy, so setting its parameter cannot affect another thread.
        synchronized (this) {
            if (tbDrawInfo_DrawLabelListQuery == null) {
                QueryBuilder<TbDrawLabel> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call binds outId to it below.
                queryBuilder.where(Properties.OutId.eq(null));
                queryBuilder.orderRaw("T.rowid ASC");
                tbDrawInfo_DrawLabelListQuery = queryBuilder.build();
            }
        }
        Query<TbDrawLabel> query = tbDrawInfo_DrawLabelListQuery.forCurrentThread();
        // A null outId binds SQL NULL, and OUT_ID = NULL matches nothing, so the call returns an
        // empty list.
        query.setParameter(0, outId);
        return query.list();
    }

}
