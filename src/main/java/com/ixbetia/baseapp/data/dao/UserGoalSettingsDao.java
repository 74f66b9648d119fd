/*
 * Maps UserGoalSettings objects to rows of the USER_GOAL_SETTINGS table for greenDAO's
 * AbstractDao, which calls these methods to bind, read and key entities. Unlike the USER table,
 * the key here is a nullable Long that SQLite assigns on insert. After insert,
 * updateKeyAfterInsert writes that key back, and hasKey reports whether it has been set. The
 * Properties ordinals, the CREATE TABLE column order, the bind indices and the cursor offsets must
 * stay in step.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.UserGoalSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_GOAL_SETTINGS".
 */
public class UserGoalSettingsDao extends AbstractDao<UserGoalSettings, Long> {

    public static final String TABLENAME = "USER_GOAL_SETTINGS";

    /**
     * Properties of entity UserGoalSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Boxed Long, so a new entity can have no key yet; the column is "_id" like the other
         * primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property GoalType = new Property(2, int.class, "goalType", false, "GOAL_TYPE");
        public final static Property ServerValue = new Property(3, float.class, "serverValue", false, "SERVER_VALUE");
        public final static Property UserSettingValue = new Property(4, float.class, "userSettingValue", false, "USER_SETTING_VALUE");
        public final static Property IsSelected = new Property(5, boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public UserGoalSettingsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session only to the base class; this DAO does not attach a session to its
     * entities.
     */
    public UserGoalSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign rising rowids that are never reused, even after the
        // highest row is deleted; the other columns are NOT NULL because their fields are
        // primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GOAL_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"GOAL_TYPE\" INTEGER NOT NULL ," + // 2: goalType
                "\"SERVER_VALUE\" REAL NOT NULL ," + // 3: serverValue
                "\"USER_SETTING_VALUE\" REAL NOT NULL ," + // 4: userSettingValue
                "\"IS_SELECTED\" INTEGER NOT NULL);"); // 5: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GOAL_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGoalSettings entity) {
        // The statement may have been used for another entity, so old bindings are cleared before
        // the new values are bound.
        stmt.clearBindings();

        // A null _id leaves slot 1 unbound (NULL), and SQLite then picks the next key; a set _id
        // is inserted as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getGoalType());
        stmt.bindDouble(4, entity.getServerValue());
        stmt.bindDouble(5, entity.getUserSettingValue());
        // IS_SELECTED is stored as 1 or 0 and read back as "not zero".
        stmt.bindLong(6, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGoalSettings entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getGoalType());
        stmt.bindDouble(4, entity.getServerValue());
        stmt.bindDouble(5, entity.getUserSettingValue());
        stmt.bindLong(6, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, for example in an outer-join row with no
        // settings, instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserGoalSettings readEntity(Cursor cursor, int offset) {
        UserGoalSettings entity = new UserGoalSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // goalType
            cursor.getFloat(offset + 3), // serverValue
            cursor.getFloat(offset + 4), // userSettingValue
            cursor.getShort(offset + 5) != 0 // isSelected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserGoalSettings entity, int offset) {
        // Refreshes an existing object in place using the same column order as the constructor
        // overload above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setGoalType(cursor.getInt(offset + 2));
        entity.setServerValue(cursor.getFloat(offset + 3));
        entity.setUserSettingValue(cursor.getFloat(offset + 4));
        entity.setIsSelected(cursor.getShort(offset + 5) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(UserGoalSettings entity, long rowId) {
        // Copies the rowid SQLite chose into the entity. If the highest key ever used is 7 and _id
        // was null, the new row gets 8 and the entity's _id becomes 8.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserGoalSettings entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserGoalSettings entity) {
        // True once an id has been set by hand or after insert; false for a new entity whose _id
        // is still null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
