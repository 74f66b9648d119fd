/*
 * Base for match-recording screens that keeps the local match session in step with events about
 * the shared match: player changes, score changes, scorekeeper handover and discard. onCreate
 * registers on EventBus and builds the presenter and repositories. Each onEventMainThread handler
 * parses the event's JSON into a ZeppUploadMatchReportResponse, updates MatchSessionManager and
 * local storage, and then calls an abstract hook that subclasses implement. The invitation dialog
 * passes the server match id to the presenter, whose RecordingView callbacks close the loading
 * dialog. onScorekeeperChanged also makes this device the scorekeeper. The reconnect service runs
 * from resume until the app goes to the background, and two helpers report match analytics.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;

import com.ixbetia.baseapp.activity.WakeLockActivity;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCloseEvent;
import unnamed.AnalyticsTracker;
import unnamed.AppNavigator;
import unnamed.GsonUtils;
import unnamed.SetScore;
import unnamed.Logger;
import unnamed.MatchCreatorEvent;
import unnamed.TimelineEventRecorder;
import unnamed.MatchManager;
import unnamed.PlayerState;
import unnamed.MatchSessionManager;
import unnamed.PlayersUpdateEvent;
import unnamed.RecordingContract;
import unnamed.ScoreChangeEvent;
import unnamed.ScoreKeeperPresenter;
import unnamed.ScoreParser;
import unnamed.ScorekeeperChangedEvent;
import unnamed.ScorekeeperInvitationEvent;
import unnamed.SnackbarUtil;
import unnamed.SwingManager;
import unnamed.UserRepository;
import unnamed.UserSessionManager;

public abstract class BaseMatchCommunicateActivity extends WakeLockActivity implements RecordingContract.RecordingView {

    private UserRepository userRepository;
    private MatchManager matchRepository;
    private RecordingContract.RecordingPresenter presenter;

    /**
     * Set to true when a discard event arrives for a match created by another user; nothing here
     * sets it back to false.
     */
    protected boolean scoreKeeperFlag;

    /**
     * The screen's transition type (10001 or 10002), which getTransitionType reports.
     */
    protected int transitionType;

    @Override
    public int getTransitionType() {
        return transitionType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here means event handlers may run for as long as the activity lives, until
        // stopMatchCommunication.
        super.onCreate(savedInstanceState);
        // Paired with stopMatchCommunication, called at the latest in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new ScoreKeeperPresenter(this);
        userRepository = new UserRepository();
        matchRepository = new MatchManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy covers subclasses that never call stopMatchCommunication
        // themselves.
        stopMatchCommunication();
    }

    /**
     * Stops this screen from receiving the match's events.
     */
    protected void stopMatchCommunication() {
        // The isRegistered check lets a subclass stop communication early and onDestroy call this
        // again without a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the reconnect service on every resume; onEnterBackground stops it.
        AppNavigator.startReconnectService(this, true);
    }

    @Override
    public void onEnterBackground() {
        super.onEnterBackground();
        AppNavigator.stopReconnectService(this);
    }

    /**
     * Players updated event
     */
    public void onEventMainThread(PlayersUpdateEvent playersUpdateEvent) {
        // Players that are in the event but not in the session are stored and seated at their
        // position as AVAILABLE. Players in the session but not in the event are removed. Example:
        // event players 10 and 20 with session players 10 and 30 adds 20 and removes 30, giving
        // two onPlayersChanged calls.
        String data = playersUpdateEvent.data;
        ZeppUploadMatchReportResponse report = GsonUtils.fromJson(data, ZeppUploadMatchReportResponse.class);
        List<ZeppUploadMatchReportResponse.MatchPlayersBean> players = report.getMatch().getPlayers();
        List<Long> userIds = new ArrayList<>();
        for (ZeppUploadMatchReportResponse.MatchPlayersBean player : players) {
            userIds.add(player.getUser_id());
            PlayerState matchPlayerState = MatchSessionManager.getInstance().getPlayerByUserId(player.getUser_id());
            if (null == matchPlayerState) {
                User user = toUser(player);
                userRepository.insertUser(user);
                MatchSessionManager.getInstance().setPlayer(player.getPosition(), user, ConnState.AVAILABLE);
                // Called once per added player, not once per event.
                onPlayersChanged();
            }
        }
        //remove players that are no longer in the match
        List<PlayerState> items = MatchSessionManager.getInstance().getPlayerList();
        for (PlayerState state : items) {
            long uId = state.matchUser.getUserId();
            // userIds holds every player id from the event, built in the loop above.
            if (!userIds.contains(uId)) {
                MatchSessionManager.getInstance().removePlayerByUserId(uId);
                onPlayersChanged();
            }
        }
    }

    private User toUser(ZeppUploadMatchReportResponse.MatchPlayersBean player) {
        User user = new User();
        user.setSId(player.getUser_id());
        user.setAvatar(player.getAvatar_url());
        user.setUserName(player.getUsername());
        user.setName(player.getName());
        // Runs after setName so the name fields are derived from the name just set.
        UserSessionManager.getInstance().setNameFields(user);
        return user;
    }

    private User toScorekeeperUser(ZeppUploadMatchReportResponse.UserBean user) {
        User user0 = new User();
        user0.setSId(user.getId());
        user0.setName(user.getName());
        // Same order as toUser: the name is set before setNameFields runs.
        UserSessionManager.getInstance().setNameFields(user0);
        user0.setAvatar(user.getAvatar_url());
        return user0;
    }

    /**
     * Scores update event
     */
    public void onEventMainThread(ScoreChangeEvent scoreChangeEvent) {
        String data = scoreChangeEvent.data;
        ZeppUploadMatchReportResponse response = GsonUtils.fromJson(data, ZeppUploadMatchReportResponse.class);
        ZeppUploadMatchReportResponse.MatchBean matchBean = response.getMatch();
        ZeppUploadMatchReportResponse.UserBean scorekeeper = matchBean.getScorekeeper();
        // The scorekeeper is stored before the score update, and its name is passed to
        // onScoreUpdated.
        User user = toScorekeeperUser(scorekeeper);
        userRepository.insertUser(user);

        //update local score data
        MatchSessionManager.getInstance().updateScores(matchBean.getScores());
        Logger.logDebug(TAG, "WebSocketClient ScoreChangeEvent score : " + matchBean.getScores());

        //update ui
        onScoreUpdated(user.getName(), matchBean.getScores_updated_at());

        //update current set and game index
        List<SetScore> score = ScoreParser.parseGames(matchBean.getScores());
        // Moves the session to the last parsed set and its first game. Example: scores that parse
        // into three sets give set 3, game 1.
        MatchSessionManager.getInstance().setSetAndGameSeq(score.size(), 1);
    }

    /**
     * invitation event
     */
    public void onEventMainThread(ScorekeeperInvitationEvent socketEvent) {
        ZeppUploadMatchReportResponse socket = GsonUtils.fromJson(socketEvent.data, ZeppUploadMatchReportResponse.class);

        // Because && binds tighter than ||, the event is ignored in two cases: an acceptance where
        // the current user is already scorekeeper, or a rejection where someone else is
        // scorekeeper.
        if (socketEvent.accepted == true && socket.getMatch().getScorekeeper().getId() == UserSessionManager
                .getInstance().getCurrentUser().getSId() ||
                socketEvent.accepted == false && socket.getMatch().getScorekeeper().getId() != UserSessionManager
                        .getInstance().getCurrentUser().getSId()) {
            return;
        }

        // On rejection, the snackbar names the session's current user, which is then reset to the
        // signed-in user.
        if (socketEvent.accepted == false) {
            String nameTip = String.format(getString(R.string.zt_reject_invitation),
                    MatchSessionManager.getInstance().getCurrentUser().getName());
            SnackbarUtil.showSnackbar(BaseMatchCommunicateActivity.this, nameTip, null);
            MatchSessionManager.getInstance().setCurrentUser(UserSessionManager.getInstance().getCurrentUser());
            onHandoverRejected();
        } else {
            // On acceptance, this device stops keeping score, and the new scorekeeper's id is
            // saved on the local match when that match exists.
            MatchSessionManager.getInstance().setScoreKeeper(false);
            Match match = matchRepository.getMatchById(socket.getMatch().getId());
            if (null != match) {
                match.setScoreKeeper(socket.getMatch().getScorekeeper().getId());
                matchRepository.saveMatch(match);
            }
            onHandoverAccepted();
        }
    }

    /**
     * Hooks called by the event handlers and presenter callbacks after the shared session has been
     * updated.
     */
    public abstract void onScoreUpdated(String name, long time);

    public abstract void onPlayersChanged();

    public abstract void onHandoverAccepted();

    public abstract void onHandoverRejected();

    public abstract void onBecomeScorekeeper();

    /**
     * Discard event, shown when the current user is not the match creator
     */
    public void onEventMainThread(MatchCreatorEvent matchCreatorEvent) {
        ZeppUploadMatchReportResponse response = GsonUtils.fromJson(matchCreatorEvent.data, ZeppUploadMatchReportResponse.class);
        // Only users who are not the match creator are told of the discard.
        if (response.getMatch().getCreator().getId() != UserSessionManager
                .getInstance().getCurrentUser().getSId()) {
            scoreKeeperFlag = true;
            showDiscardDialog();
        }
    }

    private void showDiscardDialog() {
        String title = getResources().getString(R.string.zt_match_be_discard);
        String msg = getResources().getString(R.string.zt_your_match_be_discard);

        ConfirmDialog dialog = new ConfirmDialog(this);
        // Pressing the info button clears the local match and resets the session before refreshing
        // match lists and closing other screens. Finishing comes last, after these steps.
        dialog.showInfoDialog(title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MatchManager().clearMatch(MatchSessionManager.getInstance().getLocalMatchId());
                MatchSessionManager.getInstance().reset();
                CommonEventEmitter.getInstance().refreshMatches();
                EventBus.getDefault().post(new ActivityCloseEvent());
                finish();
            }
        });
        dialog.show();
    }

    public void onEventMainThread(ScorekeeperChangedEvent event) {
        ZeppUploadMatchReportResponse response = GsonUtils.fromJson(event.data, ZeppUploadMatchReportResponse.class);
        // An invitation is shown only when someone else keeps score and the current user is the
        // pending scorekeeper.
        if (response.getMatch().getScorekeeper().getId() != UserSessionManager
                .getInstance().getCurrentUser().getSId() &&
                response.getMatch().getPending_scorekeeper()
                        .getId() == (UserSessionManager.getInstance().getCurrentUser().getSId())) {
            String name = response.getMatch().getScorekeeper().getName();
            showInvitationDialog(name);
        }
    }

    protected void showInvitationDialog(String name) {
        // When this screen is not the top activity, no dialog appears, and nothing here shows it
        // later.
        if (ZeppApplication.isTopActivity(this)) {
            String title = getResources().getString(R.string.zt_scorekeeper_invitation);
            String msg = getResources().getString(R.string.zt_var_invite_you_as);
            msg = String.format(msg, name);
            String confirm = getResources().getString(R.string.str_intro_accept);
            String cancel = getResources().getString(R.string.zt_reject);
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.showConfirmDialog(title, msg, confirm, cancel, new ConfirmDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    // Each answer shows the loading dialog; the presenter's RecordingView
                    // callbacks below hide it.
                    showLoading();
                    presenter.onMatchChanged(MatchSessionManager.getInstance().getServerMatchId());
                    dialog.dismiss();
                }

                @Override
                public void onSecondButton() {
                    showLoading();
                    presenter.onMatchLoaded(MatchSessionManager.getInstance().getServerMatchId());
                    dialog.dismiss();
                }

                // Left empty, and setCancelVisibility below hides the cancel control.
                @Override
                public void onCancel() {
                }
            });
            dialog.styleConfirmButton();
            dialog.setCancelVisibility(View.GONE);
            dialog.show();
        }
    }

    @Override
    public void onInvitationAccepted() {
        hideLoadingDialog();
    }

    @Override
    public void onInvitationRejected() {
        hideLoadingDialog();
    }

    @Override
    public void onScorekeeperChanged() {
        hideLoadingDialog();
        // Takes over scorekeeping and makes the signed-in user the session's current user before
        // the subclass hook and the list refresh.
        MatchSessionManager.getInstance().setScoreKeeper(true);
        MatchSessionManager.getInstance().setCurrentUser(UserSessionManager.getInstance().getCurrentUser());
        onBecomeScorekeeper();
        CommonEventEmitter.getInstance().refreshMatches();
    }

    @Override
    public void onMatchDiscarded() {
        hideLoadingDialog();
    }

    protected void reportMatchStats() {
        int type = MatchSessionManager.getInstance().getMatchType();
        boolean isRecording = true;
        // Detail mode counts as on unless this device is scorekeeper and no point was scored
        // point by point.
        boolean detailModeOn = true;
        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            detailModeOn = TimelineEventRecorder.getLatestScoreEvent() != null;
        }
        int scoreState = presenter.getScoreState(MatchSessionManager.getInstance().getLocalMatchId());
        Match match = MatchSessionManager.getInstance().getMatch();
        // Duration is wall-clock seconds since the match start; swings are counted from the start
        // to the session's last update time.
        AnalyticsTracker.trackMatchEnded(type, isRecording, detailModeOn, scoreState,
                (System.currentTimeMillis() - match.getStartTime()) / 1000,
                SwingManager.getInstance().countSwings(match.getStartTime(),
                        MatchSessionManager.getInstance().getLastUpdateTime()));
    }

    protected void reportMatchEnd() {
        int type = MatchSessionManager.getInstance().getMatchType();
        // Recording counts as true only when this device is the scorekeeper.
        boolean isRecording = MatchSessionManager.getInstance().isScoreKeeper();
        AnalyticsTracker.trackMatchReportButtonClick(type, isRecording);
    }
}
