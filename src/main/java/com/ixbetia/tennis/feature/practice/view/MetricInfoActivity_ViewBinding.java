/*
 * Assigns a MetricInfoActivity's title, description and metric-container fields from a root view
 * by id, with each lookup failing if the view is missing or of the wrong type. Unbind nulls those
 * fields and target, so it can run only once.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class MetricInfoActivity_ViewBinding<T extends MetricInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MetricInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error when lookup or casting fails.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", FontTextView.class);
    target.mRlMetric = Utils.findRequiredViewAsType(source, R.id.rl_metric, "field 'mRlMetric'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind throw instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mRlMetric = null;

    this.target = null;
  }
}
