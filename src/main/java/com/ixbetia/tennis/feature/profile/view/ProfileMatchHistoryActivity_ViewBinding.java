/*
 * Binds ProfileMatchHistoryActivity's six view fields to children of a source view and routes taps
 * on the back icon and the two tab labels to the activity's handlers through debouncing listeners.
 * The three clickable views are also kept in this object's fields so that unbind can detach their
 * listeners as well as null the activity's fields. unbind then clears the target, so a second call
 * throws IllegalStateException.
 */
package com.ixbetia.tennis.feature.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class ProfileMatchHistoryActivity_ViewBinding<T extends ProfileMatchHistoryActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View singleView;

  private View doubleView;

  @UiThread
  public ProfileMatchHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View so the same instance can be cast into the field,
    // kept for unbind and given its click listener.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so one quick double tap does not
    // call onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'", FontTextView.class);
    // A missing id or a view of the wrong type makes binding throw, with the field and method
    // names from this message in the error.
    view = Utils.findRequiredView(source, R.id.tv_single, "field 'mTvSingle' and method 'onSingleClick'");
    target.mTvSingle = Utils.castView(view, R.id.tv_single, "field 'mTvSingle'", TextView.class);
    singleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSingleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_double, "field 'mTvDouble' and method 'onDoubleClick'");
    target.mTvDouble = Utils.castView(view, R.id.tv_double, "field 'mTvDouble'", TextView.class);
    doubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoubleClick(v);
      }
    });
    target.mVpMatch = Utils.findRequiredViewAsType(source, R.id.vp_match, "field 'mVpMatch'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mTvTopBarRight = null;
    target.mTvSingle = null;
    target.mTvDouble = null;
    target.mVpMatch = null;

    // Removing the listeners stops later taps from calling handlers on an activity whose view
    // fields are now null.
    backView.setOnClickListener(null);
    backView = null;
    singleView.setOnClickListener(null);
    singleView = null;
    doubleView.setOnClickListener(null);
    doubleView = null;

    this.target = null;
  }
}
