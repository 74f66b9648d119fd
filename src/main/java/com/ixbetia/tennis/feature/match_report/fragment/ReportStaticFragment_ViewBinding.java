/*
 * Binds the static-report fragment's views: the constructor looks up each required view in the
 * inflated layout by id, checks its type and stores it in the matching field on the fragment. It
 * also wires the player row's click to the fragment's onClickPlay through a listener that drops
 * repeated clicks. The object keeps the fragment and the clickable view so that unbind can undo
 * exactly this work later. Call the constructor once after the layout is inflated and call unbind
 * once when the views go away; a second unbind throws.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.CompareShotsView;
import com.ixbetia.baseapp.view.ExpandableButton;
import com.ixbetia.baseapp.view.ReportStaticsView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.view.ReportRankingView;

public class ReportStaticFragment_ViewBinding<T extends ReportStaticFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is how a repeat call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View viewRlPlayer;

  /**
   * Must run on the UI thread with source being the fragment's root view; any id that is absent,
   * or a view of the wrong class, makes the lookup throw, so the layout must contain every id used
   * below.
   */
  @UiThread
  public ReportStaticFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The string argument names the field in the exception message if the lookup fails; it has no
    // other effect.
    target.mReportStaticsView = Utils.findRequiredViewAsType(source, R.id.layout_report_statistics, "field 'mReportStaticsView'", ReportStaticsView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootView'", RelativeLayout.class);
    target.mBackground = Utils.findRequiredView(source, R.id.view_bg, "field 'mBackground'");
    target.mBtnExpandable = Utils.findRequiredViewAsType(source, R.id.btn_expandable, "field 'mBtnExpandable'", ExpandableButton.class);
    target.mLlCompare = Utils.findRequiredViewAsType(source, R.id.ll_compare, "field 'mLlCompare'", LinearLayout.class);
    target.mIvAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'mIvAttention'", ImageView.class);
    target.mTvNoStatisticsTip = Utils.findRequiredViewAsType(source, R.id.tv_no_statistics_tip, "field 'mTvNoStatisticsTip'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mSenorTopServeSpeed = Utils.findRequiredViewAsType(source, R.id.sensor_top_serve_speed, "field 'mSenorTopServeSpeed'", CompareShotsView.class);
    target.mSenorAverage1st = Utils.findRequiredViewAsType(source, R.id.sensor_average_1st, "field 'mSenorAverage1st'", CompareShotsView.class);
    target.mSenorAverage2nd = Utils.findRequiredViewAsType(source, R.id.sensor_average_2nd, "field 'mSenorAverage2nd'", CompareShotsView.class);
    target.mEvent1stServe = Utils.findRequiredViewAsType(source, R.id.event_1st_serve, "field 'mEvent1stServe'", CompareShotsView.class);
    target.mEvent2ndServe = Utils.findRequiredViewAsType(source, R.id.event_2nd_serve, "field 'mEvent2ndServe'", CompareShotsView.class);
    target.mEvent1stServeWin = Utils.findRequiredViewAsType(source, R.id.event_1st_serve_win, "field 'mEvent1stServeWin'", CompareShotsView.class);
    target.mEvent2ndServeWin = Utils.findRequiredViewAsType(source, R.id.event_2nd_serve_win, "field 'mEvent2ndServeWin'", CompareShotsView.class);
    target.mEventReturnPointWin = Utils.findRequiredViewAsType(source, R.id.event_returnpoint_win, "field 'mEventReturnPointWin'", CompareShotsView.class);
    target.mEventBreakPointWin = Utils.findRequiredViewAsType(source, R.id.event_breakpoint_win, "field 'mEventBreakPointWin'", CompareShotsView.class);
    target.mEventAce = Utils.findRequiredViewAsType(source, R.id.event_ace, "field 'mEventAce'", CompareShotsView.class);
    target.mEventDoubleFault = Utils.findRequiredViewAsType(source, R.id.event_double_fault, "field 'mEventDoubleFault'", CompareShotsView.class);
    target.mEventWinder = Utils.findRequiredViewAsType(source, R.id.event_winner, "field 'mEventWinder'", CompareShotsView.class);
    target.mEventForcedError = Utils.findRequiredViewAsType(source, R.id.event_forced_error, "field 'mEventForcedError'", CompareShotsView.class);
    target.mEventUnforcedError = Utils.findRequiredViewAsType(source, R.id.event_unforced_error, "field 'mEventUnforcedError'", CompareShotsView.class);
    target.mRankingView = Utils.findRequiredViewAsType(source, R.id.ranking_view, "field 'mRankingView'", ReportRankingView.class);
    // The player row is looked up as a plain View first so the same reference can get the click
    // listener and also be kept in viewRlPlayer, and is then cast for the field.
    view = Utils.findRequiredView(source, R.id.rl_player, "field 'mRlPlayer' and method 'onClickPlay'");
    target.mRlPlayer = Utils.castView(view, R.id.rl_player, "field 'mRlPlayer'", RelativeLayout.class);
    viewRlPlayer = view;
    // The debouncing listener ignores further clicks that arrive before the previous click has
    // been handled, so a quick double tap calls onClickPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPlay();
      }
    });
    target.mFlHaveHead2Head = Utils.findRequiredViewAsType(source, R.id.fl_have_head_2_head, "field 'mFlHaveHead2Head'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call super, or the fragment keeps references to views that
   * no longer exist.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the field into a local and testing it makes a second unbind fail at once instead of
    // writing into a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReportStaticsView = null;
    target.mRootView = null;
    target.mBackground = null;
    target.mBtnExpandable = null;
    target.mLlCompare = null;
    target.mIvAttention = null;
    target.mTvNoStatisticsTip = null;
    target.mTvAttention = null;
    target.mSenorTopServeSpeed = null;
    target.mSenorAverage1st = null;
    target.mSenorAverage2nd = null;
    target.mEvent1stServe = null;
    target.mEvent2ndServe = null;
    target.mEvent1stServeWin = null;
    target.mEvent2ndServeWin = null;
    target.mEventReturnPointWin = null;
    target.mEventBreakPointWin = null;
    target.mEventAce = null;
    target.mEventDoubleFault = null;
    target.mEventWinder = null;
    target.mEventForcedError = null;
    target.mEventUnforcedError = null;
    target.mRankingView = null;
    target.mRlPlayer = null;
    target.mFlHaveHead2Head = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view
    // cannot keep the fragment alive.
    viewRlPlayer.setOnClickListener(null);
    viewRlPlayer = null;

    // Cleared last, so any later unbind call hits the check above.
    this.target = null;
  }
}
