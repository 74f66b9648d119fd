/*
 * Connects PlayerWithSensorView's annotated fields to the views of its inflated layout, and later
 * disconnects them. The constructor finds each id under the source view, checks its class and
 * stores it in the target's field. unbind sets the same fields to null and drops the target, so it
 * may be called only once.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meg7.widget.CircleImageView;
import com.ixbetia.tennis.R;

public class PlayerWithSensorView_ViewBinding<T extends PlayerWithSensorView> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of another class
   * throws, and the quoted field name goes into that error message.
   */
  @UiThread
  public PlayerWithSensorView_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlSingle = Utils.findRequiredViewAsType(source, R.id.ll_single, "field 'mLlSingle'", LinearLayout.class);
    target.mIvSingleAvatar = Utils.findRequiredViewAsType(source, R.id.iv_single_avatar, "field 'mIvSingleAvatar'", CircleImageView.class);
    target.mIvSingleSensor = Utils.findRequiredViewAsType(source, R.id.iv_single_sensor, "field 'mIvSingleSensor'", ImageView.class);
    target.mTvSingleName = Utils.findRequiredViewAsType(source, R.id.tv_single_name, "field 'mTvSingleName'", TextView.class);
    target.mLlDoubles = Utils.findRequiredViewAsType(source, R.id.ll_doubles, "field 'mLlDoubles'", LinearLayout.class);
    target.mIvDoubleFirstAvatar = Utils.findRequiredViewAsType(source, R.id.iv_double_first_avatar, "field 'mIvDoubleFirstAvatar'", CircleImageView.class);
    target.mIvDoubleFirstSensor = Utils.findRequiredViewAsType(source, R.id.iv_double_first_sensor, "field 'mIvDoubleFirstSensor'", ImageView.class);
    target.mTvDoubleFirstName = Utils.findRequiredViewAsType(source, R.id.tv_double_first_name, "field 'mTvDoubleFirstName'", TextView.class);
    target.mIvDoubleSecondAvatar = Utils.findRequiredViewAsType(source, R.id.iv_double_second_avatar, "field 'mIvDoubleSecondAvatar'", CircleImageView.class);
    target.mIvDoubleSecondSensor = Utils.findRequiredViewAsType(source, R.id.iv_double_second_sensor, "field 'mIvDoubleSecondSensor'", ImageView.class);
    target.mTvDoubleSecondName = Utils.findRequiredViewAsType(source, R.id.tv_double_second_name, "field 'mTvDoubleSecondName'", TextView.class);
    target.mRlSingleSensor = Utils.findRequiredViewAsType(source, R.id.rl_single_sensor, "field 'mRlSingleSensor'", RelativeLayout.class);
    target.mRlDoubleFirstSensor = Utils.findRequiredViewAsType(source, R.id.rl_double_first_sensor, "field 'mRlDoubleFirstSensor'", RelativeLayout.class);
    target.mRlDoubleSecondSensor = Utils.findRequiredViewAsType(source, R.id.rl_double_second_sensor, "field 'mRlDoubleSecondSensor'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper states; a second call throws because
   * the target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields ends the target's hold on its child views.
    target.mLlSingle = null;
    target.mIvSingleAvatar = null;
    target.mIvSingleSensor = null;
    target.mTvSingleName = null;
    target.mLlDoubles = null;
    target.mIvDoubleFirstAvatar = null;
    target.mIvDoubleFirstSensor = null;
    target.mTvDoubleFirstName = null;
    target.mIvDoubleSecondAvatar = null;
    target.mIvDoubleSecondSensor = null;
    target.mTvDoubleSecondName = null;
    target.mRlSingleSensor = null;
    target.mRlDoubleFirstSensor = null;
    target.mRlDoubleSecondSensor = null;

    // Clearing the target is what makes a later call fail at once instead of clearing again.
    this.target = null;
  }
}
