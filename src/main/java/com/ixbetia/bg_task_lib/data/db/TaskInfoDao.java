/*
 * greenDAO mapping between TaskInfo objects and the TASK_INFO table. It creates and drops the
 * table, binds entity fields to statement positions for writes, and reads cursor columns back into
 * entities. The column order is the same in the table, in Properties, in the binds and in the
 * reads.
 */
package com.ixbetia.bg_task_lib.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.bg_task_lib.data.dbentity.TaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_INFO".
 */
public class TaskInfoDao extends AbstractDao<TaskInfo, Long> {

    public static final String TABLENAME = "TASK_INFO";

    /**
     * Properties of entity TaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column index in cursors; the bind position is the ordinal
         * plus one, since SQLite bind positions start at 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UpdatedTime = new Property(1, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * The value BgTaskService hands to the task handler; together with type it names the work
         * to run.
         */
        public final static Property DbLocalId = new Property(3, long.class, "dbLocalId", false, "DB_LOCAL_ID");
    }

    public TaskInfoDao(DaoConfig config) {
        super(config);
    }

    public TaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on the same database does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign a new, never reused _id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"UPDATED_TIME\" INTEGER NOT NULL ," + // 1: updatedTime
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DB_LOCAL_ID\" INTEGER NOT NULL);"); // 3: dbLocalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskInfo entity) {
        // Statements are reused, so the previous entity's bindings are cleared first; otherwise a
        // null _id would keep the old id.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id is left unbound, so the insert gets a new id from SQLite.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUpdatedTime());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getDbLocalId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskInfo entity) {
        // Same bindings as the Database overload above; the two must stay in step.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUpdatedTime());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getDbLocalId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, and offset is where those columns start in
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskInfo readEntity(Cursor cursor, int offset) {
        // Builds a new TaskInfo in column order; only _id can be null, because the other columns
        // are NOT NULL.
        TaskInfo entity = new TaskInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // updatedTime
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3) // dbLocalId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskInfo entity, int offset) {
        // Refills an existing object in place, in the same column order.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdatedTime(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDbLocalId(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(TaskInfo entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so get_id returns it after
        // the insert.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskInfo entity) {
        // Returns false for an entity not yet inserted, whose _id is still null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
