/*
 * Starts app-wide services when the process starts and tracks activities through their lifecycle.
 * onCreate registers ActivityTracker first, then sets the shared request headers, the API
 * services, the login session, uploads, the user session, the sensor manager, background tasks,
 * analytics, sharing and the image picker. Some steps depend on earlier ones: UserSession2 copies
 * the headers that setCommonHeaders set. The static activityStack and currentActivity are written
 * only by ActivityTracker and are read through the static getters, so callers need no instance.
 */
package com.ixbetia.tennis.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.loginsystem.SportType;
import com.ixbetia.tennis.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.ApiClient;
import unnamed.AppContextHolder;
import unnamed.AppInfo;
import unnamed.AppSensorListener;
import unnamed.AuthHeaderInterceptor;
import unnamed.BgTaskManager;
import unnamed.ImagePicker;
import unnamed.LoginSession;
import unnamed.RemovePlaySessionTaskHandler;
import unnamed.RenamePlaySessionTaskHandler;
import unnamed.RequestHeaders;
import unnamed.SensorConnectionManager;
import unnamed.SharedPrefs;
import unnamed.SocialShareManager;
import unnamed.SportSummaryApi;
import unnamed.SwingHandlerFactory;
import unnamed.TaskHandler;
import unnamed.TennisApi;
import unnamed.UploadManager;
import unnamed.UploadPlaySessionTaskHandler;
import unnamed.UploadSwingDogTaskHandler;
import unnamed.UserSession2;

/**
 * The tennis app's Application: names its database, hosts React Native, keeps the stack of live
 * activities, and runs the set-up of the network clients, the login session, the sensor manager,
 * analytics and uploads.
 */
public class ZeppApplication extends ZPApplication implements ReactApplication {

    /**
     * Holds activities in the order they were created. Each one is added in onActivityCreated and
     * removed in onActivityDestroyed, so the list holds those created and not yet destroyed.
     */
    private static final List<Activity> activityStack = new ArrayList<>();
    /**
     * Pausing or stopping does not clear this, so it keeps pointing at the last resumed activity
     * until that activity is destroyed.
     */
    private static Activity currentActivity;

    /**
     * The package list contains only AppReactPackage, created when the host asks for its packages.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new AppReactPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the rest of set-up, so every activity created from now on enters the
        // stack.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        AppContextHolder.init(this, getString(R.string.app_name));
        // The header names the app, its version, the Android release and the device model, for
        // example "AppName/2.1 (Android 9; ModelX)".
        RequestHeaders.getInstance().setCommonHeaders(getString(R.string.app_name) + "/" + AppInfo.getVersionName(this)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")", "");
        ApiClient.getInstance().createServiceWithDefaultInterceptors(TennisApi.class, getString(R.string.tennis_api_base_url));
        // SportSummaryApi gets only AuthHeaderInterceptor rather than the default interceptors
        // that TennisApi uses.
        ApiClient.getInstance().createService(SportSummaryApi.class, getString(R.string.sport_summary_api_base_url), new AuthHeaderInterceptor());
        LoginSession.getInstance().init(this, getString(R.string.account_api_base_url), SportType.ZEPP_TENNIS.getValue(),
                getString(R.string.wechat_app_id), getString(R.string.facebook_app_id), AppInfo.getChannel(this));
        UploadManager.getInstance().setContext(this);
        // The cookie is read from preferences once, at start-up.
        UploadManager.getInstance().setHeader(RequestHeaders.COOKIE, SharedPrefs.getInstance().getString(R.string.pref_zepp_cookie));
        UserSession2.getInstance().setApiHost(getString(R.string.rn_api_host));
        // This reads the headers set above, so setCommonHeaders must stay before this line.
        UserSession2.getInstance().setParams(RequestHeaders.getInstance().getHeaders());
        SensorConnectionManager.getInstance().init(this, SwingHandlerFactory.getInstance());
        // The listener is set after init, on the manager that init has just prepared.
        SensorConnectionManager.getInstance().setListener(new AppSensorListener(this));
        BgTaskManager.getInstance().init(this, Arrays.<TaskHandler>asList(new UploadPlaySessionTaskHandler(),
                new RemovePlaySessionTaskHandler(), new RenamePlaySessionTaskHandler(), new UploadSwingDogTaskHandler()));
        AnalyticsTracker.initTracking(false, AppInfo.getChannel(this));
        SocialShareManager.getInstance().init(this, getString(R.string.facebook_app_id));
        ImagePicker.getInstance().setImageDir(getFilesDir().getAbsolutePath());
    }

    @Override
    public String getDatabaseName() {
        return "tennis";
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context c() {
        return getAppContext();
    }

    /**
     * The activity resumed last, until it is destroyed; null when there is none.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The newest live activity; with skipFinishing, the newest one that is not finishing.
     */
    public static Activity getActivityFromStack(boolean skipFinishing) {
        // Walks from newest to oldest. For a stack [A, B, C] where C is finishing, skipFinishing
        // true returns B and false returns C. An empty stack, or one where every activity is
        // finishing with skipFinishing true, gives null.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!skipFinishing || !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isTopActivity(Activity activity) {
        // Null is never the top activity. A finishing activity never counts as top, because the
        // lookup skips finishing entries.
        return activity != null && activity == getActivityFromStack(true);
    }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Appended at the end, so the newest activity is always last, which is where
            // getActivityFromStack starts.
            activityStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // remove(Object) takes out the first equal entry. Clearing currentActivity stops the
            // getter from handing out a destroyed activity.
            activityStack.remove(activity);
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
