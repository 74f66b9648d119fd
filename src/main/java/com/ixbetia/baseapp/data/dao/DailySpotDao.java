/*
 * Maps DailySpot objects to the DAILY_SPOT table for greenDAO. Each spot holds x, y and count
 * integers plus the id of the DailySwingTypeStats row it belongs to. The bind and read methods
 * move the five columns in one fixed order shared with Properties and createTable.
 * _queryDailySwingTypeStats_SpotList serves the to-many relation from a stats row to its spots: it
 * selects rows by L_DAILY_SWING_TYPE_STATS_ID through one cached query that each call fills with
 * its own id.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.DailySpot;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DAILY_SPOT".
 */
public class DailySpotDao extends AbstractDao<DailySpot, Long> {

    public static final String TABLENAME = "DAILY_SPOT";

    /**
     * Properties of entity DailySpot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property X = new Property(1, int.class, "x", false, "X");
        public final static Property Y = new Property(2, int.class, "y", false, "Y");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        /**
         * Primitive long over a NOT NULL column, so every stored spot carries an owner id.
         */
        public final static Property LDailySwingTypeStatsId = new Property(4, long.class, "lDailySwingTypeStatsId", false, "L_DAILY_SWING_TYPE_STATS_ID");
    }

    /**
     * Built on first use by _queryDailySwingTypeStats_SpotList and reused by every later call.
     */
    private Query<DailySpot> dailySwingTypeStats_SpotListQuery;

    public DailySpotDao(DaoConfig config) {
        super(config);
    }

    public DailySpotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_SPOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"X\" INTEGER NOT NULL ," + // 1: x
                "\"Y\" INTEGER NOT NULL ," + // 2: y
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"L_DAILY_SWING_TYPE_STATS_ID\" INTEGER NOT NULL);"); // 4: lDailySwingTypeStatsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_SPOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailySpot entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key unbound so SQLite assigns one on insert; an id that is set is
        // written as it stands.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the Properties ordinals plus one; for example, count has ordinal 3 and
        // is bound at 4.
        stmt.bindLong(2, entity.getX());
        stmt.bindLong(3, entity.getY());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getLDailySwingTypeStatsId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailySpot entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getX());
        stmt.bindLong(3, entity.getY());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getLDailySwingTypeStatsId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailySpot readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k, and offset is nonzero when other columns come first in
        // the row; for example, with offset 2, count comes from cursor column 5.
        DailySpot entity = new DailySpot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // x
            cursor.getInt(offset + 2), // y
            cursor.getInt(offset + 3), // count
            cursor.getLong(offset + 4) // lDailySwingTypeStatsId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailySpot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setX(cursor.getInt(offset + 1));
        entity.setY(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setLDailySwingTypeStatsId(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DailySpot entity, long rowId) {
        // Writes back the SQLite row id so the entity now has a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailySpot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailySpot entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "spotList" to-many relationship of DailySwingTypeStats. */
    public List<DailySpot> _queryDailySwingTypeStats_SpotList(Long lDailySwingTypeStatsId) {
        // The lock guards only the one-time build, so two threads cannot both build and store the
        // query.
        synchronized (this) {
            if (dailySwingTypeStats_SpotListQuery == null) {
                QueryBuilder<DailySpot> queryBuilder = queryBuilder();
                // eq(null) is a placeholder whose parameter 0 is replaced on every call by
                // setParameter.
                queryBuilder.where(Properties.LDailySwingTypeStatsId.eq(null));
                dailySwingTypeStats_SpotListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not race
        // with other threads. For example, passing 7 lists every DAILY_SPOT row whose
        // L_DAILY_SWING_TYPE_STATS_ID is 7.
        Query<DailySpot> query = dailySwingTypeStats_SpotListQuery.forCurrentThread();
        query.setParameter(0, lDailySwingTypeStatsId);
        return query.list();
    }

}
