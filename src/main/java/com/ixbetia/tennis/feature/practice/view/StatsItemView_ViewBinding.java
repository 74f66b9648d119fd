/*
 * Assigns StatsItemView's seven annotated view fields from a source view, which is the item itself
 * when StatsItemView binds, and sets them back to null on unbind. No listeners are attached.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.HeatMapView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class StatsItemView_ViewBinding<T extends StatsItemView> implements Unbinder {
  protected T target;

  @UiThread
  public StatsItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups: a missing id or a mismatched view type throws during binding, so the
    // layout must contain all seven views.
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontTextView.class);
    target.mIvRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", FontTextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", FontTextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mHeatMap = Utils.findRequiredViewAsType(source, R.id.heat_map, "field 'mHeatMap'", HeatMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException; StatsItemView sets its unbinder to null after
    // unbinding and binds afresh on reattach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlTop = null;
    target.mTvName = null;
    target.mIvRightArrow = null;
    target.mTvValue = null;
    target.mTvUnit = null;
    target.mIvIcon = null;
    target.mHeatMap = null;

    this.target = null;
  }
}
