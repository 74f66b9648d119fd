/*
 * Maps VideoTimeline objects to the VIDEO_TIMELINE table through greenDAO's AbstractDao, keyed by
 * a Long _id. createTable and dropTable manage the schema, the two bindValues overloads write an
 * entity's three fields into statements, and readKey and the readEntity pair rebuild keys and
 * entities from cursor rows. All of them share one column order: _id, START_TIME_INTERVAL,
 * END_TIME_INTERVAL sit at property ordinals 0 to 2, bind indexes 1 to 3 and cursor offsets 0 to
 * 2. Adding or reordering a column therefore means changing every one of these places together.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.VideoTimeline;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_TIMELINE".
*/
public class VideoTimelineDao extends AbstractDao<VideoTimeline, Long> {

    public static final String TABLENAME = "VIDEO_TIMELINE";

    /**
     * Properties of entity VideoTimeline.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must follow the column order in createTable and the cursor offsets in readKey
         * and readEntity; only _id is flagged as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property StartTimeInterval = new Property(1, Long.class, "startTimeInterval", false, "START_TIME_INTERVAL");
        public final static Property EndTimeInterval = new Property(2, Long.class, "endTimeInterval", false, "END_TIME_INTERVAL");
    }


    public VideoTimelineDao(DaoConfig config) {
        super(config);
    }
    
    public VideoTimelineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so inserting with a null
        // _id lets the database assign the value.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TIMELINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"START_TIME_INTERVAL\" INTEGER," + // 1: startTimeInterval
                "\"END_TIME_INTERVAL\" INTEGER);"); // 2: endTimeInterval
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TIMELINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoTimeline entity) {
        // A null field is skipped rather than bound, so without clearing first a reused statement
        // would keep the previous entity's value at that index instead of writing NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind indexes are 1-based, one above the property ordinal: _id goes to 1, start to 2,
            // end to 3.
            stmt.bindLong(1, _id);
        }
 
        Long startTimeInterval = entity.getStartTimeInterval();
        if (startTimeInterval != null) {
            stmt.bindLong(2, startTimeInterval);
        }
 
        Long endTimeInterval = entity.getEndTimeInterval();
        if (endTimeInterval != null) {
            stmt.bindLong(3, endTimeInterval);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoTimeline entity) {
        // Same binding as the DatabaseStatement overload but on the raw Android statement; the two
        // must change together.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long startTimeInterval = entity.getStartTimeInterval();
        if (startTimeInterval != null) {
            stmt.bindLong(2, startTimeInterval);
        }
 
        Long endTimeInterval = entity.getEndTimeInterval();
        if (endTimeInterval != null) {
            stmt.bindLong(3, endTimeInterval);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the row, hence offset + 0; a NULL
        // column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoTimeline readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match VideoTimeline's constructor; each
        // NULL column becomes null instead of 0.
        VideoTimeline entity = new VideoTimeline( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // startTimeInterval
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // endTimeInterval
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoTimeline entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null wherever its
        // column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTimeInterval(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEndTimeInterval(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoTimeline entity, long rowId) {
        // Writes the row id back into the entity, which equals _id since _id is the rowid;
        // inserting into an empty table gives rowId 1, so the entity's _id becomes 1.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoTimeline entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoTimeline entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates for this entity type.
        return true;
    }
    
}
