/*
 * Opens a per-user greenDAO database and brings an older schema up to date. After the inherited
 * handler, onUpgrade creates any missing tables with today's columns. It then walks each version
 * step from oldVersion to newVersion and adds the columns that step needs. Each step runs in its
 * own transaction, and each ALTER goes through addColumn, so one failing column does not stop the
 * rest.
 */
package com.ixbetia.baseapp.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbetia.baseapp.data.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

import unnamed.Logger;

public class ReleaseOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = ReleaseOpenHelper.class.getSimpleName();

    public ReleaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        Log.d(TAG, "onCreate()");
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        Log.d(TAG, oldVersion + " = oldVersion, onUpgrade( , ), newVersion = " + newVersion);
        // With true, createAllTables skips tables that already exist, so only tables added since
        // oldVersion are created, and they already have today's columns.
        if (oldVersion < newVersion) {
            DaoMaster.createAllTables(db, true);
        }

        // Step i takes version i to i+1, and the steps run in order. For example, oldVersion 4 and
        // newVersion 7 runs i = 4, 5, 6, which calls upgrade4to5, upgrade5to6 and upgrade6to7.
        // Versions below 3 have no column step, and a downgrade runs nothing.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 3:
                    upgrade3to4(db);
                    break;
                case 4:
                    upgrade4to5(db);
                    break;
                case 5:
                    upgrade5to6(db);
                    break;
                case 6:
                    upgrade6to7(db);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs one ALTER TABLE ... ADD COLUMN of an upgrade step. createAllTables has already made the
     * tables an older schema lacked, with today's columns, so there the column exists and the ALTER
     * fails; only that statement is skipped, the step's other columns are still added.
     */
    private void addColumn(Database db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.w(TAG, "skipped: " + sql + " (" + e.getMessage() + ")");
        }
    }

    /**
     * None of these columns has a DEFAULT, so rows already present read NULL in them.
     */
    private void upgrade6to7(Database db) {
        Logger.logDebug(TAG, "upgrade6to7()");
        // addColumn skips a column that already exists, so the step's other columns are still
        // added; an exception outside it is only printed, and later steps still run.
        db.beginTransaction();
        try {
            String sql = "ALTER TABLE PLAY_SESSION ADD COLUMN TRACK_ID INTEGER";
            addColumn(db, sql);

            sql = "ALTER TABLE USER ADD COLUMN SERVE_OFFSET REAL";
            addColumn(db, sql);

            sql = "ALTER TABLE USER ADD COLUMN SMASH_OFFSET REAL";
            addColumn(db, sql);

            sql = "ALTER TABLE USER ADD COLUMN VOLLEY_OFFSET REAL";
            addColumn(db, sql);

            // Reached even when addColumn skipped statements, so the step commits whatever it did
            // add.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Existing swings get IS_HIT_FRAME 0, while the other three new columns stay NULL in existing
     * rows.
     */
    private void upgrade5to6(Database db) {
        Logger.logDebug(TAG, "upgrade5to6()");
        // Each step has its own transaction, so a later step that fails leaves the earlier steps
        // committed.
        db.beginTransaction();
        try {
            String sql = "ALTER TABLE SWING ADD COLUMN L_PLAY_SESSION_ID INTEGER";
            addColumn(db, sql);

            sql = "ALTER TABLE SWING ADD COLUMN IS_HIT_FRAME INTEGER DEFAULT 0";
            addColumn(db, sql);

            sql = "ALTER TABLE DAILY_SWING_TYPE_STATS ADD COLUMN MAX_HEAVINESS REAL";
            addColumn(db, sql);

            sql = "ALTER TABLE DAILY_SWING_TYPE_STATS ADD COLUMN AVG_HEAVINESS REAL";
            addColumn(db, sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void upgrade4to5(Database db) {
        Logger.logDebug(TAG, "upgrade4to5()");
        db.beginTransaction();
        try {
            // Existing videos read an FPS of 30, not NULL.
            String sql = "ALTER TABLE VIDEO ADD COLUMN FPS REAL DEFAULT 30";
            addColumn(db, sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void upgrade3to4(Database db) {
        Logger.logDebug(TAG, "upgrade3to4()");
        db.beginTransaction();
        try {
            // Existing swings start with a HEAVINESS of 0.
            String sql = "ALTER TABLE SWING ADD COLUMN HEAVINESS REAL DEFAULT 0";
            addColumn(db, sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
