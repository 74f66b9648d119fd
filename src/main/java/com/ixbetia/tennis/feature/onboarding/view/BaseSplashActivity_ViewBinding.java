/*
 * ButterKnife binding for the splash screen. The constructor finds the required iv_splash
 * ImageView and assigns it to mIvSplash. unbind clears that field and the target, and a second
 * call throws IllegalStateException.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class BaseSplashActivity_ViewBinding<T extends BaseSplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'mIvSplash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvSplash = null;

    this.target = null;
  }
}
