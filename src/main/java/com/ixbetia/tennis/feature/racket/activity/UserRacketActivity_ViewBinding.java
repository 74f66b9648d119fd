/*
 * Connects UserRacketActivity's annotated fields to views in a layout and routes taps on four of
 * them to the activity's click methods. The constructor looks up each view by ID, fails with the
 * given description if it is missing or of the wrong type, and wraps each click in a debouncing
 * listener. The four clickable views are kept so that unbind can detach their listeners; unbind
 * also clears every bound field and the target, and a second call throws.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.DotsView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class UserRacketActivity_ViewBinding<T extends UserRacketActivity> implements Unbinder {
  /**
   * Activity that receives the views; set to null by unbind, which makes a second unbind fail.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View leftView;

  private View rightView;

  private View setCurrentView;

  private View mountTypeView;

  @UiThread
  public UserRacketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent; the description names the field and the method
    // for that error.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickLeft'");
    target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
    leftView = view;
    // The debouncing listener lets a burst of taps in the same frame call onClickLeft only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
    // Views without click handlers are fetched and type-checked in one step by
    // findRequiredViewAsType.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_right, "field 'mIvRight' and method 'onClickRight'");
    target.mIvRight = Utils.castView(view, R.id.iv_top_bar_right, "field 'mIvRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_user_rackets, "field 'mViewPager'", ViewPager.class);
    target.mDotsView = Utils.findRequiredViewAsType(source, R.id.dots_view, "field 'mDotsView'", DotsView.class);
    target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", FontTextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", FontTextView.class);
    target.mRlDefaultRacket = Utils.findRequiredViewAsType(source, R.id.rl_default_racket, "field 'mRlDefaultRacket'", RelativeLayout.class);
    target.mIvDefaultRacket = Utils.findRequiredViewAsType(source, R.id.iv_defalut_racket, "field 'mIvDefaultRacket'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_current, "field 'mTvSetCurrentBtn' and method 'onClickSetCurrent'");
    target.mTvSetCurrentBtn = Utils.castView(view, R.id.tv_set_current, "field 'mTvSetCurrentBtn'", FontTextView.class);
    setCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetCurrent();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mount_type, "field 'mLlMountType' and method 'onClickSetMountType'");
    target.mLlMountType = Utils.castView(view, R.id.ll_mount_type, "field 'mLlMountType'", LinearLayout.class);
    mountTypeView = view;
    // Installed for every user; for other users the activity later sets this row not clickable in
    // disableEditControls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetMountType();
      }
    });
    target.mIvMountType = Utils.findRequiredViewAsType(source, R.id.iv_mount_type, "field 'mIvMountType'", ImageView.class);
    target.mTvMountType = Utils.findRequiredViewAsType(source, R.id.tv_mount_type, "field 'mTvMountType'", FontTextView.class);
    target.mFlRacket = Utils.findRequiredViewAsType(source, R.id.fl_racket, "field 'mFlRacket'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mViewPager = null;
    target.mDotsView = null;
    target.mTvBrand = null;
    target.mTvModel = null;
    target.mRlDefaultRacket = null;
    target.mIvDefaultRacket = null;
    target.mTvSetCurrentBtn = null;
    target.mLlMountType = null;
    target.mIvMountType = null;
    target.mTvMountType = null;
    target.mFlRacket = null;

    // Removing the listeners drops their references to the target, so the views no longer keep the
    // activity reachable.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    setCurrentView.setOnClickListener(null);
    setCurrentView = null;
    mountTypeView.setOnClickListener(null);
    mountTypeView = null;

    this.target = null;
  }
}
