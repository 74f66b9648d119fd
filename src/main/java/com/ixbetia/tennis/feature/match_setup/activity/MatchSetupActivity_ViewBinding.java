/*
 * Binds the views of a MatchSetupActivity into its fields and connects five tappable views to its
 * handlers through debounced listeners. Four of those views are also stored in fields.
 * rl_match_setting is bound only for its tap, which passes the tapped view to
 * onMatchSettingLayoutClick. unbind clears every field, detaches each listener and drops the
 * target, and it throws if called a second time.
 */
package com.ixbetia.tennis.feature.match_setup.activity;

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

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_setup.view.ScoreKeeperView;

public class MatchSetupActivity_ViewBinding<T extends MatchSetupActivity> implements Unbinder {
  protected T target;

  /**
   * Each tappable view is held here only so unbind can remove its listener.
   */
  private View viewTopBarLeft;

  private View viewStart;

  private View viewScoreKeeper;

  private View viewSmartPointCapture;

  private View viewMatchSetting;

  @UiThread
  public MatchSetupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing from source, and castView also throws
    // when the view is not of the requested type, so a layout lacking any of these ids fails at
    // bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    // The iv_top_bar_left view is cast to ImageView for the field mTvLeft and is also wired to
    // onTopLeftClick.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mTvLeft' and method 'onTopLeftClick'");
    target.mTvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mTvLeft'", ImageView.class);
    viewTopBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopLeftClick();
      }
    });
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'mIvArea'", ImageView.class);
    target.mLayoutOpponent = Utils.findRequiredViewAsType(source, R.id.layout_opponent, "field 'mLayoutOpponent'", RelativeLayout.class);
    target.mLayoutHost = Utils.findRequiredViewAsType(source, R.id.layout_host, "field 'mLayoutHost'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onStartGameClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    viewStart = view;
    // Debounced like the other listeners, so a rapid second tap on the start view is dropped while
    // the first is being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartGameClick();
      }
    });
    target.mRlLayer = Utils.findRequiredViewAsType(source, R.id.rl_layer, "field 'mRlLayer'", RelativeLayout.class);
    // The score_keeper view must be a ScoreKeeperView, and taps on it call onClickScoreKeeper.
    view = Utils.findRequiredView(source, R.id.score_keeper, "field 'mScoreKeeperView' and method 'onClickScoreKeeper'");
    target.mScoreKeeperView = Utils.castView(view, R.id.score_keeper, "field 'mScoreKeeperView'", ScoreKeeperView.class);
    viewScoreKeeper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScoreKeeper();
      }
    });
    target.mTvMatchSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvMatchSetting'", FontTextView.class);
    // The smart point capture row is both stored in mLlSmartPointCapture and wired to
    // showSmartPointFragment.
    view = Utils.findRequiredView(source, R.id.ll_smart_point_capture, "field 'mLlSmartPointCapture' and method 'showSmartPointFragment'");
    target.mLlSmartPointCapture = Utils.castView(view, R.id.ll_smart_point_capture, "field 'mLlSmartPointCapture'", LinearLayout.class);
    viewSmartPointCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSmartPointFragment();
      }
    });
    target.mTvSmartPointCaptureDes = Utils.findRequiredViewAsType(source, R.id.tv_smart_point_capture_des, "field 'mTvSmartPointCaptureDes'", FontTextView.class);
    // The switch, container and arrow are bound as fields only, and no listener is attached to
    // them here.
    target.mShSwitchView = Utils.findRequiredViewAsType(source, R.id.sh_switch, "field 'mShSwitchView'", ShSwitchView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mIvSmartArrow = Utils.findRequiredViewAsType(source, R.id.iv_smart_arrow, "field 'mIvSmartArrow'", ImageView.class);
    // No field is assigned for rl_match_setting; unlike the other handlers,
    // onMatchSettingLayoutClick receives the tapped view.
    view = Utils.findRequiredView(source, R.id.rl_match_setting, "method 'onMatchSettingLayoutClick'");
    viewMatchSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMatchSettingLayoutClick(p0
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvLeft = null;
    target.mIvArea = null;
    target.mLayoutOpponent = null;
    target.mLayoutHost = null;
    target.mIvStart = null;
    target.mRlLayer = null;
    target.mScoreKeeperView = null;
    target.mTvMatchSetting = null;
    target.mLlSmartPointCapture = null;
    target.mTvSmartPointCaptureDes = null;
    target.mShSwitchView = null;
    target.mFlContainer = null;
    target.mIvSmartArrow = null;

    // Each stored view has its listener removed and its reference dropped, releasing the activity
    // that the anonymous listeners capture.
    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewScoreKeeper.setOnClickListener(null);
    viewScoreKeeper = null;
    viewSmartPointCapture.setOnClickListener(null);
    viewSmartPointCapture = null;
    viewMatchSetting.setOnClickListener(null);
    viewMatchSetting = null;

    // Clearing target last is what makes a repeated unbind fail the null check at its start.
    this.target = null;
  }
}
