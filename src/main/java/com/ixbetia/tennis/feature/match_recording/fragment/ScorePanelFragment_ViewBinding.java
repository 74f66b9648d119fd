/*
 * Binds ScorePanelFragment to its layout. The constructor stores the required ScoreBoardView in
 * the fragment and routes clicks on the outer container to hide. unbind clears both and detaches
 * the listener. A lookup throws when a required id is missing from the layout.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;

public class ScorePanelFragment_ViewBinding<T extends ScorePanelFragment> implements Unbinder {
  protected T target;

  private View viewContainerScorePanel;

  @UiThread
  public ScorePanelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mScoreBoardView = Utils.findRequiredViewAsType(source, R.id.score_board_view, "field 'mScoreBoardView'", ScoreBoardView.class);
    view = Utils.findRequiredView(source, R.id.container_score_panel, "method 'hide'");
    viewContainerScorePanel = view;
    // A debouncing listener drops a repeat tap that arrives before the first one is handled, so a
    // double tap does not run hide twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScoreBoardView = null;

    viewContainerScorePanel.setOnClickListener(null);
    viewContainerScorePanel = null;

    this.target = null;
  }
}
