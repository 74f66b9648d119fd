package com.ixbetia.baseapp.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.data.dao.DaoMaster;
import com.ixbetia.baseapp.data.dao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import unnamed.SharedPrefs;

/**
 * DB selector to select {@link DaoSession} according to the CURRENT user
 */
public class DBSelector {
    private static final String TAG = DBSelector.class.getSimpleName();
    public static final String UNDERLINE = "_";

    private Context mAppContext;
    private DaoSession mCurrDaoSession;
    private String mDBBaseName;
    private DaoMaster.OpenHelper mCurrHelper;

    private static DBSelector sInstance;

    private DBSelector() {
    }

    public static DBSelector getInstance() {
        if (sInstance == null) {
            synchronized (DBSelector.class) {
                if (sInstance == null) {
                    sInstance = new DBSelector();
                }
            }
        }
        return sInstance;
    }

    /**
     * Init the db with <b>BASIC info</b>, to determine which db will be choosed.
     */
    public void init(Context appContext, String dbBaseName) {
        this.mAppContext = appContext;
        this.mDBBaseName = dbBaseName;
        // mAppContext and mDBBaseName must be set here before onLogin can open a database.
        selectDatabaseByCurrentUser();
    }

    // Select db (or reload it) according to CURRENT LOGGIN user.
    private void selectDatabaseByCurrentUser() {
        // Id 0 means no stored user; the current helper and session are left as they are.
        if (getCurrentUserId() != 0) {
            Pair<DaoMaster.OpenHelper, DaoSession> helperPair = createDatabaseByUser(mDBBaseName, getCurrentUserId());
            if (helperPair != null) {
                mCurrHelper = helperPair.first;
                mCurrDaoSession = helperPair.second;
            }
        }
    }

    /**
     * Create db according to userId. If the db is exists, it will be reused.
     *
     * @return an open helper and {@link DaoSession} pair, or null if userId is 0.
     */
    private Pair<DaoMaster.OpenHelper, DaoSession> createDatabaseByUser(String dbBaseName, long userId) {
        if (userId != 0) {
            Log.i(TAG, "createDatabaseByUser, userId=" + userId);

            // One database file per user, e.g. base name "tennis" and user 42 give "tennis_42".
            DaoMaster.OpenHelper helper = new ReleaseOpenHelper(mAppContext, dbBaseName + UNDERLINE + userId, null);
            // Opening creates the file or upgrades it through the helper's onCreate and onUpgrade.
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            // With no identity scope, every query returns new entity objects instead of cached
            // ones.
            DaoSession daoSession = daoMaster.newSession(IdentityScopeType.None);
            return Pair.create(helper, daoSession);
        } else {
            return null;
        }
    }

    // Switch the db after current user logined.
    public void onLogin() {
        // The database open so far is closed before the new user's one is opened.
        onLogout();
        // Reads the user id from prefs, so the new id must be stored before this is called.
        selectDatabaseByCurrentUser();
    }

    // Clear the cached db when user logouted.
    public void onLogout() {
        // Clear cache
        if (mCurrDaoSession != null) {
            // The session cache is cleared before its helper is closed.
            mCurrDaoSession.clear();
            mCurrDaoSession = null;
        }

        if (mCurrHelper != null) {
            mCurrHelper.close();
            mCurrHelper = null;
        }
    }

    public DaoSession getCurrDaoSession() {
        return mCurrDaoSession;
    }

    // Read the current user id from the preferences.
    private long getCurrentUserId() {
        String uidStr = SharedPrefs.getInstance().getString(R.string.pref_current_user_id);
        // Missing or empty value gives 0; a non-numeric value throws NumberFormatException.
        return (!TextUtils.isEmpty(uidStr)) ? Long.parseLong(uidStr) : 0;
    }
}
