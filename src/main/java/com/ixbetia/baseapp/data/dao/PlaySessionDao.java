/*
 * Maps PlaySession objects to rows of the PLAY_SESSION SQLite table for greenDAO's AbstractDao,
 * which runs insert, load, update and delete through the overrides here. Each field keeps one
 * fixed position: its Properties ordinal, its column order in createTable, its bind index minus
 * one and its cursor offset step all agree, so a new column must be added at the same position
 * everywhere. Writes go through bindValues and reads through readEntity. After an insert,
 * updateKeyAfterInsert copies the row id back into the entity, and attachEntity hands each entity
 * the session this DAO was built with.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.PlaySession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlaySessionDao extends AbstractDao<PlaySession, Long> {

    /**
     * The bare table name; createTable and dropTable spell the same name inline in quotes, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "PLAY_SESSION";

    /**
     * Properties of entity PlaySession.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks _id as the key; it is a boxed Long so an
         * unsaved entity can hold null until the database assigns an id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SId = new Property(1, long.class, "sId", false, "S_ID");
        /**
         * Name, JsonDetails and JsonExtraReports are the only String properties, and apart from
         * _id they are the only columns created without NOT NULL, so they may be null on both
         * write and read.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "END_TIME");
        public final static Property ActiveTime = new Property(5, long.class, "activeTime", false, "ACTIVE_TIME");
        public final static Property Calories = new Property(6, long.class, "calories", false, "CALORIES");
        public final static Property JsonDetails = new Property(7, String.class, "jsonDetails", false, "JSON_DETAILS");
        /**
         * Kept in an INTEGER column as 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property Removed = new Property(8, boolean.class, "removed", false, "REMOVED");
        public final static Property Flag = new Property(9, int.class, "flag", false, "FLAG");
        public final static Property AvgHeartRate = new Property(10, int.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property JsonExtraReports = new Property(11, String.class, "jsonExtraReports", false, "JSON_EXTRA_REPORTS");
        public final static Property SweetSpotStrokes = new Property(12, long.class, "sweetSpotStrokes", false, "SWEET_SPOT_STROKES");
        public final static Property TrackId = new Property(13, long.class, "trackId", false, "TRACK_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;


    public PlaySessionDao(DaoConfig config) {
        super(config);
    }
    
    public PlaySessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, so with false a second call fails on an existing
        // table, while with true it does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; every primitive field gets
        // NOT NULL because bindValues always has a value to bind for it.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_ID\" INTEGER NOT NULL ," + // 1: sId
                "\"NAME\" TEXT," + // 2: name
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 4: endTime
                "\"ACTIVE_TIME\" INTEGER NOT NULL ," + // 5: activeTime
                "\"CALORIES\" INTEGER NOT NULL ," + // 6: calories
                "\"JSON_DETAILS\" TEXT," + // 7: jsonDetails
                "\"REMOVED\" INTEGER NOT NULL ," + // 8: removed
                "\"FLAG\" INTEGER NOT NULL ," + // 9: flag
                "\"AVG_HEART_RATE\" INTEGER NOT NULL ," + // 10: avgHeartRate
                "\"JSON_EXTRA_REPORTS\" TEXT," + // 11: jsonExtraReports
                "\"SWEET_SPOT_STROKES\" INTEGER NOT NULL ," + // 12: sweetSpotStrokes
                "\"TRACK_ID\" INTEGER NOT NULL );"); // 13: trackId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaySession entity) {
        // The statement is reused across rows, so old values are cleared first; any index not
        // bound below is then NULL, which is how a null name, a null JSON field or an unset _id
        // reaches the table.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id is left unbound, so the insert gets NULL for the INTEGER PRIMARY KEY and
        // SQLite picks the next id, which updateKeyAfterInsert then stores on the entity.
        if (_id != null) {
            stmt.bindLong(1, _id.longValue());
        }
        // Bind indexes are one-based, one above each Property ordinal: sId has ordinal 1 and bind
        // index 2.
        stmt.bindLong(2, entity.getSId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getActiveTime());
        stmt.bindLong(7, entity.getCalories());
 
        String jsonDetails = entity.getJsonDetails();
        if (jsonDetails != null) {
            stmt.bindString(8, jsonDetails);
        }
        // true binds 1 and false binds 0, matching the getShort(...) != 0 test in both readEntity
        // methods.
        stmt.bindLong(9, entity.getRemoved() ? 1L: 0L);
        stmt.bindLong(10, entity.getFlag());
        stmt.bindLong(11, entity.getAvgHeartRate());
 
        String jsonExtraReports = entity.getJsonExtraReports();
        if (jsonExtraReports != null) {
            stmt.bindString(12, jsonExtraReports);
        }
        stmt.bindLong(13, entity.getSweetSpotStrokes());
        stmt.bindLong(14, entity.getTrackId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaySession entity) {
        // Binds exactly as the DatabaseStatement overload does, for callers holding a raw Android
        // SQLiteStatement; the two must stay in step or rows would differ by the path used to
        // write them.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getActiveTime());
        stmt.bindLong(7, entity.getCalories());
 
        String jsonDetails = entity.getJsonDetails();
        if (jsonDetails != null) {
            stmt.bindString(8, jsonDetails);
        }
        stmt.bindLong(9, entity.getRemoved() ? 1L: 0L);
        stmt.bindLong(10, entity.getFlag());
        stmt.bindLong(11, entity.getAvgHeartRate());
 
        String jsonExtraReports = entity.getJsonExtraReports();
        if (jsonExtraReports != null) {
            stmt.bindString(12, jsonExtraReports);
        }
        stmt.bindLong(13, entity.getSweetSpotStrokes());
        stmt.bindLong(14, entity.getTrackId());
    }

    @Override
    protected final void attachEntity(PlaySession entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then gives it the session kept in
        // daoSession.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key sits at offset
        // + 0; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlaySession readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 14 columns offset through offset + 13; with offset 3, for
        // example, _id comes from column 3 and trackId from column 16. Only _id and the three text
        // columns are checked for NULL, since the rest are NOT NULL in the table.
        PlaySession entity = new PlaySession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // sId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // startTime
            cursor.getLong(offset + 4), // endTime
            cursor.getLong(offset + 5), // activeTime
            cursor.getLong(offset + 6), // calories
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jsonDetails
            cursor.getShort(offset + 8) != 0, // removed
            cursor.getInt(offset + 9), // flag
            cursor.getInt(offset + 10), // avgHeartRate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jsonExtraReports
            cursor.getLong(offset + 12), // sweetSpotStrokes
            cursor.getLong(offset + 13) // trackId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlaySession entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // path, so an object already in memory can take fresh values from a row.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setActiveTime(cursor.getLong(offset + 5));
        entity.setCalories(cursor.getLong(offset + 6));
        entity.setJsonDetails(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemoved(cursor.getShort(offset + 8) != 0);
        entity.setFlag(cursor.getInt(offset + 9));
        entity.setAvgHeartRate(cursor.getInt(offset + 10));
        entity.setJsonExtraReports(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSweetSpotStrokes(cursor.getLong(offset + 12));
        entity.setTrackId(cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlaySession entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back makes hasKey true and lets
        // later updates and deletes find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlaySession entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlaySession entity) {
        // Unlike getKey this calls into the entity, so it expects a non-null one; it is true once
        // an id was set by hand or by updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that entities of this type may be changed after creation, such
        // as having their key set by updateKeyAfterInsert.
        return true;
    }
    
}
