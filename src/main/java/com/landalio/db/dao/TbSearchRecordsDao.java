package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbSearchRecords;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_SEARCH_RECORDS".
*/
public class TbSearchRecordsDao extends AbstractDao<TbSearchRecords, Long> {

    /**
     * Maps TbSearchRecords under a Long key that aliases the rowid, as in TB_DATA_STATISTICS.
     */
    public static final String TABLENAME = "TB_SEARCH_RECORDS";

    /**
     * Properties of entity TbSearchRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property IsRangeSearch = new Property(2, boolean.class, "isRangeSearch", false, "IS_RANGE_SEARCH");
        public final static Property MapLatitude = new Property(3, int.class, "mapLatitude", false, "MAP_LATITUDE");
        public final static Property MapLongitude = new Property(4, int.class, "mapLongitude", false, "MAP_LONGITUDE");
        public final static Property CountryCode = new Property(5, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property CityCode = new Property(7, String.class, "cityCode", false, "CITY_CODE");
        public final static Property CityName = new Property(8, String.class, "cityName", false, "CITY_NAME");
        public final static Property AdCode = new Property(9, String.class, "adCode", false, "AD_CODE");
        public final static Property AdName = new Property(10, String.class, "adName", false, "AD_NAME");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public TbSearchRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public TbSearchRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_SEARCH_RECORDS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"TEXT\" TEXT," + // 1: text
                "\"IS_RANGE_SEARCH\" INTEGER NOT NULL ," + // 2: isRangeSearch
                "\"MAP_LATITUDE\" INTEGER NOT NULL ," + // 3: mapLatitude
                "\"MAP_LONGITUDE\" INTEGER NOT NULL ," + // 4: mapLongitude
                "\"COUNTRY_CODE\" TEXT," + // 5: countryCode
                "\"COUNTRY\" TEXT," + // 6: country
                "\"CITY_CODE\" TEXT," + // 7: cityCode
                "\"CITY_NAME\" TEXT," + // 8: cityName
                "\"AD_CODE\" TEXT," + // 9: adCode
                "\"AD_NAME\" TEXT," + // 10: adName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 11: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 12: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_SEARCH_RECORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbSearchRecords entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        stmt.bindLong(3, entity.getIsRangeSearch() ? 1L: 0L);
        stmt.bindLong(4, entity.getMapLatitude());
        stmt.bindLong(5, entity.getMapLongitude());
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(6, countryCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(8, cityCode);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(9, cityName);
        }
 
        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(10, adCode);
        }
 
        String adName = entity.getAdName();
        if (adName != null) {
            stmt.bindString(11, adName);
        }
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbSearchRecords entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        stmt.bindLong(3, entity.getIsRangeSearch() ? 1L: 0L);
        stmt.bindLong(4, entity.getMapLatitude());
        stmt.bindLong(5, entity.getMapLongitude());
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(6, countryCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(8, cityCode);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(9, cityName);
        }
 
        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(10, adCode);
        }
 
        String adName = entity.getAdName();
        if (adName != null) {
            stmt.bindString(11, adName);
        }
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbSearchRecords readEntity(Cursor cursor, int offset) {
        TbSearchRecords entity = new TbSearchRecords(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.getShort(offset + 2) != 0, // isRangeSearch
            cursor.getInt(offset + 3), // mapLatitude
            cursor.getInt(offset + 4), // mapLongitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // countryCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cityCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cityName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // adCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // adName
            cursor.getLong(offset + 11), // createTime
            cursor.getLong(offset + 12) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbSearchRecords entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsRangeSearch(cursor.getShort(offset + 2) != 0);
        entity.setMapLatitude(cursor.getInt(offset + 3));
        entity.setMapLongitude(cursor.getInt(offset + 4));
        entity.setCountryCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCityCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCityName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAdName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbSearchRecords entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbSearchRecords entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbSearchRecords entity) {
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
