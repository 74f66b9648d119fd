/*
 * Looks up the container view inside the given root view and stores it in the activity's
 * mContainer; unbind clears that field and drops the activity reference.
 */
package com.ixbetia.bleui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.ble.R;

public class SensorManagerActivity_ViewBinding<T extends SensorManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SensorManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;

    this.target = null;
  }
}
