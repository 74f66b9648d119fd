/*
 * Connects the six view fields of a match history row holder to their views in an inflated layout,
 * and later releases them. The constructor looks up each id in the source view and assigns the
 * result to the matching field of the target holder. unbind nulls those fields and drops the
 * target reference, so it can run only once for each binding.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.GameUserAndScoreView;

public class HistoryRecyclerAdapter$GameHistoryViewHolder_ViewBinding<T extends HistoryRecyclerAdapter.GameHistoryViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  @UiThread
  public HistoryRecyclerAdapter$GameHistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_gameName = Utils.findRequiredViewAsType(source, R.id.tv_gameName, "field 'tv_gameName'", TextView.class);
    target.iv_gameImage = Utils.findRequiredViewAsType(source, R.id.iv_gameImage, "field 'iv_gameImage'", ImageView.class);
    target.view_user_score = Utils.findRequiredViewAsType(source, R.id.view_user_score, "field 'view_user_score'", GameUserAndScoreView.class);
    // Field names and ids differ here: iv_match_status and tv_match_status are read from the ids
    // ending in _tag.
    target.iv_match_status = Utils.findRequiredViewAsType(source, R.id.iv_match_status_tag, "field 'iv_match_status'", ImageView.class);
    target.tv_match_status = Utils.findRequiredViewAsType(source, R.id.tv_match_status_tag, "field 'tv_match_status'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_month = null;
    target.tv_gameName = null;
    target.iv_gameImage = null;
    target.view_user_score = null;
    target.iv_match_status = null;
    target.tv_match_status = null;

    this.target = null;
  }
}
