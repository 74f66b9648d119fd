/*
 * Binds the video-report fragment's views: the constructor looks up each required view by id in
 * the inflated layout, checks its class and stores it in the fragment's field of the same name. No
 * listeners are attached here; the fragment wires its own clicks. unbind clears every field and
 * then the stored fragment, so it works once per binding and throws on a second call.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.CircleIndicator;
import com.ixbetia.baseapp.view.ExpandableButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.view.MomentOfInterestView;

public class ReportVideoFragment_ViewBinding<T extends ReportVideoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind to mark the binding as released.
   */
  protected T target;

  /**
   * Must run on the UI thread with source being the fragment's root view; a missing id or a view
   * of another class makes the lookup throw, which stops the fragment from being set up.
   */
  @UiThread
  public ReportVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field name string only appears in the exception message when the lookup fails.
    target.mRvAllVideos = Utils.findRequiredViewAsType(source, R.id.rv_all_videos, "field 'mRvAllVideos'", RecyclerView.class);
    target.mBackground = Utils.findRequiredView(source, R.id.view_bg, "field 'mBackground'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootView'", LinearLayout.class);
    target.mBtnExpandable = Utils.findRequiredViewAsType(source, R.id.btn_expandable, "field 'mBtnExpandable'", ExpandableButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.cir_indicator, "field 'mCircleIndicator'", CircleIndicator.class);
    target.mTvAllVideos = Utils.findRequiredViewAsType(source, R.id.tv_all_videos, "field 'mTvAllVideos'", FontTextView.class);
    target.mRlNoVideos = Utils.findRequiredViewAsType(source, R.id.rl_no_videos, "field 'mRlNoVideos'", RelativeLayout.class);
    target.mLlMomentOfInterest = Utils.findRequiredViewAsType(source, R.id.ll_moment_of_interest, "field 'mLlMomentOfInterest'", LinearLayout.class);
    target.mViewFastestServe = Utils.findRequiredViewAsType(source, R.id.view_fastest_serve, "field 'mViewFastestServe'", MomentOfInterestView.class);
    target.mViewLongestRally = Utils.findRequiredViewAsType(source, R.id.view_longest_rally, "field 'mViewLongestRally'", MomentOfInterestView.class);
    target.mViewFastestForehand = Utils.findRequiredViewAsType(source, R.id.view_fastest_forehand, "field 'mViewFastestForehand'", MomentOfInterestView.class);
    target.mViewFastestBackhand = Utils.findRequiredViewAsType(source, R.id.view_fastest_backhand, "field 'mViewFastestBackhand'", MomentOfInterestView.class);
    target.mViewMostSpinForeHand = Utils.findRequiredViewAsType(source, R.id.view_most_spin_forehand, "field 'mViewMostSpinForeHand'", MomentOfInterestView.class);
    target.mViewMostSpinBackHand = Utils.findRequiredViewAsType(source, R.id.view_most_spin_backhand, "field 'mViewMostSpinBackHand'", MomentOfInterestView.class);
    target.mTvCollectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_collection_title, "field 'mTvCollectionTitle'", FontTextView.class);
    target.mLlCollection = Utils.findRequiredViewAsType(source, R.id.ll_collection, "field 'mLlCollection'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call super so that every field is still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading into a local first turns a repeat call into an immediate exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvAllVideos = null;
    target.mBackground = null;
    target.mRootView = null;
    target.mBtnExpandable = null;
    target.mViewPager = null;
    target.mCircleIndicator = null;
    target.mTvAllVideos = null;
    target.mRlNoVideos = null;
    target.mLlMomentOfInterest = null;
    target.mViewFastestServe = null;
    target.mViewLongestRally = null;
    target.mViewFastestForehand = null;
    target.mViewFastestBackhand = null;
    target.mViewMostSpinForeHand = null;
    target.mViewMostSpinBackHand = null;
    target.mTvCollectionTitle = null;
    target.mLlCollection = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
