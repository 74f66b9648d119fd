/*
 * Looks up each of the fragment's eight bound views by id inside a given root view and stores it
 * in the matching field, then clears all eight on unbind. Butter Knife's findRequiredViewAsType
 * throws if an id is missing or the view has another type, so the layout must contain all eight
 * views with these types.
 */
package com.ixbetia.tennis.feature.game_history.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.HistogramView;
import com.ixbetia.baseapp.view.PagerSlidingTabStrip;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class GameHistoryFragment_ViewBinding<T extends GameHistoryFragment> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public GameHistoryFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each quoted field name appears in the error message if its lookup fails.
    target.mHistogramHeader = Utils.findRequiredViewAsType(view, R.id.layout_homechar, "field 'mHistogramHeader'", RelativeLayout.class);
    target.mHistogramView = Utils.findRequiredViewAsType(view, R.id.hv_history, "field 'mHistogramView'", HistogramView.class);
    target.mTvSwingCnt = Utils.findRequiredViewAsType(view, R.id.tv_swingCnt, "field 'mTvSwingCnt'", FontTextView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mRlTab = Utils.findRequiredViewAsType(view, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHistogramHeader = null;
    target.mHistogramView = null;
    target.mTvSwingCnt = null;
    target.mCollapsingToolbar = null;
    target.mRlTab = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mTabs = null;

    this.target = null;
  }
}
