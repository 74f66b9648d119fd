/*
 * Binds FullScreenPlayActivity's annotated fields and click handlers to views in a layout, and
 * undoes that binding. The constructor looks up each required view by id, casting it where a field
 * type is declared, and attaches a debouncing click listener that forwards to the matching
 * activity method; each clicked view is kept in a field. unbind clears the activity fields,
 * detaches those listeners and drops the target, after which a second unbind throws.
 */
package com.ixbetia.tennis.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

public class FullScreenPlayActivity_ViewBinding<T extends FullScreenPlayActivity> implements Unbinder {
  protected T target;

  private View viewClose;

  private View viewDelete;

  private View viewDownload;

  private View viewTag;

  private View viewAddEffect;

  private View viewShare;

  /**
   * findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field or
   * method from the description string, when the id is absent from source, so a layout missing any
   * of these views fails at bind time.
   */
  @UiThread
  public FullScreenPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mKTVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mKTVideoView'", KTVideoView.class);
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.video_controller, "field 'mVideoController'", VideoController.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mLlTopMenu = Utils.findRequiredViewAsType(source, R.id.ll_top_menu, "field 'mLlTopMenu'", LinearLayout.class);
    target.mRlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'mRlTopBar'", RelativeLayout.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    // Kept so unbind can remove the listener and release the view.
    viewClose = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main thread has
    // handled the current one, so a double tap does not run close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'delete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'download'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tag, "method 'tag'");
    viewTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tag();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_effect, "method 'addEffect'");
    viewAddEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addEffect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'share'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared; a second unbind is reported rather
    // than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mKTVideoView = null;
    target.mVideoController = null;
    target.mTvTitle = null;
    target.mLlTopMenu = null;
    target.mRlTopBar = null;
    target.mTagContainer = null;

    // Listeners are detached before the views are dropped, so a later click cannot reach the
    // cleared activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewTag.setOnClickListener(null);
    viewTag = null;
    viewAddEffect.setOnClickListener(null);
    viewAddEffect = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    this.target = null;
  }
}
