/*
 * Stores Swing entities in a SQLite table named SWING and reads them back. The static createTable
 * and dropTable methods manage the schema, the two bindValues overloads write an entity's 24
 * fields into a statement, and readEntity and readKey rebuild entities from cursor rows. Booleans
 * are stored as INTEGER 0 or 1 and floats as REAL, and they are converted on the way in and out.
 * Inserted rows get their generated _id written back through updateKeyAfterInsert.
 * _queryPlaySession_SwingList adds a lazily built, cached query that lists the swings with a given
 * lPlaySessionId in ascending HAPPENED_TIME order.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * DAO for table "SWING".
 */
public class SwingDao extends AbstractDao<Swing, Long> {

    /**
     * Held bare; the SQL strings below quote it as "SWING".
     */
    public static final String TABLENAME = "SWING";

    /**
     * Properties of entity Swing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable, the bind indexes minus one,
         * and the cursor offsets in readEntity, so adding a column anywhere but the end shifts all
         * three. Only _id is boxed and nullable.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SId = new Property(1, long.class, "sId", false, "S_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property HappenedTime = new Property(3, long.class, "happenedTime", false, "HAPPENED_TIME");
        public final static Property SwingType = new Property(4, int.class, "swingType", false, "SWING_TYPE");
        public final static Property HandType = new Property(5, int.class, "handType", false, "HAND_TYPE");
        public final static Property Spin = new Property(6, float.class, "spin", false, "SPIN");
        public final static Property BallSpeed = new Property(7, float.class, "ballSpeed", false, "BALL_SPEED");
        public final static Property GameSeq = new Property(8, int.class, "gameSeq", false, "GAME_SEQ");
        public final static Property SetSeq = new Property(9, int.class, "setSeq", false, "SET_SEQ");
        public final static Property MatchId = new Property(10, long.class, "matchId", false, "MATCH_ID");
        public final static Property PositionX = new Property(11, float.class, "positionX", false, "POSITION_X");
        public final static Property PositionY = new Property(12, float.class, "positionY", false, "POSITION_Y");
        /**
         * Boolean properties like this one live in INTEGER columns, as 1 for true and 0 for false.
         */
        public final static Property IsRegion = new Property(13, boolean.class, "isRegion", false, "IS_REGION");
        public final static Property IsRallyStart = new Property(14, boolean.class, "isRallyStart", false, "IS_RALLY_START");
        public final static Property IsRallyEnd = new Property(15, boolean.class, "isRallyEnd", false, "IS_RALLY_END");
        public final static Property RallyStartTime = new Property(16, float.class, "rallyStartTime", false, "RALLY_START_TIME");
        public final static Property Date = new Property(17, int.class, "date", false, "DATE");
        public final static Property IsDailyReported = new Property(18, boolean.class, "isDailyReported", false, "IS_DAILY_REPORTED");
        public final static Property IsPractice = new Property(19, boolean.class, "isPractice", false, "IS_PRACTICE");
        public final static Property IsOnline = new Property(20, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property Heaviness = new Property(21, float.class, "heaviness", false, "HEAVINESS");
        /**
         * This is the column that _queryPlaySession_SwingList filters on.
         */
        public final static Property LPlaySessionId = new Property(22, long.class, "lPlaySessionId", false, "L_PLAY_SESSION_ID");
        public final static Property IsHitFrame = new Property(23, boolean.class, "isHitFrame", false, "IS_HIT_FRAME");
    }

    /**
     * Built on first use by _queryPlaySession_SwingList and then shared by every thread; it is
     * created while holding this DAO's monitor.
     */
    private Query<Swing> playSession_SwingListQuery;

