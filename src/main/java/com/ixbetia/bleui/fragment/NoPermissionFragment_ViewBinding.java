/*
 * Butter Knife binding that assigns NoPermissionFragment's title field from the inflated layout on
 * construction and clears it in unbind. A missing title view throws at bind time, and calling
 * unbind a second time throws IllegalStateException.
 */
package com.ixbetia.bleui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.ble.R;

/**
 * Binds only the title. R here is com.ixbetia.ble.R, not the app's R.
 */
public class NoPermissionFragment_ViewBinding<T extends NoPermissionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoPermissionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTitle = null;

    this.target = null;
  }
}
