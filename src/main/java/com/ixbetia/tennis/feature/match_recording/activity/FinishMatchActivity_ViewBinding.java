/*
 * Connects FinishMatchActivity's four view fields to their layout ids and routes report button
 * clicks to onClickGotoReport through ButterKnife's debouncing listener, so rapid repeat taps are
 * not each delivered. The constructor fills the fields on the given target; unbind nulls them
 * again and detaches the listener, after which the binding can't be reused.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.FinishMatchScoreView;
import com.ixbetia.tennis.feature.match.view.FinishMatchSyncView;

public class FinishMatchActivity_ViewBinding<T extends FinishMatchActivity> implements Unbinder {
  protected T target;

  private View btnReportView;

  @UiThread
  public FinishMatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mFinishMatchSyncView = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mFinishMatchSyncView'", FinishMatchSyncView.class);
    target.mFinishMatchScoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'mFinishMatchScoreView'", FinishMatchScoreView.class);
    btnReportView = Utils.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'onClickGotoReport'");
    target.mBtnReport = Utils.castView(btnReportView, R.id.btn_report, "field 'mBtnReport'", FontButton.class);
    btnReportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGotoReport();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.container_finish_match, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here rather than touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFinishMatchSyncView = null;
    target.mFinishMatchScoreView = null;
    target.mBtnReport = null;
    target.mRootView = null;

    // Detaching the listener drops the view's reference to the activity through the click
    // callback.
    btnReportView.setOnClickListener(null);
    btnReportView = null;

    this.target = null;
  }
}
