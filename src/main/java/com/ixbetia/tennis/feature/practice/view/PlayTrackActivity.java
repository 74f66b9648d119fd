/*
 * Shows a live practice session: a running chronometer, the stats of the selected swing and a
 * previous/next swing selector, with buttons to end the session, open a mid-session report or
 * change the displayed focus metric. PlaySessionPresenter is created with this activity as its
 * view; user actions go to the presenter (moveSwing, finishSession, discardSession), and results
 * come back through the PlaySessionContract.View methods below. New swings arrive as TimedSample
 * events, which are forwarded to the presenter and also cached in the swing field. The sessionId
 * field, filled by showSessionDeleted, feeds the report and focus navigation, and the swing field
 * is what the focus dialog redraws from.
 */
package com.ixbetia.tennis.feature.practice.view;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

import unnamed.SensorConnectionManager;
import unnamed.Analytics;
import unnamed.DeviceState;
import unnamed.EventTracker;
import unnamed.FontLoader;
import unnamed.PlaySessionContract;
import unnamed.PlaySessionMapper;
import unnamed.PlaySessionPresenter;
import unnamed.PracticeDataChangedEvent;
import unnamed.StringUtil;
import unnamed.SwingManager;
import unnamed.SwingMetricUtil;
import unnamed.TimedSample;
import unnamed.UserSessionManager;
import unnamed.AppNavigator;

/**
 * Live practice-tracking screen, driven by PlaySessionPresenter through the
 * PlaySessionContract.View callbacks. Views are bound in onCreate and unbound in onDestroy, so
 * callbacks that touch views are only valid between the two.
 */
