/*
 * Binds VideoTagFragment's annotated view fields to views found under a layout root and wires the
 * close-in-panel view to onClickClose; unbind reverses all of it. The constructor needs the
 * inflated layout. unbind may run only once, after which the fragment's view fields are null.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.MatchUserView;
import com.ixbetia.tennis.feature.match.view.TagButton;

public class VideoTagFragment_ViewBinding<T extends VideoTagFragment> implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View closeInPanelView;

  @UiThread
  public VideoTagFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another view type, so a layout
    // lacking any of these views fails at bind time.
    target.mHostAce = Utils.findRequiredViewAsType(source, R.id.host_ace, "field 'mHostAce'", TagButton.class);
    target.mGuestAce = Utils.findRequiredViewAsType(source, R.id.opponent_ace, "field 'mGuestAce'", TagButton.class);
    target.mHostDoubleFault = Utils.findRequiredViewAsType(source, R.id.host_double_fault, "field 'mHostDoubleFault'", TagButton.class);
    target.mGuestDoubleFault = Utils.findRequiredViewAsType(source, R.id.opponent_double_fault, "field 'mGuestDoubleFault'", TagButton.class);
    target.mHostWinner = Utils.findRequiredViewAsType(source, R.id.host_winner, "field 'mHostWinner'", TagButton.class);
    target.mGuestWinner = Utils.findRequiredViewAsType(source, R.id.opponent_winner, "field 'mGuestWinner'", TagButton.class);
    target.mHostForcedError = Utils.findRequiredViewAsType(source, R.id.host_forced_error, "field 'mHostForcedError'", TagButton.class);
    target.mGuestForcedError = Utils.findRequiredViewAsType(source, R.id.opponent_forced_error, "field 'mGuestForcedError'", TagButton.class);
    target.mHostUnforcedError = Utils.findRequiredViewAsType(source, R.id.host_unforced_error, "field 'mHostUnforcedError'", TagButton.class);
    target.mGuestUnforcedError = Utils.findRequiredViewAsType(source, R.id.opponent_unforced_error, "field 'mGuestUnforcedError'", TagButton.class);
    target.mMatchUserViewHost = Utils.findRequiredViewAsType(source, R.id.user_view_host, "field 'mMatchUserViewHost'", MatchUserView.class);
    target.mMatchUserViewOpponent = Utils.findRequiredViewAsType(source, R.id.user_view_opponent, "field 'mMatchUserViewOpponent'", MatchUserView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // Looked up only to attach the listener; it is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_close_in_panel, "method 'onClickClose'");
    closeInPanelView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onClickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClose();
      }
    });
  }

  /**
   * Throws on a second call. It clears target first and then nulls each field, so refreshPlayers
   * afterwards sees null player views and only logs.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHostAce = null;
    target.mGuestAce = null;
    target.mHostDoubleFault = null;
    target.mGuestDoubleFault = null;
    target.mHostWinner = null;
    target.mGuestWinner = null;
    target.mHostForcedError = null;
    target.mGuestForcedError = null;
    target.mHostUnforcedError = null;
    target.mGuestUnforcedError = null;
    target.mMatchUserViewHost = null;
    target.mMatchUserViewOpponent = null;
    target.mIvClose = null;

    // Detaches the listener so the view no longer calls into the fragment.
    closeInPanelView.setOnClickListener(null);
    closeInPanelView = null;
  }
}
