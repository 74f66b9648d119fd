/*
 * Application base that loads three native libraries when the class loads. In onCreate it keeps
 * the application context, checks which of two tennis packages is installed, and then sets up
 * preferences, the per-user database and unit settings, in that order. The static getters expose
 * the context, the DAO session chosen by DBSelector and the two package flags, and they hold
 * values only after onCreate has run.
 */
package com.ixbetia.baseapp.base;

import android.app.Application;
import android.content.Context;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.data.DBSelector;
import com.ixbetia.baseapp.data.dao.DaoSession;

import unnamed.AppInfo;
import unnamed.SharedPrefs;
import unnamed.UserSessionManager;

public abstract class ZPApplication extends Application {
    private static boolean isHeadTennis;
    private static boolean isZeppTennis;
    static {
        System.loadLibrary("zplgraphics-native");
        System.loadLibrary("zpplatform-native");
        System.loadLibrary("zplffmpeg-native");
    }

    protected static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        isHeadTennis = getString(R.string.app_package_name_head_tennis).equals(AppInfo.getInstalledPackageName(this));
        isZeppTennis = getString(R.string.app_package_name_zepp_tennis).equals(AppInfo.getInstalledPackageName(this));

        // Preferences must get their context before initDatabase, because DBSelector reads the
        // current user id from them.
        SharedPrefs.getInstance().setContext(getApplicationContext());
        initDatabase();
        UserSessionManager.applyUnitPreference(UserSessionManager.getInstance().getCurrentUser());
    }

    private void initDatabase() {
        DBSelector.getInstance().init(this, getDatabaseName());
    }

    public abstract String getDatabaseName();

    public static DaoSession getDaoSession() {
        return DBSelector.getInstance().getCurrDaoSession();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isHeadTennisApp() {
        return isHeadTennis;
    }

    public static boolean isZeppTennisApp() {
        return isZeppTennis;
    }
}