public class PlayTrackActivity extends MainUserSensorBaseActivity implements PlaySessionContract.View {
    @BindView(R.id.iv_top_bar_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;
    @BindView(R.id.iv_top_bar_right)
    ImageView mIvRight;
    @BindView(R.id.play_swing_stats_view)
    PlaySwingStatsView mPlaySwingStatsView;
    @BindView(R.id.swing_select_view)
    SwingSelectView mBottomSelectView;
    @BindView(R.id.iv_end_match)
    ImageView mIvEndMatch;
    @BindView(R.id.iv_view_report)
    ImageView mIvViewReport;
    @BindView(R.id.timer)
    Chronometer mTimer;

    /**
     * Created in onCreate with this activity as its view and destroyed in onDestroy; the instance
     * passed to bindPresenter is not used.
     */
    private PlaySessionPresenter presenter;
    /**
     * Last swing shown or received; it stays null until the first showSwing or TimedSample, and
     * while null the focus dialog resets the stats view instead of rendering.
     */
    private Swing swing;
    /**
     * Built lazily on the first long press of the focus stats item and reused for every later one.
     */
    private CustomFocusesDialog focusesDialog;

    /**
     * Looks up the swing whose id matches a TimedSample's startTime.
     */
    private SwingManager swingRepository;
    /**
     * Stays 0, the Java default, until showSessionDeleted stores a value; the report button and
     * stats-item clicks pass it on as is.
     */
    private long sessionId;
    /**
     * Holds the view bindings from onCreate; unbinding in onDestroy sets every bound view field
     * back to null.
     */
    private Unbinder unbinder4;


    private void initTopBar() {
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.topnav_back_white);
        mIvRight.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.zt_practice_tracking));

        setStatusImage(mIvRight);
    }

    @Override
    public void onEventMainThread(DeviceState event) {
        super.onEventMainThread(event);

        // Only state changes for the current user's own sensor are handled; events with a null
        // address or another device's address are ignored.
        if (event.address != null && event.address.equals(UserSessionManager.getInstance().getCurrentUser().getSensorAddress())) {
            updateConnState(event.state);
        }
    }

    /**
     * Each new sample is forwarded by its startTime, which also serves as the swing id in the
     * repository lookup, so the cached swing follows the latest hit.
     */
    public void onEventMainThread(TimedSample event) {
        presenter.handleNewSwingEvent(event.startTime);
        swing = swingRepository.querySwingById(event.startTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        acquireWakeLock();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_track);
        // Binding must come before initTopBar and setupListeners, because both dereference the
        // bound views.
        unbinder4 = ButterKnife.bind(this);
        swingRepository = new SwingManager();
        presenter = new PlaySessionPresenter(this);
        initTopBar();
        setupListeners();
        // Stats start cleared with the swing type label visible, the same state the focus dialog
        // restores when no swing exists.
        mPlaySwingStatsView.reset();
        mPlaySwingStatsView.findViewById(R.id.tv_swing_type).setVisibility(View.VISIBLE);
        EventTracker.getInstance().track(EventTracker.ON_CREATE);
        // Loading starts only after the views are bound and the listeners set, so view callbacks
        // triggered by the load find them ready.
        presenter.loadSession();


    }


    private void setupListeners() {
        mBottomSelectView.setName(getString(R.string.ht_no_stroke));

        // The arrows move the selection one swing backward or forward; whether a move is possible
        // comes back as the enabled flags in showSwingInfo.
        mBottomSelectView.setPrevClickListener(v -> presenter.moveSwing(-1));
        mBottomSelectView.setNextClickListener(v -> presenter.moveSwing(1));

        mTimer.setTypeface(FontLoader.getInstance().getTypeface(PlayTrackActivity.this, 23));

        mIvEndMatch.setOnClickListener(v -> showEndDialog());

        mBottomSelectView.setViewStyle(1);
        mPlaySwingStatsView.setStatsItemsStyle(1);

        // Each tap both navigates and logs an analytics event; the report receives the stored
        // sessionId.
        mIvViewReport.setOnClickListener(v -> {
            AppNavigator.openPlayReport(PlayTrackActivity.this, sessionId, true, false);
            Analytics.trackEvent("click.play_mid_session_report_button");
        });


        // Tapping a stats item opens the detail screen for that item's focus type within the
        // current session.
        mPlaySwingStatsView.setOnStatsItemClick((statsItemView, index, focusType) -> {
            AppNavigator.openPlayFocus(PlayTrackActivity.this, sessionId, focusType);
        });

        mPlaySwingStatsView.findViewById(R.id.stats_item_focus).setOnLongClickListener(v -> {
            if (focusesDialog == null) {
                focusesDialog = new CustomFocusesDialog(PlayTrackActivity.this);
                focusesDialog.populateOptions(R.string.pref_play_arrange);
                // After a focus option is chosen the stats are redrawn so the change shows at
                // once: a null swing resets the view, otherwise the cached swing is converted
                // again through PlaySessionMapper.
                focusesDialog.setDoneClickListener(v1 -> {
                    focusesDialog.dismiss();
                    if (swing == null) {
                        mPlaySwingStatsView.reset();
                        mPlaySwingStatsView.findViewById(R.id.tv_swing_type).setVisibility(View.VISIBLE);
                    } else {
                        mPlaySwingStatsView.setData(PlaySessionMapper.convertSwingToViewModel(swing));
                    }

                    // The tag of the clicked done view must be an Integer metric id; any other
                    // type throws ClassCastException on the cast.
                    Analytics.trackStringProperty("click.play_change_focus_parameter", "z_parameter_changed_to"
                            , StringUtil.capitalizeWords(SwingMetricUtil.englishLabel((Integer) v1.getTag())));
                });
            }
            focusesDialog.show();
            // Returning true marks the long press as consumed.
            return true;
        });


    }


    // Connection state changes currently have no visible effect on this screen.
    private void updateConnState(ConnState event) {
        if (event == ConnState.CONNECTED) {
        } else if (event == ConnState.CONNECTING) {
        }
    }


    private void showQuitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.onConfirm();
        dialog.showConfirmDialog(getString(R.string.zt_quit_practice),
                getString(R.string.zt_quit_practice_content),
                getString(R.string.zt_quit_practice),
                new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming hands the discard to the presenter; the dialog is not
                        // dismissed in this callback.
                        presenter.discardSession();
                    }


                    @Override
                    public void onSecondButton() {
                    }

                    @Override
                    public void onCancel() {
                        // Only cancel dismisses from here; the second button does nothing on this
                        // screen.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void showEndDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.onConfirm();
        String contentText;
        // The wording depends on whether SensorConnectionManager knows the current user's sensor address.
        if (SensorConnectionManager.getInstance().containsAddress(UserSessionManager.getInstance().getCurrentUser().getSensorAddress())) {
            contentText = getResources().getString(R.string.zt_end_practice_content);
        } else {
            contentText = ZPApplication.getAppContext().getString(R.string.zt_end_practice_sensor_disconnect);
        }
        dialog.showConfirmDialog(getResources().getString(R.string.zt_end_practice),
                contentText,
                getResources().getString(R.string.zt_end_practice),
                new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming asks the presenter to finish the session, whichever of the
                        // two wordings was shown.
                        presenter.finishSession();
                    }

                    @Override
                    public void onSecondButton() {
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the connection state from SensorConnectionManager on each resume instead of
        // relying only on DeviceState events; sensorAddress is inherited from the base activity.
        ConnState event = SensorConnectionManager.getInstance().getConnState(sensorAddress);
        updateConnState(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stopping the chronometer comes first because the unbind below nulls mTimer; the null
        // check covers a destroy without a bound timer.
        if (mTimer != null) {
            mTimer.stop();
        }
        super.onDestroy();
        // After unbind every bound view field is null, so any view callback arriving later would
        // dereference null; presenter.destroy follows right after.
        unbinder4.unbind();
        presenter.destroy();
        EventTracker.getInstance().track(EventTracker.ON_DESTROY);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the quit confirmation instead of closing the screen directly, the same
        // as the top-bar back icon.
        showQuitDialog();
    }

    @Override
    public void onStatusImageClick() {
        super.onStatusImageClick();
        // Opens sensor management for the current user's id and this screen's sensorAddress.
        AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(), sensorAddress, SensorManagerActivity.FROM_MANAGE);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickLeft() {
        showQuitDialog();
    }

    /**
     * Left empty: the presenter is created in onCreate rather than injected.
     */
    @Override
    public void bindPresenter(PlaySessionContract.Presenter presenter) {

    }

    @Override
    public void showSessionId(long sessionId) {
        // Subtracting the value from elapsedRealtime makes the chronometer start as if that many
        // milliseconds had already passed; for 90000 it shows 01:30 and keeps counting.
        mTimer.setBase(SystemClock.elapsedRealtime() - sessionId);
        mTimer.start();
    }

    @Override
    public void showSwing(PlaySwingViewModel swingViewModel) {
        // Caches the model's swing so the focus dialog can redraw it, and posts a
        // PracticeDataChangedEvent on every update.
        swing = swingViewModel.getSwing();
        mPlaySwingStatsView.setData(swingViewModel);
        EventBus.getDefault().post(new PracticeDataChangedEvent());
    }

    @Override
    public void showSwingInfo(String name, boolean previousDisabled,
                              boolean nextDisabled, int currentIndex) {
        mBottomSelectView.setArrowsEnabled(!previousDisabled, !nextDisabled);
        mBottomSelectView.setName(name);
        // A null or empty name falls back to a count label built from the one-based index, so
        // currentIndex 0 yields the text for stroke 1.
        if (TextUtils.isEmpty(name)) {
            mBottomSelectView.setName(PlaySessionMapper.getStrokeCountText(this, currentIndex + 1));
        }
    }

    @Override
    public void showRemovedSession(long sessionId) {
        // A value of -1 means there is no report to open; the activity finishes in both cases.
        if (sessionId != -1) {
            AppNavigator.openPlayReport(this, sessionId, false, false);
        }
        finish();
    }

    @Override
    public void showSessionDeleted(long sessionId) {
        // Only stores the id; the report button and focus navigation read it later.
        this.sessionId = sessionId;
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }


    @Override
    public int getTransitionType() {
        return 10001;
    }
}
