/*
 * Binds PlayerContainer's three view fields to the views with ids civ_avatar, ftv_name and
 * iv_sensor inside the source view, and clears them again on unbind. Butter Knife's
 * findRequiredViewAsType throws when a view is missing or of another type, so the inflated layout
 * must hold all three.
 */
package com.ixbetia.tennis.feature.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meg7.widget.CircleImageView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PlayerContainer_ViewBinding<T extends PlayerContainer> implements Unbinder {
  protected T target;

  @UiThread
  public PlayerContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
    target.mFtvName = Utils.findRequiredViewAsType(source, R.id.ftv_name, "field 'mFtvName'", FontTextView.class);
    target.mIvSensor = Utils.findRequiredViewAsType(source, R.id.iv_sensor, "field 'mIvSensor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCivAvatar = null;
    target.mFtvName = null;
    target.mIvSensor = null;

    this.target = null;
  }
}
