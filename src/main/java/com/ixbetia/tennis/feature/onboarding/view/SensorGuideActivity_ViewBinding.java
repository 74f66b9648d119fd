/*
 * Connects a SensorGuideActivity's views to its fields and click handlers from a root view, and
 * undoes that in unbind. The constructor looks up each required view by id, casts it to the
 * field's type where a field exists, and routes clicks on the back icon, connect button and right
 * top-bar icon to the activity's handlers through debouncing listeners, which drop rapid repeat
 * clicks. The three clicked views are held in fields only so unbind can detach their listeners.
 * Unbind can run once: it nulls target, and a second call throws.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class SensorGuideActivity_ViewBinding<T extends SensorGuideActivity> implements Unbinder {
  protected T target;

  /**
   * These view fields are independent of the activity's fields, so listeners can still be removed
   * after the activity's own references are cleared.
   */
  private View viewIvTopBarLeft;

  private View viewBtnConnect;

  private View viewIvTopBarRight;

  @UiThread
  public SensorGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that depend on this id, and it shows up in
    // the failure when source lacks the view.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    viewIvTopBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'mConnectBtn' and method 'onConnectSensorClick'");
    target.mConnectBtn = Utils.castView(view, R.id.btn_connect, "field 'mConnectBtn'", FontButton.class);
    viewBtnConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectSensorClick(v);
      }
    });
    target.mTvPressBtnDesc = Utils.findRequiredViewAsType(source, R.id.tv_press_btn_desc, "field 'mTvPressBtnDesc'", FontTextView.class);
    // The right icon only gets a click handler and is assigned to no activity field, so unbind
    // clears its listener but no target field.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_right, "method 'onSkipClick'");
    viewIvTopBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking target first makes a repeated unbind fail at once instead of dereferencing view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mTvTopBarRight = null;
    target.mConnectBtn = null;
    target.mTvPressBtnDesc = null;

    // Setting each listener to null drops the anonymous listener, and with it that listener's
    // reference to target.
    viewIvTopBarLeft.setOnClickListener(null);
    viewIvTopBarLeft = null;
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
    viewIvTopBarRight.setOnClickListener(null);
    viewIvTopBarRight = null;

    this.target = null;
  }
}
