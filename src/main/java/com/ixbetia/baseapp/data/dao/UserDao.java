/*
 * Maps User objects to rows of the SQLite table USER and back for greenDAO's AbstractDao, which
 * drives these methods during inserts, updates, loads and refreshes. The Properties ordinals, the
 * CREATE TABLE column order, the 1-based bind indices in bindValues and the cursor offsets in
 * readEntity all describe one layout, so a column changed in one place must be changed in all
 * four. The key is the primitive sId, so every row carries a key before insert. The DAO also keeps
 * one lazily built join query that finds the users linked to a video, and hands each attached
 * entity the session it was created with.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.User;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER".
 * The key is the server id sId, stored in the "_id" column (MatchUser.getUser loads by it).
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Table name used in the SQL below; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set and column name "_id": the key is read from
         * cursor offset + 0 and bound at statement index 1, so each ordinal here is always one
         * less than its bind index.
         */
        public final static Property SId = new Property(0, long.class, "sId", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property Height = new Property(7, float.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(8, float.class, "weight", false, "WEIGHT");
        public final static Property Handed = new Property(9, int.class, "handed", false, "HANDED");
        public final static Property Age = new Property(10, int.class, "age", false, "AGE");
        public final static Property WinSet = new Property(11, int.class, "winSet", false, "WIN_SET");
        /**
         * Booleans have no SQLite type of their own; this one and NoAdvantage are stored as
         * INTEGER 1 or 0 and read back as "not zero".
         */
        public final static Property TieBreakEnabled = new Property(12, boolean.class, "tieBreakEnabled", false, "TIE_BREAK_ENABLED");
        public final static Property NoAdvantage = new Property(13, boolean.class, "noAdvantage", false, "NO_ADVANTAGE");
        public final static Property SensorAddress = new Property(14, String.class, "sensorAddress", false, "SENSOR_ADDRESS");
        public final static Property FirstName = new Property(15, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(16, String.class, "lastName", false, "LAST_NAME");
        public final static Property MountType = new Property(17, int.class, "mountType", false, "MOUNT_TYPE");
        public final static Property AuthToken = new Property(18, String.class, "authToken", false, "AUTH_TOKEN");
        public final static Property Current_racket = new Property(19, long.class, "current_racket", false, "CURRENT_RACKET");
        public final static Property Head_current_racket = new Property(20, long.class, "head_current_racket", false, "HEAD_CURRENT_RACKET");
        public final static Property Unit = new Property(21, int.class, "unit", false, "UNIT");
        public final static Property LoginFromType = new Property(22, int.class, "loginFromType", false, "LOGIN_FROM_TYPE");
        public final static Property Serve_offset = new Property(23, float.class, "serve_offset", false, "SERVE_OFFSET");
        public final static Property Smash_offset = new Property(24, float.class, "smash_offset", false, "SMASH_OFFSET");
        public final static Property Volley_offset = new Property(25, float.class, "volley_offset", false, "VOLLEY_OFFSET");
    }

    /**
     * Only the two-argument constructor sets this, so entities attached through a DAO built with
     * the one-argument constructor receive null.
     */
    private DaoSession daoSession;

    /**
     * Built once on the first call to _queryVideo_TaggedUsers and reused, with only the video id
     * changed per call.
     */
    private Query<User> video_TaggedUsersQuery;

    /**
     * Leaves daoSession null; attachEntity then passes null to each entity.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when USER already exists, so it can run
        // on every database open; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses it as the rowid and the
        // value comes from the entity's sId. Primitive fields get NOT NULL, while String fields
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: sId
                "\"USER_NAME\" TEXT ," + // 1: userName
                "\"NAME\" TEXT ," + // 2: name
                "\"AVATAR\" TEXT ," + // 3: avatar
                "\"EMAIL\" TEXT ," + // 4: email
                "\"PHONE_NUMBER\" TEXT ," + // 5: phoneNumber
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"HEIGHT\" REAL NOT NULL ," + // 7: height
                "\"WEIGHT\" REAL NOT NULL ," + // 8: weight
                "\"HANDED\" INTEGER NOT NULL ," + // 9: handed
                "\"AGE\" INTEGER NOT NULL ," + // 10: age
                "\"WIN_SET\" INTEGER NOT NULL ," + // 11: winSet
                "\"TIE_BREAK_ENABLED\" INTEGER NOT NULL ," + // 12: tieBreakEnabled
                "\"NO_ADVANTAGE\" INTEGER NOT NULL ," + // 13: noAdvantage
                "\"SENSOR_ADDRESS\" TEXT ," + // 14: sensorAddress
                "\"FIRST_NAME\" TEXT ," + // 15: firstName
                "\"LAST_NAME\" TEXT ," + // 16: lastName
                "\"MOUNT_TYPE\" INTEGER NOT NULL ," + // 17: mountType
                "\"AUTH_TOKEN\" TEXT ," + // 18: authToken
                "\"CURRENT_RACKET\" INTEGER NOT NULL ," + // 19: current_racket
                "\"HEAD_CURRENT_RACKET\" INTEGER NOT NULL ," + // 20: head_current_racket
                "\"UNIT\" INTEGER NOT NULL ," + // 21: unit
                "\"LOGIN_FROM_TYPE\" INTEGER NOT NULL ," + // 22: loginFromType
                "\"SERVE_OFFSET\" REAL NOT NULL ," + // 23: serve_offset
                "\"SMASH_OFFSET\" REAL NOT NULL ," + // 24: smash_offset
                "\"VOLLEY_OFFSET\" REAL NOT NULL);"); // 25: volley_offset
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Cached statements are reused for many entities, and a null String below is skipped
        // rather than bound. Without this reset, the previous entity's string would stay in that
        // slot instead of becoming NULL.
        stmt.clearBindings();
        // Index 1 is Properties ordinal 0; every bind index in this method is the ordinal plus
        // one.
        stmt.bindLong(1, entity.getSId());

        String userName = entity.getUserName();
        // A null userName leaves slot 2 unbound, which SQLite stores as NULL; readEntity turns
        // that NULL back into null.
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
        stmt.bindLong(7, entity.getGender());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindLong(10, entity.getHanded());
        stmt.bindLong(11, entity.getAge());
        stmt.bindLong(12, entity.getWinSet());
        // true is stored as 1 and false as 0; readEntity turns any value other than 0 back into
        // true.
        stmt.bindLong(13, entity.getTieBreakEnabled() ? 1L: 0L);
        stmt.bindLong(14, entity.getNoAdvantage() ? 1L: 0L);

        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(15, sensorAddress);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(16, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(17, lastName);
        }
        stmt.bindLong(18, entity.getMountType());

        String authToken = entity.getAuthToken();
        if (authToken != null) {
            stmt.bindString(19, authToken);
        }
        stmt.bindLong(20, entity.getCurrent_racket());
        stmt.bindLong(21, entity.getHead_current_racket());
        stmt.bindLong(22, entity.getUnit());
        stmt.bindLong(23, entity.getLoginFromType());
        // The three offsets are floats widened to double for binding; readEntity narrows them back
        // with getFloat.
        stmt.bindDouble(24, entity.getServe_offset());
        stmt.bindDouble(25, entity.getSmash_offset());
        stmt.bindDouble(26, entity.getVolley_offset());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same binding as the DatabaseStatement overload for a raw Android SQLiteStatement; both
        // must keep the same indices and null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
        stmt.bindLong(7, entity.getGender());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindLong(10, entity.getHanded());
        stmt.bindLong(11, entity.getAge());
        stmt.bindLong(12, entity.getWinSet());
        stmt.bindLong(13, entity.getTieBreakEnabled() ? 1L: 0L);
        stmt.bindLong(14, entity.getNoAdvantage() ? 1L: 0L);

        String sensorAddress = entity.getSensorAddress();
        if (sensorAddress != null) {
            stmt.bindString(15, sensorAddress);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(16, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(17, lastName);
        }
        stmt.bindLong(18, entity.getMountType());

        String authToken = entity.getAuthToken();
        if (authToken != null) {
            stmt.bindString(19, authToken);
        }
        stmt.bindLong(20, entity.getCurrent_racket());
        stmt.bindLong(21, entity.getHead_current_racket());
        stmt.bindLong(22, entity.getUnit());
        stmt.bindLong(23, entity.getLoginFromType());
        stmt.bindDouble(24, entity.getServe_offset());
        stmt.bindDouble(25, entity.getSmash_offset());
        stmt.bindDouble(26, entity.getVolley_offset());
    }

    @Override
    protected final void attachEntity(User entity) {
        // The base class registers the entity first, and then the entity is given this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always present because the _id column is NOT NULL, so no null check is made
        // here, unlike the nullable string columns.
        return cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User from 26 consecutive columns starting at offset. The offset lets one
        // cursor hold several entities side by side: with offset 26, sId is read from column 26
        // and volley_offset from column 51.
        User entity = new User( //
            cursor.getLong(offset + 0), // sId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNumber
            cursor.getInt(offset + 6), // gender
            cursor.getFloat(offset + 7), // height
            cursor.getFloat(offset + 8), // weight
            cursor.getInt(offset + 9), // handed
            cursor.getInt(offset + 10), // age
            cursor.getInt(offset + 11), // winSet
            cursor.getShort(offset + 12) != 0, // tieBreakEnabled
            cursor.getShort(offset + 13) != 0, // noAdvantage
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sensorAddress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firstName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lastName
            cursor.getInt(offset + 17), // mountType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // authToken
            cursor.getLong(offset + 19), // current_racket
            cursor.getLong(offset + 20), // head_current_racket
            cursor.getInt(offset + 21), // unit
            cursor.getInt(offset + 22), // loginFromType
            cursor.getFloat(offset + 23), // serve_offset
            cursor.getFloat(offset + 24), // smash_offset
            cursor.getFloat(offset + 25) // volley_offset
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place from the same column layout, so an object already held
        // elsewhere sees the fresh values instead of being replaced by a new one.
        entity.setSId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getFloat(offset + 7));
        entity.setWeight(cursor.getFloat(offset + 8));
        entity.setHanded(cursor.getInt(offset + 9));
        entity.setAge(cursor.getInt(offset + 10));
        entity.setWinSet(cursor.getInt(offset + 11));
        // TIE_BREAK_ENABLED is stored as 0 or 1; any non-zero value reads as true.
        entity.setTieBreakEnabled(cursor.getShort(offset + 12) != 0);
        entity.setNoAdvantage(cursor.getShort(offset + 13) != 0);
        entity.setSensorAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFirstName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLastName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMountType(cursor.getInt(offset + 17));
        entity.setAuthToken(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCurrent_racket(cursor.getLong(offset + 19));
        entity.setHead_current_racket(cursor.getLong(offset + 20));
        entity.setUnit(cursor.getInt(offset + 21));
        entity.setLoginFromType(cursor.getInt(offset + 22));
        entity.setServe_offset(cursor.getFloat(offset + 23));
        entity.setSmash_offset(cursor.getFloat(offset + 24));
        entity.setVolley_offset(cursor.getFloat(offset + 25));
     }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because _id is the rowid, the rowId SQLite reports equals the bound sId: inserting a
        // user with sId 42 returns 42, and that value is written back unchanged.
        entity.setSId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null only for a null entity; otherwise the primitive sId is boxed and never
        // null, even when it is 0.
        if(entity != null) {
            return entity.getSId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Always throws, so any caller that asks whether a User has a key fails here.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write values back into entities, such as the key through
        // updateKeyAfterInsert and fields through the in-place readEntity.
        return true;
    }

    /**
     * Users tagged on one video, through the JOIN_VIDEO_WITH_USER rows that
     * DBManager.insertJoinVideoWithUser writes (see Video.getTaggedUsers).
     */
    public List<User> _queryVideo_TaggedUsers(Long videoId) {
        // Locks on this DAO so two threads calling at once cannot both build the query; only the
        // first call builds it.
        synchronized (this) {
            if (video_TaggedUsersQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // Joins JOIN_VIDEO_WITH_USER rows whose UserId equals this user's primary key.
                // eq(null) only reserves parameter 0, which is filled per call below.
                queryBuilder.join(JoinVideoWithUser.class, JoinVideoWithUserDao.Properties.UserId)
                        .where(JoinVideoWithUserDao.Properties.VideoId.eq(null));
                video_TaggedUsersQuery = queryBuilder.build();
            }
        }
        // Gives each thread its own copy of the shared query, so setting the parameter here does
        // not change a query another thread is running.
        Query<User> query = video_TaggedUsersQuery.forCurrentThread();
        // Parameter 0 is the VideoId placeholder from the where clause. With videoId 7, only users
        // joined to video 7 are returned.
        query.setParameter(0, videoId);
        // Runs the query and loads every matching User at once; a video with no joined rows gives
        // an empty list.
        return query.list();
    }

}
