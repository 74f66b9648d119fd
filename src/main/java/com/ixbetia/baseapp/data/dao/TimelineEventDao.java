/*
 * Maps TimelineEvent objects to rows of the TIMELINE_EVENT table through greenDAO's AbstractDao.
 * Properties, createTable, the bindValues pair and the readEntity pair share one column order, in
 * which ordinal i is cursor offset + i and bind index i + 1. Every column except USER_IDS holds an
 * integer; the userIds list is turned into a single TEXT value by a StringConverter on the way in
 * and parsed back on the way out. The _id key is left NULL on insert for SQLite to assign and is
 * then written back by updateKeyAfterInsert.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.StringConverter;
import com.ixbetia.baseapp.data.dbentity.TimelineEvent;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_EVENT".
*/
public class TimelineEventDao extends AbstractDao<TimelineEvent, Long> {

    /**
     * Table name for SQL; createTable and dropTable repeat it as a literal, so all three must
     * change together.
     */
    public static final String TABLENAME = "TIMELINE_EVENT";

    /**
     * Properties of entity TimelineEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, primary-key flag and column name. _id is the only key
         * and is a boxed Long so it can be null before insert.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SId = new Property(1, long.class, "sId", false, "S_ID");
        public final static Property HappenedTime = new Property(2, long.class, "happenedTime", false, "HAPPENED_TIME");
        public final static Property GameSeq = new Property(3, int.class, "gameSeq", false, "GAME_SEQ");
        public final static Property SetSeq = new Property(4, int.class, "setSeq", false, "SET_SEQ");
        public final static Property LMatchId = new Property(5, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(6, long.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        /**
         * UserIds is declared with the String type because the column stores the converted text,
         * though the entity field is a List<Long>.
         */
        public final static Property UserIds = new Property(8, String.class, "userIds", false, "USER_IDS");
        public final static Property HostGameScore = new Property(9, int.class, "hostGameScore", false, "HOST_GAME_SCORE");
        public final static Property GuestGameScore = new Property(10, int.class, "guestGameScore", false, "GUEST_GAME_SCORE");
        public final static Property HostSetScore = new Property(11, int.class, "hostSetScore", false, "HOST_SET_SCORE");
        public final static Property GuestSetScore = new Property(12, int.class, "guestSetScore", false, "GUEST_SET_SCORE");
    }

    /**
     * One converter per DAO, used both when binding USER_IDS and when reading it back, so the
     * stored text and the parsed list go through the same instance.
     */
    private final StringConverter userIdsConverter = new StringConverter();

    public TimelineEventDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but USER_IDS is INTEGER NOT NULL, while USER_IDS is plain TEXT and may be
        // NULL. The order must track the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_ID\" INTEGER NOT NULL ," + // 1: sId
                "\"HAPPENED_TIME\" INTEGER NOT NULL ," + // 2: happenedTime
                "\"GAME_SEQ\" INTEGER NOT NULL ," + // 3: gameSeq
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 4: setSeq
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 5: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 6: sMatchId
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"USER_IDS\" TEXT," + // 8: userIds
                "\"HOST_GAME_SCORE\" INTEGER NOT NULL ," + // 9: hostGameScore
                "\"GUEST_GAME_SCORE\" INTEGER NOT NULL ," + // 10: guestGameScore
                "\"HOST_SET_SCORE\" INTEGER NOT NULL ," + // 11: hostSetScore
                "\"GUEST_SET_SCORE\" INTEGER NOT NULL );"); // 12: guestSetScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_EVENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineEvent entity) {
        // Statements are reused, so bindings are cleared first; a skipped _id or userIds parameter
        // then goes in as NULL instead of a stale value.
        stmt.clearBindings();
 
        // A null _id stays unbound so SQLite assigns the AUTOINCREMENT key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getHappenedTime());
        stmt.bindLong(4, entity.getGameSeq());
        stmt.bindLong(5, entity.getSetSeq());
        stmt.bindLong(6, entity.getLMatchId());
        stmt.bindLong(7, entity.getSMatchId());
        stmt.bindLong(8, entity.getType());
 
        // A null list is stored as SQL NULL without calling the converter. A non-null list, empty
        // or not, is handed to convertToDatabaseValue and bound at index 9 (ordinal 8 plus one).
        List<Long> userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(9, userIdsConverter.convertToDatabaseValue(userIds));
        }
        stmt.bindLong(10, entity.getHostGameScore());
        stmt.bindLong(11, entity.getGuestGameScore());
        stmt.bindLong(12, entity.getHostSetScore());
        stmt.bindLong(13, entity.getGuestSetScore());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineEvent entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep the two
        // identical.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getHappenedTime());
        stmt.bindLong(4, entity.getGameSeq());
        stmt.bindLong(5, entity.getSetSeq());
        stmt.bindLong(6, entity.getLMatchId());
        stmt.bindLong(7, entity.getSMatchId());
        stmt.bindLong(8, entity.getType());
 
        List<Long> userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(9, userIdsConverter.convertToDatabaseValue(userIds));
        }
        stmt.bindLong(10, entity.getHostGameScore());
        stmt.bindLong(11, entity.getGuestGameScore());
        stmt.bindLong(12, entity.getHostSetScore());
        stmt.bindLong(13, entity.getGuestSetScore());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset, giving null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimelineEvent readEntity(Cursor cursor, int offset) {
        // Builds a new TimelineEvent from 13 columns starting at offset. USER_IDS is checked with
        // isNull first, so a NULL column becomes a null list and the converter only sees stored
        // text.
        TimelineEvent entity = new TimelineEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // sId
            cursor.getLong(offset + 2), // happenedTime
            cursor.getInt(offset + 3), // gameSeq
            cursor.getInt(offset + 4), // setSeq
            cursor.getLong(offset + 5), // lMatchId
            cursor.getLong(offset + 6), // sMatchId
            cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : userIdsConverter.convertToEntityProperty(cursor.getString(offset + 8)), // userIds
            cursor.getInt(offset + 9), // hostGameScore
            cursor.getInt(offset + 10), // guestGameScore
            cursor.getInt(offset + 11), // hostSetScore
            cursor.getInt(offset + 12) // guestSetScore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimelineEvent entity, int offset) {
        // Overwrites every field of an existing entity from the same layout, with the same null
        // handling for _id and userIds.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSId(cursor.getLong(offset + 1));
        entity.setHappenedTime(cursor.getLong(offset + 2));
        entity.setGameSeq(cursor.getInt(offset + 3));
        entity.setSetSeq(cursor.getInt(offset + 4));
        entity.setLMatchId(cursor.getLong(offset + 5));
        entity.setSMatchId(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setUserIds(cursor.isNull(offset + 8) ? null : userIdsConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setHostGameScore(cursor.getInt(offset + 9));
        entity.setGuestGameScore(cursor.getInt(offset + 10));
        entity.setHostSetScore(cursor.getInt(offset + 11));
        entity.setGuestSetScore(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimelineEvent entity, long rowId) {
        // Writes the row id that SQLite returned as _id and hands it back; with an INTEGER PRIMARY
        // KEY, that row id is the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimelineEvent entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TimelineEvent entity) {
        // Needs a non-null entity; a null _id means it has no key yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares TimelineEvent instances mutable, as updateKeyAfterInsert and the
        // in-place readEntity need.
        return true;
    }
    
}
