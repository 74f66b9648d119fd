/*
 * Maps UserRacket entities to rows of the USER_RACKET table through greenDAO's AbstractDao, which
 * calls the hooks defined here. bindValues writes an entity into an insert or update statement,
 * readEntity and readKey turn a cursor row back into one, and updateKeyAfterInsert copies the new
 * row id into racket_id. Column order is shared by Properties, createTable, the bind indexes and
 * the cursor offsets, so all four must change together. Deep loads join each row to RACKET on
 * RACKET_DATA_ID in one query, read the user racket columns first and the racket columns after
 * them, then attach the racket to the entity.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.UserRacket;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "USER_RACKET".
*/
public class UserRacketDao extends AbstractDao<UserRacket, Long> {

    /**
     * Must match the table name used in createTable, dropTable and the FROM clause built by
     * getSelectDeep.
     */
    public static final String TABLENAME = "USER_RACKET";

    /**
     * Properties of entity UserRacket.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the _id column. Each property's ordinal equals
         * its column index in createTable and its cursor offset in readEntity, and its statement
         * bind index is the ordinal plus one.
         */
        public final static Property Racket_id = new Property(0, long.class, "racket_id", true, "_id");
        public final static Property User_racket_id = new Property(1, long.class, "user_racket_id", false, "USER_RACKET_ID");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Qr_code = new Property(3, String.class, "qr_code", false, "QR_CODE");
        public final static Property Racket_data_id = new Property(4, long.class, "racket_data_id", false, "RACKET_DATA_ID");
        public final static Property Maker_id = new Property(5, int.class, "maker_id", false, "MAKER_ID");
        public final static Property Model_id = new Property(6, int.class, "model_id", false, "MODEL_ID");
        public final static Property Maker_name = new Property(7, String.class, "maker_name", false, "MAKER_NAME");
        public final static Property Model_name = new Property(8, String.class, "model_name", false, "MODEL_NAME");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property Current = new Property(9, boolean.class, "current", false, "CURRENT");
        public final static Property Created_at = new Property(10, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(11, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Thumbnail_url = new Property(12, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        public final static Property Mount_type = new Property(13, int.class, "mount_type", false, "MOUNT_TYPE");
        public final static Property Image_id = new Property(14, String.class, "image_id", false, "IMAGE_ID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity, and the deep
     * queries fetch the Racket DAO from it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused for every later deep query.
     */
    private String selectDeep;

    public UserRacketDao(DaoConfig config) {
        super(config);
    }
    
    public UserRacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RACKET\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: racket_id
                "\"USER_RACKET_ID\" INTEGER NOT NULL ," + // 1: user_racket_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"QR_CODE\" TEXT," + // 3: qr_code
                "\"RACKET_DATA_ID\" INTEGER NOT NULL ," + // 4: racket_data_id
                "\"MAKER_ID\" INTEGER NOT NULL ," + // 5: maker_id
                "\"MODEL_ID\" INTEGER NOT NULL ," + // 6: model_id
                "\"MAKER_NAME\" TEXT," + // 7: maker_name
                "\"MODEL_NAME\" TEXT," + // 8: model_name
                "\"CURRENT\" INTEGER NOT NULL ," + // 9: current
                "\"CREATED_AT\" TEXT," + // 10: created_at
                "\"UPDATED_AT\" TEXT," + // 11: updated_at
                "\"THUMBNAIL_URL\" TEXT," + // 12: thumbnail_url
                "\"MOUNT_TYPE\" INTEGER NOT NULL ," + // 13: mount_type
                "\"IMAGE_ID\" TEXT);"); // 14: image_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RACKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRacket entity) {
        // Clearing first leaves every parameter that is not bound below as NULL, so a null string
        // field is stored as NULL rather than keeping the value bound for the previous entity.
        stmt.clearBindings();
        // Parameters are 1-based: racket_id at ordinal 0 goes to index 1, and image_id at ordinal
        // 14 goes to index 15.
        stmt.bindLong(1, entity.getRacket_id());
        stmt.bindLong(2, entity.getUser_racket_id());
        stmt.bindLong(3, entity.getUser_id());
 
        String qr_code = entity.getQr_code();
        if (qr_code != null) {
            stmt.bindString(4, qr_code);
        }
        stmt.bindLong(5, entity.getRacket_data_id());
        stmt.bindLong(6, entity.getMaker_id());
        stmt.bindLong(7, entity.getModel_id());
 
        String maker_name = entity.getMaker_name();
        if (maker_name != null) {
            stmt.bindString(8, maker_name);
        }
 
        String model_name = entity.getModel_name();
        if (model_name != null) {
            stmt.bindString(9, model_name);
        }
        // The boolean is written as 1 for true and 0 for false, matching the NOT NULL INTEGER
        // column.
        stmt.bindLong(10, entity.getCurrent() ? 1L: 0L);
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(11, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(12, updated_at);
        }
 
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(13, thumbnail_url);
        }
        stmt.bindLong(14, entity.getMount_type());
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(15, image_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRacket entity) {
        // Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement;
        // the two bodies must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRacket_id());
        stmt.bindLong(2, entity.getUser_racket_id());
        stmt.bindLong(3, entity.getUser_id());
 
        String qr_code = entity.getQr_code();
        if (qr_code != null) {
            stmt.bindString(4, qr_code);
        }
        stmt.bindLong(5, entity.getRacket_data_id());
        stmt.bindLong(6, entity.getMaker_id());
        stmt.bindLong(7, entity.getModel_id());
 
        String maker_name = entity.getMaker_name();
        if (maker_name != null) {
            stmt.bindString(8, maker_name);
        }
 
        String model_name = entity.getModel_name();
        if (model_name != null) {
            stmt.bindString(9, model_name);
        }
        stmt.bindLong(10, entity.getCurrent() ? 1L: 0L);
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(11, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(12, updated_at);
        }
 
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(13, thumbnail_url);
        }
        stmt.bindLong(14, entity.getMount_type());
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(15, image_id);
        }
    }

