/*
 * Binds PointScoreView's five annotated fields to views found by id under the source view, and
 * fails if any is missing or of the wrong class. unbind nulls them and the target, and a second
 * unbind throws.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PointScoreView_ViewBinding<T extends PointScoreView> implements Unbinder {
  protected T target;

  @UiThread
  public PointScoreView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontTextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", FontTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mIvServe = Utils.findRequiredViewAsType(source, R.id.iv_serve, "field 'mIvServe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlBg = null;
    target.mTvName = null;
    target.mTvScore = null;
    target.mTvTitle = null;
    target.mIvServe = null;

    // After this all of the target's bound fields are null, so its methods that touch them would
    // throw.
    this.target = null;
  }
}
