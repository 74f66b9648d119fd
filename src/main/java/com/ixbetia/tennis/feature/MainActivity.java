/*
 * Home screen that hosts five bottom tabs and a React Native instance, and reacts to sensor state
 * changes. onCreate selects the starting tab and registers this activity as the sensor callback.
 * It then starts background services, reopens any unfinished match or play session, syncs user
 * settings in the background, and asks for GDPR consent if it has not been given. The lifecycle
 * and back-press overrides forward each event to the shared ReactInstanceManager. onDestroy stops
 * BLE scanning, clears known sensors and removes flagged play sessions.
 */
package com.ixbetia.tennis.feature;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.request.UserSettingRequest;
import com.ixbetia.baseapp.net.response.UserSettingResponse;
import com.ixbetia.baseapp.view.GDPRDialog;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.debugtool.DebugTennisSensorAlgoActivity;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.tennis.BaseMainActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.game_history.view.GameHistoryFragment;
import com.ixbetia.tennis.feature.rnscreen.ShareToFeedActivity;
import com.ixbetia.tennis.feature.service.GenerateCollectionIntentService;
import com.ixbetia.zplcommon.CommonEventEmitter;
import com.ixbetia.zplcommon.entity.ShareData;
import com.ixbetia.zplcommon.sensor.SensorViewManager;

import java.util.Collections;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.SensorConnectionManager;
import unnamed.BleScanner;
import unnamed.DailyReportManager;
import unnamed.BgTaskManager;
import unnamed.FeedComponent;
import unnamed.HomeComponent;
import unnamed.IntHolder;
import unnamed.JsonUtils;
import unnamed.MatchManager;
import unnamed.MatchSessionManager;
import unnamed.Navigator;
import unnamed.NotificationComponent;
import unnamed.PlaySessionManager;
import unnamed.PlaySessionDao2;
import unnamed.ProfileComponent;
import unnamed.RecordLoadingEvent;
import unnamed.SensorCallback;
import unnamed.SensorRegistry;
import unnamed.SnackbarUtil;
import unnamed.StringUtil;
import unnamed.UserSessionManager;
import unnamed.UserRepository;
import unnamed.AppNavigator;
import unnamed.VideoManager;
import unnamed.VideoRepository;
import unnamed.Analytics;
import unnamed.FileUtils;
import unnamed.SharedPrefs;

public class MainActivity extends BaseMainActivity implements SensorCallback, DefaultHardwareBackBtnHandler {
    private int sensorState;
    /**
     * Taken from the application's React Native host, so it is shared with other hosts of the same
     * application rather than owned by this activity.
     */
    private ReactInstanceManager reactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ReactApplication reactApplication = (ReactApplication) getApplication();
        reactInstanceManager = reactApplication.getReactNativeHost().getReactInstanceManager();

        // Opens on tab index 2, the third of the five tabs built in initViews.
        switchTab(2);
        // Registers this activity so sensor UI events reach onSensorPanelShown, getSensorState and
        // onStateIconChanged.
        SensorViewManager.getInstance().setSensorCallback(this);

        Intent intent = getIntent();
        if (intent != null) {
            int from = intent.getIntExtra("key_from_where", 0);
            if (from != 2) {

            }
        }

        initAppServices();
        resumeUnfinishedMatch();
        syncUserSettings();

        // Runs after the match and session checks, so the dialog can appear even when one of those
        // checks has started another screen.
        showGdprDialog();

