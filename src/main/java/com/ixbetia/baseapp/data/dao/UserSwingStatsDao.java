/*
 * Maps UserSwingStats entities to rows of the USER_SWING_STATS table through greenDAO's
 * AbstractDao. bindValues writes an entity's nine fields into an insert or update statement,
 * readEntity builds a new entity from a cursor row or refills an existing one, and
 * updateKeyAfterInsert copies the row id into _id. The Properties ordinals, the createTable column
 * order, the bind indexes (ordinal plus one) and the cursor offsets all follow one order and must
 * change together.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.UserSwingStats;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "USER_SWING_STATS".
*/
public class UserSwingStatsDao extends AbstractDao<UserSwingStats, Long> {

    public static final String TABLENAME = "USER_SWING_STATS";

    /**
     * Properties of entity UserSwingStats.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column, which createTable declares
         * AUTOINCREMENT.
         */
        public final static Property _id = new Property(0, long.class, "_id", true, "_id");
        public final static Property ActiveTime = new Property(1, long.class, "activeTime", false, "ACTIVE_TIME");
        public final static Property Calorie = new Property(2, long.class, "calorie", false, "CALORIE");
        public final static Property TotalSwingCnt = new Property(3, long.class, "totalSwingCnt", false, "TOTAL_SWING_CNT");
        public final static Property SweetSpotsCnt = new Property(4, long.class, "sweetSpotsCnt", false, "SWEET_SPOTS_CNT");
        public final static Property SweetSpots = new Property(5, String.class, "sweetSpots", false, "SWEET_SPOTS");
        /**
         * L_MATCH_ID is a NOT NULL integer while S_MATCH_ID at ordinal 7 is nullable text; they
         * are separate columns and are bound and read independently.
         */
        public final static Property LMatchId = new Property(6, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(7, String.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property SUserId = new Property(8, String.class, "sUserId", false, "S_USER_ID");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity by attachEntity.
     */
    private DaoSession daoSession;


    public UserSwingStatsDao(DaoConfig config) {
        super(config);
    }
    
    public UserSwingStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, creating an existing table does nothing. AUTOINCREMENT makes
        // SQLite never reuse the id of a deleted row for a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SWING_STATS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: _id
                "\"ACTIVE_TIME\" INTEGER NOT NULL ," + // 1: activeTime
                "\"CALORIE\" INTEGER NOT NULL ," + // 2: calorie
                "\"TOTAL_SWING_CNT\" INTEGER NOT NULL ," + // 3: totalSwingCnt
                "\"SWEET_SPOTS_CNT\" INTEGER NOT NULL ," + // 4: sweetSpotsCnt
                "\"SWEET_SPOTS\" TEXT," + // 5: sweetSpots
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 6: lMatchId
                "\"S_MATCH_ID\" TEXT," + // 7: sMatchId
                "\"S_USER_ID\" TEXT);"); // 8: sUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SWING_STATS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSwingStats entity) {
        // Clearing first leaves unbound parameters as NULL, so a null sweetSpots, sMatchId or
        // sUserId is stored as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        // _id is bound like any other column, as a plain long at index 1; the five long fields
        // take indexes 1 to 5.
        stmt.bindLong(1, entity.get_id());
        stmt.bindLong(2, entity.getActiveTime());
        stmt.bindLong(3, entity.getCalorie());
        stmt.bindLong(4, entity.getTotalSwingCnt());
        stmt.bindLong(5, entity.getSweetSpotsCnt());
 
        String sweetSpots = entity.getSweetSpots();
        if (sweetSpots != null) {
            stmt.bindString(6, sweetSpots);
        }
        // lMatchId is a primitive long and is always bound, at index 7 for ordinal 6.
        stmt.bindLong(7, entity.getLMatchId());
 
        String sMatchId = entity.getSMatchId();
        if (sMatchId != null) {
            stmt.bindString(8, sMatchId);
        }
 
        String sUserId = entity.getSUserId();
        if (sUserId != null) {
            stmt.bindString(9, sUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSwingStats entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two bodies must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.get_id());
        stmt.bindLong(2, entity.getActiveTime());
        stmt.bindLong(3, entity.getCalorie());
        stmt.bindLong(4, entity.getTotalSwingCnt());
        stmt.bindLong(5, entity.getSweetSpotsCnt());
 
        String sweetSpots = entity.getSweetSpots();
        if (sweetSpots != null) {
            stmt.bindString(6, sweetSpots);
        }
        stmt.bindLong(7, entity.getLMatchId());
 
        String sMatchId = entity.getSMatchId();
        if (sMatchId != null) {
            stmt.bindString(8, sMatchId);
        }
 
        String sUserId = entity.getSUserId();
        if (sUserId != null) {
            stmt.bindString(9, sUserId);
        }
    }

    @Override
    protected final void attachEntity(UserSwingStats entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity also receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserSwingStats readEntity(Cursor cursor, int offset) {
        // Long columns are read directly, and each nullable text column is checked with isNull so
        // a NULL becomes a Java null.
        UserSwingStats entity = new UserSwingStats(
            cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // activeTime
            cursor.getLong(offset + 2), // calorie
            cursor.getLong(offset + 3), // totalSwingCnt
            cursor.getLong(offset + 4), // sweetSpotsCnt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sweetSpots
            cursor.getLong(offset + 6), // lMatchId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sMatchId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // sUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSwingStats entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above.
        entity.set_id(cursor.getLong(offset + 0));
        entity.setActiveTime(cursor.getLong(offset + 1));
        entity.setCalorie(cursor.getLong(offset + 2));
        entity.setTotalSwingCnt(cursor.getLong(offset + 3));
        entity.setSweetSpotsCnt(cursor.getLong(offset + 4));
        entity.setSweetSpots(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLMatchId(cursor.getLong(offset + 6));
        entity.setSMatchId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSwingStats entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore the SQLite row id, so the insert's row id
        // becomes the entity's key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSwingStats entity) {
        if(entity != null) {
            // Returns null only for a null entity; otherwise the key is boxed from the primitive
            // _id.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(UserSwingStats entity) {
        // The id property isn't nullable.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
