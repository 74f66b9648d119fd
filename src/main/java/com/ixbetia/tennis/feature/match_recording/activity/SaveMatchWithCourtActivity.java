/*
 * Runs the screen where a recorded match is finished. The user picks the court on a map, edits the
 * set scores, fills in the players and, when sensors were used, waits for their data to sync
 * before opening the report or submitting the result. The launch intent's "from_where" value (1
 * invitation, 2 list, 3 history) chooses where the scores come from, the button label and which
 * presenter call the report button makes. The fields editMode, syncFinished, hasSensor and
 * fromWhere decide together, through setReportButtonEnabled, whether that button is clickable, and
 * score, player and sync callbacks each recompute it. EventBus handlers bring in GPS readiness,
 * picked players, sync progress, sync failures and venue changes, while presenter callbacks end
 * the flow by opening the report or finishing the activity.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.event.SyncSwingDataType;
import com.ixbetia.baseapp.net.response.LocationResp;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match.view.EditMatchScoreView;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;
import com.ixbetia.tennis.feature.match_recording.view.MatchMapView;
import com.ixbetia.videorecorder.service.ClipVideoService;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.SwingDataTypeHolder;
import unnamed.CountHolder;
import unnamed.AnalyticsTracker;
import unnamed.AppSettingsNavigator;
import unnamed.DateUtils;
import unnamed.AvatarLoader;
import unnamed.AppNavigator;
import unnamed.SwingDataSyncManager;
import unnamed.PlayerEvent;
import unnamed.LocationRepository;
import unnamed.ScoreParser;
import unnamed.PlayerState;
import unnamed.MatchContract;
import unnamed.MatchEditContract;
import unnamed.ActivityCloseEvent;
import unnamed.MatchCreatePresenter;
import unnamed.MatchSessionManager;
import unnamed.NearbyVenueLoader;
import unnamed.ScoreEditEvent;
import unnamed.Navigator;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.DisplayUtil;
import unnamed.SnackbarUtil;
import unnamed.LocationCache;
import unnamed.GpsReadyEvent;
import unnamed.SyncRequest;

/**
 * Acts as the presenter's view, the score editor's listener and the users view's add-player
 * listener, so those three components all call back into this activity.
 */
public class SaveMatchWithCourtActivity extends BaseMatchCommunicateActivity implements MatchEditContract.MatchEditView, EditMatchScoreView.ScoreEditListener, MatchUsersView.OnAddUserClickListener {

    private static final String logTag = SaveMatchWithCourtActivity.class.getSimpleName();
    @BindView(R.id.save_match_with_court) RelativeLayout mRootView;
    @BindView(R.id.tv_top_bar_title) TextView mTvTitle;

    @BindView(R.id.match_map_view) MatchMapView mMatchMapView;
    @BindView(R.id.tv_add_user_tip) FontTextView mTvAddUserTip;

    @BindView(R.id.match_users_view) MatchUsersView mMatchUsersView;
    @BindView(R.id.edit_match_score) EditMatchScoreView mEditMatchScoreView;

    @BindView(R.id.tv_score_tips) FontTextView mTvScoreTips;
    @BindView(R.id.tv_score_update) FontTextView mTvScoreUpdate;

    // Report
    @BindView(R.id.btn_report) FontButton mBtnReport;
    @BindView(R.id.iv_edit) ImageView mIvEdit;

    @BindView(R.id.ll_sync) LinearLayout mLlSyncLayout; //同步数据
    @BindView(R.id.pb_sync) ProgressBar mPbSync;
    @BindView(R.id.iv_sync_complete) ImageView mIvSyncComplete;
    @BindView(R.id.tv_sync_des) FontTextView mTvSyncDes;

    @BindView(R.id.ll_sync_failed) LinearLayout mLlSyncFailedLayout; //同步失败
    @BindView(R.id.layout_users) LinearLayout mLlNoConnectUsers;

    /**
     * Compared with the SINGLE_MATCH and DOUBLE_MATCH values. It is read from the session in
     * onCreate and replaced by the loaded match's type in showMatch.
     */
    private int matchType;
    private NearbyVenueLoader gpsHelper;
    /**
     * 1 invitation, 2 list, 3 history. It stays 0 when the extra is missing, and then none of the
     * mode branches in onCreate or onClickViewReport run.
     */
    private int fromWhere = 0;
    /**
     * True while the score view is editable. Every path that decides the report button disables it
     * while this is set.
     */
    private boolean editMode = false;
    /**
     * The chosen court. A venueId above 0 is a real venue drawn on the map, 0 means "no location",
     * and null means nothing is chosen yet, so refreshMapView searches for nearby courts.
     */
    private Location venue;
    private MatchEditContract.MatchEditPresenter presenter4;
    /**
     * Court coordinates taken from the session. Float.MIN_VALUE in either one is treated as "no
     * coordinates" here and in the map picker intent.
     */
    private float latitude;
    private float longitude;

