/*
 * Maps CollectionStatus objects to rows of the COLLECTION_STATUS table for greenDAO. createTable
 * and dropTable manage the schema. The bindValues overloads write an entity's fields into an
 * insert or update statement, and readKey and the readEntity overloads rebuild entities from
 * cursor rows. All of them share one column order: the Properties ordinal, the CREATE TABLE
 * position, the cursor offset and the bind index minus one must agree. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.CollectionStatus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECTION_STATUS".
 */
public class CollectionStatusDao extends AbstractDao<CollectionStatus, Long> {

    public static final String TABLENAME = "COLLECTION_STATUS";

    /**
     * Properties of entity CollectionStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * _id is a nullable Long so that an unsaved entity can have no key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MatchLid = new Property(1, long.class, "matchLid", false, "MATCH_LID");
        public final static Property Complete = new Property(2, boolean.class, "complete", false, "COMPLETE");
    }

    public CollectionStatusDao(DaoConfig config) {
        super(config);
    }

    public CollectionStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MATCH_LID\" INTEGER NOT NULL ," + // 1: matchLid
                "\"COMPLETE\" INTEGER NOT NULL);"); // 2: complete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionStatus entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves slot 1 unbound after clearBindings, so SQLite receives NULL and the
        // AUTOINCREMENT key assigns the id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getMatchLid());
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        stmt.bindLong(3, entity.getComplete() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionStatus entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getMatchLid());
        stmt.bindLong(3, entity.getComplete() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectionStatus readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so column k is read at offset +
        // k. Any nonzero COMPLETE value reads as true; for example, 1 and 2 both give true.
        CollectionStatus entity = new CollectionStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // matchLid
            cursor.getShort(offset + 2) != 0 // complete
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectionStatus entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMatchLid(cursor.getLong(offset + 1));
        entity.setComplete(cursor.getShort(offset + 2) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(CollectionStatus entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it keys the entity for later
        // updates and deletes.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectionStatus entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionStatus entity) {
        // Expects a non-null entity. An entity counts as saved once its _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
