/*
 * Connects CaptureSettingFragment to its layout. The constructor looks up the required views,
 * stores the ControlLayout in the fragment and routes clicks on the Done text and the outer
 * container to onClickClose; unbind undoes all of this. The two clicked views are kept in fields
 * so that unbind can remove their listeners.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.ControlLayout;

public class CaptureSettingFragment_ViewBinding<T extends CaptureSettingFragment> implements Unbinder {
  protected T target;

  private View viewTvDone;

  private View viewContainerCaptureSetting;

  @UiThread
  public CaptureSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without a ControlLayout fails at bind time rather than on first use.
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.controlLayout, "field 'mControlLayout'", ControlLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickClose'");
    viewTvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_capture_setting, "method 'onClickClose'");
    viewContainerCaptureSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws instead of running on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mControlLayout = null;

    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
    viewContainerCaptureSetting.setOnClickListener(null);
    viewContainerCaptureSetting = null;

    this.target = null;
  }
}
