/*
 * Shows a match score, lets it be edited and submits it in one of three modes chosen by the
 * "from_where" intent extra (1, 2 or 3). onCreate reads the extras, builds a MatchCreatePresenter
 * and sets the title and button text. Modes 1 and 2 bind scores from MatchSessionManager at once,
 * while mode 3 asks the presenter to load the match and binds it when showMatch is called back.
 * Player lists and the pending seat live in the shared MatchSessionManager singleton, and a picked
 * user comes back as a PlayerEvent. editMode, the score checks in onClickEdit and the player
 * counts together decide whether the submit button can be clicked.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.EditMatchScoreView;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.zplcommon.CommonEventEmitter;

import unnamed.AnalyticsTracker;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.MatchContract;
import unnamed.MatchCreatePresenter;
import unnamed.MatchEditContract;
import unnamed.ScoreEditEvent;
import unnamed.MatchSessionManager;
import unnamed.Navigator;
import unnamed.DisplayUtil;
import unnamed.PlayerEvent;
import unnamed.ScoreParser;
import unnamed.SnackbarUtil;

/**
 * Listens to three sources at once: the presenter (MatchEditView), the score editor
 * (ScoreEditListener) and the player seats (OnAddUserClickListener).
 */
public class RecordMatchActivity extends BaseMatchCommunicateActivity implements MatchEditContract.MatchEditView, EditMatchScoreView.ScoreEditListener,
        MatchUsersView.OnAddUserClickListener {
    private static final String TAG = RecordMatchActivity.class.getSimpleName();

    @BindView(R.id.iv_top_bar_left)
    ImageView mIvTopLeft;

    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;

    @BindView(R.id.btn_report)
    FontButton mBtnReport;

    @BindView(R.id.tv_edit)
    FontTextView mTvEdit;

    @BindView(R.id.tv_score_tips)
    FontTextView mTvScoreTips;

    @BindView(R.id.match_users_view)
    MatchUsersView mMatchUsersView;

    @BindView(R.id.edit_match_score)
    EditMatchScoreView mEditMatchScoreView;

    @BindView(R.id.tv_score_update)
    FontTextView mTvScoreUpdate;

    @BindView(R.id.tv_add_user_tip)
    FontTextView mTvAddUserTip;

    @BindView(R.id.container_record_match)
    RelativeLayout mRootView;

    @BindView(R.id.rl_location)
    RelativeLayout mRlLocation;

    @BindView(R.id.iv_location_icon)
    ImageView mIvLocationIcon;

    @BindView(R.id.tv_location_title)
    FontTextView mTvLocationTitle;

    @BindView(R.id.tv_ranking_tip)
    FontTextView mTvRankingTip;

    @BindView(R.id.iv_map)
    ImageView mIvMap;

    /**
     * Stays 0 when the extra is absent; then none of the mode branches run, so no scores are bound
     * and submit does nothing but show loading.
     */
    private int fromWhere = 0;
    private MatchEditContract.MatchEditPresenter presenter;
    private int matchType;
    private long matchId;
    /**
     * Starts true so a screen opens editable until setupScores or a callback decides otherwise.
     */
    private boolean editMode = true;
    /**
     * Seat index waiting for a picked user in mode 1; modes 2 and 3 keep it in MatchSessionManager
     * instead.
     */
    private int pendingSelection;
    private Location venue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_match);
        ButterKnife.bind(this);
        final Intent data = getIntent();

        if (data != null) {
            fromWhere = data.getIntExtra("from_where", 0);
            matchId = data.getLongExtra("match_id", 0);
            venue = (Location) data.getSerializableExtra("param_venue");
        }

        presenter = new MatchCreatePresenter(this);

        // Mode 2 starts from the scores already held by the session.
        if (fromWhere == 2) {
            mTvTitle.setText(R.string.zt_confirm_score);
            mBtnReport.setText(R.string.finishmatch_viewreport);
            matchType = MatchSessionManager.getInstance().getMatchType();
            setupScores(MatchSessionManager.getInstance().getScores());

        } else if (fromWhere == 1) {
            mIvTopLeft.setVisibility(View.VISIBLE);
            mIvTopLeft.setImageResource(R.drawable.topnav_back);
            mTvTitle.setText(R.string.s_add_match_result);
            mBtnReport.setText(R.string.str_common_submit);
            transitionType = 10001;
            matchType = MatchSessionManager.getInstance().getMatchType();
            // Mode 1 starts with an empty score, because null is handed to ScoreParser.
            setupScores(null);

        } else if (fromWhere == 3) {
            mIvTopLeft.setVisibility(View.VISIBLE);
            mIvTopLeft.setImageResource(R.drawable.topnav_back);
            mTvTitle.setText(R.string.zt_edit_match_score);
            mBtnReport.setText(R.string.str_common_submit);
            transitionType = 10001;
            matchType = MatchSessionManager.getInstance().getMatchType();

            // Scores and players are bound later, in showMatch, once the presenter returns the
            // match.
            presenter.loadMatchById(matchId);
        }

        updateLocationView();

        // Hides the submit button while the visible window frame is cut short, and shows it again
        // once the frame is restored.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = DisplayUtil.getScreenHeight(RecordMatchActivity.this);
                int heightDifference = screenHeight - (r.bottom);
                // Example: screen height 1920 and visible bottom 1100 give a difference of 820,
                // which is over 150, so the button is hidden; a difference of 0 shows it.
                if (heightDifference > 150) {
                    mBtnReport.setVisibility(View.GONE);
                } else {
                    mBtnReport.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A venue counts as known only when it is non-null with an id above 0; otherwise the map turns
     * gray and the ranking tip is shown.
     */
    private void updateLocationView() {
        if (venue != null && venue.getVenueId() > 0) {
            ImageLoader.loadImageResized(this, mIvMap, venue.getMap_image(), R.drawable.editscore_mapbg, false);
            mIvLocationIcon.setImageResource(R.drawable.location_indicator);
            mTvLocationTitle.setText(venue.getName());
            mTvRankingTip.setVisibility(View.GONE);
        } else {
            mIvMap.setBackgroundColor(getResources().getColor(R.color.gray));
            mIvLocationIcon.setImageResource(R.drawable.locationbar_nonearbycourt);
            mTvLocationTitle.setText(R.string.zt_location_not_available);
            mTvRankingTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayersChanged() {
        refreshState();
    }

    /**
     * Only mode 2 reacts; it shows when the score changed and rebinds from the session, so the
     * editor always matches the latest session scores.
     */
    @Override
    public void onScoreUpdated(String scores, long duration) {
        if (fromWhere == 2) {
            mTvScoreUpdate.setVisibility(View.VISIBLE);
            mTvScoreUpdate.setText(String.format(getString(R.string.zt_var_score_update), scores,
                    DateUtils.formatTimeOfDay(this, duration)));

            setupScores(MatchSessionManager.getInstance().getScores());
        }
    }

    /**
     * Once the handover is accepted this device can no longer edit; updateEditMode then re-enables
     * submit outside mode 1.
     */
    @Override
    public void onHandoverAccepted() {
        setSubmitEnabled(true);
        mTvEdit.setVisibility(View.GONE);
        editMode = false;
        updateEditMode();
    }

    @Override
    public void onHandoverRejected() {

    }

    /**
     * Taking the scorekeeper role brings back the edit toggle and reopens editing, which also
     * disables submit outside mode 1.
     */
    @Override
    public void onBecomeScorekeeper() {
        mTvEdit.setVisibility(View.VISIBLE);
        editMode = true;
        updateEditMode();
    }

    /**
     * @param score String or null
     */
    private void setupScores(String score) {
        // Player count per side handed to the score editor: 1 for singles, 2 for doubles, 0 for
        // any other match type.
        int users = 0;
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            users = 1;
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            users = 2;
        }

        mEditMatchScoreView.bindScores(ScoreParser.parseGames(score), users, this);
        mMatchUsersView.setOnAddUserClickListener(this);
        mMatchUsersView.setEnableServeIcon(false);

        // Only the scorekeeper starts in edit mode with submit off; others see a read-only score
        // they can submit.
        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }

        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            mTvEdit.setVisibility(View.VISIBLE);
            editMode = true;
        } else {
            mTvEdit.setVisibility(View.GONE);
            editMode = false;
        }

        // Outside mode 1 updateEditMode overwrites the submit state set above with !editMode,
        // which gives the same result here.
        updateEditMode();
        updateUsersViewLayout();
    }

    /**
     * The toggle label reads done while editing and edit otherwise; in mode 1 submit is left to
     * the player checks instead of following editMode.
     */
    private void updateEditMode() {
        mTvEdit.setAllCaps(true);
        if (editMode) {
            mTvEdit.setText(R.string.s_done);
        } else {
            mTvEdit.setText(R.string.str_common_button_edit);
        }

        mEditMatchScoreView.setEditMode(editMode);
        updateUsersViewLayout();

        if (fromWhere != 1) {
            setSubmitEnabled(!editMode);
        }
    }

    /**
     * Disabling only turns off clicking and grays the button; the view itself stays enabled.
     */
    private void setSubmitEnabled(boolean enable) {
        if (enable) {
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
     * Leaving edit mode is refused while a set score is partial or tied, keeping editMode true and
     * submit off with a tip shown.
     */
    @OnClick(R.id.tv_edit)
    public void onClickEdit() {
        if (editMode) {
            // score validation check before leave edit mode
            if (mEditMatchScoreView.hasPartialScore()) {
                mTvScoreTips.setText(R.string.zt_set_score_draw);
                mTvScoreTips.setVisibility(View.VISIBLE);
                setSubmitEnabled(false);
                return;
            }

            if (mEditMatchScoreView.hasTiedScore()) {
                mTvScoreTips.setText(R.string.ht_editscore_illegal);
                mTvScoreTips.setVisibility(View.VISIBLE);
                setSubmitEnabled(false);
                return;
            }

            mTvScoreTips.setVisibility(View.GONE);
            editMode = false;

            // Mode 1 also needs a full roster before submit opens, even after the scores pass.
            if (fromWhere == 1) {
                if (hasRequiredPlayers()) {
                    mTvScoreTips.setVisibility(View.GONE);
                    setSubmitEnabled(true);
                } else {
                    mTvScoreTips.setText(R.string.zt_players_cannot_empty);
                    mTvScoreTips.setVisibility(View.VISIBLE);
                    setSubmitEnabled(false);
                }
            } else {
                mTvScoreTips.setVisibility(View.GONE);
                setSubmitEnabled(true);
            }

        } else {
            // Going back into edit mode always blocks submit until the scores are checked again.
            editMode = true;
            setSubmitEnabled(false);
        }

        updateEditMode();
        updateUsersViewLayout();
    }

    /**
     * With four or more children in the score editor the player names are hidden, leaving room for
     * the scores.
     */
    private void updateUsersViewLayout() {
        if (mEditMatchScoreView.getChildCount() >= 4) {
            mMatchUsersView.hideNames();
        } else {
            mMatchUsersView.showNames();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshState();
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickTopLeft() {
        // Mode 1 clears the session before closing; mode 2 ignores the button, so that screen can
        // only be left by submitting.
        if (fromWhere == 1) {
            MatchSessionManager.getInstance().reset();

        } else if (fromWhere == 2) {
            // do nothing
            return;
        }

        finish();
    }

    /**
     * True only for exactly 2 players in singles or 4 in doubles, and false for any other match
     * type. It also shows or hides the add-user tip as a side effect.
     */
    private boolean hasRequiredPlayers() {
        boolean canSave = false;

        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            if (MatchSessionManager.getInstance().getPlayerList().size() != 2) {
                mTvAddUserTip.setVisibility(View.VISIBLE);
            } else {
                mTvAddUserTip.setVisibility(View.GONE);
                canSave = true;
            }
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            if (MatchSessionManager.getInstance().getPlayerList().size() != 4) {
                mTvAddUserTip.setVisibility(View.VISIBLE);
            } else {
                mTvAddUserTip.setVisibility(View.GONE);
                canSave = true;
            }
        }

        return canSave;
    }

    /**
     * Shows loading, then hands the scores to the presenter for the current mode; the presenter's
     * callbacks hide it again.
     */
    @OnClick(R.id.btn_report)
    public void onClickBottonBtn() {
        showLoading();

        if (fromWhere == 1) {
            presenter.updateLocation(mEditMatchScoreView.getScores(), venue);

            // Records the submit with the match type, player count and whether a known venue was
            // attached.
            AnalyticsTracker.trackResultSubmit(matchType, MatchSessionManager.getInstance().getPlayerList().size(),
                    venue != null && venue.getVenueId() > 0,
                    true);

        } else if (fromWhere == 2) {
            presenter.launchMatch(this, mEditMatchScoreView.getScores());
            // Mode 2 also reports the match end right after launching the match.
            reportMatchEnd();

        } else if (fromWhere == 3) {
            presenter.updateMatchField(matchId, mEditMatchScoreView.getScores());
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing in modes other than 1 and 3.
        if (fromWhere == 1 || fromWhere == 3) {
            onClickTopLeft();
        }
    }

    @Override
    public void onAddUserClick(int seq) {
        // The seat is kept in the session for modes 2 and 3 and on this activity otherwise;
        // onEventMainThread reads it from the same place.
        if (fromWhere == 2 || fromWhere == 3) {
            MatchSessionManager.getInstance().setPendingSeq(seq);

        } else {
            pendingSelection = seq;
        }

        Navigator.openUserPicker(this);
    }

    /**
     * Example: tapping seat 2 in mode 1 sets pendingSelection to 2, so the picked user is stored
     * at seat 2 as AVAILABLE and the views are refreshed.
     */
    public void onEventMainThread(PlayerEvent event) {
        int seq;
        if (fromWhere == 2 || fromWhere == 3) {
            seq = MatchSessionManager.getInstance().getPendingSeq();

        } else {
            seq = pendingSelection;
        }

        MatchSessionManager.getInstance().setPlayer(seq, event.user, ConnState.AVAILABLE);
        refreshState();
    }

    private void refreshState() {
        // Mode 3 gets its players from showMatch, so the session list must not overwrite them.
        if (3 != fromWhere) {
            mMatchUsersView.updateUsers(matchType, MatchSessionManager.getInstance().getPlayerList());
        }

        if (fromWhere == 1) {

            if (hasRequiredPlayers()) {

                // Only the players-empty tip is cleared here; score tips set by onClickEdit stay
                // visible.
                if (mTvScoreTips.getText().toString().equals(getString(R.string.zt_players_cannot_empty))) {
                    mTvScoreTips.setVisibility(View.GONE);
                }

                // Submit opens only when editing is finished, even with a full roster.
                if (!editMode) {
                    setSubmitEnabled(true);
                }

                // Toggle the soft keyboard
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft input when the input method manager is active.
                if (manager.isActive()) {
                    manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            } else {
                setSubmitEnabled(false);
            }

        } else {

            // Outside mode 1 the roster check only toggles the add-user tip and leaves submit
            // alone.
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
    public void onNextInput(boolean inc) {
        if (inc) {
            mTvScoreTips.setVisibility(View.INVISIBLE);
        } else {
            mTvScoreTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDone(boolean isDeuce) {

    }

    @Override
    public void setMatchId(long pMatchId) {
        hideLoadingDialog();

        Intent intent = new Intent(this, MatchReportActivity.class);
        intent.putExtra("match_id", MatchSessionManager.getInstance().getServerMatchId());
        startActivity(intent);
        finish();

        CommonEventEmitter.getInstance().refreshMatches();
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void bindPresenter(MatchContract.MatchPresenter pMatchPresenter) {
    }

    @Override
    public void showMatch(Match match) {
        matchType = match.getMatchType();
        matchId = match.getSId();
        setupScores(match.getScores());
        mMatchUsersView.setMatchUsers(matchType, match.getMatchUsers());
    }

    @Override
    public void onMatchDeleted(long pMatchId) {
        hideLoadingDialog();
        // Mode 3 closes the screen and posts a ScoreEditEvent; mode 1 opens the report
        // for the given id.
        if (fromWhere == 3) {
            finish();
            EventBus.getDefault().post(new ScoreEditEvent());

        } else if (fromWhere == 1) {
            Navigator.openMatchReport(this, pMatchId);
            finish();
        }
    }

    @Override
    public void showTitle(String title) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(title)) {
            SnackbarUtil.showSnackbar(this, title, null);
        }
    }
}
