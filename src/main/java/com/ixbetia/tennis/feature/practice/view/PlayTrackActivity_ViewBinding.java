/*
 * Connects PlayTrackActivity's annotated view fields to the views under a source view and wires
 * the top-bar back icon to onClickLeft; unbind undoes both. The constructor runs once per bind,
 * and unbind may run only once afterwards.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PlayTrackActivity_ViewBinding<T extends PlayTrackActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener attached here.
   */
  private View viewIvLeft;

  @UiThread
  public PlayTrackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickLeft'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onClickLeft.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mIvRight'", ImageView.class);
    target.mPlaySwingStatsView = Utils.findRequiredViewAsType(source, R.id.play_swing_stats_view, "field 'mPlaySwingStatsView'", PlaySwingStatsView.class);
    target.mBottomSelectView = Utils.findRequiredViewAsType(source, R.id.swing_select_view, "field 'mBottomSelectView'", SwingSelectView.class);
    target.mIvEndMatch = Utils.findRequiredViewAsType(source, R.id.iv_end_match, "field 'mIvEndMatch'", ImageView.class);
    target.mIvViewReport = Utils.findRequiredViewAsType(source, R.id.iv_view_report, "field 'mIvViewReport'", ImageView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimer'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mPlaySwingStatsView = null;
    target.mBottomSelectView = null;
    target.mIvEndMatch = null;
    target.mIvViewReport = null;
    target.mTimer = null;

    // Removing the listener drops the reference from the view back to the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;

    this.target = null;
  }
}
