/*
 * Stores per-match goal rows in MATCH_GOAL_SETTINGS: a goal type, two match-id columns, a user id
 * and two float values. Rows are keyed by an autoincrement _id, which SQLite assigns when the
 * object's _id is null; updateKeyAfterInsert then copies it back into the object. bindValues and
 * readEntity share the column order _id, GOAL_TYPE, L_MATCH_ID, S_MATCH_ID, USER_ID,
 * USER_SETTING_VALUE, REAL_VALUE. Every column but _id is NOT NULL and held in a primitive field,
 * so only the key can ever be null.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.MatchGoalSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATCH_GOAL_SETTINGS".
 */
public class MatchGoalSettingsDao extends AbstractDao<MatchGoalSettings, Long> {

    public static final String TABLENAME = "MATCH_GOAL_SETTINGS";

    /**
     * Properties of entity MatchGoalSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property GoalType = new Property(1, int.class, "goalType", false, "GOAL_TYPE");
        /**
         * LMatchId and SMatchId are both long and sit next to each other in every method, so
         * swapping them in the constructor call or in bindValues would compile and silently mix
         * the two ids.
         */
        public final static Property LMatchId = new Property(2, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(3, long.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        public final static Property UserSettingValue = new Property(5, float.class, "userSettingValue", false, "USER_SETTING_VALUE");
        public final static Property RealValue = new Property(6, float.class, "realValue", false, "REAL_VALUE");
    }

    public MatchGoalSettingsDao(DaoConfig config) {
        super(config);
    }

    public MatchGoalSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six value columns are NOT NULL with no defaults; bindValues fills every one of them,
        // since a slot left unbound after clearBindings would violate the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_GOAL_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GOAL_TYPE\" INTEGER NOT NULL ," + // 1: goalType
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 2: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 3: sMatchId
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"USER_SETTING_VALUE\" REAL NOT NULL ," + // 5: userSettingValue
                "\"REAL_VALUE\" REAL NOT NULL);"); // 6: realValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_GOAL_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MatchGoalSettings entity) {
        stmt.clearBindings();

        // A null _id leaves index 1 unbound, so SQLite assigns the next id; a non-null one is
        // written as given and must not already exist.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // goalType is an int widened by bindLong; readEntity narrows it back with getInt, so
        // values stay within int range.
        stmt.bindLong(2, entity.getGoalType());
        stmt.bindLong(3, entity.getLMatchId());
        stmt.bindLong(4, entity.getSMatchId());
        stmt.bindLong(5, entity.getUserId());
        // Both float values go in as REAL through bindDouble; a setting of 0.75f is written as
        // 0.75 and read back as 0.75f.
        stmt.bindDouble(6, entity.getUserSettingValue());
        stmt.bindDouble(7, entity.getRealValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MatchGoalSettings entity) {
        // This must keep the same indexes as the DatabaseStatement overload above, since the
        // statement type decides which one runs.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getGoalType());
        stmt.bindLong(3, entity.getLMatchId());
        stmt.bindLong(4, entity.getSMatchId());
        stmt.bindLong(5, entity.getUserId());
        stmt.bindDouble(6, entity.getUserSettingValue());
        stmt.bindDouble(7, entity.getRealValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull keeps a NULL key as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MatchGoalSettings readEntity(Cursor cursor, int offset) {
        // The constructor takes arguments by position: column offset+5 feeds userSettingValue and
        // offset+6 feeds realValue, and as both are float a swap would compile without error.
        MatchGoalSettings entity = new MatchGoalSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // goalType
            cursor.getLong(offset + 2), // lMatchId
            cursor.getLong(offset + 3), // sMatchId
            cursor.getLong(offset + 4), // userId
            cursor.getFloat(offset + 5), // userSettingValue
            cursor.getFloat(offset + 6) // realValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MatchGoalSettings entity, int offset) {
        // Refills every field of an existing object in place, in the same column order as the
        // constructor call.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoalType(cursor.getInt(offset + 1));
        entity.setLMatchId(cursor.getLong(offset + 2));
        entity.setSMatchId(cursor.getLong(offset + 3));
        entity.setUserId(cursor.getLong(offset + 4));
        entity.setUserSettingValue(cursor.getFloat(offset + 5));
        entity.setRealValue(cursor.getFloat(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(MatchGoalSettings entity, long rowId) {
        // Example: inserting an object with _id null that SQLite stores as row 9 sets _id to 9 and
        // returns 9.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MatchGoalSettings entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchGoalSettings entity) {
        // A null argument throws NullPointerException here; a set _id makes save update the row
        // instead of inserting it.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
