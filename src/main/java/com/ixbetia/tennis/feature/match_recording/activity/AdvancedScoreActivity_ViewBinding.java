/*
 * Connects an AdvancedScoreActivity's fields to the views of its layout and wires four click
 * handlers, then undoes all of it in unbind. The constructor looks up each view by id in source
 * and stores it in the matching field on target. Views that also take a click are kept in private
 * fields, so unbind can detach their listeners. The constructor must run first; unbind then clears
 * every field and listener. A second unbind throws, because target is already null.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;
import com.ixbetia.tennis.feature.match_recording.view.DoubleFaultTagView;
import com.ixbetia.tennis.feature.match_recording.view.PointScoreView;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;
import com.ixbetia.tennis.feature.match_recording.view.TagPointScoreView;

public class AdvancedScoreActivity_ViewBinding<T extends AdvancedScoreActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * These four views are kept only so unbind can remove the click listeners set on them.
   */
  private View topLeftClickListenerView;

  private View topRightClickListenerView;

  private View topRightSecondClickListenerView;

  private View confirmClickListenerView;

  @UiThread
  public AdvancedScoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description appears only in the error raised when the id is missing or the view
    // has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    View view;
    // Lookup and cast run as separate steps because the same view is both stored in a field and
    // given a listener; the description names both field and method for error messages.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickTopClose'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    topLeftClickListenerView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap runs onClickTopClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopClose();
      }
    });
    // The top-bar right icon adds a set through onClickAddSet.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_right, "field 'mIvTopBarRight' and method 'onClickAddSet'");
    target.mIvTopBarRight = Utils.castView(view, R.id.iv_top_bar_right, "field 'mIvTopBarRight'", ImageView.class);
    topRightClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddSet();
      }
    });
    // The second right icon undoes through onClickUndo.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_right_02, "field 'mIvTopRightSecond' and method 'onClickUndo'");
    target.mIvTopRightSecond = Utils.castView(view, R.id.iv_top_bar_right_02, "field 'mIvTopRightSecond'", ImageView.class);
    topRightSecondClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUndo();
      }
    });
    // Views without a click handler need only a single typed lookup.
    target.mScoreBoardView = Utils.findRequiredViewAsType(source, R.id.score_board_view, "field 'mScoreBoardView'", ScoreBoardView.class);
    target.mPointHost = Utils.findRequiredViewAsType(source, R.id.point_host, "field 'mPointHost'", PointScoreView.class);
    target.mPointGuest = Utils.findRequiredViewAsType(source, R.id.point_opponent, "field 'mPointGuest'", PointScoreView.class);
    target.mHostAce = Utils.findRequiredViewAsType(source, R.id.host_ace, "field 'mHostAce'", TagPointScoreView.class);
    target.mGuestAce = Utils.findRequiredViewAsType(source, R.id.opponent_ace, "field 'mGuestAce'", TagPointScoreView.class);
    target.mHostWinner = Utils.findRequiredViewAsType(source, R.id.host_winner, "field 'mHostWinner'", TagPointScoreView.class);
    target.mGuestWinner = Utils.findRequiredViewAsType(source, R.id.opponent_winner, "field 'mGuestWinner'", TagPointScoreView.class);
    target.mHostDoubleFault = Utils.findRequiredViewAsType(source, R.id.host_double_fault, "field 'mHostDoubleFault'", DoubleFaultTagView.class);
    target.mGuestDoubleFault = Utils.findRequiredViewAsType(source, R.id.opponent_double_fault, "field 'mGuestDoubleFault'", DoubleFaultTagView.class);
    target.mHostForcedError = Utils.findRequiredViewAsType(source, R.id.host_forced_error, "field 'mHostForcedError'", TagPointScoreView.class);
    target.mGuestForcedError = Utils.findRequiredViewAsType(source, R.id.opponent_forced_error, "field 'mGuestForcedError'", TagPointScoreView.class);
    target.mHostUnforcedError = Utils.findRequiredViewAsType(source, R.id.host_unforced_error, "field 'mHostUnforcedError'", TagPointScoreView.class);
    target.mGuestUnforcedError = Utils.findRequiredViewAsType(source, R.id.opponent_unforced_error, "field 'mGuestUnforcedError'", TagPointScoreView.class);
    // Serve-choice views: the container, the players view and one checkbox per side.
    target.mLlChooseServe = Utils.findRequiredViewAsType(source, R.id.ll_choose_serve, "field 'mLlChooseServe'", LinearLayout.class);
    target.mMatchUsersView = Utils.findRequiredViewAsType(source, R.id.choose_serve_match_users_view, "field 'mMatchUsersView'", MatchUsersView.class);
    target.mCbHostServe = Utils.findRequiredViewAsType(source, R.id.cb_host_serve, "field 'mCbHostServe'", CheckBox.class);
    target.mCbGuestServe = Utils.findRequiredViewAsType(source, R.id.cb_opponent_serve, "field 'mCbGuestServe'", CheckBox.class);
    // The confirm button is a FontButton and runs onClickConfirm.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClickConfirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", FontButton.class);
    confirmClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.mLlAdvancedScoreTag = Utils.findRequiredViewAsType(source, R.id.ll_advanced_score_tag, "field 'mLlAdvancedScoreTag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mIvTopBarRight = null;
    target.mIvTopRightSecond = null;
    target.mScoreBoardView = null;
    target.mPointHost = null;
    target.mPointGuest = null;
    target.mHostAce = null;
    target.mGuestAce = null;
    target.mHostWinner = null;
    target.mGuestWinner = null;
    target.mHostDoubleFault = null;
    target.mGuestDoubleFault = null;
    target.mHostForcedError = null;
    target.mGuestForcedError = null;
    target.mHostUnforcedError = null;
    target.mGuestUnforcedError = null;
    target.mLlChooseServe = null;
    target.mMatchUsersView = null;
    target.mCbHostServe = null;
    target.mCbGuestServe = null;
    target.mBtnConfirm = null;
    target.mLlAdvancedScoreTag = null;

    // Each listener is removed before its saved view is cleared; otherwise the view would keep a
    // listener that still refers to target.
    topLeftClickListenerView.setOnClickListener(null);
    topLeftClickListenerView = null;
    topRightClickListenerView.setOnClickListener(null);
    topRightClickListenerView = null;
    topRightSecondClickListenerView.setOnClickListener(null);
    topRightSecondClickListenerView = null;
    confirmClickListenerView.setOnClickListener(null);
    confirmClickListenerView = null;

    // Done last, so a later unbind call sees null and throws.
    this.target = null;
  }
}
