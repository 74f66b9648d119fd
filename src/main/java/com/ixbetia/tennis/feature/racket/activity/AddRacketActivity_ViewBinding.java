/*
 * Binds AddRacketActivity's top-bar icon and title and its three step containers from a source
 * view, and sends debounced taps on the icon to onClickLeft. unbind nulls those fields, detaches
 * the icon's listener and clears the target. It can therefore run only once per instance; a second
 * call throws IllegalStateException.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class AddRacketActivity_ViewBinding<T extends AddRacketActivity> implements Unbinder {
  protected T target;

  private View leftView;

  @UiThread
  public AddRacketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If any of these ids is missing from the layout, or is the wrong view type, findRequiredView
    // or castView throws during binding and names the field in its message.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickLeft'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    target.mBrandContainer = Utils.findRequiredViewAsType(source, R.id.fl_brand_container, "field 'mBrandContainer'", FrameLayout.class);
    target.mColiContainer = Utils.findRequiredViewAsType(source, R.id.fl_coli_container, "field 'mColiContainer'", FrameLayout.class);
    target.mModelContainer = Utils.findRequiredViewAsType(source, R.id.fl_model_container, "field 'mModelContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mBrandContainer = null;
    target.mColiContainer = null;
    target.mModelContainer = null;

    // leftView is the same view as mIvLeft, kept here so its listener can still be removed after
    // the activity's field has been nulled.
    leftView.setOnClickListener(null);
    leftView = null;

    this.target = null;
  }
}
