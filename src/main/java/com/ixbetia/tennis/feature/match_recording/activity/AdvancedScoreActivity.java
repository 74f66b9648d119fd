/*
 * Records a tennis match point by point. The user picks who serves, then taps a side's point
 * button or a shot tag (ace, double fault, winner, forced or unforced error) to award the point.
 * The running score lives as a string in MatchSessionManager. Each action parses it with
 * ScoreParser into per-set game counts and a point pair, advances it through TennisScoreHelper and
 * writes it back. It also logs an Event to TimelineEventRecorder that holds the score string from
 * before the change, which undo restores. handlePointWon is the shared path for every scoring
 * input, while awaitingEndSet, pendingHostWonSet and pendingHostWonPoint carry a declined
 * end-of-set prompt across later taps.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Event;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.TagEventType;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;
import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;
import com.ixbetia.tennis.feature.match_recording.view.DoubleFaultTagView;
import com.ixbetia.tennis.feature.match_recording.view.PointScoreView;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;
import com.ixbetia.tennis.feature.match_recording.view.TagPointScoreView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MatchSideInfo;
import unnamed.PlayerEvent;
import unnamed.ScoreParser;
import unnamed.SetScore;
import unnamed.TeamSplitter;
import unnamed.PlayerState;
import unnamed.TimelineEventRecorder;
import unnamed.ActivityCloseEvent;
import unnamed.HighlightRecordPresenter;
import unnamed.MatchSessionManager;
import unnamed.KeyboardObserver;
import unnamed.Navigator;
import unnamed.DisplayUtil;

/**
 * Implements both tag listeners: TagPointScoreView taps arrive in onTagged and double-fault
 * changes arrive in onTagChanged.
 */
