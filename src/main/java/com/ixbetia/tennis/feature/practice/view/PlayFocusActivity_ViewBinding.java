/*
 * Connects a PlayFocusActivity to its layout. The constructor looks up ten views by id and stores
 * each one in a field of the target. It also wires the top-left icon to onClickLeft. unbind
 * reverses all of this and may be called only once; after it runs, every view field of the target
 * is null.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PlayFocusActivity_ViewBinding<T extends PlayFocusActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener that was given to this view.
   */
  private View viewTopBarLeft;

  @UiThread
  public PlayFocusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onClickLeft'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    viewTopBarLeft = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so one tap runs onClickLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mIvTopBarRight = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mIvTopBarRight'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", FontTextView.class);
    target.mStatsItem = Utils.findRequiredViewAsType(source, R.id.stats_item, "field 'mStatsItem'", StatsItemView.class);
    target.mRlStats = Utils.findRequiredViewAsType(source, R.id.rl_stats, "field 'mRlStats'", RelativeLayout.class);
    target.mBottomSelectView = Utils.findRequiredViewAsType(source, R.id.swing_select_view, "field 'mBottomSelectView'", SwingSelectView.class);
    target.mRlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'mRlMiddle'", RelativeLayout.class);
    target.mBarView = Utils.findRequiredViewAsType(source, R.id.bar_view, "field 'mBarView'", PlayBarView.class);
    target.mIvTopBarRightSecond = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right_second, "field 'mIvTopBarRightSecond'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mIvTopBarRight = null;
    target.mTvTime = null;
    target.mStatsItem = null;
    target.mRlStats = null;
    target.mBottomSelectView = null;
    target.mRlMiddle = null;
    target.mBarView = null;
    target.mIvTopBarRightSecond = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // target activity.
    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;

    this.target = null;
  }
}
