/*
 * Binds the activity's views and click handlers. The constructor looks up each required view by
 * id, casts it, stores it in the activity's fields, and routes title and back-icon clicks to
 * pressTitle and pressBack. unbind undoes this and may run only once.
 */
package com.ixbetia.tennis.feature.daily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.daily.view.DailyReportStaticsView;

public class DailyReportBaseActivity_ViewBinding<T extends DailyReportBaseActivity> implements Unbinder {
  protected T target;

  private View viewTitle;

  private View viewBack;

  @UiThread
  public DailyReportBaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_top_bar_title, "field 'mTvTitle' and method 'pressTitle'");
    target.mTvTitle = Utils.castView(view, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    viewTitle = view;
    // The debouncing listener drops rapid repeated clicks, so one tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pressTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'pressBack'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pressBack(v);
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mIvRight'", ImageView.class);
    target.mLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'mLayoutTopBar'", RelativeLayout.class);
    target.mLayoutDailyReportStatistics = Utils.findRequiredViewAsType(source, R.id.layout_daily_report_statistics, "field 'mLayoutDailyReportStatistics'", DailyReportStaticsView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mLayoutTopBar = null;
    target.mLayoutDailyReportStatistics = null;

    // The listeners are removed so the views no longer hold callbacks into the activity after
    // unbinding.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