    private long matchId;
    /**
     * Slot index remembered between onAddUserClick and the PlayerEvent that answers it. Only modes
     * other than list and history use it; those two keep the slot in the session's pending seq
     * instead.
     */
    private int pendingSensorId;
    /**
     * Set when the user is sent to the location settings, so that onResume reloads the map state
     * on return.
     */
    private boolean mapNeedsRefresh;
    /**
     * From the PARAM_SENSOR_ASSINGED extra. When true, each onResume restarts the reconnect
     * service, and list mode shows the sync row and keeps the report button off until sync
     * finishes.
     */
    private boolean hasSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_match_with_court);
        // Binding must come after setContentView, or the @BindView fields would find no views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromWhere = intent.getIntExtra("from_where", 0);
            matchId = intent.getLongExtra("match_id", 0);
            hasSensor = intent.getBooleanExtra("PARAM_SENSOR_ASSINGED", false);
        }

        Logger.logDebug(logTag, "GPSService startGpsService");
        // Started early so that a GpsReadyEvent can later trigger the nearby-court lookup when no
        // coordinates are known yet.
        Navigator.startGpsService(this);

        presenter4 = new MatchCreatePresenter(this);

        mTvTitle.setText(R.string.zt_save_your_match);
        matchType = MatchSessionManager.getInstance().getMatchType();

        // Only the creator gets the map and gpsHelper. For everyone else gpsHelper stays null, so
        // the GpsReadyEvent handler returns at once and refreshMapView is never reached.
        if (MatchSessionManager.getInstance().isCreator()) {
            gpsHelper = new NearbyVenueLoader();
            mMatchMapView.setVisibility(View.VISIBLE);
            mMatchMapView.setListener(new MatchMapView.MapActionListener() {

                @Override
                public void onFixItClicked() {
                    AppSettingsNavigator.openLocationSettings(SaveMatchWithCourtActivity.this);
                    // onResume checks this flag and re-runs refreshMapView once the user comes
                    // back from the settings.
                    mapNeedsRefresh = true;
                }

                @Override
                public void onEditMapClicked() {
                    // The picker's result comes back under request code 2001 in onActivityResult.
                    // A real venue sends its own coordinates. A no-location venue sends the last
                    // cached fix. With no venue, the session coordinates are sent when both are
                    // set, and otherwise the cached fix.
                    Intent intent = new Intent(SaveMatchWithCourtActivity.this, PoisDataActivity.class);
                    if (venue != null) {
                        if (venue.getVenueId() > 0) {
                            // Venue coordinates are floats and are widened to double, the type the
                            // cached fix branch also puts into the extras.
                            intent.putExtra("latitude", (double) venue.getLatitude());
                            intent.putExtra("longitude", (double) venue.getLongitude());
                            intent.putExtra("venue", venue);
                        } else if (venue.getVenueId() == 0) {

                            intent.putExtra("latitude", LocationCache.latitude);
                            intent.putExtra("longitude", LocationCache.longitude);
                            intent.putExtra("venue", venue);
                        }
                    } else {
                        if (latitude != Float.MIN_VALUE && longitude != Float.MIN_VALUE) {
                            intent.putExtra("latitude", (double) latitude);
                            intent.putExtra("longitude", (double) longitude);
                        } else {
                            intent.putExtra("latitude", LocationCache.latitude);
                            intent.putExtra("longitude", LocationCache.longitude);
                        }
                    }
                    startActivityForResult(intent,
                            2001);
                }
            });
            refreshMapView();
        } else {
            mMatchMapView.setVisibility(View.GONE);
        }

        // List mode takes its scores from the session and posts an ActivityCloseEvent. The button
        // state set here overrides the one initScoreEditor just chose: with a sensor it stays off
        // until a sync progress event enables it.
        if (fromWhere == 2) { //From List
            mBtnReport.setText(R.string.finishmatch_viewreport);
            initScoreEditor(MatchSessionManager.getInstance().getScores());
            setReportButtonEnabled(!hasSensor && !editMode);
            EventBus.getDefault().post(new ActivityCloseEvent());
            if(hasSensor) {
                showSyncLayout();
            }
        } else if (fromWhere == 1) { // From Invitation
            mBtnReport.setText(R.string.str_common_submit);
            // Invitation and history modes set the inherited transitionType to 10001, and list
            // mode leaves it unchanged.
            transitionType = 10001;
            // Invitation mode starts the editor with no stored scores.
            initScoreEditor(null);
        } else if (fromWhere == 3) {//From History
            mBtnReport.setText(R.string.str_common_submit);
            transitionType = 10001;
            // History mode shows the loading state while the match loads. Its scores and players
            // are applied later in showMatch.
            showLoading();
            setReportButtonEnabled(!editMode);
            presenter4.loadMatchById(matchId);
        }

        // Hide the report button while the soft keyboard is shown
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The visible frame shrinks when the soft keyboard opens. keypadHeight is
                        // the screen height minus the frame bottom. For example, a screen of 1920
                        // with a bottom of 1200 gives 720, which is above 150, so the button is
                        // hidden. A difference of 150 or less keeps it visible.
                        Rect r = new Rect();
                        mRootView.getWindowVisibleDisplayFrame(r);

                        int screenHeight = DisplayUtil.getScreenHeight(SaveMatchWithCourtActivity.this);
                        int keypadHeight = screenHeight - r.bottom;

                        if (keypadHeight > 150) {
                            mBtnReport.setVisibility(View.GONE);
                        } else {
                            mBtnReport.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Sets the map state from the session location. History mode always hides the map, because its
     * venue is not edited here.
     */
    private void refreshMapView() {

        if (fromWhere == 3) { //From History
            mMatchMapView.setVisibility(View.GONE);
            return;
        }

        mMatchMapView.setVisibility(View.VISIBLE);
        venue = MatchSessionManager.getInstance().getLocation();
        if (venue != null) {
            if (venue.getVenueId() > 0) {
                mMatchMapView.setVenue(venue);
            }else if(venue.getVenueId() == 0){
                mMatchMapView.setMapType(MatchMapView.MatchMapViewType.NO_LOCATION);
            }
        } else {
            // No venue is chosen yet, so the session court coordinates are loaded, and nearby
            // courts are found from them or from a later GPS fix.
            latitude = MatchSessionManager.getInstance().getCourtLatitude();
            longitude = MatchSessionManager.getInstance().getCourtLongitude();
            // The callback is installed again on every refresh. A non-empty result makes its first
            // entry the venue. A null or empty result shows NO_MATCH_LOCATION, and a failure
            // leaves the map state as it was.
            gpsHelper.setCallback(new NearbyVenueLoader.LoadCallback() {
                @Override
                public void onResult(List<LocationResp> result) {
                    if (result != null && result.size() > 0) {
                        Logger.logDebug(logTag, "GPSService loading courts success");
                        venue = NearbyVenueLoader.toLocation(result.get(0));
                        mMatchMapView.setVenue(venue);
                    } else {
                        mMatchMapView.setMapType(MatchMapView.MatchMapViewType.NO_MATCH_LOCATION);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
            // With known coordinates the lookup starts at once. Otherwise the map waits for
            // GpsReadyEvent, showing loading when location services are on and
            // LOCATION_NOT_AVAILABLE when they are off.
            if(latitude != Float.MIN_VALUE && longitude != Float.MIN_VALUE) {
                mMatchMapView.setMapType(MatchMapView.MatchMapViewType.LOADING_LOCATION);
                gpsHelper.loadNearby(this, latitude, longitude);
            } else {
                if(AppInfo.isLocationEnabled(this)) {
                    mMatchMapView.setMapType(MatchMapView.MatchMapViewType.LOADING_LOCATION);
                } else {
                    mMatchMapView.setMapType(MatchMapView.MatchMapViewType.LOCATION_NOT_AVAILABLE);
                }

            }

        }
    }

    /**
     * Runs once the GPS service has a fix. It does nothing for non-creators (gpsHelper is null) or
     * when either cached coordinate is null. Otherwise the nearby search runs, and its results
     * reach the callback set in refreshMapView.
     */
    public void onEventMainThread(GpsReadyEvent event) {
        if (gpsHelper == null || LocationCache.latitude == null || LocationCache.longitude == null) {
            return;
        }
        Logger.logDebug(logTag, "GPSService success start loading courts");
        gpsHelper.loadNearby(this, LocationCache.latitude, LocationCache.longitude);
    }

    private void showSyncLayout() {
        mLlSyncLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayersChanged() {
        refresh();
    }

    /**
     * Only list mode reacts. It shows who changed the score and at what time of day, then binds
     * the session's new scores into the editor again.
     */
    @Override
    public void onScoreUpdated(String name, long gameTime) {
        if (fromWhere == 2) {
            mTvScoreUpdate.setVisibility(View.VISIBLE);
            mTvScoreUpdate.setText(String.format(getString(R.string.zt_var_score_update), name, DateUtils.formatTimeOfDay(this, gameTime)));
            initScoreEditor(MatchSessionManager.getInstance().getScores());
        }
    }

    /**
     * The button is enabled first and then recomputed by refreshEditMode, which in list mode with
     * a sensor still turns it off until sync has finished.
     */
    @Override
    public void onHandoverAccepted() {
        setReportButtonEnabled(true);
        mIvEdit.setVisibility(View.GONE);
        editMode = false;
        refreshEditMode();
    }

    @Override
    public void onHandoverRejected() {

    }

    /**
     * Making this user the scorekeeper opens edit mode right away. refreshEditMode then disables
     * the report button, except in invitation mode.
     */
    @Override
    public void onBecomeScorekeeper() {
        mIvEdit.setVisibility(View.VISIBLE);
        editMode = true;
        refreshEditMode();
    }

    /**
     * Binds parsed games into the editor with a count of 1 for singles, 2 for doubles and 0 for
     * any other match type. editMode ends up false on both branches, and only the edit icon's
     * visibility depends on being scorekeeper.
     */
    private void initScoreEditor(String scores) {
        int count = 0;
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            count = 1;
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            count = 2;
        }

        mEditMatchScoreView.bindScores(ScoreParser.parseGames(scores), count, this);
        mMatchUsersView.setOnAddUserClickListener(this);
        mMatchUsersView.setEnableServeIcon(false);

        // Outside invitation mode, refreshEditMode below decides the button again. There, with
        // editMode false, a scorekeeper in history mode ends up enabled, so this disable only
        // lasts in invitation mode.
        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            setReportButtonEnabled(false);
        } else {
            setReportButtonEnabled(true);
        }

        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            mIvEdit.setVisibility(View.VISIBLE);
            editMode = false;
        } else {
            mIvEdit.setVisibility(View.GONE);
            editMode = false;
        }
        refreshEditMode();
        refreshUsersView();
    }

    /**
     * Pushes editMode to the score view. The report button follows it (disabled while editing, and
     * in list mode with a sensor until sync finishes) except in invitation mode, where player
     * count and score checks decide.
     */
    private void refreshEditMode() {
        mEditMatchScoreView.setEditMode(editMode);
        refreshUsersView();

        if (fromWhere != 1) {
            // Example: list mode, sensor present, sync not finished, not editing gives !false &&
            // !(true) = false, so the button stays off.
            setReportButtonEnabled(!editMode && !(fromWhere == 2 && hasSensor && !syncFinished));
        }
    }

    /**
     * Only changes the style and clickability. The view stays enabled, so a disabled button looks
     * gray and ignores taps.
     */
    private void setReportButtonEnabled(boolean enabled) {
        if (enabled) {
            mBtnReport.setBackgroundResource(R.drawable.button_edge_green_blue_bg_selector);
            mBtnReport.setTextColor(getResources().getColor(R.color.zepp_black));
            mBtnReport.setClickable(true);
        } else {
            mBtnReport.setBackgroundColor(getResources().getColor(R.color.button_bg_gray));
            mBtnReport.setTextColor(getResources().getColor(R.color.button_text_gray));
            mBtnReport.setClickable(false);
        }
    }

    /**
     * Toggles the score editor with the edit icon. Leaving edit mode needs complete, untied
     * scores. When scores are partial or tied, a tip is shown and the method returns before the
     * view leaves edit mode. Otherwise the button is decided by mode: invitation also needs the
     * exact player count, and list mode with a sensor waits for sync.
     */
    @OnClick(R.id.iv_edit)
    public void onClickEditScore() {
        if (editMode) {//Done
            if (mEditMatchScoreView.hasPartialScore()) {
                mTvScoreTips.setText(R.string.zt_set_score_draw);
                mTvScoreTips.setVisibility(View.VISIBLE);
                setReportButtonEnabled(false);
                return;
            } else if (mEditMatchScoreView.hasTiedScore()) {
                mTvScoreTips.setText(R.string.ht_editscore_illegal);
                mTvScoreTips.setVisibility(View.VISIBLE);
                setReportButtonEnabled(false);
                return;
            } else {
                mTvScoreTips.setVisibility(View.GONE);
                editMode = false;

                if (fromWhere == 1) {
                    // hasEnoughPlayers also shows or hides the add-user tip as a side effect.
                    if (!hasEnoughPlayers()) {
                        mTvScoreTips.setText(R.string.zt_players_cannot_empty);
                        mTvScoreTips.setVisibility(View.VISIBLE);
                        setReportButtonEnabled(false);
                    } else {
                        mTvScoreTips.setVisibility(View.GONE);
                        setReportButtonEnabled(true);
                    }
                } else if (fromWhere == 2) { // From List
                    mTvScoreTips.setVisibility(View.GONE);
                    if(hasSensor) {
                        if(syncFinished ) {
                            setReportButtonEnabled(true);
                        } else {
                            setReportButtonEnabled(false);
                        }
                    } else {
                        setReportButtonEnabled(true);
                    }
                } else if (fromWhere == 3) { //From History
                    setReportButtonEnabled(true);
                }
            }
        } else {//Edit
            editMode = true;
            setReportButtonEnabled(false);
        }
        // Reached only when the toggle succeeds. The early returns above keep the view editable so
        // the user can fix the scores.
        mEditMatchScoreView.setEditMode(editMode);
        refreshUsersView();
    }

    private void refreshUsersView() {
        // Player names are hidden when the score view holds four or more child views, and shown
        // otherwise.
        if (mEditMatchScoreView.getChildCount() >= 4) {
            mMatchUsersView.hideNames();
        } else {
            mMatchUsersView.showNames();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // refresh runs on every resume, which picks up players assigned while the user picker was
        // open.
        refresh();

        if(hasSensor) {
            // Each resume with sensors restarts the reconnect service, so sync can resume after
            // the screen comes back.
            startSensorSync();
        }

        if(mapNeedsRefresh) {
            refreshMapView();
        }
    }

    private void startSensorSync() {

        AppNavigator.startReconnectService(this, false);
    }

    @Override
    public void onBackPressed() {
        // Invitation mode clears the whole match session before leaving. List mode ignores back
        // entirely, and the other modes use the default behavior.
        if (fromWhere == 1) {
            MatchSessionManager.getInstance().reset();
        } else if (fromWhere == 2) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Needs exactly 2 players for singles or 4 for doubles, and shows the add-user tip otherwise.
     * For any other match type it returns false and leaves the tip alone.
     */
    private boolean hasEnoughPlayers() {
        boolean isEnoughPlayer = false;
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            if (MatchSessionManager.getInstance().getPlayerList().size() != 2) {
                mTvAddUserTip.setVisibility(View.VISIBLE);
            } else {
                mTvAddUserTip.setVisibility(View.GONE);
                isEnoughPlayer = true;
            }
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            if (MatchSessionManager.getInstance().getPlayerList().size() != 4) {
                mTvAddUserTip.setVisibility(View.VISIBLE);
            } else {
                mTvAddUserTip.setVisibility(View.GONE);
                isEnoughPlayer = true;
            }
        }
        return isEnoughPlayer;
    }

    @Override
    public void onAddUserClick(int position) {
        // List and history modes keep the slot in the session. Every other mode, including mode 0,
        // uses pendingSensorId. The PlayerEvent handler reads from the same place, chosen by the
        // same test.
        if (fromWhere == 2 || fromWhere == 3) {
            MatchSessionManager.getInstance().setPendingSeq(position);
        } else {
            pendingSensorId = position;
        }
        Navigator.openUserPicker(this);
    }

    public void onEventMainThread(PlayerEvent event) {
        int position = (fromWhere == 2 || fromWhere == 3) ? MatchSessionManager.getInstance().getPendingSeq() : pendingSensorId;
        // The picked user is placed in the remembered slot with AVAILABLE state, and the users
        // view is redrawn from the session list.
        MatchSessionManager.getInstance().setPlayer(position, event.user, ConnState.AVAILABLE);
        refresh();
    }

    private void refresh() {
        // From history the users come from the loaded match in showMatch, not from the session
        // list.
        if (3 != fromWhere) {
            mMatchUsersView.updateUsers(matchType, MatchSessionManager.getInstance().getPlayerList());
        }
        if (fromWhere == 1) {
            if (hasEnoughPlayers()) {
                // The tip is hidden only when it holds the empty-players text, so a score tip such
                // as the draw warning stays visible.
                if (mTvScoreTips.getText().toString().equals(getString(R.string.zt_players_cannot_empty))) {
                    mTvScoreTips.setVisibility(View.GONE);
                }

                // Even with enough players, the button stays off while editing or while scores are
                // partial or tied.
                if (!editMode && !mEditMatchScoreView.hasPartialScore() && !mEditMatchScoreView.hasTiedScore()) {
                    setReportButtonEnabled(true);
                } else {
                    setReportButtonEnabled(false);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard whenever the input method manager reports an active
                // view.
                if (imm.isActive())
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } else {
            // Outside invitation mode only the add-user tip follows the player count, and the
            // report button is left as it is.
            if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
                if (MatchSessionManager.getInstance().getPlayerList().size() != 2) {
                    mTvAddUserTip.setVisibility(View.VISIBLE);
                } else {
                    mTvAddUserTip.setVisibility(View.GONE);
                }
            } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
                if (MatchSessionManager.getInstance().getPlayerList().size() != 4) {
                    mTvAddUserTip.setVisibility(View.VISIBLE);
                } else {
                    mTvAddUserTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNextInput(boolean isClearing) {
        if (isClearing) {
            // INVISIBLE keeps the tip's layout space, so the views below do not jump while scores
            // are typed.
            mTvScoreTips.setVisibility(View.INVISIBLE);
        } else {
            mTvScoreTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDone(boolean isComplete) {
        // The button follows only whether the scores are complete, without checking mode, sync or
        // player count.
        setReportButtonEnabled(isComplete);

        editMode = false;
        mEditMatchScoreView.setEditMode(editMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any non-null data from request 2001 replaces the venue.
        if (requestCode == 2001 && data != null) {
            Location venue = new Location();
            // A missing "id" extra reads as 0, which becomes the no-location venue.
            venue.setVenueId(data.getIntExtra("id", 0));
            if (venue.getVenueId() > 0) {
                venue.setName(data.getStringExtra("name"));
                venue.setMap_image(data.getStringExtra("coverImage"));
                double[] coordinates = data.getDoubleArrayExtra("coordinates");
                // Coordinates are taken only from an array of exactly two values, latitude first.
                // Anything else leaves them unset.
                if (coordinates != null && coordinates.length == 2) {
                    venue.setLatitude((float) coordinates[0]);
                    venue.setLongitude((float) coordinates[1]);
                }

                LocationRepository repository = new LocationRepository();
                // Only real venues with an id above 0 are stored through the repository.
                repository.saveLocation(venue);
            }
            this.venue = venue;
            applyVenue();
        }
    }

    /**
     * Applies the current venue to the map and the session. In list mode the match's venue id is
     * also saved at once. A negative id leaves the map untouched but is still stored.
     */
    private void applyVenue() {
        if (venue != null) {
            if (venue.getVenueId() == 0) {
                mMatchMapView.setMapType(MatchMapView.MatchMapViewType.NO_LOCATION);
            } else if (venue.getVenueId() > 0) {
                mMatchMapView.setVenue(venue);
            }

            MatchSessionManager.getInstance().setLocation(venue);
            if (fromWhere == 2) {//From the list
                Match match = MatchSessionManager.getInstance().getMatch();
                match.setVenueId(venue.getVenueId());
                presenter4.saveMatch(match);
            }
        }
    }

    /**
     * Shows loading and then makes one presenter call by mode. Invitation sends the scores with
     * the venue and tracks the submission with player count and whether a real venue was chosen.
     * List launches the match and reports its end. History updates the stored match's scores. The
     * presenter callbacks below hide the loading dialog.
     */
    @OnClick(R.id.btn_report)
    public void onClickViewReport() {
        showLoading();

        if (fromWhere == 1) {
            presenter4.updateLocation(mEditMatchScoreView.getScores(), venue);
            AnalyticsTracker.trackResultSubmit(matchType, MatchSessionManager.getInstance().getPlayerList().size(), (venue != null && venue.getVenueId() > 0), true);
        } else if (fromWhere == 2) {
            presenter4.launchMatch(this, mEditMatchScoreView.getScores());
            reportMatchEnd();
        } else if (fromWhere == 3) {
            presenter4.updateMatchField(matchId, mEditMatchScoreView.getScores());
        }
    }

    /**
     * Set true only by a sync progress event of 80 or more. In list mode with a sensor it gates
     * the report button.
     */
    private boolean syncFinished;

    @OnClick(R.id.tv_discard)
    public void onClickDiscardSensorData() {
        showDiscardDialog();
    }

    /**
     * Set on the first retry and never cleared, so every later sync-failure event also shows the
     * cannot-connect snackbar.
     */
    private boolean retryPending = false;

    @OnClick(R.id.tv_retry)
    public void onClickRetry() {
        // The failure panel is hidden before reconnecting, and a new SyncRequest failure shows it
        // again.
        mLlSyncFailedLayout.setVisibility(View.GONE);
        startSensorSync();
        retryPending = true;
    }

    /**
     * Any progress value of 80 or more counts as finished. Each such event marks sync done and
     * schedules the row to hide. A scorekeeper gets the button only when not editing and the
     * scores are neither tied nor partial, and everyone else always gets it.
     */
    public void onEventMainThread(CountHolder event) {
        if (event != null) {
            Logger.logInfo(logTag, "debugrally [UpdateProgressEvent] progress = %d", event.value);
            if (event.value >= 80) {

                Logger.logDebug(logTag, "match data .. FinishMatchReport progress == 100 ... ");
                syncFinished = true;
                updateSyncState(true);
                if (MatchSessionManager.getInstance().isScoreKeeper()) {
                    if (editMode) {
                        setReportButtonEnabled(false);
                    } else {
                        if (!mEditMatchScoreView.hasTiedScore()
                                && !mEditMatchScoreView.hasPartialScore()) {//没有比分Score为打平时，View Report置灰；
                            setReportButtonEnabled(true);
                        } else {
                            setReportButtonEnabled(false);
                        }
                    }
                } else {
                    setReportButtonEnabled(true);

                }
            }
        }
    }

    private List<String> noConnectSensorIds;

    /**
     * Only a request with enabled false is handled. It stores the sensor ids that failed to
     * connect, shows their players and opens the retry/discard panel.
     */
    public void onEventMainThread(SyncRequest request) {
        if (request != null && !request.enabled) {
            noConnectSensorIds = request.items;
            if (retryPending) {
                SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION, this, getString(R.string.str_sensor_unable_connect_tip));
            }
            showNoConnectUsers();
            mLlSyncFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A venue posted on the bus replaces the current one in the same way as a picker result.
     */
    public void onEventMainThread(Location venue) {
        this.venue = venue;
        applyVenue();
    }

    /**
     * Rebuilds the row of players whose sensors did not connect. Each id is matched to a player by
     * sensor address, and ids with no player are skipped. Each avatar gets a 20dp right margin
     * except at the list's last index. Because that test uses the id's position, the last shown
     * avatar keeps its margin when the final id had no match.
     */
    private void showNoConnectUsers() {
        //Add users with sensor
        mLlNoConnectUsers.removeAllViews();
        PlayerState matchUserWithSensor;
        if (noConnectSensorIds != null && noConnectSensorIds.size() > 0) {
            for (int i = 0; i < noConnectSensorIds.size(); i++) {
                String address = noConnectSensorIds.get(i);
                matchUserWithSensor = MatchSessionManager.getInstance().findPlayerBySensorAddress(address);
                Logger.logDebug("FinishGameTopView", "matchUserWithSensor == null ? " + (matchUserWithSensor == null));
                if (matchUserWithSensor != null) {
                    View itemView = View.inflate(this, R.layout.layout_user_avatar, null);
                    ImageView ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                    TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                    tvName.setText(matchUserWithSensor.displayName);
                    String avatarUrl = matchUserWithSensor.avatarUrl;
                    // An empty avatar url is passed to the loader as null rather than as an empty
                    // string.
                    if (TextUtils.isEmpty(avatarUrl)) {
                        avatarUrl = null;
                    }
                    AvatarLoader.loadSmallAvatar(this, ivAvatar, avatarUrl, MatchSessionManager.getInstance().getPlayerFullName(matchUserWithSensor));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = DisplayUtil.dpToPx(this, 20);
                    if (i == noConnectSensorIds.size() - 1) {
                        margin = 0;
                    }
                    params.setMargins(0, 0, margin, 0);
                    itemView.setLayoutParams(params);
                    mLlNoConnectUsers.addView(itemView);
                }
            }
        }
    }

    /**
     * Declared as onEvent, so EventBus delivers it on the posting thread. On DATA_COMPLETE the
     * session is told it finished unless the capture mode is 1. The local match is then saved with
     * its end-swing flag set, and the clip service is started with message type 2 and the local
     * match id.
     */
    public void onEvent(SwingDataTypeHolder holder) {
        Logger.logInfo(logTag + " debugrally", "onEvent  SyncOfflineDataStateEvent  type = %s", holder.type);
        if (holder.type == SyncSwingDataType.DATA_COMPLETE) {
            // Every capture mode except 1 notifies the session that it has finished.
            if (MatchSessionManager.getInstance().getCaptureMode() != 1) {
                MatchSessionManager.getInstance().notifyFinished();
            }
            Match match = presenter4.getMatch(MatchSessionManager.getInstance().getLocalMatchId());
            match.setEndSwingInserted(true);
            presenter4.saveMatch(match);
            Logger.logInfo(logTag + " debugrally", "onEvent  SyncOfflineDataStateEvent  update game bth swing end true");

            Intent clipIntent = new Intent(ZeppApplication.getAppContext(), ClipVideoService.class);
            clipIntent.putExtra("KEY_MESSAGE_TYPE", 2);
            clipIntent.putExtra("KEY_MATCH_ID", MatchSessionManager.getInstance().getLocalMatchId());
            startService(clipIntent);
        }
    }

    /**
     * Confirming discards the pending sensor data. The failure panel closes and the sync row shows
     * complete, but syncFinished is not set here. With unconnected sensors a debug rally is
     * started for them. With none, a DATA_COMPLETE event is posted directly, and onEvent handles
     * it.
     */
    private void showDiscardDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showConfirmDialog(getResources().getString(R.string.discard_popup_title),
                getString(R.string.discard_popup_text),
                getResources().getString(R.string.str_common_discard),
                new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        mLlSyncFailedLayout.setVisibility(View.GONE);
                        updateSyncState(true);
                        if (noConnectSensorIds != null && noConnectSensorIds.size() > 0) {
                            SwingDataSyncManager.getInstance().setDebugRally(true);
                            SwingDataSyncManager.getInstance().startDebugRally(noConnectSensorIds);
                        } else {
                            Logger.logDebug(logTag, "match data .. discard data failsensor.size == 0 ... ");
                            EventBus.getDefault().post(new SwingDataTypeHolder(SyncSwingDataType.DATA_COMPLETE));
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondButton() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Complete shows the check icon and hides the progress bar, then hides the whole sync row
     * after 2000 ms. The TimerTask runs on the Timer's own thread, so the view change is posted
     * back with runOnUiThread.
     */
    private void updateSyncState(boolean isSyncComplete) {
        if (isSyncComplete) {
            mIvSyncComplete.setVisibility(View.VISIBLE);
            mPbSync.setVisibility(View.GONE);
            mTvSyncDes.setText(R.string.s_sync_complete);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLlSyncLayout.setVisibility(View.GONE);
                        }
                    });
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        } else {
            mIvSyncComplete.setVisibility(View.GONE);
            mPbSync.setVisibility(View.VISIBLE);
            mTvSyncDes.setText(R.string.finishmatch_syncdata_text);
        }
    }

    @Override
    public void bindPresenter(MatchContract.MatchPresenter presenter) {
        //not implemented
    }

    /**
     * History-mode load result. Match type and id come from the loaded match before the editor is
     * bound, and the players are drawn from the match's users instead of the session list.
     */
    @Override
    public void showMatch(Match match) {
        hideLoadingDialog();
        matchType = match.getMatchType();
        matchId = match.getSId();
        initScoreEditor(match.getScores());
        mMatchUsersView.setMatchUsers(matchType, match.getMatchUsers());
    }

    @Override
    public void onMatchDeleted(long id) {
        hideLoadingDialog();
        // From history the screen closes and a ScoreEditEvent is posted. From an invitation the
        // report opens. List mode does nothing here.
        if (fromWhere == 3) {
            this.finish();
            EventBus.getDefault().post(new ScoreEditEvent());
        } else if (fromWhere == 1) {
            Navigator.openMatchReport(this, id);
            this.finish();
        }
    }

    @Override
    public void showTitle(String msg) {
        hideLoadingDialog();
        // An empty or null message only hides the loading dialog, without a snackbar.
        if (!TextUtils.isEmpty(msg)) {
            SnackbarUtil.showSnackbar(this, msg, null);
        }
    }

    /**
     * Opens the report for the returned id and finishes this screen. Matches are refreshed only
     * when an emitter instance exists, and list mode reports the match end again here.
     */
    @Override
    public void setMatchId(long id) {
        hideLoadingDialog();
        Navigator.openMatchReport(this, id);
        this.finish();

        if (CommonEventEmitter.getInstance() != null) {
            CommonEventEmitter.getInstance().refreshMatches();
        }
        if (fromWhere == 2) {
            reportMatchEnd();
        }
    }

    @Override
    public void showLoadError() {
        //not implemented
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
