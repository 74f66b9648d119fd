/*
 * Looks up the row's pending label and name view in the given root and assigns them to the view's
 * fields, and each lookup throws an exception if its id is absent. unbind nulls both fields and
 * may be called only once.
 */
package com.ixbetia.tennis.feature.match_setup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class ScoreKeeperView_ViewBinding<T extends ScoreKeeperView> implements Unbinder {
  protected T target;

  @UiThread
  public ScoreKeeperView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvPending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'mTvPending'", FontTextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPending = null;
    target.mTvName = null;

    this.target = null;
  }
}