    public SwingDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passing the session gives the base class the owning DaoSession; the single-argument
     * constructor omits it.
     */
    public SwingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true yields CREATE TABLE IF NOT EXISTS "SWING" (...), which
        // leaves an existing table and its rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is NOT NULL, matching the primitive fields the entity binds. As
        // INTEGER PRIMARY KEY AUTOINCREMENT, _id is the rowid and is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"SWING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_ID\" INTEGER NOT NULL ," + // 1: sId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"HAPPENED_TIME\" INTEGER NOT NULL ," + // 3: happenedTime
                "\"SWING_TYPE\" INTEGER NOT NULL ," + // 4: swingType
                "\"HAND_TYPE\" INTEGER NOT NULL ," + // 5: handType
                "\"SPIN\" REAL NOT NULL ," + // 6: spin
                "\"BALL_SPEED\" REAL NOT NULL ," + // 7: ballSpeed
                "\"GAME_SEQ\" INTEGER NOT NULL ," + // 8: gameSeq
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 9: setSeq
                "\"MATCH_ID\" INTEGER NOT NULL ," + // 10: matchId
                "\"POSITION_X\" REAL NOT NULL ," + // 11: positionX
                "\"POSITION_Y\" REAL NOT NULL ," + // 12: positionY
                "\"IS_REGION\" INTEGER NOT NULL ," + // 13: isRegion
                "\"IS_RALLY_START\" INTEGER NOT NULL ," + // 14: isRallyStart
                "\"IS_RALLY_END\" INTEGER NOT NULL ," + // 15: isRallyEnd
                "\"RALLY_START_TIME\" REAL NOT NULL ," + // 16: rallyStartTime
                "\"DATE\" INTEGER NOT NULL ," + // 17: date
                "\"IS_DAILY_REPORTED\" INTEGER NOT NULL ," + // 18: isDailyReported
                "\"IS_PRACTICE\" INTEGER NOT NULL ," + // 19: isPractice
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 20: isOnline
                "\"HEAVINESS\" REAL NOT NULL ," + // 21: heaviness
                "\"L_PLAY_SESSION_ID\" INTEGER NOT NULL ," + // 22: lPlaySessionId
                "\"IS_HIT_FRAME\" INTEGER NOT NULL );"); // 23: isHitFrame
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping an absent table into a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SWING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Swing entity) {
        // Index 1 is bound only for a known _id, so after clearing it stays NULL for new rows and
        // SQLite assigns the key. Without clearBindings, an id bound for an earlier entity on the
        // same statement would carry over.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getHappenedTime());
        stmt.bindLong(5, entity.getSwingType());
        stmt.bindLong(6, entity.getHandType());
        // Float fields are widened to double for bindDouble. For example, 0.1f is stored as
        // 0.10000000149011612 in the REAL column and narrows back to exactly 0.1f when readEntity
        // calls getFloat.
        stmt.bindDouble(7, entity.getSpin());
        stmt.bindDouble(8, entity.getBallSpeed());
        stmt.bindLong(9, entity.getGameSeq());
        stmt.bindLong(10, entity.getSetSeq());
        stmt.bindLong(11, entity.getMatchId());
        stmt.bindDouble(12, entity.getPositionX());
        stmt.bindDouble(13, entity.getPositionY());
        // Booleans become 1L or 0L to match the INTEGER columns; readEntity treats any nonzero
        // value as true.
        stmt.bindLong(14, entity.getIsRegion() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsRallyStart() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsRallyEnd() ? 1L: 0L);
        stmt.bindDouble(17, entity.getRallyStartTime());
        stmt.bindLong(18, entity.getDate());
        stmt.bindLong(19, entity.getIsDailyReported() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsPractice() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsOnline() ? 1L: 0L);
        stmt.bindDouble(22, entity.getHeaviness());
        stmt.bindLong(23, entity.getLPlaySessionId());
        stmt.bindLong(24, entity.getIsHitFrame() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Swing entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; any change
        // to column order must be made in both.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getHappenedTime());
        stmt.bindLong(5, entity.getSwingType());
        stmt.bindLong(6, entity.getHandType());
        stmt.bindDouble(7, entity.getSpin());
        stmt.bindDouble(8, entity.getBallSpeed());
        stmt.bindLong(9, entity.getGameSeq());
        stmt.bindLong(10, entity.getSetSeq());
        stmt.bindLong(11, entity.getMatchId());
        stmt.bindDouble(12, entity.getPositionX());
        stmt.bindDouble(13, entity.getPositionY());
        stmt.bindLong(14, entity.getIsRegion() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsRallyStart() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsRallyEnd() ? 1L: 0L);
        stmt.bindDouble(17, entity.getRallyStartTime());
        stmt.bindLong(18, entity.getDate());
        stmt.bindLong(19, entity.getIsDailyReported() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsPractice() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsOnline() ? 1L: 0L);
        stmt.bindDouble(22, entity.getHeaviness());
        stmt.bindLong(23, entity.getLPlaySessionId());
        stmt.bindLong(24, entity.getIsHitFrame() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Swing readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 through offset+23 in Properties order, so with offset 0
        // swingType comes from column 4 and isHitFrame from column 23. A nonzero offset is used
        // when this table's columns follow others in a wider row. Only _id is NULL-checked,
        // because every other column is NOT NULL. Boolean columns are decoded with getShort(...)
        // != 0, so a stored 2 would also read as true.
        Swing entity = new Swing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // sId
            cursor.getLong(offset + 2), // userId
            cursor.getLong(offset + 3), // happenedTime
            cursor.getInt(offset + 4), // swingType
            cursor.getInt(offset + 5), // handType
            cursor.getFloat(offset + 6), // spin
            cursor.getFloat(offset + 7), // ballSpeed
            cursor.getInt(offset + 8), // gameSeq
            cursor.getInt(offset + 9), // setSeq
            cursor.getLong(offset + 10), // matchId
            cursor.getFloat(offset + 11), // positionX
            cursor.getFloat(offset + 12), // positionY
            cursor.getShort(offset + 13) != 0, // isRegion
            cursor.getShort(offset + 14) != 0, // isRallyStart
            cursor.getShort(offset + 15) != 0, // isRallyEnd
            cursor.getFloat(offset + 16), // rallyStartTime
            cursor.getInt(offset + 17), // date
            cursor.getShort(offset + 18) != 0, // isDailyReported
            cursor.getShort(offset + 19) != 0, // isPractice
            cursor.getShort(offset + 20) != 0, // isOnline
            cursor.getFloat(offset + 21), // heaviness
            cursor.getLong(offset + 22), // lPlaySessionId
            cursor.getShort(offset + 23) != 0 // isHitFrame
        );
        // Each call returns a fresh instance; the overload below fills one the caller already
        // holds.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Swing entity, int offset) {
        // Uses the same column order as the constructor-based readEntity but writes into an
        // existing instance, so a caller can refresh an object it already has.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setHappenedTime(cursor.getLong(offset + 3));
        entity.setSwingType(cursor.getInt(offset + 4));
        entity.setHandType(cursor.getInt(offset + 5));
        entity.setSpin(cursor.getFloat(offset + 6));
        entity.setBallSpeed(cursor.getFloat(offset + 7));
        entity.setGameSeq(cursor.getInt(offset + 8));
        entity.setSetSeq(cursor.getInt(offset + 9));
        entity.setMatchId(cursor.getLong(offset + 10));
        entity.setPositionX(cursor.getFloat(offset + 11));
        entity.setPositionY(cursor.getFloat(offset + 12));
        // A nonzero short means true, matching the 1L/0L encoding used in bindValues.
        entity.setIsRegion(cursor.getShort(offset + 13) != 0);
        entity.setIsRallyStart(cursor.getShort(offset + 14) != 0);
        entity.setIsRallyEnd(cursor.getShort(offset + 15) != 0);
        entity.setRallyStartTime(cursor.getFloat(offset + 16));
        entity.setDate(cursor.getInt(offset + 17));
        entity.setIsDailyReported(cursor.getShort(offset + 18) != 0);
        entity.setIsPractice(cursor.getShort(offset + 19) != 0);
        entity.setIsOnline(cursor.getShort(offset + 20) != 0);
        entity.setHeaviness(cursor.getFloat(offset + 21));
        entity.setLPlaySessionId(cursor.getLong(offset + 22));
        entity.setIsHitFrame(cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Swing entity, long rowId) {
        // The rowId from the insert equals the new _id because _id is INTEGER PRIMARY KEY; storing
        // it lets later update or delete calls address this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Swing entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Swing entity) {
        // Needs a non-null entity; false means the swing has not been inserted and has no _id yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class write generated keys and refreshed values back into existing
        // Swing instances.
        return true;
    }
    
    /** Internal query for the swings of one play session, ordered by happened time. */
    public List<Swing> _queryPlaySession_SwingList(long lPlaySessionId) {
        // The first caller builds the query while holding this DAO's lock. Because the null check
        // sits inside the synchronized block, two threads arriving together still build it only
        // once.
        synchronized (this) {
            if (playSession_SwingListQuery == null) {
                QueryBuilder<Swing> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the built query; the actual session id is
                // supplied on each call by setParameter below.
                queryBuilder.where(Properties.LPlaySessionId.eq(null), new WhereCondition[0]);
                // T is the alias QueryBuilder gives the main table, so this sorts on
                // SWING.HAPPENED_TIME. For example, swings stored with times 300, 100 and 200 come
                // back as 100, 200, 300.
                queryBuilder.orderRaw("T.'HAPPENED_TIME' ASC");
                playSession_SwingListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not change the value another thread is using.
        Query<Swing> query = playSession_SwingListQuery.forCurrentThread();
        // Parameter 0 is the placeholder from the eq condition; a session id that matches no row
        // gives an empty list.
        query.setParameter(0, lPlaySessionId);
        return query.list();
    }

}
