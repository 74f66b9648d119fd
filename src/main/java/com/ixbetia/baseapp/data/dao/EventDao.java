/*
 * Maps Event entities to the EVENT SQLite table for greenDAO's AbstractDao, keyed by the nullable
 * Long _id. The bindValues overloads write all 17 columns as statement parameters 1 to 17. readKey
 * and readEntity read the same columns back from a cursor starting at a given offset, and
 * updateKeyAfterInsert stores the row id SQLite assigns on insert. The DaoSession goes only to the
 * base class, and attachEntity is not overridden. The static createTable and dropTable manage the
 * table itself.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Event;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is taken from _id; an entity whose _id is null counts as not yet inserted.
 */
public class EventDao extends AbstractDao<Event, Long> {

    /**
     * Matches the quoted name hard-coded in createTable and dropTable; renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which must equal the column's
         * position in createTable and its cursor offset in readEntity; _id is the primary key, as
         * the fourth argument true marks.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SId = new Property(1, long.class, "sId", false, "S_ID");
        public final static Property Seq = new Property(2, int.class, "seq", false, "SEQ");
        public final static Property SetNum = new Property(3, int.class, "setNum", false, "SET_NUM");
        public final static Property SetHostScore = new Property(4, int.class, "setHostScore", false, "SET_HOST_SCORE");
        public final static Property SetGuestScore = new Property(5, int.class, "setGuestScore", false, "SET_GUEST_SCORE");
        public final static Property PointHostScore = new Property(6, int.class, "pointHostScore", false, "POINT_HOST_SCORE");
        public final static Property PointGuestScore = new Property(7, int.class, "pointGuestScore", false, "POINT_GUEST_SCORE");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property HappenedAt = new Property(9, long.class, "happenedAt", false, "HAPPENED_AT");
        public final static Property UpdatedAt = new Property(10, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property ServeSide = new Property(11, int.class, "serveSide", false, "SERVE_SIDE");
        /**
         * Scores is the only nullable non-key property, declared as String, while every other
         * non-key property is a primitive backed by a NOT NULL column.
         */
        public final static Property Scores = new Property(12, String.class, "scores", false, "SCORES");
        public final static Property GameNum = new Property(13, int.class, "gameNum", false, "GAME_NUM");
        public final static Property SuccessServeNum = new Property(14, int.class, "successServeNum", false, "SUCCESS_SERVE_NUM");
        /**
         * Both boolean properties are stored as INTEGER columns holding 0 or 1.
         */
        public final static Property BreakPoint = new Property(15, boolean.class, "breakPoint", false, "BREAK_POINT");
        public final static Property BreakPointWon = new Property(16, boolean.class, "breakPointWon", false, "BREAK_POINT_WON");
    }


    public EventDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class only; this DAO keeps no field for it.
     */
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "EVENT" (...), which
        // leaves an existing table untouched instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order fixes every index in this class: column n, counting from 0, is bound at
        // parameter n+1 and read at cursor offset+n, so SCORES at position 12 is parameter 13 and
        // offset+12. Inserting or reordering a column means shifting all later indexes in both
        // bindValues and both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_ID\" INTEGER NOT NULL ," + // 1: sId
                "\"SEQ\" INTEGER NOT NULL ," + // 2: seq
                "\"SET_NUM\" INTEGER NOT NULL ," + // 3: setNum
                "\"SET_HOST_SCORE\" INTEGER NOT NULL ," + // 4: setHostScore
                "\"SET_GUEST_SCORE\" INTEGER NOT NULL ," + // 5: setGuestScore
                "\"POINT_HOST_SCORE\" INTEGER NOT NULL ," + // 6: pointHostScore
                "\"POINT_GUEST_SCORE\" INTEGER NOT NULL ," + // 7: pointGuestScore
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"HAPPENED_AT\" INTEGER NOT NULL ," + // 9: happenedAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 10: updatedAt
                "\"SERVE_SIDE\" INTEGER NOT NULL ," + // 11: serveSide
                "\"SCORES\" TEXT," + // 12: scores
                "\"GAME_NUM\" INTEGER NOT NULL ," + // 13: gameNum
                "\"SUCCESS_SERVE_NUM\" INTEGER NOT NULL ," + // 14: successServeNum
                "\"BREAK_POINT\" INTEGER NOT NULL ," + // 15: breakPoint
                "\"BREAK_POINT_WON\" INTEGER NOT NULL );"); // 16: breakPointWon
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in SQLite instead of
        // being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Clearing first matters because a skipped bind, for a null _id or null scores, must leave
        // SQL NULL rather than the value from the entity previously bound to a reused statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so on insert SQLite's AUTOINCREMENT assigns the next
        // id.
        if (_id != null) {
            stmt.bindLong(1, _id.longValue());
        }
        stmt.bindLong(2, entity.getSId());
        // int fields are widened to long for binding and come back through getInt in readEntity,
        // so they round-trip unchanged.
        stmt.bindLong(3, entity.getSeq());
        stmt.bindLong(4, entity.getSetNum());
        stmt.bindLong(5, entity.getSetHostScore());
        stmt.bindLong(6, entity.getSetGuestScore());
        stmt.bindLong(7, entity.getPointHostScore());
        stmt.bindLong(8, entity.getPointGuestScore());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getHappenedAt());
        stmt.bindLong(11, entity.getUpdatedAt());
        stmt.bindLong(12, entity.getServeSide());

        String scores = entity.getScores();
        if (scores != null) {
            stmt.bindString(13, scores);
        }
        stmt.bindLong(14, entity.getGameNum());
        stmt.bindLong(15, entity.getSuccessServeNum());
        // true is stored as 1 and false as 0; readEntity treats any non-zero value as true.
        stmt.bindLong(16, entity.getBreakPoint() ? 1L : 0L);
        stmt.bindLong(17, entity.getBreakPointWon() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must stay identical index for index.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getSeq());
        stmt.bindLong(4, entity.getSetNum());
        stmt.bindLong(5, entity.getSetHostScore());
        stmt.bindLong(6, entity.getSetGuestScore());
        stmt.bindLong(7, entity.getPointHostScore());
        stmt.bindLong(8, entity.getPointGuestScore());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getHappenedAt());
        stmt.bindLong(11, entity.getUpdatedAt());
        stmt.bindLong(12, entity.getServeSide());

        String scores = entity.getScores();
        if (scores != null) {
            stmt.bindString(13, scores);
        }
        stmt.bindLong(14, entity.getGameNum());
        stmt.bindLong(15, entity.getSuccessServeNum());
        stmt.bindLong(16, entity.getBreakPoint() ? 1L : 0L);
        stmt.bindLong(17, entity.getBreakPointWon() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset+n for constructor parameter n; for example, with
        // offset 0, happenedAt comes from column 9 and breakPointWon from column 16. Only _id and
        // scores are checked for NULL, since the rest come from NOT NULL columns.
        Event entity = new Event( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getLong(offset + 1), // sId
                cursor.getInt(offset + 2), // seq
                cursor.getInt(offset + 3), // setNum
                cursor.getInt(offset + 4), // setHostScore
                cursor.getInt(offset + 5), // setGuestScore
                cursor.getInt(offset + 6), // pointHostScore
                cursor.getInt(offset + 7), // pointGuestScore
                cursor.getInt(offset + 8), // type
                cursor.getLong(offset + 9), // happenedAt
                cursor.getLong(offset + 10), // updatedAt
                cursor.getInt(offset + 11), // serveSide
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // scores
                cursor.getInt(offset + 13), // gameNum
                cursor.getInt(offset + 14), // successServeNum
                cursor.getShort(offset + 15) != 0, // breakPoint
                cursor.getShort(offset + 16) != 0 // breakPointWon
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Overwrites an existing instance using the same offsets as the constructor-based
        // overload, so the two must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSId(cursor.getLong(offset + 1));
        entity.setSeq(cursor.getInt(offset + 2));
        entity.setSetNum(cursor.getInt(offset + 3));
        entity.setSetHostScore(cursor.getInt(offset + 4));
        entity.setSetGuestScore(cursor.getInt(offset + 5));
        entity.setPointHostScore(cursor.getInt(offset + 6));
        entity.setPointGuestScore(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setHappenedAt(cursor.getLong(offset + 9));
        entity.setUpdatedAt(cursor.getLong(offset + 10));
        entity.setServeSide(cursor.getInt(offset + 11));
        // A NULL SCORES column sets scores to null rather than an empty string.
        entity.setScores(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGameNum(cursor.getInt(offset + 13));
        entity.setSuccessServeNum(cursor.getInt(offset + 14));
        // getShort reads the stored 0 or 1, and any non-zero value becomes true.
        entity.setBreakPoint(cursor.getShort(offset + 15) != 0);
        entity.setBreakPointWon(cursor.getShort(offset + 16) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Writes the id SQLite assigned on insert into the entity and returns it as the entity's
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Event entity) {
        // A null entity yields a null key here, whereas hasKey throws on a null entity because it
        // calls get_id directly.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Event entity) {
        // False for an entity not yet inserted, whose _id is still null.
        return entity.get_id() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type can be changed through setters, which
        // the _id write-back in updateKeyAfterInsert relies on.
        return true;
    }

}
