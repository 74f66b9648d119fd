/*
 * Binds the start-a-match row's holder to its two views by id when built and clears them on
 * unbind.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class GameHistoryAdapter$HomeViewViewHolder_ViewBinding<T extends GameHistoryAdapter.HomeViewViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameHistoryAdapter$HomeViewViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field is a plain View, so only presence is checked, with no type cast.
    target.tv_setup_game = Utils.findRequiredView(source, R.id.tv_setup_game, "field 'tv_setup_game'");
    target.tv_warm_up = Utils.findRequiredViewAsType(source, R.id.tv_warm_up, "field 'tv_warm_up'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_setup_game = null;
    target.tv_warm_up = null;

    this.target = null;
  }
}
