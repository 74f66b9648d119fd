/*
 * Assigns each bound view of LastSwingDetailDialog from the inflated layout by its resource id, so
 * the dialog constructor can set up the heat map right after binding. unbind clears the fields
 * again.
 */
package com.ixbetia.tennis.feature.gamehistory.data.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.HeatMapView;
import com.ixbetia.baseapp.view.StaticItemView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class LastSwingDetailDialog_ViewBinding<T extends LastSwingDetailDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LastSwingDetailDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each field takes the view whose id appears in its @BindView annotation. A missing id or a
    // view of another type throws at once, naming the field.
    target.mLayoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_last_swing_background, "field 'mLayoutBackground'", FrameLayout.class);
    target.mTvStroke = Utils.findRequiredViewAsType(source, R.id.tv_total_stroke, "field 'mTvStroke'", FontTextView.class);
    target.mTvHandType = Utils.findRequiredViewAsType(source, R.id.tv_hand_type, "field 'mTvHandType'", FontTextView.class);
    target.mHeatMapView = Utils.findRequiredViewAsType(source, R.id.heatmap, "field 'mHeatMapView'", HeatMapView.class);
    target.mShotsTvSpeed = Utils.findRequiredViewAsType(source, R.id.layout_avg_ball_spin, "field 'mShotsTvSpeed'", StaticItemView.class);
    target.mShotsTvSpin = Utils.findRequiredViewAsType(source, R.id.layout_sweet_spot, "field 'mShotsTvSpin'", StaticItemView.class);
    target.mShotsTvSpinType = Utils.findRequiredViewAsType(source, R.id.layout_max_speed, "field 'mShotsTvSpinType'", StaticItemView.class);
    target.mShotsTvHeaviness = Utils.findRequiredViewAsType(source, R.id.layout_avg_speed, "field 'mShotsTvHeaviness'", StaticItemView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the dialog's fields are null, so a later showSwing call would fail.
    target.mLayoutBackground = null;
    target.mTvStroke = null;
    target.mTvHandType = null;
    target.mHeatMapView = null;
    target.mShotsTvSpeed = null;
    target.mShotsTvSpin = null;
    target.mShotsTvSpinType = null;
    target.mShotsTvHeaviness = null;

    this.target = null;
  }
}
