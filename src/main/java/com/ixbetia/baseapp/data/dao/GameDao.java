/*
 * Maps Game entities to the GAME SQLite table for greenDAO's AbstractDao, keyed by the nullable
 * Long _id. The bindValues overloads write the 11 columns as parameters 1 to 11 in table order.
 * readKey and readEntity read them back from a cursor starting at an offset, and
 * updateKeyAfterInsert stores the id SQLite assigns on insert. createTable and dropTable are
 * static and need only a Database.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Game;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GameDao extends AbstractDao<Game, Long> {

    /**
     * Same as the quoted "GAME" in createTable and dropTable, which do not read this constant;
     * rename all three together.
     */
    public static final String TABLENAME = "GAME";

    /**
     * Properties of entity Game.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10 and must match each column's position in createTable and its
         * offset in readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SMatchId = new Property(1, long.class, "sMatchId", false,
                "S_MATCH_ID");
        public final static Property SetSeq = new Property(2, int.class, "setSeq", false,
                "SET_SEQ");
        public final static Property GameSeq = new Property(3, int.class, "gameSeq", false,
                "GAME_SEQ");
        public final static Property HostScore = new Property(4, int.class, "hostScore", false,
                "HOST_SCORE");
        public final static Property GuestScore = new Property(5, int.class, "guestScore", false,
                "GUEST_SCORE");
        public final static Property StartGame = new Property(6, long.class, "startGame", false,
                "START_GAME");
        public final static Property EndGame = new Property(7, long.class, "endGame", false,
                "END_GAME");
        /**
         * Stored as an INTEGER column holding 0 or 1; it is the only boolean property here.
         */
        public final static Property IsHostWin = new Property(8, boolean.class, "isHostWin", false,
                "IS_HOST_WIN");
        public final static Property ServerId = new Property(9, long.class, "serverId", false,
                "SERVER_ID");
        public final static Property LMatchId = new Property(10, long.class, "lMatchId", false,
                "L_MATCH_ID");
    }


    public GameDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; no field keeps it and attachEntity is not
     * overridden.
     */
    public GameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "GAME" (...), so repeated calls leave
        // an existing table alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except the key is NOT NULL, matching the primitive fields. Position n here
        // is parameter n+1 in bindValues and cursor offset+n in readEntity, so IS_HOST_WIN at
        // position 8 is parameter 9.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 1: sMatchId
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 2: setSeq
                "\"GAME_SEQ\" INTEGER NOT NULL ," + // 3: gameSeq
                "\"HOST_SCORE\" INTEGER NOT NULL ," + // 4: hostScore
                "\"GUEST_SCORE\" INTEGER NOT NULL ," + // 5: guestScore
                "\"START_GAME\" INTEGER NOT NULL ," + // 6: startGame
                "\"END_GAME\" INTEGER NOT NULL ," + // 7: endGame
                "\"IS_HOST_WIN\" INTEGER NOT NULL ," + // 8: isHostWin
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 9: serverId
                "\"L_MATCH_ID\" INTEGER NOT NULL );"); // 10: lMatchId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes the drop fail in SQLite when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Game entity) {
        // Clearing matters for reused statements: when _id is null, parameter 1 must be NULL, not
        // the id left from the previous entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving the id unbound on insert lets SQLite's AUTOINCREMENT choose it;
        // updateKeyAfterInsert then copies it into the entity.
        if (_id != null) {
            stmt.bindLong(1, _id.longValue());
        }
        stmt.bindLong(2, entity.getSMatchId());
        // int fields widen to long here and come back via getInt, so they round-trip unchanged.
        stmt.bindLong(3, entity.getSetSeq());
        stmt.bindLong(4, entity.getGameSeq());
        stmt.bindLong(5, entity.getHostScore());
        stmt.bindLong(6, entity.getGuestScore());
        stmt.bindLong(7, entity.getStartGame());
        stmt.bindLong(8, entity.getEndGame());
        // true becomes 1 and false 0, since SQLite has no boolean type.
        stmt.bindLong(9, entity.getIsHostWin() ? 1L : 0L);
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getLMatchId());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Game entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep
        // the two in step.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSMatchId());
        stmt.bindLong(3, entity.getSetSeq());
        stmt.bindLong(4, entity.getGameSeq());
        stmt.bindLong(5, entity.getHostScore());
        stmt.bindLong(6, entity.getGuestScore());
        stmt.bindLong(7, entity.getStartGame());
        stmt.bindLong(8, entity.getEndGame());
        stmt.bindLong(9, entity.getIsHostWin() ? 1L : 0L);
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getLMatchId());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Game readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+10 in table order; for example, with offset 2,
        // startGame comes from cursor column 8 and lMatchId from column 12. Only _id is checked
        // for NULL.
        Game entity = new Game( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getLong(offset + 1), // sMatchId
                cursor.getInt(offset + 2), // setSeq
                cursor.getInt(offset + 3), // gameSeq
                cursor.getInt(offset + 4), // hostScore
                cursor.getInt(offset + 5), // guestScore
                cursor.getLong(offset + 6), // startGame
                cursor.getLong(offset + 7), // endGame
                cursor.getShort(offset + 8) != 0, // isHostWin
                cursor.getLong(offset + 9), // serverId
                cursor.getLong(offset + 10) // lMatchId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Game entity, int offset) {
        // Fills an existing instance with the same offsets as the overload above, so change both
        // together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSMatchId(cursor.getLong(offset + 1));
        entity.setSetSeq(cursor.getInt(offset + 2));
        entity.setGameSeq(cursor.getInt(offset + 3));
        entity.setHostScore(cursor.getInt(offset + 4));
        entity.setGuestScore(cursor.getInt(offset + 5));
        entity.setStartGame(cursor.getLong(offset + 6));
        entity.setEndGame(cursor.getLong(offset + 7));
        // Any non-zero stored value reads as true.
        entity.setIsHostWin(cursor.getShort(offset + 8) != 0);
        entity.setServerId(cursor.getLong(offset + 9));
        entity.setLMatchId(cursor.getLong(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Game entity, long rowId) {
        // rowId is the id SQLite assigned; it is stored in the entity and returned as its key.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Game entity) {
        // Null-safe, unlike hasKey, which calls get_id on entity and so throws for null.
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
    public boolean hasKey(Game entity) {
        // False while _id is null, as it is before insertion unless set by hand.
        return entity.get_id() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class these entities accept setter calls, as the _id write-back in
        // updateKeyAfterInsert needs.
        return true;
    }

}
