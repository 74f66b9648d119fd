/*
 * Binds RacketGuideActivity's three top-bar views to its fields and attaches debounced click
 * handlers to two more views, iv_top_bar_right and btn_add_racket, which have no field in the
 * activity. Those two are held only in this binding's own fields, which is how unbind reaches them
 * to remove their listeners before it clears the target. A second unbind throws
 * IllegalStateException.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class RacketGuideActivity_ViewBinding<T extends RacketGuideActivity> implements Unbinder {
  protected T target;

  private View rightView;

  private View addRacketView;

  @UiThread
  public RacketGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These three views only get fields, not listeners, so this binding handles no tap on the left
    // icon.
    target.mIvTopBarLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'", FontTextView.class);
    // iv_top_bar_right is a different id from the tv_top_bar_right text view bound above; only
    // this one calls onClickRight.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_right, "method 'onClickRight'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_racket, "method 'onClickAddRacket'");
    addRacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddRacket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mTvTopBarRight = null;

    // Removing both listeners keeps later taps from reaching the activity after its fields are
    // nulled.
    rightView.setOnClickListener(null);
    rightView = null;
    addRacketView.setOnClickListener(null);
    addRacketView = null;

    this.target = null;
  }
}
