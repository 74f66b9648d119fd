/*
 * Wires the fragment's two click areas to its handlers and removes that wiring on unbind. The
 * constructor looks up each required view in the source hierarchy, keeps it in a field and
 * installs a debouncing listener, so rapid repeat taps are dropped. unbind clears the listeners
 * and references in the same pairs.
 */
package com.ixbetia.tennis.feature.match_setup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class SmartPointCaptureFragment_ViewBinding<T extends SmartPointCaptureFragment> implements Unbinder {
  protected T target;

  private View hideView;

  private View playerView;

  @UiThread
  public SmartPointCaptureFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_hide, "method 'onClickHide'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_player, "method 'onClickPlay'");
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    hideView.setOnClickListener(null);
    hideView = null;
    playerView.setOnClickListener(null);
    playerView = null;

    this.target = null;
  }
}
