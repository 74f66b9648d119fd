/*
 * Maps GoalSettings objects to rows of GOAL_SETTINGS and back, for the AbstractDao base class,
 * which writes rows through bindValues and loads them through readEntity. All methods use the same
 * four-column order: Properties ordinal n is cursor column offset+n and bind index n+1. The table
 * has no primary key column, so the key type is Void and every key hook answers null or false.
 * Rows therefore cannot be found by key, and a save always becomes an insert. createTable must
 * have run before any other call touches the table.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.GoalSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOAL_SETTINGS".
 */
public class GoalSettingsDao extends AbstractDao<GoalSettings, Void> {

    /**
     * createTable and dropTable quote the same name, so the three must change together.
     */
    public static final String TABLENAME = "GOAL_SETTINGS";

    /**
     * Properties of entity GoalSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read from column offset+0 and bound at index 1; a new property has to keep
         * all three places in step.
         */
        public final static Property GoalType = new Property(0, int.class, "goalType", false, "GOAL_TYPE");
        public final static Property GoalTypeDescri = new Property(1, String.class, "goalTypeDescri", false, "GOAL_TYPE_DESCRI");
        public final static Property GoalParentType = new Property(2, int.class, "goalParentType", false, "GOAL_PARENT_TYPE");
        public final static Property GoalParentTypeDecri = new Property(3, String.class, "goalParentTypeDecri", false, "GOAL_PARENT_TYPE_DECRI");
    }

    public GoalSettingsDao(DaoConfig config) {
        super(config);
    }

    public GoalSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // leaves the existing table and its rows alone; with false a second call fails because the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOAL_SETTINGS\" (" + //
                "\"GOAL_TYPE\" INTEGER NOT NULL ," + // 0: goalType
                "\"GOAL_TYPE_DESCRI\" TEXT ," + // 1: goalTypeDescri
                "\"GOAL_PARENT_TYPE\" INTEGER NOT NULL ," + // 2: goalParentType
                "\"GOAL_PARENT_TYPE_DECRI\" TEXT);"); // 3: goalParentTypeDecri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOAL_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoalSettings entity) {
        // A statement is reused for many entities, so clearing first makes a skipped null string
        // bind as NULL rather than keep the previous entity's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGoalType());

        String goalTypeDescri = entity.getGoalTypeDescri();
        // A null description leaves index 2 unbound, which stores NULL; only the two TEXT columns
        // allow that, while both int columns are NOT NULL.
        if (goalTypeDescri != null) {
            stmt.bindString(2, goalTypeDescri);
        }
        stmt.bindLong(3, entity.getGoalParentType());

        String goalParentTypeDecri = entity.getGoalParentTypeDecri();
        if (goalParentTypeDecri != null) {
            stmt.bindString(4, goalParentTypeDecri);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoalSettings entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGoalType());

        String goalTypeDescri = entity.getGoalTypeDescri();
        if (goalTypeDescri != null) {
            stmt.bindString(2, goalTypeDescri);
        }
        stmt.bindLong(3, entity.getGoalParentType());

        String goalParentTypeDecri = entity.getGoalParentTypeDecri();
        if (goalParentTypeDecri != null) {
            stmt.bindString(4, goalParentTypeDecri);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so every row yields a null key.
        return null;
    }

    @Override
    public GoalSettings readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 4, goalType is
        // column 4 and goalParentTypeDecri column 7. Text columns are checked with isNull so that
        // NULL comes back as null.
        GoalSettings entity = new GoalSettings( //
            cursor.getInt(offset + 0), // goalType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goalTypeDescri
            cursor.getInt(offset + 2), // goalParentType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // goalParentTypeDecri
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GoalSettings entity, int offset) {
        // Refills an existing object in place, using the same column layout as the constructing
        // readEntity.
        entity.setGoalType(cursor.getInt(offset + 0));
        entity.setGoalTypeDescri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoalParentType(cursor.getInt(offset + 2));
        entity.setGoalParentTypeDecri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /**
     * The rowId of the insert is dropped because no field in the object holds a key.
     */
    @Override
    protected final Void updateKeyAfterInsert(GoalSettings entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GoalSettings entity) {
        return null;
    }

    /**
     * Because this is always false, save inserts every time: saving the same settings twice stores
     * two rows, and the schema has no uniqueness rule to stop it.
     */
    @Override
    public boolean hasKey(GoalSettings entity) {
        return false;
    }

    /**
     * True lets the base class treat the object as changeable after insert, which is when
     * updateKeyAfterInsert is called.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
