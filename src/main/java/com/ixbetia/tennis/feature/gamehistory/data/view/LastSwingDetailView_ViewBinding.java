/*
 * Connects the views of a last-swing detail layout to the fields of a LastSwingDetailView and
 * routes clicks on the background frame to its onBackgroundClick. The constructor looks up each
 * view by id, casts it to the expected widget type and stores it on the target. unbind() undoes
 * this by clearing every field and detaching the background click listener. After one unbind() the
 * binding is spent, and a second call throws.
 */
package com.ixbetia.tennis.feature.gamehistory.data.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.StaticItemView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class LastSwingDetailView_ViewBinding<T extends LastSwingDetailView> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind() can still remove the click listener after the target's field has been
   * set to null.
   */
  private View viewLayoutBackground;

  @UiThread
  public LastSwingDetailView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredView throws if the id is absent from source, so a layout missing
    // any of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.layout_last_swing_background, "field 'mLayoutBackground' and method 'onBackgroundClick'");
    target.mLayoutBackground = Utils.castView(view, R.id.layout_last_swing_background, "field 'mLayoutBackground'", FrameLayout.class);
    viewLayoutBackground = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
    // onBackgroundClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick(v);
      }
    });
    target.mTvStroke = Utils.findRequiredViewAsType(source, R.id.tv_total_stroke, "field 'mTvStroke'", FontTextView.class);
    target.mTvHandType = Utils.findRequiredViewAsType(source, R.id.tv_hand_type, "field 'mTvHandType'", FontTextView.class);
    target.mIvRacket = Utils.findRequiredViewAsType(source, R.id.iv_racket, "field 'mIvRacket'", ImageView.class);
    target.mIvHeatMap = Utils.findRequiredViewAsType(source, R.id.iv_heatmap, "field 'mIvHeatMap'", ImageView.class);
    target.mShotsTvSpeed = Utils.findRequiredViewAsType(source, R.id.layout_avg_ball_spin, "field 'mShotsTvSpeed'", StaticItemView.class);
    target.mShotsTvSpin = Utils.findRequiredViewAsType(source, R.id.layout_sweet_spot, "field 'mShotsTvSpin'", StaticItemView.class);
    target.mShotsTvSwingType = Utils.findRequiredViewAsType(source, R.id.layout_max_speed, "field 'mShotsTvSwingType'", StaticItemView.class);
    target.mShotsTvHeavness = Utils.findRequiredViewAsType(source, R.id.layout_avg_speed, "field 'mShotsTvHeavness'", StaticItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind(), so this check makes a second unbind()
    // fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutBackground = null;
    target.mTvStroke = null;
    target.mTvHandType = null;
    target.mIvRacket = null;
    target.mIvHeatMap = null;
    target.mShotsTvSpeed = null;
    target.mShotsTvSpin = null;
    target.mShotsTvSwingType = null;
    target.mShotsTvHeavness = null;

    // Removing the listener stops the view from holding the anonymous listener, which captured the
    // target, after unbinding.
    viewLayoutBackground.setOnClickListener(null);
    viewLayoutBackground = null;

    this.target = null;
  }
}
