/*
 * Maps OriginalData objects to rows of the ORIGINAL_DATA table for the greenDAO base class, which
 * uses bindValues for insert and update statements and readEntity to turn cursor rows into
 * objects. Rows carry an auto-increment _id: an entity with a null _id is inserted without one,
 * SQLite assigns it, and updateKeyAfterInsert writes it back so getKey and hasKey then see it.
 * Each of the 13 columns has ordinal n in Properties, bind index n+1 and cursor column offset+n.
 * So the schema, both bindValues overloads and both readEntity methods change together.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.OriginalData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORIGINAL_DATA".
 */
public class OriginalDataDao extends AbstractDao<OriginalData, Long> {

    public static final String TABLENAME = "ORIGINAL_DATA";

    /**
     * Properties of entity OriginalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the only property flagged as key and is a boxed Long so an entity not yet
         * inserted can have no id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public final static Property HappenedTime = new Property(2, long.class, "happenedTime", false, "HAPPENED_TIME");
        public final static Property SensorAddress = new Property(3, String.class, "sensorAddress", false, "SENSOR_ADDRESS");
        public final static Property Position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property UserId = new Property(5, long.class, "userId", false, "USER_ID");
        public final static Property LMatchId = new Property(6, long.class, "lMatchId", false, "L_MATCH_ID");
        /**
         * SMatchId is a long here, stored as INTEGER NOT NULL, unlike the String S_MATCH_ID of
         * MATH_STATIS.
         */
        public final static Property SMatchId = new Property(7, long.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property SetSeq = new Property(8, int.class, "setSeq", false, "SET_SEQ");
        public final static Property GameSeq = new Property(9, int.class, "gameSeq", false, "GAME_SEQ");
        public final static Property IsHandled = new Property(10, boolean.class, "isHandled", false, "IS_HANDLED");
        /**
         * SwingIndex is a boxed Integer because its column may be NULL.
         */
        public final static Property SwingIndex = new Property(11, Integer.class, "swingIndex", false, "SWING_INDEX");
        public final static Property IsOnline = new Property(12, boolean.class, "isOnline", false, "IS_ONLINE");
    };


    public OriginalDataDao(DaoConfig config) {
        super(config);
    }
    
    public OriginalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted
        // rows are not reused; DATA, SENSOR_ADDRESS and SWING_INDEX are the nullable data columns.
        db.execSQL("CREATE TABLE " + constraint + "\"ORIGINAL_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DATA\" BLOB," + // 1: data
                "\"HAPPENED_TIME\" INTEGER NOT NULL ," + // 2: happenedTime
                "\"SENSOR_ADDRESS\" TEXT," + // 3: sensorAddress
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"USER_ID\" INTEGER NOT NULL ," + // 5: userId
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 6: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 7: sMatchId
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 8: setSeq
                "\"GAME_SEQ\" INTEGER NOT NULL ," + // 9: gameSeq
                "\"IS_HANDLED\" INTEGER NOT NULL ," + // 10: isHandled
                "\"SWING_INDEX\" INTEGER," + // 11: swingIndex
                "\"IS_ONLINE\" INTEGER NOT NULL );"); // 12: isOnline
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORIGINAL_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OriginalData entity) {
        // Null fields below are left unbound, so clearing first makes them NULL instead of
        // carrying values from an earlier entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Left unbound when null so the insert writes NULL for _id and SQLite picks the next
            // id.
            stmt.bindLong(1, _id);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            // The byte array is stored as given in a BLOB column; a null array leaves the column
            // NULL.
            stmt.bindBlob(2, data);
        }
        stmt.bindLong(3, entity.getHappenedTime());
 
        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(4, sensorAddress);
        }
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getUserId());
        stmt.bindLong(7, entity.getLMatchId());
        stmt.bindLong(8, entity.getSMatchId());
        stmt.bindLong(9, entity.getSetSeq());
        stmt.bindLong(10, entity.getGameSeq());
        stmt.bindLong(11, entity.getIsHandled() ? 1L: 0L);
 
        Integer swingIndex = entity.getSwingIndex();
        if (swingIndex != null) {
            stmt.bindLong(12, swingIndex);
        }
        stmt.bindLong(13, entity.getIsOnline() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OriginalData entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must bind
        // the same indices.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, data);
        }
        stmt.bindLong(3, entity.getHappenedTime());
 
        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(4, sensorAddress);
        }
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getUserId());
        stmt.bindLong(7, entity.getLMatchId());
        stmt.bindLong(8, entity.getSMatchId());
        stmt.bindLong(9, entity.getSetSeq());
        stmt.bindLong(10, entity.getGameSeq());
        stmt.bindLong(11, entity.getIsHandled() ? 1L: 0L);
 
        Integer swingIndex = entity.getSwingIndex();
        if (swingIndex != null) {
            stmt.bindLong(12, swingIndex);
        }
        stmt.bindLong(13, entity.getIsOnline() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the cursor's offset, or null for a NULL column, so the base class can
        // identify the row by key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OriginalData readEntity(Cursor cursor, int offset) {
        // Any nonzero IS_HANDLED or IS_ONLINE reads back as true; nullable columns are checked
        // with isNull first so they return as null rather than as a number or empty value.
        OriginalData entity = new OriginalData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
            cursor.getLong(offset + 2), // happenedTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sensorAddress
            cursor.getInt(offset + 4), // position
            cursor.getLong(offset + 5), // userId
            cursor.getLong(offset + 6), // lMatchId
            cursor.getLong(offset + 7), // sMatchId
            cursor.getInt(offset + 8), // setSeq
            cursor.getInt(offset + 9), // gameSeq
            cursor.getShort(offset + 10) != 0, // isHandled
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // swingIndex
            cursor.getShort(offset + 12) != 0 // isOnline
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OriginalData entity, int offset) {
        // Overwrites every field of an existing entity, _id included, from the row at offset.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setHappenedTime(cursor.getLong(offset + 2));
        entity.setSensorAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.getInt(offset + 4));
        entity.setUserId(cursor.getLong(offset + 5));
        entity.setLMatchId(cursor.getLong(offset + 6));
        entity.setSMatchId(cursor.getLong(offset + 7));
        entity.setSetSeq(cursor.getInt(offset + 8));
        entity.setGameSeq(cursor.getInt(offset + 9));
        entity.setIsHandled(cursor.getShort(offset + 10) != 0);
        entity.setSwingIndex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsOnline(cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OriginalData entity, long rowId) {
        // Example: inserting an entity with a null _id that SQLite stores as row 7 sets _id to 7
        // and returns 7, after which hasKey is true.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OriginalData entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OriginalData entity) {
        // An entity has a key once _id is non-null, whether set by the caller or by
        // updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class this entity type may be updated.
        return true;
    }
    
}
