/*
 * Maps Rally objects to rows of the 25-column RALLY SQLite table for greenDAO's AbstractDao, which
 * runs insert, load, update and delete through the overrides here. Each field has one fixed
 * position: its Properties ordinal, its column order in createTable, its bind index minus one and
 * its cursor offset step all agree, so a new column must go in at the same position in every
 * method. Apart from the _id key every field is a primitive int, long, float or boolean, so no
 * other column can hold NULL. Writes go through bindValues, reads through readEntity, and
 * updateKeyAfterInsert copies a new row id back onto the entity.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Rally;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RallyDao extends AbstractDao<Rally, Long> {

    /**
     * The bare table name; createTable and dropTable repeat it inline in quotes, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "RALLY";

    /**
     * Properties of entity Rally.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks _id as the key; as a boxed Long it can be null
         * on an entity not yet inserted.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Every property after _id is primitive, so each of those columns is NOT NULL and is
         * always bound on write and read without a NULL check.
         */
        public final static Property LMatchId = new Property(1, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(2, long.class, "sMatchId", false, "S_MATCH_ID");
        /**
         * int properties live in INTEGER columns; bindLong widens them to long without loss and
         * getInt reads them back.
         */
        public final static Property SetSeq = new Property(3, int.class, "setSeq", false, "SET_SEQ");
        public final static Property HostScore = new Property(4, int.class, "hostScore", false, "HOST_SCORE");
        public final static Property GuestScore = new Property(5, int.class, "guestScore", false, "GUEST_SCORE");
        public final static Property StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property SwingCnt = new Property(8, int.class, "swingCnt", false, "SWING_CNT");
        public final static Property ServePosition = new Property(9, int.class, "servePosition", false, "SERVE_POSITION");
        public final static Property RallyNum = new Property(10, int.class, "rallyNum", false, "RALLY_NUM");
        public final static Property RallyStrikes = new Property(11, int.class, "rallyStrikes", false, "RALLY_STRIKES");
        /**
         * Ordinals 12 through 21 are floats kept in REAL columns; bindDouble widens each float
         * exactly and getFloat narrows it back, so a stored value comes back unchanged.
         */
        public final static Property MaxForehandSpeed = new Property(12, float.class, "maxForehandSpeed", false, "MAX_FOREHAND_SPEED");
        public final static Property MaxBackhandSpeed = new Property(13, float.class, "maxBackhandSpeed", false, "MAX_BACKHAND_SPEED");
        public final static Property MaxForehandSpin = new Property(14, float.class, "maxForehandSpin", false, "MAX_FOREHAND_SPIN");
        public final static Property MaxBackhandSpin = new Property(15, float.class, "maxBackhandSpin", false, "MAX_BACKHAND_SPIN");
        public final static Property ServeSpeed = new Property(16, float.class, "serveSpeed", false, "SERVE_SPEED");
        public final static Property MaxVolleySpeed = new Property(17, float.class, "maxVolleySpeed", false, "MAX_VOLLEY_SPEED");
        public final static Property ServeSpin = new Property(18, float.class, "serveSpin", false, "SERVE_SPIN");
        public final static Property Intensity = new Property(19, float.class, "intensity", false, "INTENSITY");
        public final static Property DefenseScore = new Property(20, float.class, "defenseScore", false, "DEFENSE_SCORE");
        public final static Property OffenseScore = new Property(21, float.class, "offenseScore", false, "OFFENSE_SCORE");
        public final static Property ServeId = new Property(22, int.class, "serveId", false, "SERVE_ID");
        public final static Property ScoreId = new Property(23, int.class, "scoreId", false, "SCORE_ID");
        /**
         * Kept in an INTEGER column as 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property IsHandled = new Property(24, boolean.class, "isHandled", false, "IS_HANDLED");
    }


    /**
     * Unlike PlaySessionDao, this class keeps no session field and does not override attachEntity,
     * so neither constructor stores the session here.
     */
    public RallyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class.
     */
    public RallyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, so with false a second call fails on an existing
        // table, while with true it does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; every other column is NOT
        // NULL because bindValues binds a primitive value for each of them.
        db.execSQL("CREATE TABLE " + constraint + "\"RALLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 1: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 2: sMatchId
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 3: setSeq
                "\"HOST_SCORE\" INTEGER NOT NULL ," + // 4: hostScore
                "\"GUEST_SCORE\" INTEGER NOT NULL ," + // 5: guestScore
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"SWING_CNT\" INTEGER NOT NULL ," + // 8: swingCnt
                "\"SERVE_POSITION\" INTEGER NOT NULL ," + // 9: servePosition
                "\"RALLY_NUM\" INTEGER NOT NULL ," + // 10: rallyNum
                "\"RALLY_STRIKES\" INTEGER NOT NULL ," + // 11: rallyStrikes
                "\"MAX_FOREHAND_SPEED\" REAL NOT NULL ," + // 12: maxForehandSpeed
                "\"MAX_BACKHAND_SPEED\" REAL NOT NULL ," + // 13: maxBackhandSpeed
                "\"MAX_FOREHAND_SPIN\" REAL NOT NULL ," + // 14: maxForehandSpin
                "\"MAX_BACKHAND_SPIN\" REAL NOT NULL ," + // 15: maxBackhandSpin
                "\"SERVE_SPEED\" REAL NOT NULL ," + // 16: serveSpeed
                "\"MAX_VOLLEY_SPEED\" REAL NOT NULL ," + // 17: maxVolleySpeed
                "\"SERVE_SPIN\" REAL NOT NULL ," + // 18: serveSpin
                "\"INTENSITY\" REAL NOT NULL ," + // 19: intensity
                "\"DEFENSE_SCORE\" REAL NOT NULL ," + // 20: defenseScore
                "\"OFFENSE_SCORE\" REAL NOT NULL ," + // 21: offenseScore
                "\"SERVE_ID\" INTEGER NOT NULL ," + // 22: serveId
                "\"SCORE_ID\" INTEGER NOT NULL ," + // 23: scoreId
                "\"IS_HANDLED\" INTEGER NOT NULL );"); // 24: isHandled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RALLY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Rally entity) {
        // The statement is reused across rows, so old values are cleared first; here _id is the
        // only index that can be left unbound and so become NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id is left unbound, so the insert gets NULL for the INTEGER PRIMARY KEY and
        // SQLite assigns the next id, which updateKeyAfterInsert then writes onto the entity.
        if (_id != null) {
            stmt.bindLong(1, _id.longValue());
        }
        // Bind indexes are one-based, one above each Property ordinal: lMatchId has ordinal 1 and
        // bind index 2, isHandled ordinal 24 and bind index 25.
        stmt.bindLong(2, entity.getLMatchId());
        stmt.bindLong(3, entity.getSMatchId());
        stmt.bindLong(4, entity.getSetSeq());
        stmt.bindLong(5, entity.getHostScore());
        stmt.bindLong(6, entity.getGuestScore());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getSwingCnt());
        stmt.bindLong(10, entity.getServePosition());
        stmt.bindLong(11, entity.getRallyNum());
        stmt.bindLong(12, entity.getRallyStrikes());
        // Indexes 13 to 22 hold the ten float fields, passed as doubles to match the REAL columns.
        stmt.bindDouble(13, entity.getMaxForehandSpeed());
        stmt.bindDouble(14, entity.getMaxBackhandSpeed());
        stmt.bindDouble(15, entity.getMaxForehandSpin());
        stmt.bindDouble(16, entity.getMaxBackhandSpin());
        stmt.bindDouble(17, entity.getServeSpeed());
        stmt.bindDouble(18, entity.getMaxVolleySpeed());
        stmt.bindDouble(19, entity.getServeSpin());
        stmt.bindDouble(20, entity.getIntensity());
        stmt.bindDouble(21, entity.getDefenseScore());
        stmt.bindDouble(22, entity.getOffenseScore());
        stmt.bindLong(23, entity.getServeId());
        stmt.bindLong(24, entity.getScoreId());
        // true binds 1 and false binds 0, matching the getShort(...) != 0 test in both readEntity
        // methods.
        stmt.bindLong(25, entity.getIsHandled() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Rally entity) {
        // Binds exactly as the DatabaseStatement overload does, for callers holding a raw Android
        // SQLiteStatement; the two must stay in step or a row's contents would depend on which
        // path wrote it.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getLMatchId());
        stmt.bindLong(3, entity.getSMatchId());
        stmt.bindLong(4, entity.getSetSeq());
        stmt.bindLong(5, entity.getHostScore());
        stmt.bindLong(6, entity.getGuestScore());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getSwingCnt());
        stmt.bindLong(10, entity.getServePosition());
        stmt.bindLong(11, entity.getRallyNum());
        stmt.bindLong(12, entity.getRallyStrikes());
        stmt.bindDouble(13, entity.getMaxForehandSpeed());
        stmt.bindDouble(14, entity.getMaxBackhandSpeed());
        stmt.bindDouble(15, entity.getMaxForehandSpin());
        stmt.bindDouble(16, entity.getMaxBackhandSpin());
        stmt.bindDouble(17, entity.getServeSpeed());
        stmt.bindDouble(18, entity.getMaxVolleySpeed());
        stmt.bindDouble(19, entity.getServeSpin());
        stmt.bindDouble(20, entity.getIntensity());
        stmt.bindDouble(21, entity.getDefenseScore());
        stmt.bindDouble(22, entity.getOffenseScore());
        stmt.bindLong(23, entity.getServeId());
        stmt.bindLong(24, entity.getScoreId());
        stmt.bindLong(25, entity.getIsHandled() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key is at offset +
        // 0; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Rally readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 25 columns offset through offset + 24; with offset 2, for
        // example, _id comes from column 2 and isHandled from column 26. Only _id is checked for
        // NULL, as every other column is NOT NULL. The argument order must match the Rally
        // constructor's parameter order, since many neighbouring arguments share a type and a swap
        // would still compile.
        Rally entity = new Rally( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // lMatchId
            cursor.getLong(offset + 2), // sMatchId
            cursor.getInt(offset + 3), // setSeq
            cursor.getInt(offset + 4), // hostScore
            cursor.getInt(offset + 5), // guestScore
            cursor.getLong(offset + 6), // startTime
            cursor.getLong(offset + 7), // endTime
            cursor.getInt(offset + 8), // swingCnt
            cursor.getInt(offset + 9), // servePosition
            cursor.getInt(offset + 10), // rallyNum
            cursor.getInt(offset + 11), // rallyStrikes
            cursor.getFloat(offset + 12), // maxForehandSpeed
            cursor.getFloat(offset + 13), // maxBackhandSpeed
            cursor.getFloat(offset + 14), // maxForehandSpin
            cursor.getFloat(offset + 15), // maxBackhandSpin
            cursor.getFloat(offset + 16), // serveSpeed
            cursor.getFloat(offset + 17), // maxVolleySpeed
            cursor.getFloat(offset + 18), // serveSpin
            cursor.getFloat(offset + 19), // intensity
            cursor.getFloat(offset + 20), // defenseScore
            cursor.getFloat(offset + 21), // offenseScore
            cursor.getInt(offset + 22), // serveId
            cursor.getInt(offset + 23), // scoreId
            cursor.getShort(offset + 24) != 0 // isHandled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Rally entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // path, so an object already in memory can take fresh values from a row.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLMatchId(cursor.getLong(offset + 1));
        entity.setSMatchId(cursor.getLong(offset + 2));
        entity.setSetSeq(cursor.getInt(offset + 3));
        entity.setHostScore(cursor.getInt(offset + 4));
        entity.setGuestScore(cursor.getInt(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setSwingCnt(cursor.getInt(offset + 8));
        entity.setServePosition(cursor.getInt(offset + 9));
        entity.setRallyNum(cursor.getInt(offset + 10));
        entity.setRallyStrikes(cursor.getInt(offset + 11));
        entity.setMaxForehandSpeed(cursor.getFloat(offset + 12));
        entity.setMaxBackhandSpeed(cursor.getFloat(offset + 13));
        entity.setMaxForehandSpin(cursor.getFloat(offset + 14));
        entity.setMaxBackhandSpin(cursor.getFloat(offset + 15));
        entity.setServeSpeed(cursor.getFloat(offset + 16));
        entity.setMaxVolleySpeed(cursor.getFloat(offset + 17));
        entity.setServeSpin(cursor.getFloat(offset + 18));
        entity.setIntensity(cursor.getFloat(offset + 19));
        entity.setDefenseScore(cursor.getFloat(offset + 20));
        entity.setOffenseScore(cursor.getFloat(offset + 21));
        entity.setServeId(cursor.getInt(offset + 22));
        entity.setScoreId(cursor.getInt(offset + 23));
        entity.setIsHandled(cursor.getShort(offset + 24) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Rally entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back makes hasKey true and lets
        // later updates and deletes find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Rally entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Rally entity) {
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
