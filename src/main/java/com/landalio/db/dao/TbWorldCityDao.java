/*
 * Maps TbWorldCity objects to rows of the TB_WORLD_CITY SQLite table for greenDAO, with a Long id
 * as the key. createTable and dropTable build and remove the schema. The two bindValues overloads
 * write an entity's fifteen fields into statement parameters 1 to 15, and the readEntity methods
 * read them back from a cursor starting at a given column offset. Property ordinals, column order
 * in the CREATE statement, bind indices (ordinal plus one) and cursor offsets must all line up, so
 * adding or moving a column means changing each of them together. After an insert, the generated
 * row id is copied back into the entity.
 */
package com.landalio.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landalio.db.bean.TbWorldCity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_WORLD_CITY".
*/
public class TbWorldCityDao extends AbstractDao<TbWorldCity, Long> {

    public static final String TABLENAME = "TB_WORLD_CITY";

    /**
     * Properties of entity TbWorldCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; only Id is the primary key, mapped to the "_id" column. The ordinal is also the
         * cursor offset that readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name_en = new Property(1, String.class, "name_en", false, "NAME_EN");
        public final static Property Name_cn = new Property(2, String.class, "name_cn", false, "NAME_CN");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        /**
         * The byte is stored in an INTEGER column and read back with getShort, then cast to byte;
         * bindValues writes a byte, so stored values stay within -128 to 127.
         */
        public final static Property CsysType = new Property(4, byte.class, "csysType", false, "CSYS_TYPE");
        public final static Property LatitudeInt = new Property(5, int.class, "latitudeInt", false, "LATITUDE_INT");
        public final static Property LongitudeInt = new Property(6, int.class, "longitudeInt", false, "LONGITUDE_INT");
        public final static Property Level = new Property(7, String.class, "level", false, "LEVEL");
        /**
         * Stored as INTEGER 1 or 0; readEntity treats any nonzero value as true.
         */
        public final static Property IsCapital = new Property(8, boolean.class, "isCapital", false, "IS_CAPITAL");
        public final static Property MeanAltitude = new Property(9, int.class, "meanAltitude", false, "MEAN_ALTITUDE");
        public final static Property Area = new Property(10, int.class, "area", false, "AREA");
        public final static Property AboutUrl = new Property(11, String.class, "aboutUrl", false, "ABOUT_URL");
        public final static Property Notes = new Property(12, String.class, "notes", false, "NOTES");
        /**
         * Both timestamps are plain longs; DaoAppHelper.insertOrReplace fills createTime in
         * seconds when it is 1000 or less.
         */
        public final static Property CreateTime = new Property(13, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(14, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public TbWorldCityDao(DaoConfig config) {
        super(config);
    }
    
    public TbWorldCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields map to nullable TEXT columns, while every primitive field (byte, int,
        // boolean, long) maps to INTEGER NOT NULL, matching the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_WORLD_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME_EN\" TEXT," + // 1: name_en
                "\"NAME_CN\" TEXT," + // 2: name_cn
                "\"COUNTRY\" TEXT," + // 3: country
                "\"CSYS_TYPE\" INTEGER NOT NULL ," + // 4: csysType
                "\"LATITUDE_INT\" INTEGER NOT NULL ," + // 5: latitudeInt
                "\"LONGITUDE_INT\" INTEGER NOT NULL ," + // 6: longitudeInt
                "\"LEVEL\" TEXT," + // 7: level
                "\"IS_CAPITAL\" INTEGER NOT NULL ," + // 8: isCapital
                "\"MEAN_ALTITUDE\" INTEGER NOT NULL ," + // 9: meanAltitude
                "\"AREA\" INTEGER NOT NULL ," + // 10: area
                "\"ABOUT_URL\" TEXT," + // 11: aboutUrl
                "\"NOTES\" TEXT," + // 12: notes
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 13: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 14: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_WORLD_CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbWorldCity entity) {
        // Clearing first matters because nullable fields are bound only when non-null; a parameter
        // left unbound is NULL rather than the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(2, name_en);
        }
 
        String name_cn = entity.getName_cn();
        if (name_cn != null) {
            stmt.bindString(3, name_cn);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
        // Bind indices are one-based, one above the property ordinal: csysType is ordinal 4, bound
        // at 5.
        stmt.bindLong(5, entity.getCsysType());
        stmt.bindLong(6, entity.getLatitudeInt());
        stmt.bindLong(7, entity.getLongitudeInt());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }
        stmt.bindLong(9, entity.getIsCapital() ? 1L: 0L);
        stmt.bindLong(10, entity.getMeanAltitude());
        stmt.bindLong(11, entity.getArea());
 
        String aboutUrl = entity.getAboutUrl();
        if (aboutUrl != null) {
            stmt.bindString(12, aboutUrl);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(13, notes);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbWorldCity entity) {
        // Same binding as the DatabaseStatement overload, but for a plain Android SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(2, name_en);
        }
 
        String name_cn = entity.getName_cn();
        if (name_cn != null) {
            stmt.bindString(3, name_cn);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
        stmt.bindLong(5, entity.getCsysType());
        stmt.bindLong(6, entity.getLatitudeInt());
        stmt.bindLong(7, entity.getLongitudeInt());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }
        stmt.bindLong(9, entity.getIsCapital() ? 1L: 0L);
        stmt.bindLong(10, entity.getMeanAltitude());
        stmt.bindLong(11, entity.getArea());
 
        String aboutUrl = entity.getAboutUrl();
        if (aboutUrl != null) {
            stmt.bindString(12, aboutUrl);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(13, notes);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbWorldCity readEntity(Cursor cursor, int offset) {
        // Arguments follow the property ordinals, and offset lets this entity's columns start
        // later in a joined cursor, e.g. offset 3 reads id from column 3 and updateTime from
        // column 17. Nullable id and TEXT columns are checked with isNull, while NOT NULL columns
        // are read directly.
        TbWorldCity entity = new TbWorldCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name_en
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_cn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            (byte) cursor.getShort(offset + 4), // csysType
            cursor.getInt(offset + 5), // latitudeInt
            cursor.getInt(offset + 6), // longitudeInt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // level
            cursor.getShort(offset + 8) != 0, // isCapital
            cursor.getInt(offset + 9), // meanAltitude
            cursor.getInt(offset + 10), // area
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // aboutUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // notes
            cursor.getLong(offset + 13), // createTime
            cursor.getLong(offset + 14) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbWorldCity entity, int offset) {
        // Overwrites every field of an existing entity from the same fifteen columns, in the same
        // order as the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName_en(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_cn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCsysType((byte) cursor.getShort(offset + 4));
        entity.setLatitudeInt(cursor.getInt(offset + 5));
        entity.setLongitudeInt(cursor.getInt(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsCapital(cursor.getShort(offset + 8) != 0);
        entity.setMeanAltitude(cursor.getInt(offset + 9));
        entity.setArea(cursor.getInt(offset + 10));
        entity.setAboutUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNotes(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbWorldCity entity, long rowId) {
        // rowId is the id SQLite gave the new row; because "_id" is an INTEGER PRIMARY KEY, that
        // is the key itself, so it is stored in the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbWorldCity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TbWorldCity entity) {
        // Unlike getKey, a null entity throws here; an entity not yet inserted, with a null id,
        // reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }
    
}
