package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbPoint;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TB_POINT".
*/
public class TbPointDao extends AbstractDao<TbPoint, String> {

    /**
     * Maps TbPoint under a String key, like TB_DRAW_INFO. OUT_ID holds the id of the owning draw.
     */
    public static final String TABLENAME = "TB_POINT";

    /**
     * Properties of entity TbPoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OutId = new Property(1, String.class, "outId", false, "OUT_ID");
        public final static Property LatitudeInt = new Property(2, int.class, "latitudeInt", false, "LATITUDE_INT");
        public final static Property LongitudeInt = new Property(3, int.class, "longitudeInt", false, "LONGITUDE_INT");
        public final static Property AltitudeCm = new Property(4, int.class, "altitudeCm", false, "ALTITUDE_CM");
        public final static Property CsysType = new Property(5, byte.class, "csysType", false, "CSYS_TYPE");
        /**
         * FROM is an SQL keyword; it is only usable because every statement quotes column names.
         */
        public final static Property From = new Property(6, byte.class, "from", false, "FROM");
        public final static Property State = new Property(7, byte.class, "state", false, "STATE");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
    }

    private Query<TbPoint> tbDrawInfo_PointListQuery;

    public TbPointDao(DaoConfig config) {
        super(config);
    }
    
    public TbPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_POINT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"OUT_ID\" TEXT," + // 1: outId
                "\"LATITUDE_INT\" INTEGER NOT NULL ," + // 2: latitudeInt
                "\"LONGITUDE_INT\" INTEGER NOT NULL ," + // 3: longitudeInt
                "\"ALTITUDE_CM\" INTEGER NOT NULL ," + // 4: altitudeCm
                "\"CSYS_TYPE\" INTEGER NOT NULL ," + // 5: csysType
                "\"FROM\" INTEGER NOT NULL ," + // 6: from
                "\"STATE\" INTEGER NOT NULL ," + // 7: state
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 9: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_POINT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbPoint entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String outId = entity.getOutId();
        if (outId != null) {
            stmt.bindString(2, outId);
        }
        stmt.bindLong(3, entity.getLatitudeInt());
        stmt.bindLong(4, entity.getLongitudeInt());
        stmt.bindLong(5, entity.getAltitudeCm());
        stmt.bindLong(6, entity.getCsysType());
        stmt.bindLong(7, entity.getFrom());
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbPoint entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String outId = entity.getOutId();
        if (outId != null) {
            stmt.bindString(2, outId);
        }
        stmt.bindLong(3, entity.getLatitudeInt());
        stmt.bindLong(4, entity.getLongitudeInt());
        stmt.bindLong(5, entity.getAltitudeCm());
        stmt.bindLong(6, entity.getCsysType());
        stmt.bindLong(7, entity.getFrom());
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbPoint readEntity(Cursor cursor, int offset) {
        TbPoint entity = new TbPoint(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // outId
            cursor.getInt(offset + 2), // latitudeInt
            cursor.getInt(offset + 3), // longitudeInt
            cursor.getInt(offset + 4), // altitudeCm
            (byte) cursor.getShort(offset + 5), // csysType
            (byte) cursor.getShort(offset + 6), // from
            (byte) cursor.getShort(offset + 7), // state
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbPoint entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOutId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitudeInt(cursor.getInt(offset + 2));
        entity.setLongitudeInt(cursor.getInt(offset + 3));
        entity.setAltitudeCm(cursor.getInt(offset + 4));
        entity.setCsysType((byte) cursor.getShort(offset + 5));
        entity.setFrom((byte) cursor.getShort(offset + 6));
        entity.setState((byte) cursor.getShort(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbPoint entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbPoint entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbPoint entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Internal query to resolve the "pointList" to-many relationship of TbDrawInfo.
     * Rows come back in rowid order, which is drawing order: every save writes all points of a
     * draw in list order with INSERT OR REPLACE, and a replaced row gets a new, larger rowid.
     * CREATE_TIME would not do, as the points of an imported share share one millisecond.
     */
    public List<TbPoint> _queryTbDrawInfo_PointList(String outId) {
        synchronized (this) {
            if (tbDrawInfo_PointListQuery == null) {
                QueryBuilder<TbPoint> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OutId.eq(null));
                queryBuilder.orderRaw("T.rowid ASC");
                tbDrawInfo_PointListQuery = queryBuilder.build();
            }
        }
        Query<TbPoint> query = tbDrawInfo_PointListQuery.forCurrentThread();
        query.setParameter(0, outId);
        return query.list();
    }

}
