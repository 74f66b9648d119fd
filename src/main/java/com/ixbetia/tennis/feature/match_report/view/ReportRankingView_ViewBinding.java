/*
 * Connects ReportRankingView's annotated fields to views found in an inflated layout and later
 * releases them. Creating an instance fills every field on the target at once from the source
 * view. unbind sets each of those fields back to null and drops the target, after which it cannot
 * be called again.
 */
package com.ixbetia.tennis.feature.match_report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.CompareShotsView;
import com.ixbetia.baseapp.view.TeamUsersView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class ReportRankingView_ViewBinding<T extends ReportRankingView> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public ReportRankingView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type. If it does not, Utils
    // throws an exception whose message includes the quoted field description, so a missing or
    // mismatched view fails here rather than at first use.
    target.mLlNoRanking = Utils.findRequiredViewAsType(source, R.id.ll_no_ranking, "field 'mLlNoRanking'", LinearLayout.class);
    target.mTeamUsersNoRankingHost = Utils.findRequiredViewAsType(source, R.id.team_user_no_ranking_host, "field 'mTeamUsersNoRankingHost'", TeamUsersView.class);
    target.mTvNamesNoRankingHost = Utils.findRequiredViewAsType(source, R.id.tv_names_no_ranking_host, "field 'mTvNamesNoRankingHost'", FontTextView.class);
    target.mTeamUsersNoRankingOpponent = Utils.findRequiredViewAsType(source, R.id.team_user_no_ranking_opponent, "field 'mTeamUsersNoRankingOpponent'", TeamUsersView.class);
    target.mTvNamesNoRankingOpponent = Utils.findRequiredViewAsType(source, R.id.tv_names_no_ranking_opponent, "field 'mTvNamesNoRankingOpponent'", FontTextView.class);
    target.mLlHavaRanking = Utils.findRequiredViewAsType(source, R.id.ll_have_ranking, "field 'mLlHavaRanking'", LinearLayout.class);
    target.mTeamUsersRankingHost = Utils.findRequiredViewAsType(source, R.id.team_user_ranking_host, "field 'mTeamUsersRankingHost'", TeamUsersView.class);
    target.mTeamUsersRankingOpponent = Utils.findRequiredViewAsType(source, R.id.team_user_ranking_opponent, "field 'mTeamUsersRankingOpponent'", TeamUsersView.class);
    target.mIvArrowHost = Utils.findRequiredViewAsType(source, R.id.iv_arrow_host, "field 'mIvArrowHost'", ImageView.class);
    target.mIvArrowOpponent = Utils.findRequiredViewAsType(source, R.id.iv_arrow_opponent, "field 'mIvArrowOpponent'", ImageView.class);
    target.mTvScoreHost = Utils.findRequiredViewAsType(source, R.id.tv_score_host, "field 'mTvScoreHost'", FontTextView.class);
    target.mTvScoreOpponent = Utils.findRequiredViewAsType(source, R.id.tv_score_opponent, "field 'mTvScoreOpponent'", FontTextView.class);
    target.mTvHostNames = Utils.findRequiredViewAsType(source, R.id.tv_host_names, "field 'mTvHostNames'", FontTextView.class);
    target.mTvOpponentNames = Utils.findRequiredViewAsType(source, R.id.tv_opponent_names, "field 'mTvOpponentNames'", FontTextView.class);
    target.mCompareHistory = Utils.findRequiredViewAsType(source, R.id.compare_history_records, "field 'mCompareHistory'", CompareShotsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlNoRanking = null;
    target.mTeamUsersNoRankingHost = null;
    target.mTvNamesNoRankingHost = null;
    target.mTeamUsersNoRankingOpponent = null;
    target.mTvNamesNoRankingOpponent = null;
    target.mLlHavaRanking = null;
    target.mTeamUsersRankingHost = null;
    target.mTeamUsersRankingOpponent = null;
    target.mIvArrowHost = null;
    target.mIvArrowOpponent = null;
    target.mTvScoreHost = null;
    target.mTvScoreOpponent = null;
    target.mTvHostNames = null;
    target.mTvOpponentNames = null;
    target.mCompareHistory = null;

    // Releases the reference this binding holds and marks the bindings as cleared.
    this.target = null;
  }
}