public class AdvancedScoreActivity extends BaseMatchCommunicateActivity implements DoubleFaultTagView
        .OnTagChangedListener, TagPointScoreView.OnTagListener {

    /**
     * Set in onCreate from the last parsed set; when true, an automatic end-set or end-match
     * dialog is shown right away.
     */
    private boolean isMatchPoint; // 进入时当前盘是否已经结束.

    @BindView(R.id.iv_top_bar_left) ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title) TextView mTvTitle;
    @BindView(R.id.iv_top_bar_right) ImageView mIvTopBarRight;
    @BindView(R.id.iv_top_bar_right_02) ImageView mIvTopRightSecond;
    @BindView(R.id.choose_serve_match_users_view) MatchUsersView mMatchUsersView;
    @BindView(R.id.ll_choose_serve) LinearLayout mLlChooseServe;
    @BindView(R.id.cb_host_serve) CheckBox mCbHostServe;
    @BindView(R.id.cb_opponent_serve) CheckBox mCbGuestServe;
    @BindView(R.id.btn_confirm) FontButton mBtnConfirm;
    @BindView(R.id.ll_advanced_score_tag) LinearLayout mLlAdvancedScoreTag;
    @BindView(R.id.point_host) PointScoreView mPointHost;
    @BindView(R.id.point_opponent) PointScoreView mPointGuest;
    @BindView(R.id.host_ace) TagPointScoreView mHostAce;
    @BindView(R.id.opponent_ace) TagPointScoreView mGuestAce;
    @BindView(R.id.host_double_fault) DoubleFaultTagView mHostDoubleFault;
    @BindView(R.id.opponent_double_fault) DoubleFaultTagView mGuestDoubleFault;
    @BindView(R.id.host_winner) TagPointScoreView mHostWinner;
    @BindView(R.id.opponent_winner) TagPointScoreView mGuestWinner;
    @BindView(R.id.host_forced_error) TagPointScoreView mHostForcedError;
    @BindView(R.id.opponent_forced_error) TagPointScoreView mGuestForcedError;
    @BindView(R.id.host_unforced_error) TagPointScoreView mHostUnforcedError;
    @BindView(R.id.opponent_unforced_error) TagPointScoreView mGuestUnforcedError;
    @BindView(R.id.score_board_view) ScoreBoardView mScoreBoardView;

    /**
     * Holds the ace, winner and error tag views so a scored point can clear them together; the
     * double-fault views are not in this list and are reset by name instead.
     */
    private ArrayList<TagPointScoreView> tagPointViews = new ArrayList<>();

    /**
     * Games per set parsed from the stored score string, with the last entry as the current set.
     * Most handlers re-parse it before use, while incrementGameScore and the dialogs change it in
     * place and then write it back with ScoreParser.formatSets.
     */
    private List<SetScore> sets;

    /**
     * Built with a null argument and used only in finishMatch to sync the match.
     */
    private HighlightRecordPresenter scoreTracker;

    /**
     * Builds the screen from the stored session: it parses the score string, sets up the
     * scoreboard, checks whether the last set already ended, and then shows serve selection or the
     * scoring panel depending on whether a server is stored.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_score);
        ButterKnife.bind(this);

        // set bar.
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.topnav_back);
        updateSetTitle();
        mIvTopBarRight.setVisibility(View.VISIBLE);
        mIvTopBarRight.setImageResource(R.drawable.topnav_add);
        mIvTopRightSecond.setVisibility(View.VISIBLE);

        // Places the undo icon to the left of the add-set icon, with a 55 dp right margin, so the
        // two top-bar icons sit side by side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTopRightSecond.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_top_bar_right);
        layoutParams.setMargins(0, 0, DisplayUtil.dpToPx(this, 55.0F), 0);
        mIvTopRightSecond.setLayoutParams(layoutParams);
        mIvTopRightSecond.setImageResource(R.drawable.topnav_undo);

        this.transitionType = 10001;
        scoreTracker = new HighlightRecordPresenter(null);

        // The scoreboard is filled from the games parsed here, and the same list feeds the
        // end-of-set check below.
        sets = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
        mScoreBoardView.showCompactLayout();
        mScoreBoardView.setupScoreBoard(sets, false);
        mScoreBoardView.hideTitleBar();
        mScoreBoardView.setBgColor(R.color.home_bg);
        mScoreBoardView.setClickListener(new ScoreBoardView.ScoreBoardActionListener() {
            @Override public void onLeftClick() {

            }

            // Re-reads the stored games and reopens serve selection, which hides the tagging panel
            // until Confirm is pressed again.
            @Override public void onAddSetClick() {
                sets = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
                showServeSelection();
            }

            // Remembers which player slot was tapped; onEventMainThread later puts the picked user
            // into that slot.
            @Override public void onAddUserClick(int position) {
                MatchSessionManager.getInstance().setPendingSeq(position);
                Navigator.openUserPicker(AdvancedScoreActivity.this);
            }
        });

        // Reads the last parsed set as the current one; an empty list from parseGames would throw
        // here.
        SetScore currentSet = sets.get(sets.size() - 1);
        this.isMatchPoint = TennisScoreHelper.getInstance().isSetOver(currentSet.getHostGames(), currentSet
                .getGuestGames());
        // When the last set is already over on entry, a dialog opens at once with automatic set to
        // true, so its confirm does not add another game.
        if (isMatchPoint) {
            if (isFinalSet()) { // 最后一盘已经结束，直接结束比赛.
                showEndMatchDialog(true, false);
            } else {
                // The second argument picks whose names appear in the dialog and is true when the
                // host leads in games; for example, 6-4 gives true and 3-6 gives false.
                showEndSetDialog(true, currentSet.getHostGames() > currentSet.getGuestGames());
            }
        }
        TimelineEventRecorder.syncServeSide();
        // With no stored server, the top-bar buttons stay dimmed and disabled until onClickConfirm
        // enables them.
        if (MatchSessionManager.getInstance().getServeFirst() == null) {
            showServeSelection(); // 没有发球方时，显示选择发球方界面。
            setTopBarEnabled(false);
        } else {
            setupScoreViews();
            setTopBarEnabled(true);
        }
        // Runs on both branches, so the point views show the stored score even behind the serve
        // selection panel.
        refreshScoreDisplay();

        // keyboard show or hide 监听 注册
        KeyboardObserver observer = new KeyboardObserver(this);
        // Forwards soft keyboard visibility to the scoreboard, which adapts its layout; the
        // keyboard height is only logged.
        observer.setKeyboardListener(new KeyboardObserver.KeyboardListener() {
            @Override public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                Log.d(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                mScoreBoardView.setOnKeyboardChange(isShow);
            }
        });
    }

    /**
     * By EventBus naming, a posted PlayerEvent arrives here on the main thread once this object is
     * registered. The picked user fills the slot saved by onAddUserClick and is marked available.
     */
    public void onEventMainThread(PlayerEvent event) {
        int index = MatchSessionManager.getInstance().getPendingSeq();
        MatchSessionManager.getInstance().setPlayer(index, event.user, ConnState.AVAILABLE);
        mScoreBoardView.refreshMatchUsers();
    }

    /**
     * True when the set count has reached the format's last set or the sets already decide the
     * match; onCreate uses this to choose end-match over end-set.
     */
    private boolean isFinalSet() {
        // && binds tighter than ||, so this reads (singles and 5 sets) or (doubles and 3 sets).
        // handleSetEnd uses the same limits. A side that has won most of those sets has won the
        // match.
        return MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue() &&
                sets.size() == 5 || MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH
                .getValue() && sets.size() == 3 || TennisScoreHelper.getInstance().isMatchWon(sets, getMaxSets());
    }

    /**
     * Best of five for singles and best of three for any other match type, matching the set counts
     * used in isFinalSet and handleSetEnd.
     */
    private int getMaxSets() {
        return MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue() ? 5 : 3;
    }

    /**
     * Dims the add-set and undo icons to half opacity and disables them together, or restores
     * both.
     */
    private void setTopBarEnabled(boolean isEnabled) {
        if (isEnabled) {
            mIvTopBarRight.setAlpha(1.0f);
            mIvTopRightSecond.setAlpha(1.0f);
        } else {
            mIvTopBarRight.setAlpha(0.5f);
            mIvTopRightSecond.setAlpha(0.5f);
        }
        mIvTopBarRight.setEnabled(isEnabled);
        mIvTopRightSecond.setEnabled(isEnabled);
    }

    /**
     * Re-parses the stored scores into sets as a side effect, then puts the set count into the
     * title; for example, three parsed sets give the title for set 3.
     */
    private void updateSetTitle() {
        sets = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
        mTvTitle.setText(String.format(getResources().getString(R.string.ht_var_set), String.valueOf(sets.size())));
    }

    /**
     * Ignored while serve selection is open. The scoreboard adds the set itself, after which the
     * title and point display are refreshed from the stored scores.
     */
    @OnClick(R.id.iv_top_bar_right) public void onClickAddSet() {
        if (mLlChooseServe.getVisibility() == View.VISIBLE) {
            return;
        }
        this.mScoreBoardView.onClickAddSet();
        updateSetTitle();
        refreshScoreDisplay();
    }

    /**
     * Rolls back one logged event. Each Event stores the score string from before its change, so
     * writing that string back restores the earlier score.
     */
    @OnClick(R.id.iv_top_bar_right_02) public void onClickUndo() {
        if (mLlChooseServe.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TimelineEventRecorder.getAllEvents().size() > 0) {
            // Takes the first entry of the recorder's list as the event to undo, then drops it and
            // every event after it from the recorder.
            final Event event = (Event) TimelineEventRecorder.getAllEvents().remove(0);
            MatchSessionManager.getInstance().updateScores(event.getScores());
            TimelineEventRecorder.removeEventAndLater(event);
            // Restores the set and game counters to where the undone event happened.
            MatchSessionManager.getInstance().setSetAndGameSeq(event.getSetNum(), event.getGameNum());

            // Everything shown is rebuilt from the restored string: games on the scoreboard and
            // points in the point views.
            sets = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
            Pair<Integer, Integer> pair = ScoreParser.parseScore(MatchSessionManager.getInstance().getScores());
            showScore(pair.first, pair.second);
            mScoreBoardView.updateScores(sets);
            mScoreBoardView.updateMatchUsersLayout();

            // 19 / 20: host / guest double fault
            if (event.getType() == 19 || event.getType() == 20) {
                mHostDoubleFault.reset();
                mGuestDoubleFault.reset();
            }

            // 恢复发球方.
            if (event.getServeSide() == 1) { // host serve
                MatchSessionManager.getInstance().setServeFirst(true);
            } else if (event.getServeSide() == 2) { // guest serve
                MatchSessionManager.getInstance().setServeFirst(false);
            }
            applyServeState();
            updateSetTitle();

            // Undo also drops a pending end-of-set choice, so the next tap scores normally.
            if (awaitingEndSet) {
                awaitingEndSet = false;
            }
        } else {
            // With nothing logged, the undo icon is only dimmed; it stays enabled, and a later
            // point sets it back to full opacity.
            mIvTopRightSecond.setAlpha(0.5f);
        }
    }

    /**
     * Swaps the tagging panel for serve selection, clears both boxes and disables Confirm until
     * one side is checked.
     */
    private void showServeSelection() {
        mLlChooseServe.setVisibility(View.VISIBLE);
        mLlAdvancedScoreTag.setVisibility(View.GONE);
        mMatchUsersView.setSupportAddPlayer(false);
        mMatchUsersView.updateUsers(MatchSessionManager.getInstance().getMatchType(), MatchSessionManager.getInstance()
                .getPlayerList());

        setConfirmEnabled(false);
        mCbHostServe.setChecked(false);
        mCbGuestServe.setChecked(false);
        // The two boxes act as a pair. Checking host unchecks guest first; if guest had been
        // checked, its listener fires with false and disables Confirm, which the next line
        // re-enables. The chosen side is stored at once, before Confirm is pressed, and unchecking
        // a box disables Confirm but leaves the stored side as it was.
        mCbHostServe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbGuestServe.setChecked(false);
                    setConfirmEnabled(true);
                    MatchSessionManager.getInstance().setServeFirst(true);
                } else {
                    setConfirmEnabled(false);
                }
            }
        });

        mCbGuestServe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbHostServe.setChecked(false);
                    setConfirmEnabled(true);
                    MatchSessionManager.getInstance().setServeFirst(false);
                } else {
                    setConfirmEnabled(false);
                }
            }
        });
    }

    /**
     * Resets the tiebreak point counter, builds the scoring panel for the stored server and
     * enables the top bar.
     */
    @OnClick(R.id.btn_confirm) public void onClickConfirm() {
        MatchSessionManager.getInstance().mode = 0;
        setupScoreViews();
        refreshScoreDisplay();
        setTopBarEnabled(true);
    }

    /**
     * Confirm gets the green selector background when enabled and a plain gray background when
     * disabled.
     */
    private void setConfirmEnabled(boolean isEnable) {
        if (isEnable) {
            mBtnConfirm.setBackgroundResource(R.drawable.button_edge_green_blue_bg_selector);
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setBackgroundColor(getResources().getColor(R.color.gray_background));
            mBtnConfirm.setEnabled(false);
        }
    }

    /**
     * Shows the scoring panel and wires every point and tag view. The point views show names from
     * the team split and the display score from the stored string, and the tag views report back
     * through this activity.
     */
    private void setupScoreViews() {
        mLlChooseServe.setVisibility(View.GONE);
        mLlAdvancedScoreTag.setVisibility(View.VISIBLE);

        mScoreBoardView.setServe(MatchSessionManager.getInstance().getServeFirst());
        Pair<MatchSideInfo, MatchSideInfo> pair = TeamSplitter.splitByTeam(MatchSessionManager.getInstance()
                .getPlayerList(), MatchSessionManager.getInstance().getMatchType(), false);
        Pair<String, String> scoreOfPair = ScoreParser.getDisplayScore(MatchSessionManager.getInstance().getScores());
        mPointHost.setData(pair.first.getDisplayName(), scoreOfPair.first, new PointScoreView.OnPointClickListener() {
            @Override public void onPointClicked() {
                // While an end-of-set choice is pending, a host tap re-opens the end-set dialog if
                // the host took the set. A host tap when the guest took it drops the pending
                // choice and scores the point normally.
                if (awaitingEndSet) {
                    if (pendingHostWonSet) {
                        promptEndSet(pendingHostWonPoint);
                        return;
                    } else {
                        awaitingEndSet = false;
                    }
                }
                // Code 6 logs a plain host point with no shot tag; the guest button uses 12.
                handlePointWon(true, 6);

                // After the point, every other input is cleared so the next point starts with no
                // tag selected.
                mPointGuest.reset();
                for (int i = 0; i < tagPointViews.size(); i++) {
                    TagPointScoreView tagPointScoreView = tagPointViews.get(i);
                    tagPointScoreView.reset();
                }
                mHostDoubleFault.reset();
                mGuestDoubleFault.reset();
            }
        });
        mPointGuest.setData(pair.second.getDisplayName(), scoreOfPair.second, new PointScoreView
                .OnPointClickListener() {
            // Mirrors the host button, with the side test reversed.
            @Override public void onPointClicked() {
                if (awaitingEndSet) {
                    if (!pendingHostWonSet) {
                        promptEndSet(pendingHostWonPoint);
                        return;
                    } else {
                        awaitingEndSet = false;
                    }
                }
                handlePointWon(false, 12);

                mPointHost.reset();
                for (int i = 0; i < tagPointViews.size(); i++) {
                    TagPointScoreView tagPointScoreView = tagPointViews.get(i);
                    tagPointScoreView.reset();
                }
                mHostDoubleFault.reset();
                mGuestDoubleFault.reset();
            }
        });
        // Enables ace and double fault only for the serving side.
        applyServeState();

        // Each tag view learns its TagEventType; toEventCode and tagEventTypeWonByHost later map
        // that type to a log code and a winning side.
        mHostAce.bind(TagEventType.HOST_ACE, this);
        mGuestAce.bind(TagEventType.GUEST_ACE, this);
        mHostDoubleFault.bind(TagEventType.HOST_DOUBLE_FAULT, this);
        mGuestDoubleFault.bind(TagEventType.GUEST_DOUBLE_FAULT, this);
        mHostWinner.bind(TagEventType.HOST_WINNER, this);
        mGuestWinner.bind(TagEventType.GUEST_WINNER, this);
        mHostForcedError.bind(TagEventType.HOST_FORCED_ERROR, this);
        mGuestForcedError.bind(TagEventType.GUEST_FORCED_ERROR, this);
        mHostUnforcedError.bind(TagEventType.HOST_UNFORCED_ERROR, this);
        mGuestUnforcedError.bind(TagEventType.GUEST_UNFORCED_ERROR, this);

        tagPointViews.add(mHostAce);
        tagPointViews.add(mGuestAce);
        tagPointViews.add(mHostWinner);
        tagPointViews.add(mGuestWinner);
        tagPointViews.add(mHostForcedError);
        tagPointViews.add(mGuestForcedError);
        tagPointViews.add(mHostUnforcedError);
        tagPointViews.add(mGuestUnforcedError);
    }

    /**
     * Does nothing while no server is stored. Otherwise it marks the server on both point views
     * and the scoreboard, and lets only that side use ace and double fault, since only the server
     * can hit either.
     */
    private void applyServeState() {
        if (MatchSessionManager.getInstance().getServeFirst() != null) {
            if (MatchSessionManager.getInstance().getServeFirst()) {
                mPointHost.setServe(true);
                mPointGuest.setServe(false);
                mGuestAce.setEnabled(false);
                mGuestDoubleFault.setEnabled(false);
                mHostAce.setEnabled(true);
                mHostDoubleFault.setEnabled(true);
                mScoreBoardView.setServe(true);
            } else {
                mPointHost.setServe(false);
                mPointGuest.setServe(true);
                mHostAce.setEnabled(false);
                mHostDoubleFault.setEnabled(false);
                mGuestAce.setEnabled(true);
                mGuestDoubleFault.setEnabled(true);
                mScoreBoardView.setServe(false);
            }
        }
    }

    /**
     * Leaves only when scoreKeeperFlag is false; while the flag is set, both the close icon and
     * back press do nothing.
     */
    @OnClick(R.id.iv_top_bar_left) public void onClickTopClose() {
        if (!scoreKeeperFlag) {
            finish();
        }
    }

    @Override public void onBackPressed() {
        onClickTopClose();
    }

    /**
     * A shot tag awards the point to the side chosen by tagEventTypeWonByHost; for example,
     * GUEST_UNFORCED_ERROR scores for the host.
     */
    @Override public void onTagged(TagPointScoreView from, TagEventType tagEventType) {
        if (awaitingEndSet) {
            // While an end-of-set choice is pending, a tag for the side that took the set re-opens
            // the dialog, and a tag for the other side drops the choice and scores normally.
            if (pendingHostWonSet && tagEventTypeWonByHost(tagEventType) || !pendingHostWonSet &&
                    !tagEventTypeWonByHost(tagEventType)) {
                promptEndSet(this.pendingHostWonPoint);
                return;
            }
            this.awaitingEndSet = false;
        }
        handlePointWon(tagEventTypeWonByHost(tagEventType), toEventCode(tagEventType));

        // The tapped view keeps its state, and every other view is cleared.
        for (TagPointScoreView v : tagPointViews) {
            if (from == v) continue;
            v.reset();
        }
        mPointHost.reset();
        mPointGuest.reset();
        mHostDoubleFault.reset();
        mGuestDoubleFault.reset();
    }

    /**
     * Shared scoring step for point buttons, shot tags and double faults. It re-parses the stored
     * score, then takes the tiebreak path, counting plain integers, or the normal path, counting
     * raw points that TennisScoreHelper turns into display values. Each path either stores the new
     * score and logs the point, or hands over to handleSetEnd when the point ends the set.
     */
    private void handlePointWon(boolean hostWon, int pointWinType) {
        // 显示 undo button
        mIvTopRightSecond.setAlpha(1.0f);

        sets = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
        SetScore currentSet = sets.get(sets.size() - 1);
        // Whether this is a tiebreak is decided by the games before this point.
        if (TennisScoreHelper.getInstance().isTieBreak(currentSet.getHostGames(), currentSet.getGuestGames())) {
            // The next tiebreak score comes from the strings in the point views, not from the
            // stored string. During a tiebreak showScore writes plain numbers there, which the
            // parseInt calls below rely on.
            Pair<String, String> changedScore = TennisScoreHelper.getInstance().incrementScore(mPointHost
                    .getScore(), mPointGuest.getScore(), hostWon);
            boolean isGameFinish = TennisScoreHelper.getInstance().isTieBreakOver(changedScore.first,
                    changedScore.second);
            // A finished tiebreak goes to handleSetEnd; the winning point is neither stored nor
            // logged here.
            if (isGameFinish) {
                handleSetEnd(hostWon);
            } else {
                // previousData is read before the update so the logged event can restore it on
                // undo.
                String previousData = MatchSessionManager.getInstance().getScores();
                MatchSessionManager.getInstance().updateScores(ScoreParser.formatSets(sets, Integer.parseInt
                        (changedScore.first), Integer.parseInt
                        (changedScore.second)));
                // This path logs with auto set to true, while the normal paths pass false.
                recordPointEvent(previousData, true, pointWinType, Integer.parseInt(changedScore.first), Integer
                        .parseInt(changedScore.second));

                // For example, a tiebreak at 3-2 stores mode 5, which flips the server below.
                MatchSessionManager.getInstance().mode = Integer.parseInt(changedScore.first)
                        + Integer.parseInt(changedScore.second);
                // mode counts the tiebreak points played, so the server flips after the 1st point
                // and then after every second point: mode 1 flips, 2 keeps, 3 flips, 4 keeps, 5
                // flips. The unboxing of getServeFirst() needs a serve side to be set.
                if (MatchSessionManager.getInstance().mode % 2 == 1) {
                    MatchSessionManager.getInstance().setServeFirst(!MatchSessionManager.getInstance()
                            .getServeFirst());
                }
                applyServeState();

                // The point views and scoreboard get the tiebreak numbers directly, unless an
                // end-of-set choice is pending.
                if (!awaitingEndSet) {
                    mPointHost.setScore(changedScore.first);
                    mPointGuest.setScore(changedScore.second);
                    mScoreBoardView.setPendingScore(true, Integer.parseInt(changedScore.first), Integer.parseInt
                            (changedScore.second));
                }
            }
        } else {
            // Normal games count raw points; for example, a stored 2-1 with the host winning
            // becomes 3-1, which getDisplayPoints turns into display strings.
            Pair<Integer, Integer> pair = ScoreParser.parseScore(MatchSessionManager.getInstance().getScores());
            if (hostWon) {
                pair = new Pair<Integer, Integer>(pair.first + 1, pair.second);
            } else {
                pair = new Pair<Integer, Integer>(pair.first, pair.second + 1);
            }
            Pair<String, String> result = TennisScoreHelper.getInstance().getDisplayPoints(pair.first, pair.second);
            // A love-love display after adding the point is taken as the game having been won.
            if (result.first.equals(TennisScoreHelper.TennisPoint.LOVE.getValue())
                    && result.second.equals(TennisScoreHelper.TennisPoint.LOVE.getValue())) {
                // If this game also ends the set, handleSetEnd prompts; the game is then added by
                // the dialog, not here.
                boolean isSetFinish = TennisScoreHelper.getInstance().isSetOverAfterGame(currentSet.getHostGames(),
                        currentSet.getGuestGames(), hostWon);
                if (isSetFinish) {
                    handleSetEnd(hostWon);
                } else {
                    // Otherwise the game is added to the current set in place, and the set list is
                    // stored with points reset to 0-0.
                    if (hostWon) {
                        currentSet.setHostGames(currentSet.getHostGames() + 1);
                    } else {
                        currentSet.setGuestGames(currentSet.getGuestGames() + 1);
                    }

                    String previousData = MatchSessionManager.getInstance().getScores();
                    MatchSessionManager.getInstance().updateScores(ScoreParser.formatSets(sets, 0, 0));
                    // Logs the point event, then flips the server, then logs the game-end event,
                    // so the point keeps the serve side it was played with and the game end
                    // records the next server. Both events carry the same previousData, the score
                    // before the winning point.
                    recordPointEvent(previousData, false, pointWinType, pair.first, pair.second);
                    MatchSessionManager.getInstance().setServeFirst(!MatchSessionManager.getInstance()
                            .getServeFirst());
                    recordGameEndEvent(previousData, false);

                    applyServeState();

                    // The scoreboard gets the new games, and the point views are reset from the
                    // stored 0-0.
                    mScoreBoardView.updateScores(sets);
                    Pair<Integer, Integer> newScoreData = ScoreParser.parseScore(MatchSessionManager.getInstance()
                            .getScores());
                    showScore(newScoreData.first, newScoreData.second);
                }
            } else {
                // A point inside a game stores the new raw counts, logs the point and shows the
                // display score.
                String previousData = MatchSessionManager.getInstance().getScores();
                MatchSessionManager.getInstance().updateScores(ScoreParser.formatSets(sets, pair.first,
                        pair.second));
                recordPointEvent(previousData, false, pointWinType, pair.first, pair.second);
                showScore(pair.first, pair.second);
            }
        }
    }

    /**
     * Writes the point score to both point views and the scoreboard. During a tiebreak the raw
     * numbers are shown as they are; otherwise TennisScoreHelper maps them to tennis display
     * values. The scoreboard always gets the raw numbers plus the tiebreak flag.
     */
    private void showScore(int pointHostScoreValue, int pointGuestScoreValue) {
        // Nothing is shown while an end-of-set choice is pending, so the last display stays in
        // place.
        if (awaitingEndSet) {
            return;
        }
        boolean isTiebreak = false;
        SetScore currentSet = sets.get(sets.size() - 1);
        Pair<String, String> result = null;
        if (TennisScoreHelper.getInstance().isTieBreak(currentSet.getHostGames(), currentSet.getGuestGames())) { // tiebreak
            isTiebreak = true;
            result = new Pair<String, String>(String.valueOf(pointHostScoreValue), String.valueOf
                    (pointGuestScoreValue));
        } else { // normal mode
            result = TennisScoreHelper.getInstance().getDisplayPoints(pointHostScoreValue, pointGuestScoreValue);
        }

        mPointHost.setScore(result.first);
        mPointGuest.setScore(result.second);
        mScoreBoardView.setPendingScore(isTiebreak, pointHostScoreValue, pointGuestScoreValue);
    }

    /**
     * Re-reads the stored point pair and shows it.
     */
    private void refreshScoreDisplay() {
        Pair<Integer, Integer> pair = ScoreParser.parseScore(MatchSessionManager.getInstance().getScores());
        showScore(pair.first, pair.second);
    }

    /**
     * Logs type 18, the end of a game, with the current set number, its games and zero points.
     * previousData must be the score from before the game ended so undo restores it. The serve
     * side is 1 for host and 2 for guest, and is left unset when no server is known.
     */
    private void recordGameEndEvent(String previousData, boolean automatic) {
        Event event = new Event();
        event.setSetNum(sets.size());
        event.setSetHostScore(sets.get(sets.size() - 1).getHostGames());
        event.setSetGuestScore(sets.get(sets.size() - 1).getGuestGames());
        event.setPointHostScore(0);
        event.setPointGuestScore(0);
        event.setScores(previousData);
        event.setType(18);
        event.setHappenedAt(System.currentTimeMillis());
        if (MatchSessionManager.getInstance().getServeFirst() != null) {
            event.setServeSide(MatchSessionManager.getInstance().getServeFirst() ? 1 : 2);
        }
        TimelineEventRecorder.recordEvent(automatic, event);
    }

    /**
     * Logs type 3 for the start of a new set. It is called after the new set is appended, so the
     * set number is the new one; for example, it is 3 when the list now holds three sets.
     */
    private void recordNewSetEvent(String previousData) {
        Event event = new Event();
        event.setSetNum(sets.size());
        event.setSetHostScore(0);
        event.setSetGuestScore(0);
        event.setPointHostScore(0);
        event.setPointGuestScore(0);
        event.setScores(previousData);
        event.setType(3);
        event.setHappenedAt(System.currentTimeMillis());
        if (MatchSessionManager.getInstance().getServeFirst() != null) {
            event.setServeSide(MatchSessionManager.getInstance().getServeFirst() ? 1 : 2);
        }
        TimelineEventRecorder.recordEvent(false, event);
    }

    /**
     * Logs a scored point with type as the point code (6 or 12 for plain points, 7 to 17 for
     * tags), along with the point score after the point and the games of the current set.
     */
    private void recordPointEvent(String previousData, boolean auto, int type, int pointHostScore, int
            pointGuestScore) {
        Event event = new Event();
        event.setSetNum(sets.size());
        event.setSetHostScore(sets.get(sets.size() - 1).getHostGames());
        event.setSetGuestScore(sets.get(sets.size() - 1).getGuestGames());
        event.setPointHostScore(pointHostScore);
        event.setPointGuestScore(pointGuestScore);
        event.setType(type);
        event.setScores(previousData);
        event.setHappenedAt(System.currentTimeMillis());
        // successServeNum is 2 when the server's double-fault view reports a second serve and 1
        // otherwise; it is set only when the server is known.
        if (MatchSessionManager.getInstance().getServeFirst() != null) {
            event.setServeSide(MatchSessionManager.getInstance().getServeFirst() ? 1 : 2);
            if (MatchSessionManager.getInstance().getServeFirst()) {
                if (mHostDoubleFault.isSecondServe()) {
                    event.setSuccessServeNum(2);
                } else {
                    event.setSuccessServeNum(1);
                }
            } else {
                if (mGuestDoubleFault.isSecondServe()) {
                    event.setSuccessServeNum(2);
                } else {
                    event.setSuccessServeNum(1);
                }
            }
        }
        // 8 / 14: host / guest double fault, no successful serve
        if (event.getType() == 8 || event.getType() == 14) {
            event.setSuccessServeNum(0);
        }
        TimelineEventRecorder.recordEvent(auto, event);
    }

    /**
     * awaitingEndSet and pendingHostWonSet are set together when a manual end-set dialog is
     * cancelled; the second records which side took the set. pendingHostWonPoint is written by
     * handleSetEnd and passed back when the dialog is re-opened.
     */
    private boolean awaitingEndSet = false;
    private boolean pendingHostWonSet = false;
    private boolean pendingHostWonPoint = false;

    /**
     * Called when a point ends a set, while the stored score still holds the set as it was before
     * that point. It builds the set list with the deciding game added to ask TennisScoreHelper
     * whether the match is won. It then opens the end-set dialog while sets remain and the match
     * is undecided, or the end-match dialog otherwise.
     */
    private void handleSetEnd(boolean hostWonPoint) {
        sets = ScoreParser.parseGames(MatchSessionManager.getInstance().getScores());
        // pendingHostWonPoint is stored only on the end-set path, for re-prompting after a cancel.
        // A match type other than singles or doubles gets no prompt.
        // The sets as they stand once the deciding game is added.
        List<SetScore> decided = new ArrayList<>(sets.subList(0, sets.size() - 1));
        // For example, singles with sets 6-4 and 6-3 and a current 5-3 won by the host checks 6-4,
        // 6-3, 6-3 against a limit of 5.
        SetScore currentSet = sets.get(sets.size() - 1);
        decided.add(new SetScore(currentSet.getHostGames() + (hostWonPoint ? 1 : 0),
                currentSet.getGuestGames() + (hostWonPoint ? 0 : 1)));
        boolean matchWon = TennisScoreHelper.getInstance().isMatchWon(decided, getMaxSets());
        if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
            // In singles, a current fifth set always leads to the end-match dialog, whatever
            // matchWon says.
            if (sets.size() < 5 && !matchWon) {
                this.pendingHostWonPoint = hostWonPoint;
                promptEndSet(hostWonPoint);
            } else {
                promptEndMatch(hostWonPoint);
            }
        } else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
            // Doubles does the same at three sets.
            if (sets.size() < 3 && !matchWon) {
                this.pendingHostWonPoint = hostWonPoint;
                promptEndSet(hostWonPoint);
            } else {
                promptEndMatch(hostWonPoint);
            }
        }
    }

    /**
     * Both prompt helpers open dialogs with automatic set to false, so confirming adds the
     * deciding game to the side given.
     */
    private void promptEndMatch(boolean recordPoint) {
        showEndMatchDialog(false, recordPoint);
    }

    private void promptEndSet(boolean recordPoint) {
        showEndSetDialog(false, recordPoint);
    }

    /**
     * Adds one game to the current set in the in-memory list only; callers write it back with
     * formatSets.
     */
    private void incrementGameScore(boolean hostWon) {
        SetScore currentSet = sets.get(sets.size() - 1);
        if (hostWon) {
            currentSet.setHostGames(currentSet.getHostGames() + 1);
        } else {
            currentSet.setGuestGames(currentSet.getGuestGames() + 1);
        }
    }

    /**
     * With automatic set to false, confirming first adds the deciding game to the host when
     * recordPoint is true, or to the guest otherwise, then stores the scores and logs the game
     * end. With automatic set to true the stored score already holds the final set. Either way
     * finishMatch follows, and cancel only closes the dialog.
     */
    private void showEndMatchDialog(final boolean automatic, final boolean recordPoint) {
        String title = getResources().getString(R.string.endgame_actionbutton_endmatch);
        String alertTitle = getResources().getString(R.string.ht_endmatch_pupup_noscore);
        String cancel = getResources().getString(R.string.endgame_actionbutton_endmatch);
        final ConfirmDialog dialog = new ConfirmDialog(AdvancedScoreActivity.this);
        dialog.showConfirmDialog(title, alertTitle, cancel,
                new ConfirmDialog.ButtonListener() {
                    @Override public void onConfirm() {
                        dialog.dismiss();

                        if (!automatic) {
                            SetScore currentSet = sets.get(sets.size() - 1);
                            if (recordPoint) {
                                currentSet.setHostGames(currentSet.getHostGames() + 1);
                            } else {
                                currentSet.setGuestGames(currentSet.getGuestGames() + 1);
                            }
                            String previousData = MatchSessionManager.getInstance().getScores();
                            MatchSessionManager.getInstance().updateScores(ScoreParser.formatSets(sets));
                            recordGameEndEvent(previousData, false);
                        }
                        finishMatch();
                    }

                    @Override public void onSecondButton() {

                    }

                    @Override public void onCancel() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Offers three choices: start the next set, end the match, or cancel. automatic set to true
     * means the set was already over on entry, so no game is added; recordPoint names the side
     * that took the set.
     */
    private void showEndSetDialog(final boolean automatic, final boolean recordPoint) {

        String title = getResources().getString(R.string.ht_capturevideo_actionbutton_endset);
        // The message shows the names of the side that took the set.
        String alertTitle = String.format(getResources().getString(R.string.ht_endset_pupup), formatSetScores
                (recordPoint));
        String ok = getResources().getString(R.string.zt_start_next_set);
        String cancel = getResources().getString(R.string.endgame_actionbutton_endmatch);
        final ConfirmDialog dialog = new ConfirmDialog(AdvancedScoreActivity.this);
        dialog.showConfirmDialog(title, alertTitle, ok, cancel,
                new ConfirmDialog.ButtonListener() {
                    @Override public void onConfirm() {
                        dialog.dismiss();

                        // Restarts the tiebreak point counter for the new set. With no server
                        // known, the serve selection is shown; otherwise the server flips. After
                        // a tiebreak the side that received first in it serves first: the last
                        // point's server is kept when the tiebreak had 4k+2 or 4k+3 points.
                        SetScore endedSet = sets.get(sets.size() - 1);
                        boolean afterTiebreak = !automatic && TennisScoreHelper.getInstance()
                                .isTieBreak(endedSet.getHostGames(), endedSet.getGuestGames());
                        // mode holds the points before the last one, because the set-ending point
                        // skips the mode update, so one is added. For example, a 7-3 tiebreak
                        // gives 10 points and 10 / 2 = 5, which is odd, so the server is kept; 7-1
                        // gives 8 and 8 / 2 = 4, which is even, so the server flips.
                        int tiebreakPoints = MatchSessionManager.getInstance().mode + 1;
                        MatchSessionManager.getInstance().mode = 0;
                        if (MatchSessionManager.getInstance().getServeFirst() == null) {
                            showServeSelection();
                        } else if (!afterTiebreak || (tiebreakPoints / 2) % 2 == 0) {
                            MatchSessionManager.getInstance().setServeFirst(!MatchSessionManager
                                    .getInstance().getServeFirst());
                        }
                        applyServeState();

                        // The deciding game is added in memory only. previousData below is still
                        // the stored score from before that game, and both the game-end and
                        // new-set events carry it.
                        if (!automatic) {
                            incrementGameScore(recordPoint);
                        }

                        String previousData = MatchSessionManager.getInstance().getScores();
                        recordGameEndEvent(previousData, false);
                        // The new set starts at 0-0, and the list, including the finished set's
                        // final games, is stored with 0-0 points.
                        sets.add(new SetScore(0, 0));
                        MatchSessionManager.getInstance().updateScores(ScoreParser.formatSets(sets, 0, 0));
                        recordNewSetEvent(previousData);

                        mScoreBoardView.updateScores(sets);
                        mScoreBoardView.updateMatchUsersLayout();
                        awaitingEndSet = false;
                        updateSetTitle();
                        showScore(0, 0);
                    }

                    // Ending the match from this dialog adds the deciding game when not automatic,
                    // stores the sets and logs the game end before finishMatch.
                    @Override public void onSecondButton() {
                        dialog.dismiss();

                        if (!automatic) {
                            incrementGameScore(recordPoint);
                        }
                        String previousData = MatchSessionManager.getInstance().getScores();
                        MatchSessionManager.getInstance().updateScores(ScoreParser.formatSets(sets));
                        recordGameEndEvent(previousData, false);
                        finishMatch();
                    }

                    // Cancel on an entry dialog closes the whole screen. A manual cancel keeps the
                    // screen and records the pending choice, so later taps for the set winner
                    // re-open this dialog.
                    @Override public void onCancel() {
                        if (automatic) {
                            finish();
                        } else {
                            dialog.dismiss();
                            awaitingEndSet = true;
                            pendingHostWonSet = recordPoint;
                        }

                    }
                });
        dialog.styleConfirmButton();
        dialog.show();
    }

    /**
     * Maps each tag to its log code: host tags to 7 to 11, guest tags to 13 to 17, and anything
     * else to 0. Together with 6 and 12 for the plain point buttons, each side's codes form one
     * block.
     */
    public int toEventCode(TagEventType tagEvent) {
        if (tagEvent == TagEventType.HOST_ACE) return 7;
        else if (tagEvent == TagEventType.HOST_DOUBLE_FAULT) return 8;
        else if (tagEvent == TagEventType.HOST_WINNER) return 9;
        else if (tagEvent == TagEventType.HOST_FORCED_ERROR) return 10;
        else if (tagEvent == TagEventType.HOST_UNFORCED_ERROR) return 11;
        else if (tagEvent == TagEventType.GUEST_ACE) return 13;
        else if (tagEvent == TagEventType.GUEST_DOUBLE_FAULT) return 14;
        else if (tagEvent == TagEventType.GUEST_WINNER) return 15;
        else if (tagEvent == TagEventType.GUEST_FORCED_ERROR) return 16;
        else if (tagEvent == TagEventType.GUEST_UNFORCED_ERROR) return 17;
        else return 0;
    }

    /**
     * A tag scores for the host when the host hit it or when the guest committed the double fault
     * or error. Every other type, including unknown ones, scores for the guest.
     */
    private boolean tagEventTypeWonByHost(TagEventType tagEventType) {
        return
                tagEventType == TagEventType.HOST_ACE ||
                        tagEventType == TagEventType.GUEST_DOUBLE_FAULT ||
                        tagEventType == TagEventType.HOST_WINNER ||
                        tagEventType == TagEventType.GUEST_FORCED_ERROR ||
                        tagEventType == TagEventType.GUEST_UNFORCED_ERROR;
    }

    /**
     * Ends the session: it opens the next screen with the server match id and whether a sensor is
     * bound, syncs through the presenter, posts ActivityCloseEvent, stops match communication and
     * closes.
     */
    private void finishMatch() {
        boolean hasBindSensor = false;
        // The creator checks whether any sensor is assigned, and other participants check for a
        // connected sensor.
        if (MatchSessionManager.getInstance().isCreator()) {
            hasBindSensor = MatchSessionManager.getInstance().isAnySensorAssigned();
        } else {
            hasBindSensor = MatchSessionManager.getInstance().isSensorConnected();
        }
        Navigator.startSensorMatch(this, MatchSessionManager.getInstance().getServerMatchId
                (), hasBindSensor);
        scoreTracker.syncMatch();
        EventBus.getDefault().post(new ActivityCloseEvent());
        stopMatchCommunication();
        finish();
    }

    /**
     * Returns the player names of the side that took the set: front-court players for the host and
     * back-court players for the guest. For example, two players give "A/B", and any other list
     * size gives an empty string.
     */
    private String formatSetScores(boolean hostWon) {
        List<PlayerState> users;
        if (hostWon) {
            users = MatchSessionManager.getInstance().getFrontCourtPlayers();
        } else {
            users = MatchSessionManager.getInstance().getBackCourtPlayers();
        }
        String setText = "";
        if (users.size() == 1) {
            setText = setText + users.get(0).displayName;
        } else if (users.size() == 2) {
            setText = setText + users.get(0).displayName;
            setText = setText + "/";
            setText = setText + users.get(1).displayName;
        }
        return setText;
    }

    /**
     * Refreshes players on return, for example from the user picker.
     */
    @Override protected void onResume() {
        super.onResume();
        mScoreBoardView.refreshMatchUsers();
    }

    @Override public void onPlayersChanged() {
        mScoreBoardView.refreshMatchUsers();
    }

    /**
     * After the scorekeeper role is handed over, a loading dialog shows for 1.5 seconds before the
     * screen closes.
     */
    @Override public void onHandoverAccepted() {
        showLoadingDialog(getString(R.string.zt_switching_scorekeeper));
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                AdvancedScoreActivity.this.dismissLoadingDialog();
                finish();
            }
        }, 1500L);
    }

    @Override public void onHandoverRejected() {

    }

    @Override public void onBecomeScorekeeper() {

    }

    @Override public void onScoreUpdated(String name, long time) {

    }

    /**
     * Handles reports from a double-fault view. A manual report scores the point for the other
     * side like a tag, or re-opens the end-set dialog while a choice is pending, whichever side
     * faulted. An automatic report scores nothing and only logs type 19 for the host or 20 for the
     * guest, with the current games and the stored score.
     */
    @Override public void onTagChanged(boolean automatic, TagEventType tagEventType) {
        if (!automatic) {
            if (awaitingEndSet) {
                promptEndSet(this.pendingHostWonPoint);
                return;
            } else {
                handlePointWon(tagEventTypeWonByHost(tagEventType), toEventCode(tagEventType));
            }
        } else {
            // This logged event has no set number, point score or successServeNum set.
            SetScore currentSet = sets.get(sets.size() - 1);
            Event event = new Event();
            event.setHappenedAt(System.currentTimeMillis());
            event.setSetHostScore(currentSet.getHostGames());
            event.setSetGuestScore(currentSet.getGuestGames());
            if (tagEventType == TagEventType.HOST_DOUBLE_FAULT) {
                event.setServeSide(1);
                event.setType(19);
            } else if (tagEventType == TagEventType.GUEST_DOUBLE_FAULT) {
                event.setServeSide(2);
                event.setType(20);
            }
            event.setScores(MatchSessionManager.getInstance().getScores());
            TimelineEventRecorder.recordEvent(false, event);
        }

        for (TagPointScoreView v : tagPointViews) {
            v.reset();
        }
        mPointHost.reset();
        mPointGuest.reset();
        // Only the other side's double-fault view is cleared, so the faulting side's view keeps
        // its state.
        if (tagEventType == TagEventType.HOST_DOUBLE_FAULT) {
            mGuestDoubleFault.reset();
        } else if (tagEventType == TagEventType.GUEST_DOUBLE_FAULT) {
            mHostDoubleFault.reset();
        }
    }
}