        DailyReportManager.getInstance().uploadDailyReports(true);
    }

    private void showGdprDialog() {
        // The dialog only appears while the accepted flag is false; nothing in this class sets the
        // flag to true.
        boolean acceptGdpr = SharedPrefs.getInstance()
                .getBoolean(R.string.pref_accept_gdpr, false);
        if (!acceptGdpr) {
            GDPRDialog gdprDialog = new GDPRDialog(this);
            gdprDialog.setLogoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining consent logs the user out and keeps the flag false, so the dialog
                    // shows again after the next sign-in.
                    UserSessionManager.getInstance().logout();
                    SharedPrefs.getInstance().putBoolean(R.string.pref_accept_gdpr, false);

                    // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back cannot
                    // return to this screen after logout.
                    AppNavigator.openSplash(MainActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                }
            });
            gdprDialog.show();
        }
    }

    /**
     * Does nothing when no user is signed in, for example right after logout.
     */
    private void syncUserSettings() {
        User user = UserSessionManager.getInstance().getCurrentUser();
        if (user != null) {
            UserSettingRequest request = new UserSettingRequest();
            // The request carries a one-element list that holds only the current user's server id.
            request.setUser_ids(Collections.singletonList(user.getSId()));
            new UserRepository()
                    .updateSettings(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<UserSettingResponse>() {
                        @Override
                        public void call(UserSettingResponse response) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void initAppServices() {
        BgTaskManager.getInstance().startBgService();
        startService(new Intent(this, GenerateCollectionIntentService.class));
    }

    /**
     * Only one screen is resumed: an open match takes priority, and an ongoing play session is
     * checked only when there is no current match.
     */
    private void resumeUnfinishedMatch() {
        Match match = new MatchManager().getCurrentMatch();
        if (match != null) {
            // An end time of 0 means the match was never finished, so its recording screen is
            // reopened.
            if (match.getEndTime() == 0) {
                // resume the recording act
                MatchSessionManager.getInstance().loadCurrentUser();
                AppNavigator.openMatchRecordingSensorInfo(this, 2, match.get_id());
            } else {
                // A finished match reopens its sensor report only for the user who kept score;
                // other users stay on this screen.
                if (UserSessionManager.getInstance().getCurrentUser().getSId() == match.getScoreKeeper()) {
                    // resume sensor report act
                    MatchSessionManager.getInstance().loadCurrentUser();
                    MatchSessionManager.getInstance().loadMatch(false, match.get_id());
                    // The creator counts as paired when any sensor is assigned to the match; any
                    // other scorekeeper counts as paired only when a sensor is connected.
                    boolean paired = false;
                    if (MatchSessionManager.getInstance().isCreator()) {
                        paired = MatchSessionManager.getInstance().isAnySensorAssigned();

                    } else {
                        paired = MatchSessionManager.getInstance().isSensorConnected();
                    }
                    Navigator.startSensorMatch(this, match.getSId(), paired);
                }
            }
        } else {
            if (PlaySessionManager.getInstance().hasOngoingSession()) {
                AppNavigator.openPlayTrack(this);
            }
        }
    }

    @Override
    protected void refreshSensorAddress() {
        // The order of this array sets which fragment belongs to each tab index used by switchTab
        // and onTabSwitched.
        fragmentClasses = new Class[]{FeedComponent.class, GameHistoryFragment.class,
                HomeComponent.class, NotificationComponent.class, ProfileComponent.class};
    }

    @Override
    protected void initViews() {
        mIvRight.setVisibility(View.VISIBLE);
        setupTopBarRight();
        // The array index of each view is the tab index that switchTab receives when the view is
        // clicked.
        tabViews = new View[]{findViewById(R.id.rl_bottom_1), findViewById(R.id.rl_bottom_2),
                findViewById(R.id.rl_bottom_3), findViewById(R.id.rl_bottom_4), findViewById(R.id.rl_bottom_5)};
        for (int i = 0; i < tabViews.length; i++) {
            // A copy of i is taken because the anonymous listener can only capture an effectively
            // final local.
            final int finalI = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(finalI);
                }
            });
        }

        tabTitles = new TextView[]{(TextView) findViewById(R.id.tv_bottom_1), (TextView) findViewById(R.id.tv_bottom_2),
                (TextView) findViewById(R.id.tv_bottom_3), (TextView) findViewById(R.id.tv_bottom_4),
                (TextView) findViewById(R.id.tv_bottom_5)};
        for (int i = 0; i < tabTitles.length; i++) {
            // Rewrites each label with capitalizeWords, applied to the text the label already
            // holds.
            tabTitles[i].setText(StringUtil.capitalizeWords(tabTitles[i].getText().toString()));
        }
    }

    private void setupTopBarRight() {
        setStatusImage(mIvRight);
    }

    @Override
    public void onSensorIconClick() {
        super.onSensorIconClick();
        // Opens the sensor manager with the current user's server id, the current sensorAddress
        // and the FROM_MANAGE mode.
        AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(), sensorAddress, SensorManagerActivity.FROM_MANAGE);
    }

    /**
     * Tabs 0, 3 and 4 hide both the top bar and the right button, tab 1 shows both, and tab 2
     * hides only the top bar.
     */
    @Override
    protected void onTabSwitched(int tabId) {
        if (tabId == 0) {
            hideTopBar();
            hideRightButton();
        } else if (tabId == 1) {
            showTopBar();
            mIvRight.setVisibility(View.VISIBLE);
            setupTopBarRight();
        } else if (tabId == 2) {
            hideTopBar();
        } else if (tabId == 3) {
            hideTopBar();
            hideRightButton();
        } else {
            hideTopBar();
            hideRightButton();
        }
        updateTabTitle(tabId);
    }

    /**
     * Only tab 1 sets a title here; for other tabs the title can still be changed by an IntHolder
     * event.
     */
    private void updateTabTitle(int tabIndex) {
        if (tabIndex == 0) {
        } else if (tabIndex == 1) {
            mTvTitle.setText(R.string.str_common_history);
        }
    }

    public void onEventMainThread(IntHolder event) {
        // The int overload of setText treats value as a string resource id, so the event must
        // carry a valid id.
        mTvTitle.setText(event.value);
    }

    /**
     * Swaps the record tab icon between the loading animation and its normal selector.
     */
    public void onEventMainThread(RecordLoadingEvent event) {
        if (event.loading) {
            mRecordTab.setImageResource(R.drawable.tabbar_record_loading_animate);
        } else {
            mRecordTab.setImageResource(R.drawable.tabbar_record_active_selector);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows a long snackbar after a sensor screen returns RESULT_OK with the connect-failure
        // flag set.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            boolean isConnectFail = data.getBooleanExtra("is_show_connect_fail_toast", false);
            if (isConnectFail) {
                SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION, this, getString(R.string.str_sensor_unable_connect_tip));
            }
        }
        // Result code 20 for request 10 carries the album item the user chose to share to the
        // feed.
        if (requestCode == 10 && resultCode == 20) {
            if (data != null) {
                AlbumItem albumItem = (AlbumItem) data.getSerializableExtra("data");
                ShareData shareData = new ShareData();

                if (!TextUtils.isEmpty(albumItem.getVideoFileKey())) {
                    Video video = new VideoRepository().findVideo(albumItem.getVideoFileKey());
                    if (video != null) {
                        // The location comes from the video first, with the match venue as
                        // fallback; it is shared only when its venue id is positive.
                        Location location = video.getLocation();
                        if (location == null) {
                            Match match = new MatchManager().getMatchById(video.getSMatchId());
                            if (match != null) {
                                location = match.getVenue();
                            }
                        }
                        if(location != null && location.getVenueId() > 0) {
                            shareData.setLocationText(location.getName());
                            shareData.setVenueId(location.getVenueId());
                        }
                        shareData.setTennisMatchId(video.getSMatchId());
                    }
                }
                shareData.setImageFileKey(albumItem.getImageFileKey());

                // A positive video id is sent as the media id; otherwise the video file key is
                // sent instead.
                if (albumItem.getVideoId() > 0) {
                    shareData.setMediaId(albumItem.getVideoId());
                } else {
                    shareData.setVideoFileKey(albumItem.getVideoFileKey());
                }
                shareData.setVideoUrl(albumItem.getVideoUrl());
                // The local video path is added only when the file still exists on the device.
                if (FileUtils.fileExists(albumItem.getVideoFullPath())) {
                    shareData.setVideoLocalPath(albumItem.getVideoFullPath());
                }
                shareData.setVideoThumbnailUrl(albumItem.getVideoThumbUrl());
                shareData.setImageLocalPath(albumItem.getImageLocalPath());

                // The JSON is stored in ShareToFeedActivity's static field before that activity
                // starts, which is how the data gets to it.
                ShareToFeedActivity.shareData = JsonUtils.toJson(shareData);
                startActivity(new Intent(MainActivity.this, ShareToFeedActivity.class));
            }
        }
    }

    /**
     * React Native calls this when its JavaScript side does not handle Back; it calls super so the
     * press does not come back through this class's onBackPressed and loop into React again.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.tv_top_bar_title)
    public void onClickTopbarTitle() {
        // debug mode
        if (currentTab == 1 && SensorConnectionManager.getInstance().getReady()) {
            Intent intent = new Intent(this, DebugTennisSensorAlgoActivity.class);
            ZeppSensor sensor = SensorRegistry.getInstance().getSensor(sensorAddress);
            if (sensor != null) {
                // The sensor_version extra is added only when a sensor is registered for
                // sensorAddress.
                intent.putExtra("sensor_version", sensor.getFormattedAddress());
            }
            intent.putExtra("platform_version", "1.1.49");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reactInstanceManager != null) {
            // Passing this as the back-button handler lets React fall back to
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onHostResume(this, this);
        }
        // Keeps the right button hidden on every tab except 1, matching onTabSwitched.
        if (currentTab != 1) {
            hideRightButton();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
        Analytics.resetSession();

        // Scanning stops before the sensor list is cleared, which stops scan work that would
        // otherwise continue after the screen is gone.
        BleScanner.getInstance().stop();
        SensorRegistry.getInstance().clearSensors();

        uploadPendingData();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to React when an instance manager exists; the platform default runs
        // only through invokeDefaultOnBackPressed.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSensorPanelShown() {
        onSensorIconClick();
    }

    @Override
    public int getSensorState() {
        return sensorState;
    }

    @Override
    public void onStateIconChanged(int newState) {
        // The new state is stored first so that getSensorState returns it, and is then pushed to
        // the sensor views and, if present, to the React event emitter.
        sensorState = newState;
        SensorViewManager.getInstance().onSensorStateChanged(sensorState);
        if (CommonEventEmitter.getInstance() != null) {
            CommonEventEmitter.getInstance().updateSensorState(sensorState);
        }
    }

    /**
     * Despite the name, this removes the play sessions that carry flag 4, and only while a user is
     * signed in; the result is ignored and errors are only printed.
     */
    private void uploadPendingData() {
        User user = UserSessionManager.getInstance().getCurrentUser();
        if (user != null) {
            new PlaySessionDao2().removeSessionsByFlag(4)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

    }
}
