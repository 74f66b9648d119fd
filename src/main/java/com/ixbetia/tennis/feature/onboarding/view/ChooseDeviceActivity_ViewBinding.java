/*
 * Binding for ChooseDeviceActivity. The constructor finds the four required views, assigns them to
 * the activity's fields, and attaches debounced click listeners to the two rows that forward to
 * onSensorClick and onNoDeviceClick. unbind reverses all of this: it nulls the fields, detaches
 * the listeners and clears the target.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class ChooseDeviceActivity_ViewBinding<T extends ChooseDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener; the same view is also stored in mRlZeppSensor.
   */
  private View sensorView;

  private View noDeviceView;

  @UiThread
  public ChooseDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.layout_top_header, "field 'mLayoutTopBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_zepp_sensor, "field 'mRlZeppSensor' and method 'onSensorClick'");
    target.mRlZeppSensor = Utils.castView(view, R.id.rl_zepp_sensor, "field 'mRlZeppSensor'", RelativeLayout.class);
    sensorView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap does not open the guide twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSensorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_no_device, "field 'mRlNoDevice' and method 'onNoDeviceClick'");
    target.mRlNoDevice = Utils.castView(view, R.id.rl_no_device, "field 'mRlNoDevice'", RelativeLayout.class);
    noDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDeviceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLayoutTopBar = null;
    target.mRlZeppSensor = null;
    target.mRlNoDevice = null;

    // The listeners are removed so the views no longer hold the activity through the anonymous
    // listener classes.
    sensorView.setOnClickListener(null);
    sensorView = null;
    noDeviceView.setOnClickListener(null);
    noDeviceView = null;

    this.target = null;
  }
}
