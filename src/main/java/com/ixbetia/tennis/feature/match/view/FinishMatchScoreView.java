/*
 * Finish-match score panel that wraps a players view, an edit/done label, a tip line and the score
 * editor. bindMatch parses the set text, fills in the players and score rows, and opens editing
 * only for a single 0-0 set when editing is allowed. onClickEdit toggles between editing and
 * locked, and refuses to leave editing while any set has one side blank or a tie, showing the
 * matching tip instead. The panel also receives the editor's callbacks to show or hide the tip.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.List;

import unnamed.PlayerState;
import unnamed.ScoreParser;
import unnamed.SetScore;

public class FinishMatchScoreView extends RelativeLayout implements EditMatchScoreView.ScoreEditListener {

  @BindView(R.id.tv_edit)
  FontTextView mTvEdit;
  @BindView(R.id.tv_score_tips)
  FontTextView mTvScoreTips;
  @BindView(R.id.ll_user_score)
  EditMatchScoreView mEditMatchScoreView;

  @BindView(R.id.match_users_view)
  MatchUsersView mMatchUsersView;

  /**
   * This flag decides what the next tap on the label does: true means validate and lock, false
   * means reopen editing.
   */
  private boolean editing = true;
  private int matchType;
  private ScoreChangeListener scoreChangeListener;
  private MatchUsersView.OnAddUserClickListener addPlayerListener;

  public interface ScoreChangeListener {
    void onNextInput(boolean hasScore);
    void onDone(boolean hasScore);
  }

  public FinishMatchScoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View root = View.inflate(getContext(), R.layout.layout_finish_match_score, null);
    // The binding fills the @BindView fields from the inflated root and routes tv_edit clicks to
    // onClickEdit.
    ButterKnife.bind(this, root);
    root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(root);
  }

  public void setOnScoreChangeListener(ScoreChangeListener listener) {
    scoreChangeListener = listener;
  }

  public void setOnClickAddPlayer(MatchUsersView.OnAddUserClickListener listener) {
    addPlayerListener = listener;
  }

  /**
   * The set text goes through ScoreParser.parseGames, and the resulting list, null or not, is
   * passed on to bindScores.
   */
  public void bindMatch(int hostPlayscore, List<PlayerState> players, String setText, int matchType, boolean allowEdit) {

    this.matchType = matchType;
    List<SetScore> setScores = ScoreParser.parseGames(setText);

    bindUsers(hostPlayscore, players);
    mEditMatchScoreView.bindScores(setScores, matchType, this);

    if (allowEdit) {
      mTvEdit.setVisibility(VISIBLE);
    } else {
      mTvEdit.setVisibility(GONE);
    }

    mTvEdit.setAllCaps(true);
    // A single 0-0 set shows the done label and sets editing; the inputs below unlock only then,
    // and only when editing is allowed.
    if (setScores.size() == 1 && setScores.get(0).getOpponentScore() == 0 && setScores.get(0).getHostScore() == 0) {
      editing = true;
      mTvEdit.setText(R.string.s_done);
    } else {
      editing = false;
      mTvEdit.setText(R.string.str_common_button_edit);
    }

    // The editor is put into edit mode only when both allowEdit and editing are true.
    mEditMatchScoreView.setEditMode(allowEdit && editing);

    updateUsersView();

  }

  public boolean isEditing() {
    return editing;
  }

  @OnClick(R.id.tv_edit)
  public void onClickEdit() {
    if (editing) {
      if (scoreChangeListener != null) {
        scoreChangeListener.onDone(false);
      }

      if (isScoreIncomplete()) {
        mTvScoreTips.setText(R.string.zt_set_score_draw);
        mTvScoreTips.setVisibility(VISIBLE);
        if (scoreChangeListener != null) {
          scoreChangeListener.onNextInput(false);
        }
        return;
      }

      if (hasTiedScore()) {
        mTvScoreTips.setText(R.string.ht_editscore_illegal);
        mTvScoreTips.setVisibility(VISIBLE);
        if (scoreChangeListener != null) {
          scoreChangeListener.onNextInput(false);
        }
        return;
      }

      mTvScoreTips.setVisibility(INVISIBLE);
      editing = false;
      mEditMatchScoreView.setEditMode(false);
      mTvEdit.setText(R.string.str_common_button_edit);
      if (scoreChangeListener != null) {
        scoreChangeListener.onNextInput(true);
      }
    } else {
      // Reopening editing sets the label and notifies onDone(true) before the editor pads and
      // unlocks its rows.
      editing = true;
      mTvEdit.setText(R.string.s_done);
      if (scoreChangeListener != null) {
        scoreChangeListener.onDone(true);
      }
      mEditMatchScoreView.setEditMode(true);
    }

    updateUsersView();
  }

  /**
   * The editor's children include its score rows. For example, three rows keep the names visible,
   * while four or more hide them.
   */
  private void updateUsersView() {
    if (mEditMatchScoreView.getChildCount() >= 4) {
      mMatchUsersView.hideNames();
    } else {
      mMatchUsersView.showNames();
    }
  }

  public boolean isScoreIncomplete() {
    return mEditMatchScoreView.hasPartialScore();
  }

  public boolean hasTiedScore() {
    return mEditMatchScoreView.hasTiedScore();
  }

  private void bindUsers(int hostPlayscore, List<PlayerState> users) {
    mMatchUsersView.updateUsers(hostPlayscore, users);
    // The add-player listener is reattached on every bind, so one set after bindMatch takes effect
    // on the next refreshUsers.
    mMatchUsersView.setOnAddUserClickListener(addPlayerListener);
    mMatchUsersView.setEnableServeIcon(false);
  }

  public String getScores() {
    return mEditMatchScoreView.getScores();
  }

  @Override
  public void onNextInput(boolean hasScore) {
    if (hasScore) {
      mTvScoreTips.setVisibility(View.INVISIBLE);
    } else {
      mTvScoreTips.setVisibility(VISIBLE);
    }
  }

  @Override
  public void onDone(boolean hasScore) {

  }

  public void refreshUsers(int hostPlayersScore, List<PlayerState> users) {
    bindUsers(hostPlayersScore, users);
  }

  /**
   * Rows are added through bindScores using the matchType stored by bindMatch. The editing flag
   * and the label text are left unchanged.
   */
  public void setScoreText(String newText) {
    List<SetScore> setScores = ScoreParser.parseGames(newText);
    mEditMatchScoreView.bindScores(setScores, matchType, this);
  }

  /**
   * Unlike bindMatch, this shows or hides the label instead of changing its text, and passes the
   * flag straight to the editor.
   */
  public void setEditMode(boolean edit) {
    editing = edit;
    if (editing) {
      mTvEdit.setVisibility(VISIBLE);
    } else {
      mTvEdit.setVisibility(GONE);
    }
    mEditMatchScoreView.setEditMode(editing);
  }
}
