/*
 * Binds a match-history row's holder to its views: the month text, the match name, the match image
 * and the player-and-score view are looked up by id when built and set back to null on unbind.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.GameUserAndScoreView;

public class GameHistoryAdapter$GameHistoryViewHolder_ViewBinding<T extends GameHistoryAdapter.GameHistoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameHistoryAdapter$GameHistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_gameName = Utils.findRequiredViewAsType(source, R.id.tv_gameName, "field 'tv_gameName'", TextView.class);
    target.iv_gameImage = Utils.findRequiredViewAsType(source, R.id.iv_gameImage, "field 'iv_gameImage'", ImageView.class);
    // The view must be a GameUserAndScoreView, or the lookup throws an error that names
    // view_user_score.
    target.view_user_score = Utils.findRequiredViewAsType(source, R.id.view_user_score, "field 'view_user_score'", GameUserAndScoreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_month = null;
    target.tv_gameName = null;
    target.iv_gameImage = null;
    target.view_user_score = null;

    // A null target marks this binding as cleared.
    this.target = null;
  }
}
