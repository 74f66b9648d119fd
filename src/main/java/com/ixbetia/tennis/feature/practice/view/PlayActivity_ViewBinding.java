/*
 * Binds PlayActivity's annotated fields and click handlers to the views in its layout, using
 * ButterKnife's runtime utilities. The constructor looks up each required view by id, casts it to
 * the field's type and stores it on the target. It also attaches debounced click listeners that
 * call onClickLeft, onConnectSensorTvClick and onStartClick. unbind reverses all of this and can
 * be called only once.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PlayActivity_ViewBinding<T extends PlayActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners after the
   * target's fields have been cleared.
   */
  private View ivLeftView;

  private View connectSensorView;

  private View startView;

  @UiThread
  public PlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that names the quoted field if the id is
    // missing or the view has the wrong type. A layout without one of these ids therefore cannot
    // open this screen.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    // A single lookup serves both the field and its click method, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickLeft'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mIvRight'", ImageView.class);
    target.mIvWaiting = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mIvWaiting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_connect_sensor, "field 'mTvConnectSensor' and method 'onConnectSensorTvClick'");
    target.mTvConnectSensor = Utils.castView(view, R.id.tv_connect_sensor, "field 'mTvConnectSensor'", ConnectSensorTv.class);
    connectSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other two take no arguments.
        target.onConnectSensorTvClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onStartClick'");
    target.mTvStart = Utils.castView(view, R.id.tv_start, "field 'mTvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.mTvStartTip = Utils.findRequiredViewAsType(source, R.id.tv_start_tip, "field 'mTvStartTip'", TextView.class);
    target.mRlCenter1 = Utils.findRequiredViewAsType(source, R.id.rl_center_1, "field 'mRlCenter1'", RelativeLayout.class);
    target.mRlCenter2 = Utils.findRequiredViewAsType(source, R.id.rl_center_2, "field 'mRlCenter2'", RelativeLayout.class);
    target.mPlaySwingStatsView = Utils.findRequiredViewAsType(source, R.id.stats_view, "field 'mPlaySwingStatsView'", PlaySwingStatsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mIvWaiting = null;
    target.mTvConnectSensor = null;
    target.mTvStart = null;
    target.mTvStartTip = null;
    target.mRlCenter1 = null;
    target.mRlCenter2 = null;
    target.mPlaySwingStatsView = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // callbacks into the target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    connectSensorView.setOnClickListener(null);
    connectSensorView = null;
    startView.setOnClickListener(null);
    startView = null;

    this.target = null;
  }
}
