/*
 * Sets up a greenDAO database for 28 entity tables at schema version 7 and hands out sessions over
 * it. The constructor registers each DAO class with the base class, which builds one DaoConfig per
 * class into daoConfigMap. newSession passes that map to DaoSession, which copies and uses it. The
 * open helpers decide when tables are built: onCreate creates every table on a new database, and
 * DevOpenHelper wipes and rebuilds them when the stored version is older. The table lists and the
 * registration list must stay in step with DaoSession's constructor, which clones the map entry
 * for each of its 28 DAO classes and so throws a NullPointerException if one was not registered
 * here.
 */
package com.ixbetia.baseapp.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helpers and the base master. When a device's database file holds a
     * lower version, opening it through an OpenHelper subclass runs onUpgrade, so raising this
     * number is what triggers a migration; with DevOpenHelper that migration is a full wipe.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CollectionStatusDao.createTable(db, ifNotExists);
        DailySpotDao.createTable(db, ifNotExists);
        DailySwingTypeStatsDao.createTable(db, ifNotExists);
        DayStatsDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        GameDao.createTable(db, ifNotExists);
        GoalSettingsDao.createTable(db, ifNotExists);
        JoinVideoWithUserDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        MatchDao.createTable(db, ifNotExists);
        MatchGoalSettingsDao.createTable(db, ifNotExists);
        MatchUserDao.createTable(db, ifNotExists);
        MathStatisDao.createTable(db, ifNotExists);
        OriginalDataDao.createTable(db, ifNotExists);
        PlaySessionDao.createTable(db, ifNotExists);
        RacketDao.createTable(db, ifNotExists);
        RallyDao.createTable(db, ifNotExists);
        SetDao.createTable(db, ifNotExists);
        SwingDao.createTable(db, ifNotExists);
        SwingDogDao.createTable(db, ifNotExists);
        TimelineEventDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserGoalSettingsDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
        UserRacketDao.createTable(db, ifNotExists);
        UserSwingStatsDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        VideoTimelineDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CollectionStatusDao.dropTable(db, ifExists);
        DailySpotDao.dropTable(db, ifExists);
        DailySwingTypeStatsDao.dropTable(db, ifExists);
        DayStatsDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        GameDao.dropTable(db, ifExists);
        GoalSettingsDao.dropTable(db, ifExists);
        JoinVideoWithUserDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        MatchDao.dropTable(db, ifExists);
        MatchGoalSettingsDao.dropTable(db, ifExists);
        MatchUserDao.dropTable(db, ifExists);
        MathStatisDao.dropTable(db, ifExists);
        OriginalDataDao.dropTable(db, ifExists);
        PlaySessionDao.dropTable(db, ifExists);
        RacketDao.dropTable(db, ifExists);
        RallyDao.dropTable(db, ifExists);
        SetDao.dropTable(db, ifExists);
        SwingDao.dropTable(db, ifExists);
        SwingDogDao.dropTable(db, ifExists);
        TimelineEventDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserGoalSettingsDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
        UserRacketDao.dropTable(db, ifExists);
        UserSwingStatsDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
        VideoTimelineDao.dropTable(db, ifExists);
    }

    /**
     * Binds the open helper to SCHEMA_VERSION, so callers only supply the file name and,
     * optionally, a cursor factory. Upgrade handling is left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Called by the helper when the database is first created, so false is passed: the tables
         * are expected not to exist yet, and an existing one surfaces as an error rather than
         * being silently kept.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Example: a device on version 6 opening with SCHEMA_VERSION 7 gets onUpgrade(db, 6, 7).
         * That call drops all 28 tables, then reruns onCreate to build empty version-7 tables.
         * Every stored record is lost, so use this helper only where losing the local data is
         * acceptable.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * getWritableDb opens the file through DevOpenHelper, creating or upgrading it if needed,
     * before the master is built. The returned session uses the Session identity scope and may sit
     * on a freshly wiped database.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase and continues in the
     * Database constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call makes the base class build a DaoConfig for that DAO and store it
     * in daoConfigMap. These configs are the templates every session copies.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CollectionStatusDao.class);
        registerDaoClass(DailySpotDao.class);
        registerDaoClass(DailySwingTypeStatsDao.class);
        registerDaoClass(DayStatsDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(GameDao.class);
        registerDaoClass(GoalSettingsDao.class);
        registerDaoClass(JoinVideoWithUserDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(MatchDao.class);
        registerDaoClass(MatchGoalSettingsDao.class);
        registerDaoClass(MatchUserDao.class);
        registerDaoClass(MathStatisDao.class);
        registerDaoClass(OriginalDataDao.class);
        registerDaoClass(PlaySessionDao.class);
        registerDaoClass(RacketDao.class);
        registerDaoClass(RallyDao.class);
        registerDaoClass(SetDao.class);
        registerDaoClass(SwingDao.class);
        registerDaoClass(SwingDogDao.class);
        registerDaoClass(TimelineEventDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserGoalSettingsDao.class);
        registerDaoClass(UserProfileDao.class);
        registerDaoClass(UserRacketDao.class);
        registerDaoClass(UserSwingStatsDao.class);
        registerDaoClass(VideoDao.class);
        registerDaoClass(VideoTimelineDao.class);
    }

    /**
     * Uses IdentityScopeType.Session, so within the returned session each DAO caches loaded
     * entities by key and returns the same object for repeated loads.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope, for example IdentityScopeType.None to get new entity
     * objects on every load. The shared daoConfigMap is passed on, and DaoSession copies it per
     * DAO.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
