/*
 * Wraps ScoreBoardScoreView in a board with a title bar, a players view and an add-set button, and
 * keeps MatchSessionManager and the timeline in step with changes made on it. setupScoreBoard must
 * run first: it fixes whether sets can be added, which also makes the score fields editable, and
 * installs the listener through which typed scores are pushed to the session. Adding a set goes
 * through onClickAddSet, which checks the set cap and ties before appending a 0-0 row and
 * resetting the set and game sequence. The host screen receives left-button, add-user and add-set
 * events through ScoreBoardActionListener.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;

import java.util.List;

import unnamed.SetScore;
import unnamed.TimelineEventRecorder;
import unnamed.MatchSessionManager;
import unnamed.DisplayUtil;
import unnamed.SnackbarUtil;

public class ScoreBoardView extends LinearLayout {

    @BindView(R.id.score_view)
    ScoreBoardScoreView mScoreView;
    @BindView(R.id.iv_add_set)
    ImageView mIvAddSet;
    @BindView(R.id.match_users_view)
    MatchUsersView mMatchUsersView;
    @BindView(R.id.rl_layout_scores)
    RelativeLayout mRlLayoutScores;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.tv_title)
    FontTextView mTvTitle;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    FontTextView mTvLeft;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;

    private Context context;
    private boolean canAddSet;
    private ScoreBoardActionListener actionListener;
    private boolean showSetCount = false;

    public ScoreBoardView(Context context) {
        this(context, null);
    }

    public ScoreBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated into this view before ButterKnife binds the fields, and
        // updateTitle needs the bound title view.
        inflate(context, R.layout.layout_score_board_view, this);
        ButterKnife.bind(this);
        updateTitle();
    }

    public void setTopLeftImage(int res) {
        mIvLeft.setVisibility(VISIBLE);
        mIvLeft.setImageResource(res);
    }

    public void hideTitleBar() {
        mRlTitle.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlLayoutScores.getLayoutParams();
        // With the title bar gone, the scores area gets a 10dp top margin in its place.
        layoutParams.setMargins(DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 10), 0);
        mRlLayoutScores.setLayoutParams(layoutParams);
    }

    public void setBgColor(int colorRes) {
        mLlRoot.setBackgroundColor(getResources().getColor(colorRes));
        mScoreView.setBgColor(colorRes);
    }

    /**
     * canAddSet doubles as the score view's editable flag, both here and in later updateScores
     * calls.
     */
    public void setupScoreBoard(List<SetScore> sets, boolean canAddSet) {
        this.canAddSet = canAddSet;
        if (canAddSet) {
            mIvAddSet.setVisibility(VISIBLE);
        } else {
            mIvAddSet.setVisibility(GONE);
        }

        mMatchUsersView.updateUsers(MatchSessionManager.getInstance().getMatchType(), MatchSessionManager.getInstance().getPlayerList());
        mMatchUsersView.setOnAddUserClickListener(new MatchUsersView.OnAddUserClickListener() {
            @Override
            public void onAddUserClick(int courtSide) {
                if (actionListener != null) {
                    actionListener.onAddUserClick(courtSide);
                }
            }
        });

        mScoreView.setScores(sets, canAddSet);
        mScoreView.setOnScoreChangeListener(new ScoreBoardScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChanged() {
                updateMatchUsersLayout();
                updateTitle();

                String scores = mScoreView.toScoreString(true);
                if (!TextUtils.isEmpty(scores)) {
                    MatchSessionManager.getInstance().updateScores(scores);
                    TimelineEventRecorder.undoLastEvent();
                    TimelineEventRecorder.updateManualScore();
                }
            }
        });


        updateMatchUsersLayout();

        //move the score view down
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlLayoutScores.getLayoutParams();

        if (!canAddSet) {
            // A read-only board gets a 40dp top margin; with the add button shown the top margin
            // is 0.
            layoutParams.setMargins(DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 40), DisplayUtil.dpToPx(context, 10), 0);
        } else {
            layoutParams.setMargins(DisplayUtil.dpToPx(context, 10), 0, DisplayUtil.dpToPx(context, 10), 0);
        }

        mRlLayoutScores.setLayoutParams(layoutParams);
    }

    public void updateScores(List<SetScore> sets) {
        // An empty list leaves the current columns untouched. From four sets on, names are hidden
        // to make room. A final 0-0 set gets its delete button shown, which the score view allows
        // only from the second set and in edit mode.
        if (sets.size() != 0) {
            mScoreView.setScores(sets, canAddSet);
            if (sets.size() >= 4) {
                mMatchUsersView.hideNames();
            } else {
                mMatchUsersView.showNames();
            }

            SetScore lastScore = sets.get(sets.size() - 1);
            if (lastScore.getHostScore() == 0 && lastScore.getOpponentScore() == 0) {
                mScoreView.showDeleteButton(sets.size());
            }
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_left})
    public void onClickLeft() {
        if ((mIvLeft.getVisibility() == VISIBLE || mTvLeft.getVisibility() == VISIBLE) && actionListener != null) {
            actionListener.onLeftClick();
        }
    }

    @OnClick(R.id.iv_add_set)
    public void onClickAddSet() {
        // The cap compares the set count, pending column excluded, with 5 for singles and 3 for
        // doubles; any other match type has no cap.
        if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
            if (mScoreView.getSetNum() == 5) {
                SnackbarUtil.showSnackbar(context, context.getString(R.string.zt_singles_add_5_sets), this);
                return;
            }
        } else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
            if (mScoreView.getSetNum() == 3) {
                SnackbarUtil.showSnackbar(context, context.getString(R.string.zt_doubles_add_3_sets), this);
                return;
            }
        }

        // Any drawn set blocks a new one, so a just-added 0-0 set must be scored before another
        // can follow.
        if (mScoreView.hasTiedSet()) {
            SnackbarUtil.showSnackbar(context, context.getString(R.string.zt_set_score_draw), this);
        } else {
            // The row is added before the sequence update so getSetNum already counts it, e.g. two
            // sets become 3 and the sequence moves to set 3, game 1.
            mScoreView.addSetRow(new SetScore(0, 0), true);
            //update scores
            MatchSessionManager.getInstance().updateScores(mScoreView.toScoreString(true));
            updateTitle();
            //reset serve
            MatchSessionManager.getInstance().setServeFirst(null);
            TimelineEventRecorder.undoLastEvent();
            TimelineEventRecorder.updateManualScore();
            MatchSessionManager.getInstance().setSetAndGameSeq(mScoreView.getSetNum(), 1);
            updateMatchUsersLayout();
            if (actionListener != null) {
                actionListener.onAddSetClick();
            }
        }
    }

    public void updateMatchUsersLayout() {
        // Same four-set threshold as updateScores, counted without the pending column.
        if (mScoreView.getSetNum() >= 4) {
            mMatchUsersView.hideNames();
        } else {
            mMatchUsersView.showNames();
        }
    }

    private void updateTitle() {
        if (showSetCount) {
            // Counts every child of the score view, so a shown pending column adds one, unlike
            // getSetNum.
            mTvTitle.setText(String.format(context.getString(R.string.ht_var_set), String.valueOf(mScoreView.getChildCount())));
        } else {
            mTvTitle.setText(R.string.zt_scoreboard);
        }
    }


    public void setClickListener(ScoreBoardActionListener listener) {
        this.actionListener = listener;
        updateTitle();
    }

    public void setPendingScore(boolean showScore, int hostScore, int opponentScore) {
        mScoreView.showPendingScore(showScore, hostScore, opponentScore);
    }

    public void setServe(Boolean mIsServeFirst) {
        mMatchUsersView.setServe(mIsServeFirst);
    }

    public void showLeftText() {
        mTvLeft.setVisibility(VISIBLE);
    }

    public void centerScores() {
        mScoreView.centerScores();
    }

    public void setIsLandscape(boolean isLandscape) {
        mScoreView.setIsLandscape(isLandscape);
    }

    public void refreshMatchUsers() {
        mMatchUsersView.updateUsers(MatchSessionManager.getInstance().getMatchType(), MatchSessionManager.getInstance().getPlayerList());
    }

    public void showCompactLayout() {
        // Fixes the scores area at 125dp tall; disableFixedHeight only affects set columns added
        // afterwards, so columns built before this call keep the parent-matching height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 125));
        params.setMargins(DisplayUtil.dpToPx(context, 10), 0, DisplayUtil.dpToPx(context, 10), 0);
        mRlLayoutScores.setLayoutParams(params);
        mScoreView.disableFixedHeight();
    }

    public void setOnKeyboardChange(boolean isVisible) {
        // Forwarded so the score view can gate its edit reporting and delete buttons on keyboard
        // visibility.
        mScoreView.setOnKeyboardChange(isVisible);
    }

    public void removePendingScoreRow() {
        mScoreView.removePendingRow();
    }

    /**
     * Callbacks to the host screen; onAddSetClick fires only after a set was actually added.
     */
    public interface ScoreBoardActionListener {
        void onLeftClick();

        void onAddUserClick(int courtSide);

        void onAddSetClick();
    }
}
