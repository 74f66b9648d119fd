/*
 * Drives the end-of-match screen: it shows the session's final scores, tracks the sensor data sync
 * and gates the report button until sync reaches 100 and, for the scorekeeper, the scores are
 * complete and untied. Match state is read from and written to the MatchSessionManager singleton
 * throughout, while event-bus callbacks feed sync progress, failed sensor users and the
 * DATA_COMPLETE signal into the views. syncCompleted is set by the progress listener and checked
 * by the score-view callbacks, so later score edits can only enable the button after sync is done.
 * Pressing report, or confirming discard, asks the presenter to launch the match, which answers
 * through setMatchId or showLoadError.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.event.SyncSwingDataType;
import com.ixbetia.baseapp.view.BaseRoundCornerProgressBar;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match.view.FinishMatchScoreView;
import com.ixbetia.tennis.feature.match.view.FinishMatchSyncView;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;
import com.ixbetia.videorecorder.service.ClipVideoService;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.util.List;

import unnamed.SyncRequest;
import unnamed.SwingDataTypeHolder;
import unnamed.CountHolder;
import unnamed.AppNavigator;
import unnamed.SwingDataSyncManager;
import unnamed.PlayerEvent;
import unnamed.MatchContract;
import unnamed.MatchDetailContract;
import unnamed.ActivityCloseEvent;
import unnamed.MatchInfoPresenter;
import unnamed.MatchSessionManager;
import unnamed.Navigator;
import unnamed.Logger;
import unnamed.DisplayUtil;
import unnamed.SnackbarUtil;

public class FinishMatchActivity extends BaseMatchCommunicateActivity implements MatchDetailContract.MatchDetailView,
        FinishMatchScoreView.ScoreChangeListener, MatchUsersView.OnAddUserClickListener {

    private static final String logTag = FinishMatchActivity.class.getSimpleName();
    @BindView(R.id.layout_top)
    FinishMatchSyncView mFinishMatchSyncView;
    @BindView(R.id.score_view)
    FinishMatchScoreView mFinishMatchScoreView;
    @BindView(R.id.btn_report)
    FontButton mBtnReport;
    @BindView(R.id.container_finish_match)
    RelativeLayout mRootView;
    /**
     * Users whose sensor sync failed, taken from the last SyncRequest with enabled false; a
     * non-empty list makes discard restart debug rally for them instead of completing directly.
     */
    private List<String> failedUsers;
    /**
     * Set once the user taps retry; only then does a later sync failure also show the
     * unable-to-connect snackbar.
     */
    private boolean retryRequested = false;
    /**
     * Becomes true when the sync progress bar reaches 100 and is never reset here; the score-view
     * callbacks keep the report button disabled until then.
     */
    private boolean syncCompleted = false;

    /**
     * Loads, saves and launches the match; launchMatch reports back through setMatchId or
     * showLoadError.
     */
    private MatchDetailContract.MatchDetailPresenter presenter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finish_match);
        // Binding must run before any view field is used; it also installs the report click
        // listener, which makes the button clickable, so the disable call below has to come after
        // it.
        ButterKnife.bind(this);

        presenter2 = new MatchInfoPresenter(this);

        // Maps the session match type to the score view's mode: single gives 1, double gives 2,
        // and any other value stays 0.
        int gameMatchType = 0;
        if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
            gameMatchType = 1;
        } else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
            gameMatchType = 2;
        }

        this.mFinishMatchScoreView.bindMatch(
                MatchSessionManager.getInstance().getMatchType(),
                MatchSessionManager.getInstance().getPlayerList(),
                MatchSessionManager.getInstance().getScores(),
                gameMatchType, MatchSessionManager.getInstance().isScoreKeeper());

        this.mFinishMatchScoreView.setOnScoreChangeListener(this);
        this.mFinishMatchScoreView.setOnClickAddPlayer(this);

        // Starts disabled; sync completion in the progress listener is what first allows it to be
        // enabled.
        updateReportButton(false);

        setupSyncListeners();
        EventBus.getDefault().post(new ActivityCloseEvent());
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = DisplayUtil.getScreenHeight(FinishMatchActivity.this);
                //计算出键盘的高度
                int heightDiff = screenHeight - r.bottom;
                // The gap between screen height and the visible frame's bottom is taken as the
                // keyboard height; e.g. a 1920 screen with a bottom of 1100 gives 820, over 150,
                // so the button hides, while a gap of 0 shows it again.
                if (heightDiff > 150) {
                    mBtnReport.setVisibility(View.GONE);
                }else {
                    mBtnReport.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void setupSyncListeners() {

        mFinishMatchSyncView.setOnDiscardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardDialog();
            }
        });

        mFinishMatchSyncView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the sync view back to type 1, reruns the reconnect service start and
                // remembers the retry so a renewed failure is announced.
                mFinishMatchSyncView.setViewType(1);
                lockScreenState();
                retryRequested = true;
            }
        });

        mFinishMatchSyncView.setOnProgressChangedListener(new BaseRoundCornerProgressBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat, boolean fromUser, boolean isDone) {
                // Compares the float value so progress at or past 100 counts; reaching it marks
                // sync done for the rest of the screen's life.
                if (progressFloat >= 100){
                    Logger.logDebug(logTag, "match data .. FinishMatchReport progress == 100 ... ");
                    syncCompleted = true;
                    // A scorekeeper must first finish editing and leave no tied or incomplete
                    // score; other users can report as soon as sync is done.
                    if (MatchSessionManager.getInstance().isScoreKeeper()){
                        if (mFinishMatchScoreView.isEditing()){
                            updateReportButton(false);
                        }else if (!mFinishMatchScoreView.hasTiedScore() && !mFinishMatchScoreView.isScoreIncomplete()) {
                            updateReportButton(true);
                        } else {
                            updateReportButton(false);
                        }

                    }else {
                        updateReportButton(true);
                    }
                }
            }
        });
    }

    private void showDiscardDialog() {

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showConfirmDialog(getResources().getString(R.string.discard_popup_title),
                getString(R.string.discard_popup_text),
                getResources().getString(R.string.str_common_discard), new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                mFinishMatchSyncView.setViewType(1);


                // With failed users, debug rally is restarted for just those users; otherwise
                // progress jumps to 80 and DATA_COMPLETE is posted, the event that the onEvent
                // handler below treats as the end of the swing sync.
                if (failedUsers != null && failedUsers.size() > 0) {
                    SwingDataSyncManager.getInstance().setDebugRally(true);
                    SwingDataSyncManager.getInstance().startDebugRally(failedUsers);
                } else {
                    Logger.logDebug(logTag, "match data .. discard data failsensor.size == 0 ... ");
                    mFinishMatchSyncView.setProgress(80);
                    EventBus.getDefault().post(new SwingDataTypeHolder(SyncSwingDataType.DATA_COMPLETE));
                }

                // Called directly, so the launch happens even while the report button is disabled.
                onClickGotoReport();

            }

            @Override
            public void onSecondButton() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the reconnect service start on every resume and rereads players, since the user
        // picker may have changed the session's player list.
        lockScreenState();
        this.mFinishMatchScoreView.refreshUsers(
                MatchSessionManager.getInstance().getMatchType(),
                MatchSessionManager.getInstance().getPlayerList());
    }

    /**
     * With back swallowed, finish() is reached only through setMatchId after the report opens.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    private void lockScreenState() {
        // Passes false to startReconnectService; reached from onResume and from retry.
        AppNavigator.startReconnectService(this, false);
    }

    @Override
    public void onNextInput(boolean tiedScore) {
        // Before sync completes the button stays disabled whatever the score view reports;
        // afterwards the flag is forwarded unchanged as the enable state.
        if (syncCompleted) {
            updateReportButton(tiedScore);
        }else {
            updateReportButton(false);
        }
    }

    @Override
    public void onDone(boolean tiedScore) {
        // After sync, a tied score disables the button and an untied one enables it.
        if (syncCompleted) {
            if(tiedScore) {
                updateReportButton(false);
            }else {
                updateReportButton(true);
            }
        }else {
            updateReportButton(false);
        }
    }


    private void updateReportButton(boolean enable) {
        // Clickable is what gates the report button; the background and text colours only signal
        // the state.
        if (enable) {
            this.mBtnReport.setBackgroundResource(R.drawable.button_edge_green_blue_bg_selector);
            this.mBtnReport.setTextColor(this.getResources().getColor(R.color.zepp_black));
            this.mBtnReport.setClickable(true);
        } else {
            this.mBtnReport.setBackgroundColor(this.getResources().getColor(R.color.button_bg_gray));
            this.mBtnReport.setTextColor(this.getResources().getColor(R.color.button_text_gray));
            this.mBtnReport.setClickable(false);
        }
    }

    @OnClick(R.id.btn_report)
    public void onClickGotoReport() {
        // The loading indicator is cleared by setMatchId or showLoadError.
        showLoading();
        // Sends the score view's current scores, which may have been edited here, rather than the
        // session's stored ones.
        presenter2.launchMatch(this, this.mFinishMatchScoreView.getScores());
    }

    public void onEventMainThread(SyncRequest event) {
        if (event != null) {
            // Only a disabled request counts as a failure: it stores the failed users for discard
            // and switches the sync view to type 3.
            if (!event.enabled){
                failedUsers = event.items;
                mFinishMatchSyncView.setFailedUsers(event.items);
                mFinishMatchSyncView.setViewType(3);

                if (retryRequested) {
                    SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION, this, getString(R.string.str_sensor_unable_connect_tip));
                }
            }
        }
    }

    public void onEventMainThread(CountHolder event) {
        if (event != null) {

            // Forwards each progress value to the sync view, whose listener above detects
            // completion at 100.
            Logger.logInfo(logTag, "debugrally [UpdateProgressEvent] progress = %d", event.value);
            mFinishMatchSyncView.setProgress(event.value);
        }
    }

    public void onEvent(SwingDataTypeHolder event) {
        Logger.logInfo(logTag + " debugrally", "onEvent  SyncOfflineDataStateEvent  type = %s", event.type);
        // On DATA_COMPLETE the session is notified unless capture mode is 1, the stored match is
        // loaded, flagged with its end swing inserted and saved back, and ClipVideoService starts
        // with message type 2 and the local match id.
        if (event.type == SyncSwingDataType.DATA_COMPLETE) {
            if(MatchSessionManager.getInstance().getCaptureMode() != 1) {
                MatchSessionManager.getInstance().notifyFinished();
            }
            Match match = presenter2.loadMatch(MatchSessionManager.getInstance().getLocalMatchId());
            match.setEndSwingInserted(true);
            presenter2.saveMatch(match);
            Logger.logInfo(logTag + " debugrally", "onEvent  SyncOfflineDataStateEvent  update game bth swing end true");

            // start ClipVideoService for this match
            Intent serviceIntent = new Intent(ZeppApplication.getAppContext(), ClipVideoService.class);
            serviceIntent.putExtra("KEY_MESSAGE_TYPE", 2);
            serviceIntent.putExtra("KEY_MATCH_ID", MatchSessionManager.getInstance().getLocalMatchId());
            startService(serviceIntent);

        }
    }

    @Override
    public void onPlayersChanged() {
        this.mFinishMatchScoreView.refreshUsers(
                MatchSessionManager.getInstance().getMatchType(),
                MatchSessionManager.getInstance().getPlayerList());
    }

    @Override
    public void onScoreUpdated(String summary, long matchId) {
        // Ignores the passed summary and id and reloads the scores from the session.
        this.mFinishMatchScoreView.setScoreText(MatchSessionManager.getInstance().getScores());
    }

    @Override
    public void onHandoverAccepted() {
        // Accepted handover turns editing off; becoming scorekeeper below turns it back on.
        this.mFinishMatchScoreView.setEditMode(false);
    }

    @Override
    public void onHandoverRejected() {
    }

    @Override
    public void onBecomeScorekeeper() {
        this.mFinishMatchScoreView.setEditMode(true);
    }

    @Override
    public void setMatchId(long mRowId) {
        // Clears loading, opens the report for the saved row id and finishes this screen, then
        // refreshes match lists and reports the match end.
        hideLoadingDialog();
        Navigator.openMatchReport(this, mRowId);
        finish();
        CommonEventEmitter.getInstance().refreshMatches();
        reportMatchEnd();
    }

    @Override
    public void showLoadError() {
        hideLoadingDialog();
    }

    @Override
    public void bindPresenter(MatchContract.MatchPresenter presenter) {
    }

    @Override
    public void onAddUserClick(int seq) {
        // The slot number is kept in the session so the PlayerEvent handler below knows which slot
        // the picked user fills.
        MatchSessionManager.getInstance().setPendingSeq(seq);
        Navigator.openUserPicker(this);
    }

    public void onEventMainThread(PlayerEvent event) {
        // Puts the picked user into the slot saved by onAddUserClick, marks it AVAILABLE and
        // redraws the players.
        int seq = MatchSessionManager.getInstance().getPendingSeq();
        MatchSessionManager.getInstance().setPlayer(seq, event.user, ConnState.AVAILABLE);
        this.mFinishMatchScoreView.refreshUsers(
                MatchSessionManager.getInstance().getMatchType(),
                MatchSessionManager.getInstance().getPlayerList());
    }
}
