/*
 * Attaches the match report screen's top bar title, left and right icons, video container, video
 * tag, pager, page indicator and second right icon to fields of the target activity. It also wires
 * the left icon to onClickTopBarLeft and the right icon to onClickShare. The constructor does
 * every lookup at once against the given root view. unbind reverses this by nulling the fields and
 * detaching both click listeners, and it may run only once per binding.
 */
package com.ixbetia.tennis.feature.match_report.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.ViewPagerIndicator;
import com.ixbetia.tennis.R;

public class BaseMatchReportActivity_ViewBinding<T extends BaseMatchReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the matching field on the target is cleared
   * separately.
   */
  private View viewTopBarLeft;

  private View viewTopBarRight;

  @UiThread
  public BaseMatchReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if its id is missing or the view
    // has another type, so the layout must contain all eight ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickTopBarLeft'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    viewTopBarLeft = view;
    // The debouncing listener drops taps repeated before the main thread re-enables it, so a quick
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTopBarLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_bar_right, "field 'mIvRight' and method 'onClickShare'");
    target.mIvRight = Utils.castView(view, R.id.iv_top_bar_right, "field 'mIvRight'", ImageView.class);
    viewTopBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShare();
      }
    });
    target.mReportPlayVideoContainer = Utils.findRequiredViewAsType(source, R.id.report_play_video_container, "field 'mReportPlayVideoContainer'", FrameLayout.class);
    target.mVideoTag = Utils.findRequiredViewAsType(source, R.id.fl_video_tag, "field 'mVideoTag'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.vpi, "field 'mIndicator'", ViewPagerIndicator.class);
    target.mIvTopRightSecond = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right_02, "field 'mIvTopRightSecond'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so a double release shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mReportPlayVideoContainer = null;
    target.mVideoTag = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mIvTopRightSecond = null;

    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;
    viewTopBarRight.setOnClickListener(null);
    viewTopBarRight = null;

    this.target = null;
  }
}
