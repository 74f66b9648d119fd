/*
 * Fills SensorOperateFragment's four view fields from an inflated layout and routes clicks on the
 * back image to onLeftClick; unbind undoes both. Each findRequired call throws when its view is
 * missing or has another type, naming the quoted field in the message. The click goes through
 * DebouncingOnClickListener, and the back view is kept so that unbind can remove its listener.
 */
package com.ixbetia.bleui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.ble.R;

public class SensorOperateFragment_ViewBinding<T extends SensorOperateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewSensorLeft;

  @UiThread
  public SensorOperateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_title uses the ble module's id and the other three use the tennis module's ids, matching
    // the fragment's annotations.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.ixbetia.tennis.R.id.iv_sensor_left, "field 'mIvLeft' and method 'onLeftClick'");
    target.mIvLeft = Utils.castView(view, com.ixbetia.tennis.R.id.iv_sensor_left, "field 'mIvLeft'", ImageView.class);
    viewSensorLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.ixbetia.tennis.R.id.rv_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvBattery = Utils.findRequiredViewAsType(source, com.ixbetia.tennis.R.id.tv_battery, "field 'mTvBattery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mRecyclerView = null;
    target.mTvBattery = null;

    viewSensorLeft.setOnClickListener(null);
    viewSensorLeft = null;

    this.target = null;
  }
}
