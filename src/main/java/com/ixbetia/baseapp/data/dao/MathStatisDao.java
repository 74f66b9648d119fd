/*
 * Maps MathStatis objects to rows of the MATH_STATIS table for the greenDAO base class. The base
 * class calls bindValues to fill insert and update statements, and readEntity to build or refresh
 * objects from query cursors. Each of the 18 columns keeps one position throughout: ordinal n in
 * Properties, bind index n+1 and cursor column offset+n. So createTable, both bindValues overloads
 * and both readEntity methods must change together. The table has no primary key, so the key
 * methods report no key for every entity, and the user id list is stored as one TEXT value through
 * userIdsConverter.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.MathStatis;
import com.ixbetia.baseapp.data.dbentity.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATH_STATIS".
 */
public class MathStatisDao extends AbstractDao<MathStatis, Void> {

    /**
     * Must match the quoted table name written out in createTable and dropTable; a rename needs
     * all three changed.
     */
    public static final String TABLENAME = "MATH_STATIS";

    /**
     * Properties of entity MathStatis.<br/>
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag (false for
         * every property here) and column name; the ordinal is the column's position in the SQL
         * and in the cursor.
         */
        public final static Property IntensityScore = new Property(0, float.class, "intensityScore", false, "INTENSITY_SCORE");
        public final static Property Serve1stPercent = new Property(1, float.class, "serve1stPercent", false, "SERVE1ST_PERCENT");
        public final static Property Serve2ndPercent = new Property(2, float.class, "serve2ndPercent", false, "SERVE2ND_PERCENT");
        public final static Property AceCnt = new Property(3, long.class, "aceCnt", false, "ACE_CNT");
        public final static Property DoubleFaultCnt = new Property(4, long.class, "doubleFaultCnt", false, "DOUBLE_FAULT_CNT");
        public final static Property Serve1stPointsWinCnt = new Property(5, long.class, "serve1stPointsWinCnt", false, "SERVE1ST_POINTS_WIN_CNT");
        public final static Property Serve2ndPointsWinCnt = new Property(6, long.class, "serve2ndPointsWinCnt", false, "SERVE2ND_POINTS_WIN_CNT");
        public final static Property AvgServe1st = new Property(7, long.class, "avgServe1st", false, "AVG_SERVE1ST");
        public final static Property AvgServe2nd = new Property(8, long.class, "avgServe2nd", false, "AVG_SERVE2ND");
        public final static Property BreakPointWinCnt = new Property(9, long.class, "breakPointWinCnt", false, "BREAK_POINT_WIN_CNT");
        public final static Property ReturnPointWinCnt = new Property(10, long.class, "returnPointWinCnt", false, "RETURN_POINT_WIN_CNT");
        public final static Property WinnersCnt = new Property(11, long.class, "winnersCnt", false, "WINNERS_CNT");
        public final static Property ForcedErrorCnt = new Property(12, long.class, "forcedErrorCnt", false, "FORCED_ERROR_CNT");
        public final static Property UnforcedErrorCnt = new Property(13, long.class, "unforcedErrorCnt", false, "UNFORCED_ERROR_CNT");
        public final static Property IsHost = new Property(14, boolean.class, "isHost", false, "IS_HOST");
        /**
         * Typed as String because the column holds the converter's text form, not the List<Long>
         * the entity carries.
         */
        public final static Property UserIds = new Property(15, String.class, "userIds", false, "USER_IDS");
        public final static Property LMatchId = new Property(16, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(17, String.class, "sMatchId", false, "S_MATCH_ID");
    };

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods, so
     * writes and reads use the same text form of the list.
     */
    private final StringConverter userIdsConverter = new StringConverter();

    public MathStatisDao(DaoConfig config) {
        super(config);
    }
    
