/*
 * Binds the activity's video list container by id inside the given root view and clears it on
 * unbind. The lookup throws if the layout lacks that FrameLayout, and a second unbind throws too.
 */
package com.ixbetia.tennis.feature.game_history.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class VideoListActivity_ViewBinding<T extends VideoListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.mVideoListContainer = Utils.findRequiredViewAsType(view, R.id.video_list_container, "field 'mVideoListContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoListContainer = null;

    // Dropping the target marks the binding as cleared for the guard above.
    this.target = null;
  }
}
