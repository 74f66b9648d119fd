/*
 * Connects the fragment's annotated views to its fields and click handlers. The constructor looks
 * up each required view in the given root, stores it in the target's fields and attaches
 * debouncing click listeners that call the matching fragment methods. unbind reverses this by
 * nulling those fields and clearing the listeners, and a second call throws.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class ReportVideoPlayFragment_ViewBinding<T extends ReportVideoPlayFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove the listener set on it.
   */
  private View videoCloseView;

  private View videoShareView;

  private View videoMoreView;

  private View addEffectView;

  @UiThread
  public ReportVideoPlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.video_close, "field 'mVideoClose' and method 'onClickVideoClose'");
    target.mVideoClose = Utils.castView(view, R.id.video_close, "field 'mVideoClose'", ImageView.class);
    videoCloseView = view;
    // A debouncing listener, so a rapid second tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share, "field 'mIvShare' and method 'onClickVideoShare'");
    target.mIvShare = Utils.castView(view, R.id.iv_video_share, "field 'mIvShare'", ImageView.class);
    videoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_more, "field 'mIvMore' and method 'onClickMore'");
    target.mIvMore = Utils.castView(view, R.id.iv_video_more, "field 'mIvMore'", ImageView.class);
    videoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    target.mRlloadig = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlloadig'", RelativeLayout.class);
    // iv_add_effect has a handler but no field; only the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_add_effect, "method 'jumpVideoEditing'");
    addEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpVideoEditing();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoClose = null;
    target.mIvShare = null;
    target.mIvMore = null;
    target.mRlloadig = null;

    videoCloseView.setOnClickListener(null);
    videoCloseView = null;
    videoShareView.setOnClickListener(null);
    videoShareView = null;
    videoMoreView.setOnClickListener(null);
    videoMoreView = null;
    addEffectView.setOnClickListener(null);
    addEffectView = null;

    this.target = null;
  }
}
