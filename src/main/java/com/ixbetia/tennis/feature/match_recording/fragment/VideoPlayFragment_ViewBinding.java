/*
 * Binds VideoPlayFragment to its layout. The constructor fills the fragment's six view fields and
 * routes clicks on the favourite, tag, close and delete buttons to their handlers. unbind nulls
 * those fields, detaches the four listeners and clears the target. Any missing or wrongly typed
 * view makes the constructor throw, so the layout must contain every id used here.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

public class VideoPlayFragment_ViewBinding<T extends VideoPlayFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are held here only so unbind can remove their listeners; close and delete
   * have no field in the fragment.
   */
  private View viewIvClose;

  private View viewIvDelete;

  private View viewIvTag;

  private View viewIvFavorite;

  @UiThread
  public VideoPlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideoPlayViewContainer = Utils.findRequiredViewAsType(source, R.id.video_play_view_container, "field 'mVideoPlayViewContainer'", RelativeLayout.class);
    target.mKTVideoView = Utils.findRequiredViewAsType(source, R.id.video_play_view, "field 'mKTVideoView'", KTVideoView.class);
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.video_play_controller, "field 'mVideoController'", VideoController.class);
    target.mRlTopMenu = Utils.findRequiredViewAsType(source, R.id.ll_top_menu, "field 'mRlTopMenu'", RelativeLayout.class);
    // Favourite and tag are both a field and a click target, so each view is found once, cast into
    // the fragment's ImageView field and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mIvFavorite' and method 'onClickFavorite'");
    target.mIvFavorite = Utils.castView(view, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
    viewIvFavorite = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one is handled, so
    // one double tap does not flip the favourite twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tag, "field 'mIvTag' and method 'onClickEditTag'");
    target.mIvTag = Utils.castView(view, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
    viewIvTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClickDelete'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoPlayViewContainer = null;
    target.mKTVideoView = null;
    target.mVideoController = null;
    target.mRlTopMenu = null;
    target.mIvFavorite = null;
    target.mIvTag = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // back into the fragment.
    viewIvFavorite.setOnClickListener(null);
    viewIvFavorite = null;
    viewIvTag.setOnClickListener(null);
    viewIvTag = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;

    this.target = null;
  }
}
