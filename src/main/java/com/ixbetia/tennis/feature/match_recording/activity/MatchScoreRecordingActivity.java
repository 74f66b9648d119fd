/*
 * Drives the match score screen. refreshScoreView rebuilds the score board from the session's
 * score string and switches between a score-keeper mode (advanced link, keeper view, pending flag)
 * and a viewer mode (record tip). All match state lives in the MatchSessionManager singleton,
 * which every handler reads or writes, so the board, keeper name and pending flag follow its
 * current user, pending seat, scores and serve. Overridden score, handover and player callbacks
 * redraw parts of the board, and the onEventMainThread handlers react to close, keeper-change and
 * picked-player events. Adding a player takes two steps: a board tap stores the seat as the
 * pending seq and opens the picker, and the PlayerEvent that follows reads that seq back.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.view.CommonTipsDialog;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;
import com.ixbetia.tennis.feature.match_setup.view.ScoreKeeperView;

import java.util.List;

import unnamed.DateUtils;
import unnamed.UserSessionManager;
import unnamed.PlayerEvent;
import unnamed.ScoreKeeperChangedEvent;
import unnamed.ScoreParser;
import unnamed.SetScore;
import unnamed.ActivityCloseEvent;
import unnamed.HighlightRecordPresenter;
import unnamed.MatchSessionManager;
import unnamed.KeyboardObserver;
import unnamed.Navigator;
import unnamed.SharedPrefs;
import unnamed.DisplayUtil;

public class MatchScoreRecordingActivity extends BaseMatchCommunicateActivity {
    @BindView(R.id.tv_top_bar_title)
    protected TextView mTvTitle;

    @BindView(R.id.iv_top_bar_left)
    protected ImageView mIvLeft;

    @BindView(R.id.score_board_view)
    ScoreBoardView mScoreBoardView;

    @BindView(R.id.tv_score_record_tip)
    FontTextView mTvScoreRecordTip;

    @BindView(R.id.tv_goto_advanced)
    FontTextView mTvGotoAdvanced;

    @BindView(R.id.score_keeper)
    ScoreKeeperView mScoreKeeperView;

    @BindView(R.id.v_line)
    View mVLine;

    /**
     * Created with a null argument in onCreate. It is used only to upload rallies when the score
     * keeper changes.
     */
    private HighlightRecordPresenter recordController;

    /**
     * Name used in the viewer tip when non-empty; otherwise the tip uses the session's current
     * user name.
     */
    private String recordedBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_recording);

        // Must follow setContentView, because the bound ids are looked up in the layout just set;
        // binding earlier would fail on the first required view.
        ButterKnife.bind(this);

        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.topnav_back_white);

        transitionType = 10001;
        recordController = new HighlightRecordPresenter(null);

        // First rebuild, before any layout. onResume repeats it, so on first start the board is
        // built twice.
        refreshScoreView();

        KeyboardObserver observer = new KeyboardObserver(this);
        // Only the shown flag reaches the board; the keyboard height is logged and otherwise
        // unused.
        observer.setKeyboardListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                Log.d(tag, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                mScoreBoardView.setOnKeyboardChange(isShow);
            }
        });

        mScoreBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the guide is considered at
                // most once per activity instance. That callback comes after layout, when
                // getLocationOnScreen and getHeight return real values for showScoreGuide.
                mScoreBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (MatchSessionManager.getInstance().isScoreKeeper()) {
                    showScoreGuide();
                }
            }
        });
    }

    /**
     * Rebuilds the board from the session's score string and attaches a fresh listener each time.
     * Runs on create, on resume, on data reset and from onHandoverAccepted().
     */
    private void refreshScoreView() {
        mScoreBoardView.setupScoreBoard(ScoreParser.parseGames(MatchSessionManager.getInstance().getScores()), MatchSessionManager.getInstance().isScoreKeeper());
        mScoreBoardView.setClickListener(new ScoreBoardView.ScoreBoardActionListener() {
            @Override
            public void onAddUserClick(int position) {
                // The seat index is saved before leaving for the picker, because the picked user
                // arrives later as a PlayerEvent that reads this value back.
                MatchSessionManager.getInstance().setPendingSeq(position);

                Navigator.openUserPicker(MatchScoreRecordingActivity.this);
            }

            // onLeftClick and onAddSetClick have empty bodies, so those board actions do nothing
            // on this screen.
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onAddSetClick() {
            }
        });

        // In keeper mode the advanced link, divider and keeper view are shown and the viewer tip
        // is hidden; the viewer branch below does the reverse.
        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            mTvGotoAdvanced.setVisibility(View.VISIBLE);
            mTvScoreRecordTip.setVisibility(View.GONE);

            mTvTitle.setText(R.string.zt_keep_score);

            mVLine.setVisibility(View.VISIBLE);
            mScoreKeeperView.setVisibility(View.VISIBLE);

            mScoreBoardView.setVisibility(View.VISIBLE);

            // The keeper name is left as it was when the session has no current user.
            if (MatchSessionManager.getInstance().getCurrentUser() != null) {
                mScoreKeeperView.setScoreKeeperName(MatchSessionManager.getInstance().getCurrentUser().getName());
            }

            // The keeper shows as pending unless the session's keeper is the signed-in user.
            if (MatchSessionManager.getInstance().getCurrentUser() != null
                    && MatchSessionManager.getInstance().getCurrentUser().getSId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                mScoreKeeperView.setIsPending(false);
            } else {
                mScoreKeeperView.setIsPending(true);
            }
        } else {
            mVLine.setVisibility(View.GONE);
            mScoreKeeperView.setVisibility(View.GONE);

            mTvTitle.setText(R.string.zt_view_score);

            mTvGotoAdvanced.setVisibility(View.GONE);
            mTvScoreRecordTip.setVisibility(View.VISIBLE);

            // The tip is the zt_var_score_record format filled with either recordedBy or, when
            // that is empty, the session's current user name.
            if (!TextUtils.isEmpty(recordedBy)) {
                mTvScoreRecordTip.setText(String.format(getString(R.string.zt_var_score_record), recordedBy));
            } else {
                mTvScoreRecordTip.setText(String.format(getString(R.string.zt_var_score_record), MatchSessionManager.getInstance().getCurrentUser().getName()));
            }
        }
    }

    private void showScoreGuide() {
        // The guide keeps appearing until it is dismissed once: the pref defaults to false, and
        // the dismiss listener below sets it to true, so later starts skip it.
        if (!SharedPrefs.getInstance().getBoolean(R.string.pref_is_show_score_guide, false)) {

            int[] scoreLocation = new int[2];
            mScoreBoardView.getLocationOnScreen(scoreLocation);

            //Must show popup windows *AFTER* Views did layout
            final CommonTipsDialog dialog = new CommonTipsDialog(this, Gravity.TOP);
            dialog.setDescription(getString(R.string.zt_tap_number_input));
            dialog.setButtonText(getString(R.string.str_common_got_it));
            // The triangle x is the screen width minus 80dp, and y is the board's bottom on screen
            // minus 60dp. For example, on a 1080 px wide screen at 3 px per dp, with the board top
            // at 300 px and a height of 900 px, x = 1080 − 240 = 840 and y = 300 + 900 − 180 =
            // 1020.
            dialog.showTopTriangle(DisplayUtil.getSystemWidth() - DisplayUtil.dpToPx(this, 80.0F), scoreLocation[1] + mScoreBoardView.getHeight() - DisplayUtil.dpToPx(this, 60.0F));

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The flag is recorded on dismiss, so a guide closed in any way counts as
                    // seen.
                    SharedPrefs.getInstance().putBoolean(R.string.pref_is_show_score_guide, true);
                }
            });
        }
    }

    @OnClick(R.id.score_keeper)
    public void onClickScoreKeeper() {
        Navigator.openScorekeeperChooser(this);
    }

    @OnClick(R.id.tv_goto_advanced)
    public void onClickGotoAdvanced() {
        Intent intentScore = new Intent(this, AdvancedScoreActivity.class);

        startActivity(intentScore);
        // The transition is set right after startActivity so that it replaces the default
        // animation for this launch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickTopClose() {
        finish();
    }

    /**
     * Closes this screen whenever an ActivityCloseEvent arrives, whatever the event holds.
     */
    public void onEventMainThread(ActivityCloseEvent e) {
        finish();
    }

    /**
     * Pending is only set here, never cleared. It is cleared in onHandoverRejected().
     */
    public void onEventMainThread(ScoreKeeperChangedEvent e) {

        mScoreKeeperView.setScoreKeeperName(e.user.getUserName());

        // The flag turns pending only when the new keeper is someone other than the signed-in
        // user; choosing oneself leaves it as it was.
        if (e.user.getSId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
            mScoreKeeperView.setIsPending(true);
        }

        // The new user is stored in the session before the upload, so later refreshScoreView and
        // onHandoverRejected calls read this user.
        MatchSessionManager.getInstance().setCurrentUser(e.user);

        // Rallies are uploaded under the server match id with the new keeper's SId.
        recordController.uploadRallies(MatchSessionManager.getInstance().getServerMatchId(), e.user.getSId());
    }

    public void onEventMainThread(PlayerEvent e) {
        // This is the seat saved by onAddUserClick before the picker opened; without such a tap,
        // whatever seq the session last stored is used.
        int seq = MatchSessionManager.getInstance().getPendingSeq();

        MatchSessionManager.getInstance().setPlayer(seq, e.user, ConnState.AVAILABLE);
        // Redraws the players from the session after the seat changes.
        mScoreBoardView.refreshMatchUsers();
    }

    @Override
    public void onHandoverAccepted() {
        // Rebuilds the whole board and the keeper or viewer mode from the session.
        refreshScoreView();
    }

    @Override
    public void onScoreUpdated(String userName, long time) {
        String scoreStr = MatchSessionManager.getInstance().getScores();

        List<SetScore> scoreList = ScoreParser.parseGames(scoreStr);
        mScoreBoardView.updateScores(scoreList);
        mScoreBoardView.setServe(MatchSessionManager.getInstance().getServeFirst());

        Pair<Integer, Integer> pair = ScoreParser.parseScore(scoreStr);
        // The last parsed set is treated as the current one; an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        SetScore score = scoreList.get(scoreList.size() - 1);
        // Whether the pending row shows raw tie-break counts is decided from the current set's games. The
        // parsed pair supplies the point values, and unboxing a null in it throws.
        boolean isHostAdd = TennisScoreHelper.getInstance().isTieBreak(score.getHostScore(), score.getGuestScore());
        mScoreBoardView.setPendingScore(isHostAdd, (int) pair.first, (int) pair.second);

        // The tip is overwritten with who changed the score and the time of day, in both modes.
        mTvScoreRecordTip.setText(String.format(getString(R.string.zt_var_score_modified), userName, DateUtils.formatTimeOfDay(this, time)));
    }

    @Override
    public void onPlayersChanged() {
        mScoreBoardView.refreshMatchUsers();
    }

    @Override
    public void onHandoverRejected() {
        // Clears the pending flag and restores the name of the session's current user.
        mScoreKeeperView.setIsPending(false);
        mScoreKeeperView.setScoreKeeperName(MatchSessionManager.getInstance().getCurrentUser().getName());
    }

    @Override
    public void onBecomeScorekeeper() {
        refreshScoreView();
        // The pending row is removed after the rebuild, so the new keeper's board ends up without
        // it.
        mScoreBoardView.removePendingScoreRow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so session changes made while another screen was in front are
        // shown; it also attaches a fresh board listener.
        refreshScoreView();
        // Only set when known. onScoreUpdated passes it through unchecked.
        if (MatchSessionManager.getInstance().getServeFirst() != null) {
            mScoreBoardView.setServe(MatchSessionManager.getInstance().getServeFirst());
        }
    }
}
