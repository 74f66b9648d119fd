/*
 * Binds the single title field of a group header holder to the tv_title view in its layout. unbind
 * clears that field and the target reference, and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class PracticeRecyclerAdapter$GroupVH_ViewBinding<T extends PracticeRecyclerAdapter.GroupVH> implements Unbinder {
  protected T target;

  @UiThread
  public PracticeRecyclerAdapter$GroupVH_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    this.target = null;
  }
}
