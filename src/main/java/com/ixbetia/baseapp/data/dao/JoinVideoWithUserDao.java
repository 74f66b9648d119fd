/*
 * Stores video-to-user link rows in JOIN_VIDEO_WITH_USER, keyed by an autoincrement _id. The base
 * AbstractDao writes rows through bindValues and reads them through readKey and readEntity, all in
 * the column order _id, VIDEO_ID, USER_ID. After an insert, updateKeyAfterInsert copies the new
 * row id into the object, so getKey and hasKey report it from then on. videoId is a primitive and
 * is always written; userId is a Long and may be stored as NULL.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JOIN_VIDEO_WITH_USER".
 */
public class JoinVideoWithUserDao extends AbstractDao<JoinVideoWithUser, Long> {

    public static final String TABLENAME = "JOIN_VIDEO_WITH_USER";

    /**
     * Properties of entity JoinVideoWithUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the key. Its column is named exactly "_id" and declared INTEGER
         * PRIMARY KEY, which SQLite treats as the rowid.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property VideoId = new Property(1, long.class, "videoId", false, "VIDEO_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
    }

    public JoinVideoWithUserDao(DaoConfig config) {
        super(config);
    }

    public JoinVideoWithUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing an id, even after the row with the highest id is
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_VIDEO_WITH_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 1: videoId
                "\"USER_ID\" INTEGER);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_VIDEO_WITH_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinVideoWithUser entity) {
        stmt.clearBindings();

        // A null _id leaves index 1 unbound, so SQLite picks the next id; a set _id is written as
        // given, and an insert fails on the primary key if that id already exists.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getVideoId());

        // A null userId leaves index 3 as NULL after clearBindings; the column has no NOT NULL
        // rule.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinVideoWithUser entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getVideoId());

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of turning it into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinVideoWithUser readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward; with offset 3, videoId comes from column 4 and
        // userId from column 5.
        JoinVideoWithUser entity = new JoinVideoWithUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinVideoWithUser entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinVideoWithUser entity, long rowId) {
        // Example: inserting a link with _id null that SQLite stores as row 12 sets _id to 12 and
        // returns 12.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinVideoWithUser entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinVideoWithUser entity) {
        // This dereferences the entity, so a null argument throws NullPointerException; a non-null
        // _id makes save update the row instead of inserting it.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
