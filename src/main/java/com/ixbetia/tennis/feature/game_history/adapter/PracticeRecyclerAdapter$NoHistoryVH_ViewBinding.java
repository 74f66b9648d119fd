/*
 * Binds the title and description views of the empty practice history holder, and unbinds them by
 * clearing both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class PracticeRecyclerAdapter$NoHistoryVH_ViewBinding<T extends PracticeRecyclerAdapter.NoHistoryVH> implements Unbinder {
  protected T target;

  @UiThread
  public PracticeRecyclerAdapter$NoHistoryVH_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Both views are required: inflating a layout that lacks tv_desc makes this constructor fail.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
