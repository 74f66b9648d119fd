/*
 * Attaches the empty-state row holder's text container and progress bar to its inflated layout,
 * and detaches them again. The constructor fills both fields from the source view, and unbind
 * clears them, throwing if called a second time on the same binding.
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

public class HistoryRecyclerAdapter$NoMatchRecordViewHolder_ViewBinding<T extends HistoryRecyclerAdapter.NoMatchRecordViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistoryRecyclerAdapter$NoMatchRecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_no_history_text = Utils.findRequiredViewAsType(source, R.id.ll_no_history_text, "field 'll_no_history_text'", LinearLayout.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_no_history_text = null;
    target.pb_progress = null;

    // Clearing the target marks the binding as spent for the null check at the top of unbind.
    this.target = null;
  }
}
