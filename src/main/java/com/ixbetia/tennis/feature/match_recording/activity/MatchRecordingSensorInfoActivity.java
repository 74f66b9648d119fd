/*
 * Runs the live recording screen for a match played with motion sensors. onCreate reads the launch
 * extras into the shared MatchSessionManager singleton: the load flag, the score-keeper, creator
 * and in-match roles, and the device's own sensor. It then fills a front-court (host) and a
 * back-court (guest) PlayerWithSensorView, plus two StrokesView counters, from that session. The
 * onEventMainThread handlers for player picks, sensor state changes and timed samples re-read the
 * session and redraw those views, and onResume restarts the elapsed-time chronometer from the
 * stored match start. Ending the match goes through a confirmation dialog: it either opens the
 * sensor match screen and syncs, or marks swings as practice and waits for hideLoading to close
 * the session.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.view.CommonTipsDialog;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match_recording.view.PlayerWithSensorView;
import com.ixbetia.tennis.feature.match_recording.view.StrokesView;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.util.List;

import unnamed.AppSettingsNavigator;
import unnamed.DateUtil;
import unnamed.DeviceState;
import unnamed.DialogUtils;
import unnamed.DisplayUtil;
import unnamed.HighlightRecordPresenter;
import unnamed.Logger;
import unnamed.MatchSessionManager;
import unnamed.Navigator;
import unnamed.PermissionRequester;
import unnamed.Permission;
import unnamed.PlayerEvent;
import unnamed.ScoreParser;
import unnamed.SensorConnectionManager;
import unnamed.SetScore;
import unnamed.SharedPrefs;
import unnamed.SnackbarUtil;
import unnamed.StoragePaths;
import unnamed.TimedSample;
import unnamed.VideoItem;
import unnamed.UserSessionManager;
import unnamed.VideoGuideDialog;
import unnamed.ActivityCloseEvent;
import unnamed.MatchVideoContract;
import unnamed.PlayerState;

/**
 * Acts as the presenter's MatchVideoView and as the sensor-click listener for both player panels.
 * Several view callbacks are deliberately left empty here.
 */
