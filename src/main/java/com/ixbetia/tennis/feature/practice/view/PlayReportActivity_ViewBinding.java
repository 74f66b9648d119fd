/*
 * Connects a PlayReportActivity to its layout. Six views are looked up by id and stored in fields
 * of the target, and the top-left icon is wired to onBackClick through a debouncing listener.
 * unbind clears those fields and that listener; calling it a second time throws.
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

import com.ixbetia.baseapp.view.ReportStaticsView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PlayReportActivity_ViewBinding<T extends PlayReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the back icon's listener.
   */
  private View viewTopBarLeft;

  @UiThread
  public PlayReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the string names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    viewTopBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mLayoutTopRight = Utils.findRequiredViewAsType(source, R.id.layout_top_right, "field 'mLayoutTopRight'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", FontTextView.class);
    target.mReportStatisticsView = Utils.findRequiredViewAsType(source, R.id.report_statistics_view, "field 'mReportStatisticsView'", ReportStaticsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mLayoutTopRight = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mReportStatisticsView = null;

    // Clearing the listener releases the anonymous listener that refers to the target.
    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;

    this.target = null;
  }
}