    public MathStatisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the bind and cursor positions used below; USER_IDS and
        // S_MATCH_ID are the only columns that may be NULL, matching the null checks in bindValues
        // and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"MATH_STATIS\" (" +
                "\"INTENSITY_SCORE\" REAL NOT NULL ," + // 0: intensityScore
                "\"SERVE1ST_PERCENT\" REAL NOT NULL ," + // 1: serve1stPercent
                "\"SERVE2ND_PERCENT\" REAL NOT NULL ," + // 2: serve2ndPercent
                "\"ACE_CNT\" INTEGER NOT NULL ," + // 3: aceCnt
                "\"DOUBLE_FAULT_CNT\" INTEGER NOT NULL ," + // 4: doubleFaultCnt
                "\"SERVE1ST_POINTS_WIN_CNT\" INTEGER NOT NULL ," + // 5: serve1stPointsWinCnt
                "\"SERVE2ND_POINTS_WIN_CNT\" INTEGER NOT NULL ," + // 6: serve2ndPointsWinCnt
                "\"AVG_SERVE1ST\" INTEGER NOT NULL ," + // 7: avgServe1st
                "\"AVG_SERVE2ND\" INTEGER NOT NULL ," + // 8: avgServe2nd
                "\"BREAK_POINT_WIN_CNT\" INTEGER NOT NULL ," + // 9: breakPointWinCnt
                "\"RETURN_POINT_WIN_CNT\" INTEGER NOT NULL ," + // 10: returnPointWinCnt
                "\"WINNERS_CNT\" INTEGER NOT NULL ," + // 11: winnersCnt
                "\"FORCED_ERROR_CNT\" INTEGER NOT NULL ," + // 12: forcedErrorCnt
                "\"UNFORCED_ERROR_CNT\" INTEGER NOT NULL ," + // 13: unforcedErrorCnt
                "\"IS_HOST\" INTEGER NOT NULL ," + // 14: isHost
                "\"USER_IDS\" TEXT," + // 15: userIds
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 16: lMatchId
                "\"S_MATCH_ID\" TEXT);"); // 17: sMatchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table does not raise an error; the drop discards every
        // stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATH_STATIS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MathStatis entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes a
        // skipped column go in as NULL instead of keeping a value bound for an earlier entity on
        // the same statement.
        stmt.clearBindings();
 
        // Bind index is ordinal plus one, e.g. aceCnt has ordinal 3 and goes to index 4. Float
        // values widen to double for binding; readEntity narrows them back with getFloat.
        stmt.bindDouble(1, entity.getIntensityScore());
        stmt.bindDouble(2, entity.getServe1stPercent());
        stmt.bindDouble(3, entity.getServe2ndPercent());
        stmt.bindLong(4, entity.getAceCnt());
        stmt.bindLong(5, entity.getDoubleFaultCnt());
        stmt.bindLong(6, entity.getServe1stPointsWinCnt());
        stmt.bindLong(7, entity.getServe2ndPointsWinCnt());
        stmt.bindLong(8, entity.getAvgServe1st());
        stmt.bindLong(9, entity.getAvgServe2nd());
        stmt.bindLong(10, entity.getBreakPointWinCnt());
        stmt.bindLong(11, entity.getReturnPointWinCnt());
        stmt.bindLong(12, entity.getWinnersCnt());
        stmt.bindLong(13, entity.getForcedErrorCnt());
        stmt.bindLong(14, entity.getUnforcedErrorCnt());
        // Booleans go into the INTEGER column as 1 or 0.
        stmt.bindLong(15, entity.getIsHost() ? 1L: 0L);
 
        List<Long> userIds = entity.getUserIds();
        if (userIds != null) {
            // A null list leaves index 16 unbound and so NULL; a non-null list, even an empty one,
            // is stored as whatever text the converter returns.
            stmt.bindString(16, userIdsConverter.convertToDatabaseValue(userIds));
        }
        stmt.bindLong(17, entity.getLMatchId());
 
        String sMatchId = entity.getSMatchId();
        if (sMatchId != null) {
            stmt.bindString(18, sMatchId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MathStatis entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must stay identical or a row's contents would depend on which statement type the base
        // class used.
        stmt.clearBindings();
 
        stmt.bindDouble(1, entity.getIntensityScore());
        stmt.bindDouble(2, entity.getServe1stPercent());
        stmt.bindDouble(3, entity.getServe2ndPercent());
        stmt.bindLong(4, entity.getAceCnt());
        stmt.bindLong(5, entity.getDoubleFaultCnt());
        stmt.bindLong(6, entity.getServe1stPointsWinCnt());
        stmt.bindLong(7, entity.getServe2ndPointsWinCnt());
        stmt.bindLong(8, entity.getAvgServe1st());
        stmt.bindLong(9, entity.getAvgServe2nd());
        stmt.bindLong(10, entity.getBreakPointWinCnt());
        stmt.bindLong(11, entity.getReturnPointWinCnt());
        stmt.bindLong(12, entity.getWinnersCnt());
        stmt.bindLong(13, entity.getForcedErrorCnt());
        stmt.bindLong(14, entity.getUnforcedErrorCnt());
        stmt.bindLong(15, entity.getIsHost() ? 1L: 0L);
 
        List<Long> userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(16, userIdsConverter.convertToDatabaseValue(userIds));
        }
        stmt.bindLong(17, entity.getLMatchId());
 
        String sMatchId = entity.getSMatchId();
        if (sMatchId != null) {
            stmt.bindString(18, sMatchId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the base class gets null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MathStatis readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding intensityScore and the rest follow in Properties
        // order, so a cursor with other columns in front can be read by passing their count.
        MathStatis entity = new MathStatis(
            cursor.getFloat(offset + 0), // intensityScore
            cursor.getFloat(offset + 1), // serve1stPercent
            cursor.getFloat(offset + 2), // serve2ndPercent
            cursor.getLong(offset + 3), // aceCnt
            cursor.getLong(offset + 4), // doubleFaultCnt
            cursor.getLong(offset + 5), // serve1stPointsWinCnt
            cursor.getLong(offset + 6), // serve2ndPointsWinCnt
            cursor.getLong(offset + 7), // avgServe1st
            cursor.getLong(offset + 8), // avgServe2nd
            cursor.getLong(offset + 9), // breakPointWinCnt
            cursor.getLong(offset + 10), // returnPointWinCnt
            cursor.getLong(offset + 11), // winnersCnt
            cursor.getLong(offset + 12), // forcedErrorCnt
            cursor.getLong(offset + 13), // unforcedErrorCnt
            cursor.getShort(offset + 14) != 0, // isHost
            cursor.isNull(offset + 15) ? null : userIdsConverter.convertToEntityProperty(cursor.getString(offset + 15)), // userIds
            cursor.getLong(offset + 16), // lMatchId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // sMatchId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MathStatis entity, int offset) {
        // Refreshes an existing entity in place using the same column layout as the constructor
        // path above; any nonzero IS_HOST reads as true.
        entity.setIntensityScore(cursor.getFloat(offset + 0));
        entity.setServe1stPercent(cursor.getFloat(offset + 1));
        entity.setServe2ndPercent(cursor.getFloat(offset + 2));
        entity.setAceCnt(cursor.getLong(offset + 3));
        entity.setDoubleFaultCnt(cursor.getLong(offset + 4));
        entity.setServe1stPointsWinCnt(cursor.getLong(offset + 5));
        entity.setServe2ndPointsWinCnt(cursor.getLong(offset + 6));
        entity.setAvgServe1st(cursor.getLong(offset + 7));
        entity.setAvgServe2nd(cursor.getLong(offset + 8));
        entity.setBreakPointWinCnt(cursor.getLong(offset + 9));
        entity.setReturnPointWinCnt(cursor.getLong(offset + 10));
        entity.setWinnersCnt(cursor.getLong(offset + 11));
        entity.setForcedErrorCnt(cursor.getLong(offset + 12));
        entity.setUnforcedErrorCnt(cursor.getLong(offset + 13));
        entity.setIsHost(cursor.getShort(offset + 14) != 0);
        // isNull is checked first so a NULL column becomes a null list instead of being handed to
        // the converter.
        entity.setUserIds(cursor.isNull(offset + 15) ? null : userIdsConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setLMatchId(cursor.getLong(offset + 16));
        entity.setSMatchId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MathStatis entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MathStatis entity) {
        // With no key, getKey gives null and hasKey gives false for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MathStatis entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class this entity type may be updated.
        return true;
    }
    
}