public class MatchRecordingSensorInfoActivity extends BaseMatchCommunicateActivity
        implements MatchVideoContract.MatchVideoView, PlayerWithSensorView.OnSensorClickListener {

    @BindView(R.id.host_players)
    PlayerWithSensorView mHostPlayers;
    @BindView(R.id.guest_players)
    PlayerWithSensorView mGuestPlayers;

    @BindView(R.id.chronometer)
    Chronometer mChronometer;

    @BindView(R.id.tv_vs)
    TextView mTvVs;

    @BindView(R.id.ll_capture)
    RelativeLayout mLlCapture;

    @BindView(R.id.ll_strokes)
    LinearLayout mLlStrokes;

    @BindView(R.id.strokes_host)
    StrokesView mHostStrokes;

    @BindView(R.id.strokes_guest)
    StrokesView mGuestStrokes;

    @BindView(R.id.iv_scores)
    ImageView mIvScores;

    @BindView(R.id.iv_end_match)
    ImageView mIvEndMatch;

    @BindView(R.id.iv_capture)
    ImageView mIvCapture;

    /**
     * Created in onCreate with this activity as its view. It supplies match lookup, per-user swing
     * loading, match sync and practice marking.
     */
    private HighlightRecordPresenter matchPresenter;
    /**
     * Kept as a field so endMatchListener can dismiss it when the last set is tied. It is replaced
     * each time showEndMatchDialog runs.
     */
    private ConfirmDialog endMatchDialog;

    /**
     * Milliseconds since the match started, as shown in the chronometer text. onResume seeds it
     * and each tick adds 1000.
     */
    private long chronometerOffset;

    /**
     * Filled only from the score_keeper_name extra in launch mode 4. getStringExtra returns null
     * when that extra is absent.
     */
    private String scoreKeeperName = "";
    /**
     * Launch mode from the from_where extra, defaulting to 0. Only 2, 3 and 4 change the session;
     * any other value leaves whatever session is already loaded.
     */
    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_recording_sensor_info);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // With the default of 0 none of the branches below run.
            fromWhere = intent.getIntExtra("from_where", 0);
            long matchId = intent.getLongExtra("match_id", -1);
            // Mode 2 loads the match with the false flag and leaves every role flag as it was.
            if (fromWhere == 2) {
                MatchSessionManager.getInstance().loadMatch(false , matchId);
            } else if (fromWhere == 3) {
                // Mode 3 makes this device the score keeper: not the creator and not in the match,
                // so the capture bar is hidden further down.
                MatchSessionManager.getInstance().loadMatch(true,matchId);
                MatchSessionManager.getInstance().setScoreKeeper(true);
                MatchSessionManager.getInstance().setCreator(false);
                MatchSessionManager.getInstance().setInMatch(false);
            } else if (fromWhere == 4) {
                // Mode 4 is a joining player: in the match, but neither creator nor score keeper,
                // so the capture bar is shown.
                MatchSessionManager.getInstance().loadMatch(false,matchId);
                MatchSessionManager.getInstance().setScoreKeeper(false);
                MatchSessionManager.getInstance().setCreator(false);
                MatchSessionManager.getInstance().setInMatch(true);
                String deviceAddress = intent.getStringExtra("device_address");
                // Only a non-empty address registers the device's own sensor as connected. A
                // missing or blank extra leaves the self sensor unset.
                if (!TextUtils.isEmpty(deviceAddress)) {
                    MatchSessionManager.getInstance().setSelfSensor(deviceAddress, ConnState.CONNECTED);
                }

                boolean isConnectSensor = intent.getBooleanExtra("param_is_connect_sensor", false);
                MatchSessionManager.getInstance().setSensorConnected(isConnectSensor);
                if (isConnectSensor) {
                    // Marks the current user connected, by user id, only when the launcher
                    // reported a connected sensor.
                    MatchSessionManager.getInstance().setUserConnState(UserSessionManager.getInstance().getCurrentUser().getSId(), ConnState.CONNECTED);
                }

                boolean isAssignAsScoreKeeper = intent.getBooleanExtra("is_assign_as_score_keeper", false);
                String userName = intent.getStringExtra("user_name");
                scoreKeeperName = intent.getStringExtra("score_keeper_name");
                // The invitation dialog appears only when this player was assigned as score
                // keeper.
                if (isAssignAsScoreKeeper) {
                    showInvitationDialog(userName);
                }
            }
        }

        // Must be created before setupStrokesView, because refreshMatchUsers calls the presenter.
        matchPresenter = new HighlightRecordPresenter(this);

        transitionType = 10002;

        setupPlayerViews();

        setupStrokesView();

        // The capture area depends only on the in-match role set above.
        if (MatchSessionManager.getInstance().isInMatch()) {
            mLlCapture.setVisibility(View.VISIBLE);
        } else {
            mLlCapture.setVisibility(View.GONE);
        }

        // Waits for the first layout pass so the tip dialogs read real icon positions from
        // getLocationOnScreen. The listener removes itself on its first call, so the guide is
        // checked once per creation.
        mIvEndMatch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvEndMatch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showRecordingGuide();
            }
        });
    }

    /**
     * Shows the stroke counters only when at least one player is connected; with none the panel is
     * hidden. setType receives true for singles and false otherwise, then refreshMatchUsers fills
     * in the counts. The method runs again from onResume and on every connect event, so the panel
     * can appear mid-match.
     */
    private void setupStrokesView() {
        if (MatchSessionManager.getInstance().getConnectedPlayers().size() > 0) {
            mLlStrokes.setVisibility(View.VISIBLE);
            mHostStrokes.setType(MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue());
            mGuestStrokes.setType(MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue());
            refreshMatchUsers();
        } else {
            mLlStrokes.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads swings, restarts the chronometer from the stored start time, refreshes the set
     * label, and re-checks the device's own sensor on every return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshMatchUsers();

        // A local match id of -1 means no stored match, so the chronometer simply starts from its
        // current base.
        if (MatchSessionManager.getInstance().getLocalMatchId() != -1) {
            Match match = matchPresenter.getMatch(MatchSessionManager.getInstance().getLocalMatchId());

            // Example: a match started 90 000 ms ago with elapsedRealtime at 500 000 gives a base
            // of 410 000 and an offset of 90 000.
            long curTime = System.currentTimeMillis();
            long cost = curTime - match.getStartTime();
            long chBase = SystemClock.elapsedRealtime() - cost;

            // The base is clamped to 0 when the match is older than the device uptime. The offset
            // then equals elapsedRealtime rather than the full cost.
            mChronometer.setBase(chBase >= 0 ? chBase : 0);
            chronometerOffset = SystemClock.elapsedRealtime() - chBase;
            mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Chronometer ticks about once a second, so the offset grows by 1000 ms per
                    // tick rather than by reading the clock. The default text is replaced with the
                    // DateUtil format.
                    chronometerOffset += 1000;
                    chronometer.setText(DateUtil.formatDurationWithSeparator(chronometerOffset, ":"));
                }
            });
        }

        mChronometer.start();

        updateSetLabel();

        // When the device's own sensor is known to the connection manager, the matching player is
        // marked connected and manual capture is turned off. Only the host panel and the strokes
        // panel are redrawn.
        if (MatchSessionManager.getInstance().isInMatch()) {
            String sensorAddress = UserSessionManager.getInstance().getCurrentUser().getSensorAddress();
            boolean isConnected = SensorConnectionManager.getInstance().containsAddress(sensorAddress);
            if (isConnected) {
                PlayerState player = MatchSessionManager.getInstance().findPlayerBySensorAddress(sensorAddress);
                if (player != null) {
                    player.connState = ConnState.CONNECTED;
                }
                MatchSessionManager.getInstance().setManualCaptureEnabled(false);
                mHostPlayers.setPlayers(MatchSessionManager.getInstance().getFrontCourtPlayers());
                setupStrokesView();
            }
        }
    }

    /**
     * Example: a single 0-0 set shows "VS", a single 3-2 set shows the set label with 1, and three
     * parsed sets show it with 3. An empty list leaves the text unchanged.
     */
    private void updateSetLabel() {
        List<SetScore> setScores = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
        if (setScores.size() == 1) {
            SetScore setScore = setScores.get(0);
            if (setScore.getFirstScore() == 0 && setScore.getSecondScore() == 0) {
                mTvVs.setText("VS");
            } else {
                mTvVs.setText(String.format(getString(R.string.ht_var_set), String.valueOf(1)));
            }
        } else if (setScores.size() > 1) {
            mTvVs.setText(String.format(getString(R.string.ht_var_set), String.valueOf(setScores.size())));
        }
    }

    /**
     * Users without a sensor address get -1 strokes through onPlayerSelected. Users with a sensor
     * have their swings loaded by the presenter for the local match since the session start time.
     */
    private void refreshMatchUsers() {
        for (MatchUser matchUser : MatchSessionManager.getInstance().getMatchUsers()) {
            if (TextUtils.isEmpty(matchUser.getSensorAddress())) {
                onPlayerSelected(matchUser, -1);
            } else {
                matchPresenter.addUserSwings(matchUser, MatchSessionManager.getInstance().getLocalMatchId(), MatchSessionManager.getInstance().getStartTime());
            }
        }
    }

    /**
     * Both panels get the match type and their side, then the add-player callbacks. The host slots
     * map to pending positions 1 and 2, and the guest slots to 3 and 4.
     */
    private void setupPlayerViews() {
        mHostPlayers.setMatchType(MatchSessionManager.getInstance().getMatchType());
        mHostPlayers.setHost(true);

        mGuestPlayers.setMatchType(MatchSessionManager.getInstance().getMatchType());
        mGuestPlayers.setHost(false);

        mHostPlayers.setOnClickAddPlayer(new PlayerWithSensorView.OnAddPlayerListener() {
            @Override
            public void onAddPlayerClick(int pos) {
                // A slot other than 1 or 2 leaves the previous pending position unchanged before
                // the picker opens.
                if (pos == 1) {
                    MatchSessionManager.getInstance().setPendingSeq(1);
                } else if (pos == 2) {
                    MatchSessionManager.getInstance().setPendingSeq(2);
                }
                Navigator.openUserPicker(MatchRecordingSensorInfoActivity.this);
            }
        });

        mGuestPlayers.setOnClickAddPlayer(new PlayerWithSensorView.OnAddPlayerListener() {
            @Override
            public void onAddPlayerClick(int pos) {
                // The guest slots become positions 3 and 4, the same numbering onPlayerSelected
                // uses for the guest counters.
                if (pos == 1) {
                    MatchSessionManager.getInstance().setPendingSeq(3);
                } else if (pos == 2) {
                    MatchSessionManager.getInstance().setPendingSeq(4);
                }
                Navigator.openUserPicker(MatchRecordingSensorInfoActivity.this);
            }
        });

        mHostPlayers.setOnClickSensor(this);
        mGuestPlayers.setOnClickSensor(this);

        mHostPlayers.setPlayers(MatchSessionManager.getInstance().getFrontCourtPlayers());
        mGuestPlayers.setPlayers(MatchSessionManager.getInstance().getBackCourtPlayers());
    }

    /**
     * Puts the picked user into the position stored by the add-player click, as AVAILABLE, then
     * redraws both panels. The pending position must be set before the picker returns.
     */
    public void onEventMainThread(PlayerEvent event) {
        int pos = MatchSessionManager.getInstance().getPendingSeq();
        MatchSessionManager.getInstance().setPlayer(pos, event.user, ConnState.AVAILABLE);
        mHostPlayers.setPlayers(MatchSessionManager.getInstance().getFrontCourtPlayers());
        mGuestPlayers.setPlayers(MatchSessionManager.getInstance().getBackCourtPlayers());
    }

    /**
     * Every timed sample reloads the swings for all match users.
     */
    public void onEventMainThread(TimedSample sample) {
        refreshMatchUsers();
    }

    public void onEventMainThread(ActivityCloseEvent event) {
        finish();
    }

    /**
     * Updates the player whose sensor matches the address; an unknown address is only logged.
     * Manual capture is disabled on every state change, whatever the new state is.
     */
    public void onEventMainThread(DeviceState deviceState) {
        String address = deviceState.address;
        PlayerState player = MatchSessionManager.getInstance().findPlayerBySensorAddress(address);
        if (player != null) {
            player.connState = deviceState.state;
        }
        Logger.logDebug(TAG, "game" + " setup" + " setupbase " + deviceState.address
                + " ,state " + deviceState.state + " " +
                (player == null ? "null" : player.matchUser.getUserId()));
        mHostPlayers.setPlayers(MatchSessionManager.getInstance().getFrontCourtPlayers());
        mGuestPlayers.setPlayers(MatchSessionManager.getInstance().getBackCourtPlayers());

        // The strokes panel is re-evaluated only on connect, so a disconnect alone does not hide
        // it.
        if (deviceState.state == ConnState.CONNECTED) {
            setupStrokesView();
        }

        MatchSessionManager.getInstance().setManualCaptureEnabled(false);
    }

    /**
     * Back does not finish directly; it goes through the same end-match dialog as the end and
     * toolbar buttons.
     */
    @Override
    public void onBackPressed() {
        showEndMatchDialog();
    }

    @OnClick({R.id.iv_end_match, R.id.toolbar_back})
    public void onClickEndMatch() {
        showEndMatchDialog();
    }

    @OnClick(R.id.iv_capture)
    public void onClickCapture() {
        requestCapturePermission();
    }

    /**
     * Opens score keeping on top of this screen with a slide-in animation, without finishing this
     * activity.
     */
    @OnClick({R.id.iv_scores, R.id.ll_scores})
    public void onClickScores() {
        Intent scoreIntent = new Intent(this, MatchScoreRecordingActivity.class);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    /**
     * Maps a user position to a stroke counter. In singles only positions 1 (host) and 3 (guest)
     * count. In doubles, 1 and 2 fill the host first and second slots and 3 and 4 fill the guest
     * slots. Any other match type is ignored.
     */
    @Override
    public void onPlayerSelected(MatchUser user, int strokes) {
        if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
            if (user.getPosition() == 1) {
                mHostStrokes.setSingleStrokes(strokes);
            }
            if (user.getPosition() == 3) {
                mGuestStrokes.setSingleStrokes(strokes);
            }
        } else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
            if (user.getPosition() == 1) {
                mHostStrokes.setDoubleFirstStrokes(strokes);
            }
            if (user.getPosition() == 2) {
                mHostStrokes.setDoubleSecondStrokes(strokes);
            }
            if (user.getPosition() == 3) {
                mGuestStrokes.setDoubleFirstStrokes(strokes);
            }
            if (user.getPosition() == 4) {
                mGuestStrokes.setDoubleSecondStrokes(strokes);
            }
        }
    }

    /**
     * A tip is shown only for sensors that are neither connected nor connecting.
     */
    @Override
    public void onSensorClick(ConnState state, String address) {
        if (state != ConnState.CONNECTED && state != ConnState.CONNECTING) {
            SnackbarUtil.showSnackbar(this, getString(R.string.sensorlist_tips), null);
        }
    }

    @Override
    public void onVideosLoaded(boolean success, List<VideoItem> userInfos) {

    }

    @Override
    public void bindPresenter(MatchVideoContract.MatchVideoPresenter matchVideoPresenter) {

    }

    @Override
    public void onVideoSaved() {

    }

    /**
     * Closes the loading dialog, asks for the match lists to refresh, ends the session and
     * finishes. It is the finishing step of the discard path, which calls showLoading.
     */
    @Override
    public void hideLoading() {
        dismissLoadingDialog();

        CommonEventEmitter.getInstance().refreshMatches();

        MatchSessionManager.getInstance().endSession();

        finish();
    }

    /**
     * Only hides the loading dialog; the screen stays open.
     */
    @Override
    public void showEmptyState() {
        dismissLoadingDialog();
    }

    @Override
    public void onScoreUpdated(String addr, long duration) {

    }

    @Override
    public void onPlayersChanged() {
        mHostPlayers.setPlayers(MatchSessionManager.getInstance().getFrontCourtPlayers());
        mGuestPlayers.setPlayers(MatchSessionManager.getInstance().getBackCourtPlayers());
    }

    @Override
    public void onHandoverAccepted() {

    }

    @Override
    public void onHandoverRejected() {

    }

    @Override
    public void onBecomeScorekeeper() {

    }

    /**
     * Checks camera and microphone permissions on a new thread. Either outcome that grants them
     * goes through openVideoCapture, which posts to the UI thread. On a refusal result, a dialog
     * is shown whose onCancel opens the app settings and whose onConfirm does nothing.
     */
    private void requestCapturePermission(){
        new Thread(){
            @Override
            public void run() {
                if (PermissionRequester.getInstance(MatchRecordingSensorInfoActivity.this).hasPermissions(MatchRecordingSensorInfoActivity.this
                        , Manifest.permission.CAMERA , Manifest.permission.RECORD_AUDIO)) {
                    //permission granted
                    openVideoCapture();
                } else {
                    // Both strings are read from the application context before the request so the
                    // callback can capture them.
                    String cameraTip = ZPApplication.getAppContext().getString(R.string.s_use_camera_microphone_permission);
                    String zeppTip = ZPApplication.getAppContext().getString(R.string.s_give_the_zepp_app_permission_to);

                    PermissionRequester.getInstance(MatchRecordingSensorInfoActivity.this).requestPermissions(MatchRecordingSensorInfoActivity.this, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onAllGranted() {
                            openVideoCapture();
                        }

                        @Override
                        public void onPermissionResult(Permission permission) {
                            DialogUtils.showConfirmDialogSwapped(MatchRecordingSensorInfoActivity.this, cameraTip, zeppTip
                                    , ZPApplication.getAppContext().getString(R.string.s_cancel).toUpperCase()
                                    ,ZPApplication.getAppContext().getString(R.string.str_grant_go_setting).toUpperCase(), new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancel() {
                                    AppSettingsNavigator.openAppSettings(MatchRecordingSensorInfoActivity.this.getApplicationContext());
                                }
                            });

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                }
            }
        }.start();
    }
    /**
     * Hops to the UI thread because it is called from the worker thread in
     * requestCapturePermission.
     */
    private void openVideoCapture() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MatchRecordingSensorInfoActivity.this, VideoCaptureActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds a new dialog on each call. The creator gets a second "discard" button; everyone else
     * gets only the end button, so only the creator can reach onSecondButton.
     */
    public void showEndMatchDialog() {
        String title = getResources().getString(R.string.endgame_actionbutton_endmatch);
        String message = getResources().getString(R.string.ht_endmatch_pupup_noscore);
        String okTxt = getResources().getString(R.string.endgame_actionbutton_endmatch);
        String cancelTxt = getResources().getString(R.string.endgame_discard_game);

        endMatchDialog = new ConfirmDialog(this);

        if (MatchSessionManager.getInstance().isCreator()) {
            endMatchDialog.showConfirmDialog(title, message, okTxt, cancelTxt, endMatchListener);
        } else {
            endMatchDialog.showConfirmDialog(title, message, okTxt, endMatchListener);
        }

        endMatchDialog.show();
    }

    private ConfirmDialog.ButtonListener endMatchListener = new ConfirmDialog.ButtonListener() {
        @Override
        public void onConfirm() {
            List<SetScore> setScoreList = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
            SetScore lastSetScore = setScoreList.get(setScoreList.size() - 1);

            // A non-score-keeper can always end. A score keeper can end only when the last set is
            // not tied: 6-4 ends the match, while 5-5 shows the snackbar and closes the dialog.
            if (!MatchSessionManager.getInstance().isScoreKeeper() || lastSetScore.getSecondScore() != lastSetScore.getFirstScore()) {
                boolean shouldPost = false;
                // The creator posts when any sensor is assigned; other users post only when their
                // own sensor is connected.
                if (MatchSessionManager.getInstance().isCreator()) {
                    shouldPost = MatchSessionManager.getInstance().isAnySensorAssigned();
                } else {
                    shouldPost = MatchSessionManager.getInstance().isSensorConnected();
                }

                // Opens the sensor match screen for the server match id, then syncs and reports
                // before this screen finishes.
                Navigator.startSensorMatch(MatchRecordingSensorInfoActivity.this,
                        MatchSessionManager.getInstance().getServerMatchId(), shouldPost);
                matchPresenter.syncMatch();

                reportMatchStats();
                finish();
            } else {
                // the last set must not end in a draw
                SnackbarUtil.showSnackbar(MatchRecordingSensorInfoActivity.this, getString(R.string.zt_set_score_draw), getWindow().getDecorView());
                endMatchDialog.dismiss();
            }
        }

        @Override
        public void onSecondButton() {
            showDiscardMatchDialog();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Confirming marks this server match's swings as practice and shows the loading dialog. The
     * screen finishes later, in hideLoading.
     */
    private void showDiscardMatchDialog() {
        String title = getResources().getString(R.string.endgame_discard_game);
        String message = getResources().getString(R.string.zt_discard_match_text);
        String okTxt = getResources().getString(R.string.str_common_confirm);

        ConfirmDialog discardDlg = new ConfirmDialog(this);
        discardDlg.showConfirmDialog(title, message, okTxt, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                matchPresenter.markSwingsAsPractice(MatchSessionManager.getInstance().getServerMatchId());
                showLoading();
            }

            @Override
            public void onSecondButton() {

            }

            @Override
            public void onCancel() {

            }
        });
        discardDlg.show();
    }


    /**
     * Shown only while the preference is false, which is its default. After the video, the tip
     * chain runs: the capture tip (in-match only), then the score tip, then the end-match tip. The
     * preference is saved only when the score tip is dismissed, so leaving earlier shows the guide
     * again next time.
     */
    private void showRecordingGuide() {

        boolean showGuide = SharedPrefs.getInstance().
                getBoolean(R.string.pref_is_show_match_recording_guide, false);

        if (!showGuide) {
            final VideoGuideDialog guideDialog = new VideoGuideDialog(this);
            guideDialog.playVideo(StoragePaths.MATCH_RECORDING_GUIDE_VIDEO);
            guideDialog.setTitleText(getString(R.string.zt_record_your_match));
            guideDialog.setDescriptionText(getString(R.string.zt_before_you_start_playing));
            guideDialog.setTopButtonText(getString(R.string.s_lets_go));
            guideDialog.hideBottomButton();
            guideDialog.show();

            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (MatchSessionManager.getInstance().isInMatch()) {
                        showCaptureTip();
                    } else {
                        showScoreTip();
                    }

                }
            });
        }
    }

    /**
     * The img tag carries a numeric drawable resource id, which the ImageGetter parses with
     * Integer.parseInt and draws as a 31 dp square.
     */
    private void showCaptureTip() {
        int[] location = new int[2];
        mIvCapture.getLocationOnScreen(location);

        CommonTipsDialog tipDialog = new CommonTipsDialog(this, Gravity.BOTTOM);
        tipDialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_tap_record_video), "<img src='2130837884'/>")
                , new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        int id = Integer.parseInt(s);
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, DisplayUtil.dpToPx(MatchRecordingSensorInfoActivity.this, 31), DisplayUtil.dpToPx(MatchRecordingSensorInfoActivity.this, 31));
                        return d;
                    }
                }, null));
        tipDialog.setButtonText(getString(R.string.zt_continue));
        // The arrow sits 30 dp from the left. Its vertical offset is the screen height minus the
        // capture icon's top, measured after layout.
        tipDialog.showBottomTriangle(DisplayUtil.dpToPx(this, 30), DisplayUtil.getSystemHeight() - location[1]);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showScoreTip();
            }
        });
    }

    private void showScoreTip() {
        int[] location = new int[2];
        mIvScores.getLocationOnScreen(location);

        CommonTipsDialog tipDialog = new CommonTipsDialog(this, Gravity.BOTTOM);
        tipDialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_tap_keep_score), "<img src='2130838435'/>")
                , new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        int id = Integer.parseInt(s);
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, DisplayUtil.dpToPx(MatchRecordingSensorInfoActivity.this, 31), DisplayUtil.dpToPx(MatchRecordingSensorInfoActivity.this, 31));
                        return d;
                    }
                }, null));
        tipDialog.setButtonText(getString(R.string.zt_continue));
        // The arrow's horizontal position is the screen width minus 95 dp, pointing toward the
        // scores icon on the right.
        tipDialog.showBottomTriangle(DisplayUtil.getSystemWidth() - DisplayUtil.dpToPx(this, 95), DisplayUtil.getSystemHeight() - location[1]);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showEndMatchTip();
                // The guide is marked as seen here, before the end-match tip has been dismissed.
                SharedPrefs.getInstance().putBoolean(R.string.pref_is_show_match_recording_guide, true);
            }
        });
    }

    private void showEndMatchTip() {
        int[] location = new int[2];
        mIvEndMatch.getLocationOnScreen(location);

        CommonTipsDialog tipDialog = new CommonTipsDialog(this, Gravity.BOTTOM);
        tipDialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_stop_recording), "<img src='2130838481'/>")
                , new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        int id = Integer.parseInt(s);
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, DisplayUtil.dpToPx(MatchRecordingSensorInfoActivity.this, 31), DisplayUtil.dpToPx(MatchRecordingSensorInfoActivity.this, 31));
                        return d;
                    }
                }, null));
        tipDialog.setButtonText(getString(R.string.str_common_got_it));
        // The arrow's horizontal position is half the screen width minus 30 dp, centring it on the
        // end-match icon.
        tipDialog.showBottomTriangle(DisplayUtil.getSystemWidth() / 2 - DisplayUtil.dpToPx(this, 30), DisplayUtil.getSystemHeight() - location[1]);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }


}
