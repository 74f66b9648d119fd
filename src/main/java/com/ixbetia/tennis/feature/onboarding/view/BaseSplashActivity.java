/*
 * Splash screen base that waits for the app's React Native context, asks for location and storage
 * permissions, and then routes to login or the main screen, while app data is prepared on a
 * background thread. onCreate either checks permissions at once or defers the check until the
 * React context is initialized, and only a full grant leads to navigateNext. navigateNext opens
 * login directly when the launch intent asks for it; otherwise it waits one second and picks the
 * main screen or login from the stored session state. A successful sign-in result is parsed, saved
 * to the session and passed to the subclass through onAccountSetup before the screen closes.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.country.Country;
import com.ixbetia.tennis.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import unnamed.AnalyticsTracker;
import unnamed.Analytics;
import unnamed.AppInfo;
import unnamed.FileUtils;
import unnamed.LoginSession;
import unnamed.ModelChecksums;
import unnamed.Permission;
import unnamed.PermissionRequester;
import unnamed.AppNavigator;
import unnamed.SharedPrefs;
import unnamed.StorageUtils;
import unnamed.UserParser;
import unnamed.UserSession;
import unnamed.UserSessionManager;
import unnamed.WatchAuthManager;

public abstract class BaseSplashActivity extends BaseActivity {

    /**
     * Read from the launch intent's WatchAuthManager.autoAuthParam extra, and false when that
     * extra is absent. When true, navigateNext opens login straight away instead of checking the
     * stored session.
     */
    private boolean showSplashDirectly;

    @BindView(R.id.iv_splash)
    ImageView mIvSplash;

    /**
     * Obtained from the application's React Native host, so it outlives this activity and may
     * already have a context when the splash starts.
     */
    private ReactInstanceManager reactInstanceManager;
    /**
     * Created only when the context has not started yet, so that its creation gets triggered; it
     * stays null otherwise.
     */
    private ReactRootView reactRootView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        showSplashDirectly = getIntent().getBooleanExtra(WatchAuthManager.autoAuthParam, false);
        mIvSplash.setImageResource(LoginSession.getInstance().getTextColor());

        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();

        // This goes ahead as soon as context creation has started, not only once it has finished.
        // Otherwise the permission check waits for the initialized callback.
        if (reactInstanceManager.hasStartedCreatingInitialContext()) {
            checkPermissions();
        } else {
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    Log.d(tag, "React Context initialized.");
                    // The listener removes itself first so that a later re-initialization of the
                    // shared context does not run the permission check and navigation a second
                    // time.
                    reactInstanceManager.removeReactInstanceEventListener(this);
                    checkPermissions();
                }
            });

            reactRootView = new ReactRootView(this);
            // Starting a React application on a new root view triggers creation of the initial
            // context that the listener above waits for.
            reactRootView.startReactApplication(reactInstanceManager, "", null);
        }

        // This runs in both branches, alongside the permission flow, and navigation does not wait
        // for it to finish.
        initAppData();
        AnalyticsTracker.trackAppOpened();
    }

    private void initAppData() {
        // doInit runs on a background thread, and its result reaches onInitDone on the main
        // thread.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return doInit();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                onInitDone(integer);
            }

            protected Integer doInit() {
                long firstUsed = SharedPrefs.getInstance().getLong(R.string.pref_first_use_app_time);
                // The first-use time is written only while the stored value is negative, so the
                // time of the first launch is kept on every later launch.
                if (firstUsed < 0L) {
                    SharedPrefs.getInstance().putLong(R.string.pref_first_use_app_time, System.currentTimeMillis());
                }

                AppInfo.getChannel(BaseSplashActivity.this);
                AppInfo.getBuildVersion(BaseSplashActivity.this);
                FileUtils.syncResources(BaseSplashActivity.this, ModelChecksums.getChecksums(), StorageUtils.getCopyerDirPath(BaseSplashActivity.this));
                Country.initFlagPath(BaseSplashActivity.this);
                return 0;
            }

            protected void onInitDone(Integer result) {

            }
        }.execute();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Navigate to the next screen: the login screen, or the main screen when a session exists.
     */
    private void navigateNext() {
        // The direct path opens login for a result with request code 65536 and true, and it never
        // calls finish.
        if (showSplashDirectly) {
            AppNavigator.openLoginForResult(this, 65536, true);
        } else {
            // The one-second timer keeps the splash visible before the session check runs in the
            // callback.
            Observable
                    .timer(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            String sticker = SharedPrefs.getInstance().getString(R.string.pref_zepp_cookie);
                            // Both a non-empty stored cookie string and a current user are
                            // required. If either is missing, login opens and the splash is not
                            // finished.
                            if (!TextUtils.isEmpty(sticker) && UserSessionManager.getInstance().getCurrentUser() != null) {
                                AppNavigator.openMainActivity(BaseSplashActivity.this, 1);
                                finish();
                            } else {
                                AppNavigator.openLogin(BaseSplashActivity.this, 65536);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void checkPermissions() {
        PermissionRequester requester = PermissionRequester.getInstance(this);
        // Skipping the request needs all three permissions to be held already. If any one is
        // missing, all three are passed to the request.
        if (!requester.hasPermissions(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionRequester requester2 = PermissionRequester.getInstance(this);
            requester2.requestPermissions(this, new PermissionRequester.PermissionCallback() {

                @Override public void onAllGranted() {
                    navigateNext();
                }

                // Any permission result delivered here counts as a rejection: it logs an analytics
                // event and closes the splash without navigating.
                @Override public void onPermissionResult(Permission permission) {
                    Analytics.trackEvent("event.permission_rejected");
                    finish();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            navigateNext();
        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is processed. Every other result, including a
        // cancellation, just closes the splash.
        if ((resultCode == RESULT_OK) && requestCode == 1) {
            // All four extras must be present, because the boolean and int ones are unboxed and a
            // missing one throws NullPointerException. The one response string feeds all three
            // parsers.
            String zeppStr = (String) data.getSerializableExtra("sign_in_resp_str");
            String cookieStr = (String) data.getSerializableExtra("return_arg_cookie");
            boolean isRegister = (Boolean) data.getSerializableExtra("return_arg_is_register");
            int origin = (Integer) data.getSerializableExtra("return_arg_login_origin");
            User user = UserParser.parseUser(zeppStr);
            String token = UserParser.parseAccessToken(zeppStr);
            String userId = UserParser.parseUserId(zeppStr);
            // An empty token or user id is not written to the session.
            if (!TextUtils.isEmpty(token)) {
                UserSession.saveAccessToken(token);
            }
            if (!TextUtils.isEmpty(userId)) {
                UserSession.saveUserId(userId);
            }
            user.setLoginFromType(origin);
            UserSessionManager.getInstance().login(user, cookieStr);
            // GDPR acceptance is recorded as true on every successful sign-in.
            SharedPrefs.getInstance().putBoolean(R.string.pref_accept_gdpr, true);

            // The subclass hook runs before finish, so it can still start the next screen from
            // this activity.
            onAccountSetup(isRegister);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Called once per successful sign-in result, with the register flag read from the result
     * extras.
     */
    protected abstract void onAccountSetup(boolean isRegister);

}
