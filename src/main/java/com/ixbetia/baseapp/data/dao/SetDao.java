/*
 * Maps the Set entity to and from rows of a SQLite table named SET through the greenDAO
 * AbstractDao contract. The static createTable and dropTable methods manage the schema, bindValues
 * copies an entity's fields into an insert or update statement, and the readEntity and readKey
 * methods rebuild entities from cursor rows. All three rely on one fixed column order, _id then
 * lMatchId through endTime, and the ordinals in Properties record that order. After an insert,
 * updateKeyAfterInsert stores the generated row id in the entity so later updates and deletes can
 * find it by key.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SET".
 */
public class SetDao extends AbstractDao<Set, Long> {

    /**
     * SET is an SQL keyword, so the SQL strings below always wrap the name in double quotes; this
     * constant holds it bare.
     */
    public static final String TABLENAME = "SET";

    /**
     * Properties of entity Set.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals the column's position in
         * CREATE TABLE, the bind index minus one, and the cursor offset used when reading. Only
         * _id is the primary key and the only boxed, nullable type; the rest map to NOT NULL
         * columns.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LMatchId = new Property(1, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(2, long.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property SetSeq = new Property(3, int.class, "setSeq", false, "SET_SEQ");
        public final static Property HostScore = new Property(4, int.class, "hostScore", false, "HOST_SCORE");
        public final static Property GuestScore = new Property(5, int.class, "guestScore", false, "GUEST_SCORE");
        public final static Property StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
    }


    public SetDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the owning session to the base class; the single-argument constructor above
     * leaves it out.
     */
    public SetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SET" (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, and AUTOINCREMENT keeps
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 1: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 2: sMatchId
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 3: setSeq
                "\"HOST_SCORE\" INTEGER NOT NULL ," + // 4: hostScore
                "\"GUEST_SCORE\" INTEGER NOT NULL ," + // 5: guestScore
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: startTime
                "\"END_TIME\" INTEGER NOT NULL );"); // 7: endTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Set entity) {
        // Clearing first matters because index 1 is bound only when _id is set. Without it, a
        // value left from an earlier use of the same statement would be inserted as this entity's
        // key. An unbound index stays NULL, which lets SQLite assign the next id.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind indexes are column ordinals plus one, because statement parameters count from 1;
        // int fields such as setSeq widen to long for bindLong.
        stmt.bindLong(2, entity.getLMatchId());
        stmt.bindLong(3, entity.getSMatchId());
        stmt.bindLong(4, entity.getSetSeq());
        stmt.bindLong(5, entity.getHostScore());
        stmt.bindLong(6, entity.getGuestScore());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Set entity) {
        // Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
        // the two must change together to keep the column order aligned.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getLMatchId());
        stmt.bindLong(3, entity.getSMatchId());
        stmt.bindLong(4, entity.getSetSeq());
        stmt.bindLong(5, entity.getHostScore());
        stmt.bindLong(6, entity.getGuestScore());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query; a NULL
        // key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Set readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+7 in Properties order. For example, with offset 8,
        // as when these columns follow eight others in a joined row, setSeq comes from cursor
        // column 11. Only _id is NULL-checked, because the other columns are NOT NULL.
        Set entity = new Set( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // lMatchId
            cursor.getLong(offset + 2), // sMatchId
            cursor.getInt(offset + 3), // setSeq
            cursor.getInt(offset + 4), // hostScore
            cursor.getInt(offset + 5), // guestScore
            cursor.getLong(offset + 6), // startTime
            cursor.getLong(offset + 7) // endTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Set entity, int offset) {
        // Refills an existing instance in place instead of allocating one, using the same column
        // order as the constructor-based readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLMatchId(cursor.getLong(offset + 1));
        entity.setSMatchId(cursor.getLong(offset + 2));
        entity.setSetSeq(cursor.getInt(offset + 3));
        entity.setHostScore(cursor.getInt(offset + 4));
        entity.setGuestScore(cursor.getInt(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Set entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, the rowId returned by the insert is the new _id.
        // Writing it back lets later update and delete calls find the row by key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Set entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Set entity) {
        // Requires a non-null entity; a null _id means the entity has not been inserted yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entity instances may be changed, so it can
        // write generated keys and refreshed column values back into them.
        return true;
    }
    
}
