/*
 * Connects FinishMatchSyncView's view fields to the views inside an inflated layout, and later
 * disconnects them. The constructor looks up each view by id, checks its type, and assigns it
 * straight to the target's fields. unbind nulls those same fields and drops the target, so a
 * binding can be cleared only once.
 */
package com.ixbetia.tennis.feature.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.RoundCornerProgressBar;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class FinishMatchSyncView_ViewBinding<T extends FinishMatchSyncView> implements Unbinder {
  /**
   * Held so unbind can clear the fields. It becomes null after unbind, which marks this binding as
   * used up.
   */
  protected T target;

  @UiThread
  public FinishMatchSyncView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted field name is
    // used in that error message.
    target.mRlSync = Utils.findRequiredViewAsType(source, R.id.rl_sync, "field 'mRlSync'", RelativeLayout.class);
    target.mIvIconPhone = Utils.findRequiredViewAsType(source, R.id.iv_icon_phone, "field 'mIvIconPhone'", ImageView.class);
    target.mIvIconState = Utils.findRequiredViewAsType(source, R.id.iv_icon_state, "field 'mIvIconState'", ImageView.class);
    target.mSyncProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_sync_data, "field 'mSyncProgressBar'", RoundCornerProgressBar.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", FontTextView.class);
    target.mRlFailed = Utils.findRequiredViewAsType(source, R.id.rl_failed, "field 'mRlFailed'", RelativeLayout.class);
    target.mLlNoConnectUsers = Utils.findRequiredViewAsType(source, R.id.layout_users, "field 'mLlNoConnectUsers'", LinearLayout.class);
    target.mTvDiscard = Utils.findRequiredViewAsType(source, R.id.tv_discard, "field 'mTvDiscard'", FontTextView.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'mTvRetry'", FontTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the view tree be released while the target object lives on.
    target.mRlSync = null;
    target.mIvIconPhone = null;
    target.mIvIconState = null;
    target.mSyncProgressBar = null;
    target.mTvDes = null;
    target.mRlFailed = null;
    target.mLlNoConnectUsers = null;
    target.mTvDiscard = null;
    target.mTvRetry = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
