/*
 * Connects a PlaySwingStatsView to its inflated children. The constructor finds six views by id
 * and stores them in fields of the target, throwing if any of them is missing; unbind sets those
 * fields back to null. No listeners are wired here, because the view registers its own.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PlaySwingStatsView_ViewBinding<T extends PlaySwingStatsView> implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws instead of clearing the fields again.
   */
  protected T target;

  @UiThread
  public PlaySwingStatsView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup both finds the view and casts it to the given class, failing with the field name
    // in the message.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", FontTextView.class);
    target.mTvSwingType = Utils.findRequiredViewAsType(source, R.id.tv_swing_type, "field 'mTvSwingType'", FontTextView.class);
    target.mStatsItemFocus = Utils.findRequiredViewAsType(source, R.id.stats_item_focus, "field 'mStatsItemFocus'", StatsItemView.class);
    target.mStatsItem1 = Utils.findRequiredViewAsType(source, R.id.stats_item_1, "field 'mStatsItem1'", StatsItemView.class);
    target.mStatsItem2 = Utils.findRequiredViewAsType(source, R.id.stats_item_2, "field 'mStatsItem2'", StatsItemView.class);
    target.mStatsItem3 = Utils.findRequiredViewAsType(source, R.id.stats_item_3, "field 'mStatsItem3'", StatsItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvSwingType = null;
    target.mStatsItemFocus = null;
    target.mStatsItem1 = null;
    target.mStatsItem2 = null;
    target.mStatsItem3 = null;

    this.target = null;
  }
}
