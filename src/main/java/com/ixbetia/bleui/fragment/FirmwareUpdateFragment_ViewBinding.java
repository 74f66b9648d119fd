/*
 * Butter Knife binding for FirmwareUpdateFragment. The constructor finds each annotated view in
 * the inflated layout, assigns it to the fragment's field, and wires the back icon and the start
 * button to the fragment's click methods. unbind reverses all of this, so it may run only once and
 * only after construction.
 */
package com.ixbetia.bleui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class FirmwareUpdateFragment_ViewBinding<T extends FirmwareUpdateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener after the fragment's fields are cleared.
   */
  private View viewLeft;

  private View viewStartUpdate;

  @UiThread
  public FirmwareUpdateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description, when the id is absent
    // from the layout, so a mismatched layout fails at bind time rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.iv_sensor_left, "field 'mIvLeft' and method 'onLeftClick'");
    target.mIvLeft = Utils.castView(view, R.id.iv_sensor_left, "field 'mIvLeft'", ImageView.class);
    viewLeft = view;
    // Debounced listener: taps in quick succession collapse into a single onLeftClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick();
      }
    });
    // Only the title id comes from the com.ixbetia.ble resource class; the other ids come from the
    // app's R.
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.ixbetia.ble.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvFirmwareSensor = Utils.findRequiredViewAsType(source, R.id.iv_firmware_sensor, "field 'mIvFirmwareSensor'", ImageView.class);
    target.mTvUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tv_update_message, "field 'mTvUpdateMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_update, "field 'mBtnStartUpdate' and method 'onStartUpdateClick'");
    target.mBtnStartUpdate = Utils.castView(view, R.id.btn_start_update, "field 'mBtnStartUpdate'", Button.class);
    viewStartUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartUpdateClick();
      }
    });
    target.mTvSensorName = Utils.findRequiredViewAsType(source, R.id.tv_sensorName, "field 'mTvSensorName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mIvFirmwareSensor = null;
    target.mTvUpdateMessage = null;
    target.mBtnStartUpdate = null;
    target.mTvSensorName = null;

    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewStartUpdate.setOnClickListener(null);
    viewStartUpdate = null;

    this.target = null;
  }
}
