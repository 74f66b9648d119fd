/*
 * ButterKnife binding for ReportHeaderFragment, created when the fragment calls ButterKnife.bind
 * in onViewCreated. The constructor looks up each required view by id, assigns it to the
 * fragment's field, and attaches debounced click listeners for the location row and the deny and
 * confirm buttons. Those three views are kept so unbind can detach their listeners, null every
 * field and clear target; a second unbind throws.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.GameUserAndScoreView;

public class ReportHeaderFragment_ViewBinding<T extends ReportHeaderFragment> implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewLlLocation;

  private View viewRlBtnDeny;

  private View viewRlBtnConfirm;

  @UiThread
  public ReportHeaderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.mViewUserScore = Utils.findRequiredViewAsType(source, R.id.view_user_score, "field 'mViewUserScore'", GameUserAndScoreView.class);
    target.mRlPending = Utils.findRequiredViewAsType(source, R.id.rl_pending, "field 'mRlPending'", RelativeLayout.class);
    target.mTvPending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'mTvPending'", FontTextView.class);
    target.mTvPendingScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_pending_score_tip, "field 'mTvPendingScoreTip'", FontTextView.class);
    target.mRlConfirmed = Utils.findRequiredViewAsType(source, R.id.rl_confirmed, "field 'mRlConfirmed'", RelativeLayout.class);
    target.mTvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'mTvCourtName'", FontTextView.class);
    target.mTvMatchTime = Utils.findRequiredViewAsType(source, R.id.tv_match_time, "field 'mTvMatchTime'", FontTextView.class);
    target.mRlActionsPending = Utils.findRequiredViewAsType(source, R.id.rl_actions_pending, "field 'mRlActionsPending'", RelativeLayout.class);
    target.mTvActionsScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_actions_score_tip, "field 'mTvActionsScoreTip'", FontTextView.class);
    target.mIvLocationIcon = Utils.findRequiredViewAsType(source, R.id.iv_location_icon, "field 'mIvLocationIcon'", ImageView.class);
    target.mIvEnterArrow = Utils.findRequiredViewAsType(source, R.id.iv_enter_arrow, "field 'mIvEnterArrow'", ImageView.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'mLlLoction' and method 'onClickGotoCourt'");
    target.mLlLoction = Utils.castView(view, R.id.ll_location, "field 'mLlLoction'", LinearLayout.class);
    viewLlLocation = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGotoCourt();
      }
    });
    // Deny and confirm have no fields; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.rl_btn_deny, "method 'onClickDeny'");
    viewRlBtnDeny = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeny();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_confirm, "method 'onClickConfirm'");
    viewRlBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewUserScore = null;
    target.mRlPending = null;
    target.mTvPending = null;
    target.mTvPendingScoreTip = null;
    target.mRlConfirmed = null;
    target.mTvCourtName = null;
    target.mTvMatchTime = null;
    target.mRlActionsPending = null;
    target.mTvActionsScoreTip = null;
    target.mIvLocationIcon = null;
    target.mIvEnterArrow = null;
    target.mLlLoction = null;

    // Removing the listeners drops the anonymous classes that hold the target fragment.
    viewLlLocation.setOnClickListener(null);
    viewLlLocation = null;
    viewRlBtnDeny.setOnClickListener(null);
    viewRlBtnDeny = null;
    viewRlBtnConfirm.setOnClickListener(null);
    viewRlBtnConfirm = null;

    this.target = null;
  }
}
