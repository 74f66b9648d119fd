/*
 * Binds the no-match row's holder to its text container and progress bar by id when built and sets
 * both back to null on unbind.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class GameHistoryAdapter$NoMatchRecordViewHolder_ViewBinding<T extends GameHistoryAdapter.NoMatchRecordViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameHistoryAdapter$NoMatchRecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_no_history_text = Utils.findRequiredViewAsType(source, R.id.ll_no_history_text, "field 'll_no_history_text'", LinearLayout.class);
    // A missing view, or one that is not a ProgressBar, throws with pb_progress in the message.
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_no_history_text = null;
    target.pb_progress = null;

    this.target = null;
  }
}
