/*
 * Connects MatchUsersView's avatar, name and serve fields to the views in its inflated layout, and
 * later disconnects them. The constructor finds each view by id with a type check and stores it in
 * the target's fields. unbind clears those fields and the target reference, and fails if called
 * twice.
 */
package com.ixbetia.tennis.feature.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meg7.widget.CircleImageView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class MatchUsersView_ViewBinding<T extends MatchUsersView> implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding is used up.
   */
  protected T target;

  @UiThread
  public MatchUsersView_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup fail, and the quoted field name appears
    // in the error.
    target.mIvHost1 = Utils.findRequiredViewAsType(source, R.id.iv_host_play1, "field 'mIvHost1'", CircleImageView.class);
    target.mIvHost2 = Utils.findRequiredViewAsType(source, R.id.iv_host_play2, "field 'mIvHost2'", CircleImageView.class);
    target.mIvOpponent1 = Utils.findRequiredViewAsType(source, R.id.iv_opponent_play1, "field 'mIvOpponent1'", CircleImageView.class);
    target.mIvOpponent2 = Utils.findRequiredViewAsType(source, R.id.iv_opponent_play2, "field 'mIvOpponent2'", CircleImageView.class);
    target.mTvHostName = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'mTvHostName'", FontTextView.class);
    target.mTvOpponentName = Utils.findRequiredViewAsType(source, R.id.tv_opponent_name, "field 'mTvOpponentName'", FontTextView.class);
    target.mIvHostServe = Utils.findRequiredViewAsType(source, R.id.iv_host_serve, "field 'mIvHostServe'", ImageView.class);
    target.mIvOpponentServe = Utils.findRequiredViewAsType(source, R.id.iv_opponent_serve, "field 'mIvOpponentServe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the inflated views be released independently of the target.
    target.mIvHost1 = null;
    target.mIvHost2 = null;
    target.mIvOpponent1 = null;
    target.mIvOpponent2 = null;
    target.mTvHostName = null;
    target.mTvOpponentName = null;
    target.mIvHostServe = null;
    target.mIvOpponentServe = null;

    this.target = null;
  }
}