    @Override
    protected final void attachEntity(UserRacket entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity also receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; the offset lets the same code read
        // it from a joined row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserRacket readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row; loadCurrentDeep reads them
        // at 0 and the racket columns after them. Each nullable text column is checked with isNull
        // first, so a NULL comes back as a Java null.
        UserRacket entity = new UserRacket(
            cursor.getLong(offset + 0), // racket_id
            cursor.getLong(offset + 1), // user_racket_id
            cursor.getLong(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // qr_code
            cursor.getLong(offset + 4), // racket_data_id
            cursor.getInt(offset + 5), // maker_id
            cursor.getInt(offset + 6), // model_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maker_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // model_name
            cursor.getShort(offset + 9) != 0, // current
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // created_at
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updated_at
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thumbnail_url
            cursor.getInt(offset + 13), // mount_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // image_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserRacket entity, int offset) {
        // Refills an existing entity from the row, using the same column order and null handling
        // as the constructor call above.
        entity.setRacket_id(cursor.getLong(offset + 0));
        entity.setUser_racket_id(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setQr_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRacket_data_id(cursor.getLong(offset + 4));
        entity.setMaker_id(cursor.getInt(offset + 5));
        entity.setModel_id(cursor.getInt(offset + 6));
        entity.setMaker_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModel_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCurrent(cursor.getShort(offset + 9) != 0);
        entity.setCreated_at(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdated_at(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThumbnail_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMount_type(cursor.getInt(offset + 13));
        entity.setImage_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(UserRacket entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it holds the SQLite row id, so the id returned by
        // the insert becomes the entity's key.
        entity.setRacket_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserRacket entity) {
        // Returns null only for a null entity; otherwise the key is boxed from the primitive
        // racket_id.
        if(entity != null) {
            return entity.getRacket_id();
        } else {
            return null;
        }
    }

    /**
     * The key is a primitive long with no null state, so its value cannot show whether a key was
     * assigned; any call throws.
     */
    @Override    
    public boolean hasKey(UserRacket entity) {
        // The id property isn't nullable.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that entities of this type can be updated.
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are prefixed T for USER_RACKET and T0 for RACKET. The user racket columns
            // come first, so loadCurrentDeep finds the racket columns at offset
            // getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRacketDao().getAllColumns());
            builder.append(" FROM USER_RACKET T");
            // LEFT JOIN keeps user rackets that have no matching RACKET row; their T0 columns come
            // back NULL.
            builder.append(" LEFT JOIN RACKET T0 ON T.\"RACKET_DATA_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserRacket loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed on to loadCurrent, which reads this entity's columns starting at
        // 0.
        UserRacket entity = loadCurrent(cursor, 0, lock);
        // With 15 USER_RACKET columns this is 15, the position where the T0 racket columns begin.
        int offset = getAllColumns().length;

        Racket racket = loadCurrentOther(daoSession.getRacketDao(), cursor, offset);
         // Only a non-null result is set, so an entity with no joined racket keeps whatever racket
         // it already held.
         if(racket != null) {
            entity.setRacket(racket);
        }

        return entity;    
    }

    public UserRacket loadDeep(Long key) {
        // greenDAO check that the table has exactly one primary key column, which the single-value
        // WHERE below relies on.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key comparison with a placeholder, giving WHERE T."_id"=?, which is
        // bound to the key below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so a key of 42 is bound as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (available) {
                // A primary key match can give at most one row; anything more fails and reports
                // the row count.
                if (cursor.isLast()) {
                    // Passes lock true because no identity scope lock is held for this single
                    // load.
                    return loadCurrentDeep(cursor, true);
                } else {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
            } else {
                return null;
            }
        } finally {
            // Closing in finally releases the cursor on the return paths and when the exception is
            // thrown.
            cursor.close();
        }
    }
    
        
    /** Reads all available rows from the given cursor and returns a list of new UserRacket objects. */
    public List<UserRacket> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the row count, so filling it never resizes.
        List<UserRacket> list = new ArrayList<UserRacket>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is taken once for the whole batch, with room reserved for count
                // entries, which is why each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally frees the identity scope even if reading a row throws.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserRacket> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed after reading, whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

 
    public List<UserRacket> queryDeep(String where, String... selectionArg) {
        // The where text is appended as is after the deep SELECT. It must include the WHERE
        // keyword and may use the T and T0 aliases, for example queryDeep("WHERE T.USER_ID=?",
        // "7") for the rackets of user 7.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
