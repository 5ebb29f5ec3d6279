/*
 * Maps label rows to TbClassifyLabels objects and back for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity into a prepared statement in column order, and the
 * readEntity methods rebuild one from a cursor at a given column offset. The label text is the
 * String primary key, so getKey, hasKey and updateKeyAfterInsert all use it and the SQLite rowid
 * plays no part. A cached, per-thread query lists the labels whose OUT_ID equals a given value,
 * which is how a tag's labels are loaded.
 */
package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbClassifyLabels;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TB_CLASSIFY_LABELS".
*/
public class TbClassifyLabelsDao extends AbstractDao<TbClassifyLabels, String> {

    /**
     * Maps TbClassifyLabels under the label text, the entity having no id field; a key is needed
     * for deleteRelate. OUT_ID holds the name of the owning tag.
     */
    public static final String TABLENAME = "TB_CLASSIFY_LABELS";

    /**
     * Properties of entity TbClassifyLabels.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match both the CREATE TABLE column order and the cursor offsets in
         * readEntity; each bind index is the ordinal plus one.
         */
        public final static Property Label = new Property(0, String.class, "label", true, "LABEL");
        public final static Property OutId = new Property(1, String.class, "outId", false, "OUT_ID");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Stays null until the first relationship query builds it, and is reused after that.
     */
    private Query<TbClassifyLabels> tbClassifyTag_ClassifyLabelsQuery;

    public TbClassifyLabelsDao(DaoConfig config) {
        super(config);
    }
    
    public TbClassifyLabelsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, so the call does nothing when the table is
        // already there; false makes an existing table an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_CLASSIFY_LABELS\" (" +
                "\"LABEL\" TEXT PRIMARY KEY NOT NULL ," + // 0: label
                "\"OUT_ID\" TEXT," + // 1: outId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_CLASSIFY_LABELS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbClassifyLabels entity) {
        // The statement is reused across entities, so stale values must be cleared first;
        // otherwise a null label or outId would keep the previous entity's binding.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            // A null label stays unbound and reaches SQLite as NULL, which the NOT NULL primary
            // key rejects.
            stmt.bindString(1, label);
        }
 
        String outId = entity.getOutId();
        if (outId != null) {
            stmt.bindString(2, outId);
        }
        // The timestamps are primitive longs and are always bound; one that was never set is
        // stored as 0.
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbClassifyLabels entity) {
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        String outId = entity.getOutId();
        if (outId != null) {
            stmt.bindString(2, outId);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this entity's columns start later in a wider cursor;
        // for example, offset 4 reads the label from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbClassifyLabels readEntity(Cursor cursor, int offset) {
        TbClassifyLabels entity = new TbClassifyLabels(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // outId
            cursor.getLong(offset + 2), // createTime
            cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbClassifyLabels entity, int offset) {
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOutId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbClassifyLabels entity, long rowId) {
        // The label itself is the key, so the rowid that SQLite assigned is ignored and the key is
        // whatever the entity already held.
        return entity.getLabel();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbClassifyLabels entity) {
        if(entity != null) {
            return entity.getLabel();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbClassifyLabels entity) {
        return entity.getLabel() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "classifyLabels" to-many relationship of TbClassifyTag. */
    public List<TbClassifyLabels> _queryTbClassifyTag_ClassifyLabels(String outId) {
        // The lock only guards the one-time build. forCurrentThread gives each thread its own
        // copy, so the parameter set below cannot leak into another thread's call.
        synchronized (this) {
            if (tbClassifyTag_ClassifyLabelsQuery == null) {
                QueryBuilder<TbClassifyLabels> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills it with outId.
                queryBuilder.where(Properties.OutId.eq(null));
                // Ascending rowid returns the labels in the order SQLite assigned their rows.
                queryBuilder.orderRaw("T.rowid ASC");
                tbClassifyTag_ClassifyLabelsQuery = queryBuilder.build();
            }
        }
        Query<TbClassifyLabels> query = tbClassifyTag_ClassifyLabelsQuery.forCurrentThread();
        // A null outId binds SQL NULL, and OUT_ID = NULL matches no row, so the result is then an
        // empty list.
        query.setParameter(0, outId);
        return query.list();
    }

}
