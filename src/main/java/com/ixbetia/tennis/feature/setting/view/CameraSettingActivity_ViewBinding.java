/*
 * Wires CameraSettingActivity's views from a source view by id, checking that each is present and
 * of the declared type, and routes clicks on the top-bar back image to onBackClick. The
 * constructor fills the activity's fields and keeps the back image in viewIvTopBarLeft so that
 * unbind can detach its listener. unbind nulls every field it set and then clears the target, so
 * it can run only once per binding.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class CameraSettingActivity_ViewBinding<T extends CameraSettingActivity> implements Unbinder {
  /**
   * The activity whose fields this binding fills; it becomes null after unbind, which marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Held only so that unbind can remove the click listener it installed.
   */
  private View viewIvTopBarLeft;

  @UiThread
  public CameraSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method if the id
    // is absent from the layout; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    viewIvTopBarLeft = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a fast double tap triggers one save rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    // Each remaining view is looked up and type-checked in one call; a missing id or the wrong
    // widget class throws, naming the quoted field.
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'", FontTextView.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", FontTextView.class);
    target.mTrb5s = Utils.findRequiredViewAsType(source, R.id.trb_5s, "field 'mTrb5s'", TextRadioButton.class);
    target.mTrb10s = Utils.findRequiredViewAsType(source, R.id.trb_10s, "field 'mTrb10s'", TextRadioButton.class);
    target.mRgLength = Utils.findRequiredViewAsType(source, R.id.rg_length, "field 'mRgLength'", TextRadioGroup.class);
    target.mTvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'mTvVideo'", FontTextView.class);
    target.mTrbManual30fps = Utils.findRequiredViewAsType(source, R.id.trb_manual_30fps, "field 'mTrbManual30fps'", TextRadioButton.class);
    target.mTrbManual240fps = Utils.findRequiredViewAsType(source, R.id.trb_manual_240fps, "field 'mTrbManual240fps'", TextRadioButton.class);
    target.mRgManualVideo = Utils.findRequiredViewAsType(source, R.id.rg_manual_video, "field 'mRgManualVideo'", TextRadioGroup.class);
    target.mTvSmartVideo = Utils.findRequiredViewAsType(source, R.id.tv_smart_video, "field 'mTvSmartVideo'", FontTextView.class);
    target.mTrbSmart30fps = Utils.findRequiredViewAsType(source, R.id.trb_smart_30fps, "field 'mTrbSmart30fps'", TextRadioButton.class);
    target.mTrbSmart240fps = Utils.findRequiredViewAsType(source, R.id.trb_smart_240fps, "field 'mTrbSmart240fps'", TextRadioButton.class);
    target.mRgSmartVideo = Utils.findRequiredViewAsType(source, R.id.rg_smart_video, "field 'mRgSmartVideo'", TextRadioGroup.class);
    target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_video_desc, "field 'mTvVideoDesc'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mTvTopBarRight = null;
    target.mTvLength = null;
    target.mTrb5s = null;
    target.mTrb10s = null;
    target.mRgLength = null;
    target.mTvVideo = null;
    target.mTrbManual30fps = null;
    target.mTrbManual240fps = null;
    target.mRgManualVideo = null;
    target.mTvSmartVideo = null;
    target.mTrbSmart30fps = null;
    target.mTrbSmart240fps = null;
    target.mRgSmartVideo = null;
    target.mTvVideoDesc = null;

    viewIvTopBarLeft.setOnClickListener(null);
    viewIvTopBarLeft = null;

    this.target = null;
  }
}
