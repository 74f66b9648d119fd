/*
 * Binds the views of a JoinMatchActivity into its fields and routes two taps to it. The
 * constructor looks up each required view by id, checks its type and assigns it, then attaches
 * debounced listeners to the back arrow and the Continue button. unbind reverses this by clearing
 * every field and listener, and it may run only once.
 */
package com.ixbetia.tennis.feature.match_setup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.PlayerContainer;

public class JoinMatchActivity_ViewBinding<T extends JoinMatchActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  /**
   * Both click views are kept only so unbind can detach their listeners; btn_continue has no field
   * of its own in the activity.
   */
  private View viewContinue;

  @UiThread
  public JoinMatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, putting this description in the
    // message; the same view serves both as mIvLeft and as the back tap target.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickBack'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops further taps until the current one has been handled, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'mIvArea'", ImageView.class);
    target.mLayoutOpponent = Utils.findRequiredViewAsType(source, R.id.layout_opponent, "field 'mLayoutOpponent'", RelativeLayout.class);
    target.mLayoutHost = Utils.findRequiredViewAsType(source, R.id.layout_host, "field 'mLayoutHost'", RelativeLayout.class);
    target.mRlLayer = Utils.findRequiredViewAsType(source, R.id.rl_layer, "field 'mRlLayer'", RelativeLayout.class);
    target.mIvJoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_join_icon, "field 'mIvJoinIcon'", ImageView.class);
    target.mJoinPlayer = Utils.findRequiredViewAsType(source, R.id.join_player, "field 'mJoinPlayer'", PlayerContainer.class);
    target.mTvSensorTip = Utils.findRequiredViewAsType(source, R.id.tv_sensor_tip, "field 'mTvSensorTip'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClickContinue'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mIvArea = null;
    target.mLayoutOpponent = null;
    target.mLayoutHost = null;
    target.mRlLayer = null;
    target.mIvJoinIcon = null;
    target.mJoinPlayer = null;
    target.mTvSensorTip = null;

    // Removing the listeners drops the references these views hold back to the activity through
    // the anonymous listeners.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;

    this.target = null;
  }
}
