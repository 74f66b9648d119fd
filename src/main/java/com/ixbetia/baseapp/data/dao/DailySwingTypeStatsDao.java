/*
 * Maps DailySwingTypeStats objects to the 17-column DAILY_SWING_TYPE_STATS table for greenDAO. It
 * also serves the to-many relations that DayStats and UserSwingStats rows keep to these rows.
 * Writes go through the bindValues overloads and reads through readKey and readEntity, all using
 * the column order fixed by Properties and createTable. Entities that this DAO attaches receive
 * the DAO session through attachEntity. Each of the two relation queries is built once, then
 * copied per thread and filled with the owner id on every call.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DAILY_SWING_TYPE_STATS".
 */
public class DailySwingTypeStatsDao extends AbstractDao<DailySwingTypeStats, Long> {

    public static final String TABLENAME = "DAILY_SWING_TYPE_STATS";

    /**
     * Properties of entity DailySwingTypeStats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal fixes both the cursor offset and, plus one, the bind index. For example,
         * Spots at ordinal 12 is read at offset + 12 and bound at index 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property SwingType = new Property(2, int.class, "swingType", false, "SWING_TYPE");
        public final static Property HandType = new Property(3, int.class, "handType", false, "HAND_TYPE");
        public final static Property TotalSwingCnt = new Property(4, long.class, "totalSwingCnt", false, "TOTAL_SWING_CNT");
        public final static Property RegionSwingCnt = new Property(5, long.class, "regionSwingCnt", false, "REGION_SWING_CNT");
        public final static Property MaxSpin = new Property(6, float.class, "maxSpin", false, "MAX_SPIN");
        public final static Property AvgSpin = new Property(7, float.class, "avgSpin", false, "AVG_SPIN");
        public final static Property MaxBallSpeed = new Property(8, float.class, "maxBallSpeed", false, "MAX_BALL_SPEED");
        public final static Property AvgBallSpeed = new Property(9, float.class, "avgBallSpeed", false, "AVG_BALL_SPEED");
        public final static Property MaxHeaviness = new Property(10, float.class, "maxHeaviness", false, "MAX_HEAVINESS");
        public final static Property AvgHeaviness = new Property(11, float.class, "avgHeaviness", false, "AVG_HEAVINESS");
        /**
         * The only nullable field besides id; every other column is NOT NULL.
         */
        public final static Property Spots = new Property(12, String.class, "spots", false, "SPOTS");
        /**
         * LDayStatsId and LUserSwingStatsId hold the owning DayStats and UserSwingStats ids, which
         * the two relation queries below filter on.
         */
        public final static Property LDayStatsId = new Property(13, long.class, "lDayStatsId", false, "L_DAY_STATS_ID");
        public final static Property LUserSwingStatsId = new Property(14, long.class, "lUserSwingStatsId", false, "L_USER_SWING_STATS_ID");
        public final static Property ForeHandCnt = new Property(15, long.class, "foreHandCnt", false, "FORE_HAND_CNT");
        public final static Property BackHandCnt = new Property(16, long.class, "backHandCnt", false, "BACK_HAND_CNT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * Relation queries built lazily, one per owner type; both are created under this DAO's
     * monitor.
     */
    private Query<DailySwingTypeStats> dayStats_SwingTypeStatsesQuery;
    private Query<DailySwingTypeStats> userSwingStats_SwingTypeStatsesQuery;

    public DailySwingTypeStatsDao(DaoConfig config) {
        super(config);
    }

    public DailySwingTypeStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can hand the session to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a second createTable on the same database fails because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_SWING_TYPE_STATS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"SWING_TYPE\" INTEGER NOT NULL ," + // 2: swingType
                "\"HAND_TYPE\" INTEGER NOT NULL ," + // 3: handType
                "\"TOTAL_SWING_CNT\" INTEGER NOT NULL ," + // 4: totalSwingCnt
                "\"REGION_SWING_CNT\" INTEGER NOT NULL ," + // 5: regionSwingCnt
                "\"MAX_SPIN\" REAL NOT NULL ," + // 6: maxSpin
                "\"AVG_SPIN\" REAL NOT NULL ," + // 7: avgSpin
                "\"MAX_BALL_SPEED\" REAL NOT NULL ," + // 8: maxBallSpeed
                "\"AVG_BALL_SPEED\" REAL NOT NULL ," + // 9: avgBallSpeed
                "\"MAX_HEAVINESS\" REAL NOT NULL ," + // 10: maxHeaviness
                "\"AVG_HEAVINESS\" REAL NOT NULL ," + // 11: avgHeaviness
                "\"SPOTS\" TEXT ," + // 12: spots
                "\"L_DAY_STATS_ID\" INTEGER NOT NULL ," + // 13: lDayStatsId
                "\"L_USER_SWING_STATS_ID\" INTEGER NOT NULL ," + // 14: lUserSwingStatsId
                "\"FORE_HAND_CNT\" INTEGER NOT NULL ," + // 15: foreHandCnt
                "\"BACK_HAND_CNT\" INTEGER NOT NULL);"); // 16: backHandCnt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_SWING_TYPE_STATS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailySwingTypeStats entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL after clearBindings, so the AUTOINCREMENT key supplies the
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // swingType and handType are ints, widened to long for binding.
        stmt.bindLong(3, entity.getSwingType());
        stmt.bindLong(4, entity.getHandType());
        stmt.bindLong(5, entity.getTotalSwingCnt());
        stmt.bindLong(6, entity.getRegionSwingCnt());
        // The float stats are widened to double for the REAL columns, and readEntity narrows them
        // back with getFloat, so a float round-trips exactly. For example, 0.1f is stored as
        // 0.10000000149011612 and read back as 0.1f.
        stmt.bindDouble(7, entity.getMaxSpin());
        stmt.bindDouble(8, entity.getAvgSpin());
        stmt.bindDouble(9, entity.getMaxBallSpeed());
        stmt.bindDouble(10, entity.getAvgBallSpeed());
        stmt.bindDouble(11, entity.getMaxHeaviness());
        stmt.bindDouble(12, entity.getAvgHeaviness());

