/*
 * Maps SwingDog objects to rows of the SWING_DOG SQLite table through greenDAO's AbstractDao,
 * which calls the overrides here. Properties fixes each field's ordinal and column name.
 * createTable lays out the columns in that same order, the bindValues pair writes an entity into
 * an insert or update statement, and readKey and the readEntity pair pull fields back from a
 * cursor. Ordinal i is cursor offset + i and statement parameter i + 1, so these lists must stay
 * aligned. The _id key is left NULL on first insert so SQLite assigns it, and updateKeyAfterInsert
 * then stores it on the entity.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.SwingDog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SWING_DOG".
*/
public class SwingDogDao extends AbstractDao<SwingDog, Long> {

    /**
     * Table name as used in SQL; createTable and dropTable repeat it as a quoted literal, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "SWING_DOG";

    /**
     * Properties of entity SwingDog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and its cursor offset from the
         * row start, and one more than it is the bind index. _id is the only primary key and uses
         * the boxed Long so it can be null before insert.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Primitive types here (long, int, float) mark columns declared NOT NULL that are always
         * bound, while String types mark TEXT columns that may hold NULL.
         */
        public final static Property SwingLocalId = new Property(1, long.class, "swingLocalId", false, "SWING_LOCAL_ID");
        public final static Property SensorAddress = new Property(2, String.class, "sensorAddress", false, "SENSOR_ADDRESS");
        public final static Property AppVersion = new Property(3, String.class, "appVersion", false, "APP_VERSION");
        public final static Property OsType = new Property(4, String.class, "osType", false, "OS_TYPE");
        public final static Property HappenedAt = new Property(5, long.class, "happenedAt", false, "HAPPENED_AT");
        public final static Property BackswingTime = new Property(6, float.class, "backswingTime", false, "BACKSWING_TIME");
        public final static Property SweetX = new Property(7, int.class, "sweetX", false, "SWEET_X");
        public final static Property SweetY = new Property(8, int.class, "sweetY", false, "SWEET_Y");
        public final static Property Heaviness = new Property(9, float.class, "heaviness", false, "HEAVINESS");
        public final static Property HandType = new Property(10, String.class, "handType", false, "HAND_TYPE");
        public final static Property ImpactTime = new Property(11, float.class, "impactTime", false, "IMPACT_TIME");
        public final static Property ImpactIndex = new Property(12, int.class, "impactIndex", false, "IMPACT_INDEX");
        public final static Property StrokeType = new Property(13, String.class, "strokeType", false, "STROKE_TYPE");
        public final static Property BallSpin = new Property(14, float.class, "ballSpin", false, "BALL_SPIN");
        public final static Property RacketSpeed = new Property(15, float.class, "racketSpeed", false, "RACKET_SPEED");
        public final static Property PlatformVersion = new Property(16, String.class, "platformVersion", false, "PLATFORM_VERSION");
        public final static Property Weight = new Property(17, float.class, "weight", false, "WEIGHT");
        public final static Property Handed = new Property(18, String.class, "handed", false, "HANDED");
        public final static Property BallSpeed = new Property(19, float.class, "ballSpeed", false, "BALL_SPEED");
        public final static Property Mount = new Property(20, String.class, "mount", false, "MOUNT");
        /**
         * IsRegion, Is3d and IsOnline are stored as INTEGER values, not booleans; the code writes
         * and reads whatever int the entity holds.
         */
        public final static Property IsRegion = new Property(21, int.class, "isRegion", false, "IS_REGION");
        public final static Property Is3d = new Property(22, int.class, "is3d", false, "IS3D");
        public final static Property IsOnline = new Property(23, int.class, "isOnline", false, "IS_ONLINE");
        public final static Property Height = new Property(24, float.class, "height", false, "HEIGHT");
        public final static Property Data = new Property(25, String.class, "data", false, "DATA");
        public final static Property SwingScene = new Property(26, int.class, "swingScene", false, "SWING_SCENE");
        public final static Property ScoreServe = new Property(27, float.class, "scoreServe", false, "SCORE_SERVE");
        public final static Property ScoreSmash = new Property(28, float.class, "scoreSmash", false, "SCORE_SMASH");
        public final static Property ScoreVolley = new Property(29, float.class, "scoreVolley", false, "SCORE_VOLLEY");
    }


    /**
     * Used when no DaoSession is attached; the config carries the table's column and statement
     * setup for AbstractDao.
     */
    public SwingDogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used from a DaoSession, which passes itself so the base class can reach the
     * session.
     */
    public SwingDogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because cursor reads and bind
        // indices use those positions. AUTOINCREMENT on _id means SQLite hands out a fresh id when
        // _id is bound as NULL and does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SWING_DOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"SWING_LOCAL_ID\" INTEGER NOT NULL ," + // 1: swingLocalId
                "\"SENSOR_ADDRESS\" TEXT," + // 2: sensorAddress
                "\"APP_VERSION\" TEXT," + // 3: appVersion
                "\"OS_TYPE\" TEXT," + // 4: osType
                "\"HAPPENED_AT\" INTEGER NOT NULL ," + // 5: happenedAt
                "\"BACKSWING_TIME\" REAL NOT NULL ," + // 6: backswingTime
                "\"SWEET_X\" INTEGER NOT NULL ," + // 7: sweetX
                "\"SWEET_Y\" INTEGER NOT NULL ," + // 8: sweetY
                "\"HEAVINESS\" REAL NOT NULL ," + // 9: heaviness
                "\"HAND_TYPE\" TEXT," + // 10: handType
                "\"IMPACT_TIME\" REAL NOT NULL ," + // 11: impactTime
                "\"IMPACT_INDEX\" INTEGER NOT NULL ," + // 12: impactIndex
                "\"STROKE_TYPE\" TEXT," + // 13: strokeType
                "\"BALL_SPIN\" REAL NOT NULL ," + // 14: ballSpin
                "\"RACKET_SPEED\" REAL NOT NULL ," + // 15: racketSpeed
                "\"PLATFORM_VERSION\" TEXT," + // 16: platformVersion
                "\"WEIGHT\" REAL NOT NULL ," + // 17: weight
                "\"HANDED\" TEXT," + // 18: handed
                "\"BALL_SPEED\" REAL NOT NULL ," + // 19: ballSpeed
                "\"MOUNT\" TEXT," + // 20: mount
                "\"IS_REGION\" INTEGER NOT NULL ," + // 21: isRegion
                "\"IS3D\" INTEGER NOT NULL ," + // 22: is3d
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 23: isOnline
                "\"HEIGHT\" REAL NOT NULL ," + // 24: height
                "\"DATA\" TEXT," + // 25: data
                "\"SWING_SCENE\" INTEGER NOT NULL ," + // 26: swingScene
                "\"SCORE_SERVE\" REAL NOT NULL ," + // 27: scoreServe
                "\"SCORE_SMASH\" REAL NOT NULL ," + // 28: scoreSmash
                "\"SCORE_VOLLEY\" REAL NOT NULL );"); // 29: scoreVolley
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is a no-op rather than an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SWING_DOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SwingDog entity) {
        // greenDAO reuses cached statements across entities, so old values are cleared first. Any
        // parameter skipped below for a null field is then bound as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 NULL, letting SQLite assign the key on insert; a set _id
        // is written as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind indices are the Property ordinal plus one: swingLocalId has ordinal 1 and binds at
        // 2.
        stmt.bindLong(2, entity.getSwingLocalId());
 
        // Nullable strings are bound only when present, matching the TEXT columns that allow NULL.
        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(3, sensorAddress);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }
 
        String osType = entity.getOsType();
        if (osType != null) {
            stmt.bindString(5, osType);
        }
        stmt.bindLong(6, entity.getHappenedAt());
        // Float fields are widened to double for the REAL column; readEntity narrows them back
        // with getFloat.
        stmt.bindDouble(7, entity.getBackswingTime());
        // Int fields go through bindLong, which widens them without loss.
        stmt.bindLong(8, entity.getSweetX());
        stmt.bindLong(9, entity.getSweetY());
        stmt.bindDouble(10, entity.getHeaviness());
 
        String handType = entity.getHandType();
        if (handType != null) {
            stmt.bindString(11, handType);
        }
        stmt.bindDouble(12, entity.getImpactTime());
        stmt.bindLong(13, entity.getImpactIndex());
 
        String strokeType = entity.getStrokeType();
        if (strokeType != null) {
            stmt.bindString(14, strokeType);
        }
        stmt.bindDouble(15, entity.getBallSpin());
        stmt.bindDouble(16, entity.getRacketSpeed());
 
        String platformVersion = entity.getPlatformVersion();
        if (platformVersion != null) {
            stmt.bindString(17, platformVersion);
        }
        stmt.bindDouble(18, entity.getWeight());
 
        String handed = entity.getHanded();
        if (handed != null) {
            stmt.bindString(19, handed);
        }
        stmt.bindDouble(20, entity.getBallSpeed());
 
        String mount = entity.getMount();
        if (mount != null) {
            stmt.bindString(21, mount);
        }
        stmt.bindLong(22, entity.getIsRegion());
        stmt.bindLong(23, entity.getIs3d());
        stmt.bindLong(24, entity.getIsOnline());
        stmt.bindDouble(25, entity.getHeight());
 
        // data, ordinal 25, binds at 26 and is read back at offset + 25.
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(26, data);
        }
        stmt.bindLong(27, entity.getSwingScene());
        stmt.bindDouble(28, entity.getScoreServe());
        stmt.bindDouble(29, entity.getScoreSmash());
        // scoreVolley, ordinal 29, fills the last of the 30 parameters.
        stmt.bindDouble(30, entity.getScoreVolley());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SwingDog entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must change together or the two statement paths will store different rows.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSwingLocalId());
 
        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(3, sensorAddress);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }
 
        String osType = entity.getOsType();
        if (osType != null) {
            stmt.bindString(5, osType);
        }
        stmt.bindLong(6, entity.getHappenedAt());
        stmt.bindDouble(7, entity.getBackswingTime());
        stmt.bindLong(8, entity.getSweetX());
        stmt.bindLong(9, entity.getSweetY());
        stmt.bindDouble(10, entity.getHeaviness());
 
        String handType = entity.getHandType();
        if (handType != null) {
            stmt.bindString(11, handType);
        }
        stmt.bindDouble(12, entity.getImpactTime());
        stmt.bindLong(13, entity.getImpactIndex());
 
        String strokeType = entity.getStrokeType();
        if (strokeType != null) {
            stmt.bindString(14, strokeType);
        }
        stmt.bindDouble(15, entity.getBallSpin());
        stmt.bindDouble(16, entity.getRacketSpeed());
 
        String platformVersion = entity.getPlatformVersion();
        if (platformVersion != null) {
            stmt.bindString(17, platformVersion);
        }
        stmt.bindDouble(18, entity.getWeight());
 
        String handed = entity.getHanded();
        if (handed != null) {
            stmt.bindString(19, handed);
        }
        stmt.bindDouble(20, entity.getBallSpeed());
 
        String mount = entity.getMount();
        if (mount != null) {
            stmt.bindString(21, mount);
        }
        stmt.bindLong(22, entity.getIsRegion());
        stmt.bindLong(23, entity.getIs3d());
        stmt.bindLong(24, entity.getIsOnline());
        stmt.bindDouble(25, entity.getHeight());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(26, data);
        }
        stmt.bindLong(27, entity.getSwingScene());
        stmt.bindDouble(28, entity.getScoreServe());
        stmt.bindDouble(29, entity.getScoreSmash());
        stmt.bindDouble(30, entity.getScoreVolley());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column. offset is where this entity's columns start
        // in the cursor row, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SwingDog readEntity(Cursor cursor, int offset) {
        // Builds a new SwingDog from 30 consecutive columns starting at offset, in constructor
        // argument order. Columns that allow NULL are checked with isNull and mapped to null,
        // while the NOT NULL ones are read directly. For offset 0 the columns are 0 to 29; a
        // larger offset lets this entity's columns follow another's in the same row.
        SwingDog entity = new SwingDog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // swingLocalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sensorAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // osType
            cursor.getLong(offset + 5), // happenedAt
            cursor.getFloat(offset + 6), // backswingTime
            cursor.getInt(offset + 7), // sweetX
            cursor.getInt(offset + 8), // sweetY
            cursor.getFloat(offset + 9), // heaviness
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // handType
            cursor.getFloat(offset + 11), // impactTime
            cursor.getInt(offset + 12), // impactIndex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // strokeType
            cursor.getFloat(offset + 14), // ballSpin
            cursor.getFloat(offset + 15), // racketSpeed
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // platformVersion
            cursor.getFloat(offset + 17), // weight
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // handed
            cursor.getFloat(offset + 19), // ballSpeed
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mount
            cursor.getInt(offset + 21), // isRegion
            cursor.getInt(offset + 22), // is3d
            cursor.getInt(offset + 23), // isOnline
            cursor.getFloat(offset + 24), // height
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // data
            cursor.getInt(offset + 26), // swingScene
            cursor.getFloat(offset + 27), // scoreServe
            cursor.getFloat(offset + 28), // scoreSmash
            cursor.getFloat(offset + 29) // scoreVolley
        );
        // The cursor's position is not moved here; the caller decides which row is current.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SwingDog entity, int offset) {
        // Refills an existing SwingDog in place from the same column layout, overwriting every
        // field including _id, rather than allocating a new object.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSwingLocalId(cursor.getLong(offset + 1));
        entity.setSensorAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOsType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHappenedAt(cursor.getLong(offset + 5));
        entity.setBackswingTime(cursor.getFloat(offset + 6));
        entity.setSweetX(cursor.getInt(offset + 7));
        entity.setSweetY(cursor.getInt(offset + 8));
        entity.setHeaviness(cursor.getFloat(offset + 9));
        entity.setHandType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImpactTime(cursor.getFloat(offset + 11));
        entity.setImpactIndex(cursor.getInt(offset + 12));
        entity.setStrokeType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBallSpin(cursor.getFloat(offset + 14));
        entity.setRacketSpeed(cursor.getFloat(offset + 15));
        entity.setPlatformVersion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWeight(cursor.getFloat(offset + 17));
        entity.setHanded(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBallSpeed(cursor.getFloat(offset + 19));
        entity.setMount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsRegion(cursor.getInt(offset + 21));
        entity.setIs3d(cursor.getInt(offset + 22));
        entity.setIsOnline(cursor.getInt(offset + 23));
        entity.setHeight(cursor.getFloat(offset + 24));
        entity.setData(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSwingScene(cursor.getInt(offset + 26));
        entity.setScoreServe(cursor.getFloat(offset + 27));
        entity.setScoreSmash(cursor.getFloat(offset + 28));
        // scoreVolley at offset + 29 is the last column, so the cursor row must hold at least
        // offset + 30 columns for either readEntity.
        entity.setScoreVolley(cursor.getFloat(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SwingDog entity, long rowId) {
        // Stores the row id that SQLite returned from the insert as the entity's _id and also
        // returns it. For an INTEGER PRIMARY KEY column, the row id is the key itself.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SwingDog entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SwingDog entity) {
        // Expects a non-null entity; a null _id means the entity has no key yet, such as before
        // its first insert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares SwingDog instances mutable, which the in-place readEntity
        // overload and updateKeyAfterInsert depend on.
        return true;
    }
    
}
