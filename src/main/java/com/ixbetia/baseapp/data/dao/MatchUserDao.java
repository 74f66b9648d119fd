/*
 * Persists match participants in MATCH_USER and answers the to-many list of users for a match.
 * Each row holds a user id, an optional sensor address, four int fields and two match ids, keyed
 * by an autoincrement _id. Beyond the usual bind and read paths, attachEntity hands each attached
 * object the DaoSession given to the two-argument constructor. _queryMatch_MatchUsers builds one
 * shared query on L_MATCH_ID the first time it is called, then runs a per-thread copy of it with
 * the given match id.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.MatchUser;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MATCH_USER".
 */
public class MatchUserDao extends AbstractDao<MatchUser, Long> {

    public static final String TABLENAME = "MATCH_USER";

    /**
     * Properties of entity MatchUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property SensorAddress = new Property(2, String.class, "sensorAddress", false, "SENSOR_ADDRESS");
        public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
        public final static Property BatType = new Property(4, int.class, "batType", false, "BAT_TYPE");
        public final static Property Relationship = new Property(5, int.class, "relationship", false, "RELATIONSHIP");
        public final static Property LMatchId = new Property(6, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(7, long.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property RacketId = new Property(8, int.class, "racketId", false, "RACKET_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryMatch_MatchUsers and reused afterwards; creation is guarded
     * by synchronizing on this DAO.
     */
    private Query<MatchUser> match_MatchUsersQuery;

    public MatchUserDao(DaoConfig config) {
        super(config);
    }

    public MatchUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here, and not only in the base class, so that attachEntity can pass it to each
        // entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and SENSOR_ADDRESS accept NULL; the other seven columns are NOT NULL, and
        // bindValues fills each of them.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"SENSOR_ADDRESS\" TEXT ," + // 2: sensorAddress
                "\"POSITION\" INTEGER NOT NULL ," + // 3: position
                "\"BAT_TYPE\" INTEGER NOT NULL ," + // 4: batType
                "\"RELATIONSHIP\" INTEGER NOT NULL ," + // 5: relationship
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 6: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 7: sMatchId
                "\"RACKET_ID\" INTEGER NOT NULL);"); // 8: racketId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MatchUser entity) {
        stmt.clearBindings();

        // A null _id leaves index 1 unbound, so SQLite assigns the next id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserId());

        // A null sensorAddress leaves index 3 as NULL because clearBindings ran first.
        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(3, sensorAddress);
        }
        // position, batType, relationship and racketId are ints widened by bindLong; readEntity
        // reads them back with getInt.
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getBatType());
        stmt.bindLong(6, entity.getRelationship());
        stmt.bindLong(7, entity.getLMatchId());
        stmt.bindLong(8, entity.getSMatchId());
        stmt.bindLong(9, entity.getRacketId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MatchUser entity) {
        // This overload must bind the same nine indexes as the DatabaseStatement one, since the
        // statement type decides which one runs.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserId());

        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(3, sensorAddress);
        }
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getBatType());
        stmt.bindLong(6, entity.getRelationship());
        stmt.bindLong(7, entity.getLMatchId());
        stmt.bindLong(8, entity.getSMatchId());
        stmt.bindLong(9, entity.getRacketId());
    }

    @Override
    protected final void attachEntity(MatchUser entity) {
        // The base class registers the object first; the session is then set on the entity itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull keeps a NULL key as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MatchUser readEntity(Cursor cursor, int offset) {
        // Arguments go by position: with offset 0, lMatchId is column 6, sMatchId column 7 and
        // racketId column 8.
        MatchUser entity = new MatchUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sensorAddress
            cursor.getInt(offset + 3), // position
            cursor.getInt(offset + 4), // batType
            cursor.getInt(offset + 5), // relationship
            cursor.getLong(offset + 6), // lMatchId
            cursor.getLong(offset + 7), // sMatchId
            cursor.getInt(offset + 8) // racketId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MatchUser entity, int offset) {
        // Refills all nine fields of an existing object in the same order as the constructor call.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setSensorAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setBatType(cursor.getInt(offset + 4));
        entity.setRelationship(cursor.getInt(offset + 5));
        entity.setLMatchId(cursor.getLong(offset + 6));
        entity.setSMatchId(cursor.getLong(offset + 7));
        entity.setRacketId(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(MatchUser entity, long rowId) {
        // Example: an insert that SQLite stores as row 21 sets _id to 21 and returns 21.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MatchUser entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchUser entity) {
        // A null argument throws NullPointerException; a set _id makes save update the row instead
        // of inserting it.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class call updateKeyAfterInsert after each insert.
        return true;
    }

    /** Internal query to resolve the "matchUsers" to-many relationship of Match. */
    public List<MatchUser> _queryMatch_MatchUsers(Long lMatchId) {
        // Holding the DAO's lock makes the null check and the build one step, so two threads
        // calling at the same moment still build the query only once.
        synchronized (this) {
            if (match_MatchUsersQuery == null) {
                QueryBuilder<MatchUser> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; the real match id
                // is set on each call below.
                queryBuilder.where(Properties.LMatchId.eq(null));
                match_MatchUsersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter here
        // does not change the value another thread is querying with.
        Query<MatchUser> query = match_MatchUsersQuery.forCurrentThread();
        query.setParameter(0, lMatchId);
        // Example: passing 5 returns every row whose L_MATCH_ID is 5, or an empty list if none
        // match; the query sets no ordering.
        return query.list();
    }

}