        String spots = entity.getSpots();
        // A null spots string stays unbound, so the SPOTS column gets NULL; readEntity turns that
        // NULL back into null.
        if (spots != null) {
            stmt.bindString(13, spots);
        }
        stmt.bindLong(14, entity.getLDayStatsId());
        stmt.bindLong(15, entity.getLUserSwingStatsId());
        stmt.bindLong(16, entity.getForeHandCnt());
        stmt.bindLong(17, entity.getBackHandCnt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailySwingTypeStats entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSwingType());
        stmt.bindLong(4, entity.getHandType());
        stmt.bindLong(5, entity.getTotalSwingCnt());
        stmt.bindLong(6, entity.getRegionSwingCnt());
        stmt.bindDouble(7, entity.getMaxSpin());
        stmt.bindDouble(8, entity.getAvgSpin());
        stmt.bindDouble(9, entity.getMaxBallSpeed());
        stmt.bindDouble(10, entity.getAvgBallSpeed());
        stmt.bindDouble(11, entity.getMaxHeaviness());
        stmt.bindDouble(12, entity.getAvgHeaviness());

        String spots = entity.getSpots();
        if (spots != null) {
            stmt.bindString(13, spots);
        }
        stmt.bindLong(14, entity.getLDayStatsId());
        stmt.bindLong(15, entity.getLUserSwingStatsId());
        stmt.bindLong(16, entity.getForeHandCnt());
        stmt.bindLong(17, entity.getBackHandCnt());
    }

    @Override
    protected final void attachEntity(DailySwingTypeStats entity) {
        // The base attach runs first, then the entity receives the session stored by the
        // constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; a NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailySwingTypeStats readEntity(Cursor cursor, int offset) {
        // The argument order must match both the entity constructor's parameter order and the
        // Properties ordinals. offset is added to every column index so that rows with other
        // columns first still map; for example, with offset 3, avgSpin comes from cursor column
        // 10.
        DailySwingTypeStats entity = new DailySwingTypeStats( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // swingType
            cursor.getInt(offset + 3), // handType
            cursor.getLong(offset + 4), // totalSwingCnt
            cursor.getLong(offset + 5), // regionSwingCnt
            cursor.getFloat(offset + 6), // maxSpin
            cursor.getFloat(offset + 7), // avgSpin
            cursor.getFloat(offset + 8), // maxBallSpeed
            cursor.getFloat(offset + 9), // avgBallSpeed
            cursor.getFloat(offset + 10), // maxHeaviness
            cursor.getFloat(offset + 11), // avgHeaviness
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // spots
            cursor.getLong(offset + 13), // lDayStatsId
            cursor.getLong(offset + 14), // lUserSwingStatsId
            cursor.getLong(offset + 15), // foreHandCnt
            cursor.getLong(offset + 16) // backHandCnt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailySwingTypeStats entity, int offset) {
        // Overwrites every field of an existing entity in place instead of creating a new one,
        // using the same column order as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setSwingType(cursor.getInt(offset + 2));
        entity.setHandType(cursor.getInt(offset + 3));
        entity.setTotalSwingCnt(cursor.getLong(offset + 4));
        entity.setRegionSwingCnt(cursor.getLong(offset + 5));
        entity.setMaxSpin(cursor.getFloat(offset + 6));
        entity.setAvgSpin(cursor.getFloat(offset + 7));
        entity.setMaxBallSpeed(cursor.getFloat(offset + 8));
        entity.setAvgBallSpeed(cursor.getFloat(offset + 9));
        entity.setMaxHeaviness(cursor.getFloat(offset + 10));
        entity.setAvgHeaviness(cursor.getFloat(offset + 11));
        entity.setSpots(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLDayStatsId(cursor.getLong(offset + 13));
        entity.setLUserSwingStatsId(cursor.getLong(offset + 14));
        entity.setForeHandCnt(cursor.getLong(offset + 15));
        entity.setBackHandCnt(cursor.getLong(offset + 16));
     }

    @Override
    protected final Long updateKeyAfterInsert(DailySwingTypeStats entity, long rowId) {
        // Stores the SQLite row id so the entity is keyed after insert; the same value is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailySwingTypeStats entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailySwingTypeStats entity) {
        // Expects a non-null entity. An id of null means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "swingTypeStatses" to-many relationship of DayStats. */
    public List<DailySwingTypeStats> _queryDayStats_SwingTypeStatses(Long lDayStatsId) {
        // The lock covers only the one-time build, so concurrent first calls store a single query.
        // Both relation queries share this lock.
        synchronized (this) {
            if (dayStats_SwingTypeStatsesQuery == null) {
                QueryBuilder<DailySwingTypeStats> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder at parameter 0, which setParameter fills on each
                // call.
                queryBuilder.where(Properties.LDayStatsId.eq(null));
                dayStats_SwingTypeStatsesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setParameter here does not change the
        // query other threads are running. For example, lDayStatsId 12 lists every row with
        // L_DAY_STATS_ID 12.
        Query<DailySwingTypeStats> query = dayStats_SwingTypeStatsesQuery.forCurrentThread();
        query.setParameter(0, lDayStatsId);
        return query.list();
    }

    /** Internal query to resolve the "swingTypeStatses" to-many relationship of UserSwingStats. */
    public List<DailySwingTypeStats> _queryUserSwingStats_SwingTypeStatses(long lUserSwingStatsId) {
        // Same one-time build as the DayStats query, but filtered on L_USER_SWING_STATS_ID; this
        // owner id is a primitive long, so it cannot be null.
        synchronized (this) {
            if (userSwingStats_SwingTypeStatsesQuery == null) {
                QueryBuilder<DailySwingTypeStats> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LUserSwingStatsId.eq(null));
                userSwingStats_SwingTypeStatsesQuery = queryBuilder.build();
            }
        }
        // Again a per-thread copy: parameter 0 receives the user swing stats id, so 5 returns
        // every row whose L_USER_SWING_STATS_ID is 5.
        Query<DailySwingTypeStats> query = userSwingStats_SwingTypeStatsesQuery.forCurrentThread();
        query.setParameter(0, lUserSwingStatsId);
        return query.list();
    }

}
