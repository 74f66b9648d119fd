/*
 * Maps DayStats entities to the DAY_STATS SQLite table for greenDAO's AbstractDao, keyed by a
 * nullable Long row id. Writes go through the two bindValues overloads, which fill statement
 * parameters 1 to 7 in column order. Reads go through readKey and the two readEntity overloads,
 * which pull the same seven columns from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and attachEntity gives the entity
 * the DaoSession kept from the two-argument constructor. createTable and dropTable are static, so
 * they can run before any DAO instance exists.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.DayStats;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key comes from the entity's id; a null id means the row has not been inserted yet, and
 * hasKey then returns false.
 */
public class DayStatsDao extends AbstractDao<DayStats, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell the name out
     * rather than using this constant.
     */
    public static final String TABLENAME = "DAY_STATS";

    /**
     * Properties of entity DayStats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * 数据库主键，自增长
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * 统计的日期
         */
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        /**
         * 统计的用户id
         */
        public final static Property UserId = new Property(2, long.class, "userId", false,
                "USER_ID");
        /**
         * 活动的时间
         */
        public final static Property ActiveTime = new Property(3, long.class, "activeTime", false,
                "ACTIVE_TIME");
        /**
         * 消耗的热量
         */
        public final static Property Calorie = new Property(4, long.class, "calorie", false,
                "CALORIE");
        /**
         * 每种挥拍类型的个数统计
         */
        public final static Property SwingTypeStats = new Property(5, String.class,
                "swingTypeStats", false, "SWING_TYPE_STATS");
        /**
         * 用于标识数据是在本地运算还是从Server计算出来的
         */
        public final static Property IsServerData = new Property(6, boolean.class,
                "isServerData", false, "IS_SERVER_DATA");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity it attaches.
     */
    private DaoSession daoSession;

    public DayStatsDao(DaoConfig config) {
        super(config);
    }

    public DayStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DAY_STATS"
        // (...), so it does nothing on a database that already has the table instead of failing;
        // the trailing space keeps the quoted name separate.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order sets the indexes used everywhere else: column n is bound at parameter n+1
        // and read at cursor offset+n. Only SWING_TYPE_STATS allows NULL, matching the only
        // nullable non-key field, while the NOT NULL columns back primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_STATS\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"ACTIVE_TIME\" INTEGER NOT NULL ," + // 3: activeTime
                "\"CALORIE\" INTEGER NOT NULL ," + // 4: calorie
                "\"SWING_TYPE_STATS\" TEXT," + // 5: swingTypeStats
                "\"IS_SERVER_DATA\" INTEGER NOT NULL );"); // 6: isServerData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_STATS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DayStats entity) {
        // Statements may be reused across entities, so clearing first makes any parameter skipped
        // below, a null id or null swingTypeStats, bind as SQL NULL rather than keep the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 NULL on insert lets SQLite's AUTOINCREMENT pick the next row id,
        // which updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getActiveTime());
        stmt.bindLong(5, entity.getCalorie());

        String swingTypeStats = entity.getSwingTypeStats();
        if (swingTypeStats != null) {
            stmt.bindString(6, swingTypeStats);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(7, entity.getIsServerData() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayStats entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind
        // the same values at the same indexes, or rows written by the two paths will differ.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getActiveTime());
        stmt.bindLong(5, entity.getCalorie());

        String swingTypeStats = entity.getSwingTypeStats();
        if (swingTypeStats != null) {
            stmt.bindString(6, swingTypeStats);
        }
        stmt.bindLong(7, entity.getIsServerData() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(DayStats entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, and gives it this DAO's session,
        // which is null if the one-argument constructor built this DAO.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read from
        // offset+0; a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DayStats readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 to offset+6; for example, with offset 3,
        // calorie comes from cursor column 7 and isServerData from column 9.
        DayStats entity = new DayStats( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // date
                cursor.getLong(offset + 2), // userId
                cursor.getLong(offset + 3), // activeTime
                cursor.getLong(offset + 4), // calorie
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // swingTypeStats
                cursor.getShort(offset + 6) != 0 // isServerData
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DayStats entity, int offset) {
        // Uses the same column mapping as the constructor-based overload but overwrites the fields
        // of an existing instance, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setActiveTime(cursor.getLong(offset + 3));
        entity.setCalorie(cursor.getLong(offset + 4));
        entity.setSwingTypeStats(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsServerData(cursor.getShort(offset + 6) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DayStats entity, long rowId) {
        // rowId is the id SQLite assigned on insert; it is written into the entity and also
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DayStats entity) {
        // Returns null for a null entity instead of throwing, unlike hasKey, which dereferences
        // entity directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DayStats entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type accept setter calls, such
        // as the id write-back in updateKeyAfterInsert.
        return true;
    }

}
