/*
 * Binds StorageSyncActivity's annotated fields to views found by id in a root view and routes
 * three views' clicks to the activity's handlers. The constructor performs all lookups at once,
 * and unbind clears the fields and listeners. unbind may run only once per binding, because a
 * second call finds target null and throws IllegalStateException.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;
import com.ixbetia.tennis.feature.setting.widget.NameAndSwitchItem;

public class StorageSyncActivity_ViewBinding<T extends StorageSyncActivity> implements
    Unbinder {

  /**
   * Held until unbind sets it to null, and that null is what the repeat-unbind check tests.
   */
  protected T target;
  /**
   * The clickable views are kept apart from the target fields so unbind can detach their listeners
   * after those fields are cleared.
   */
  private View viewTopBarLeft;
  private View viewManageVideo;
  private View viewCleanCache;

  @UiThread
  public StorageSyncActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    viewTopBarLeft = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    // Views without click handlers are found and cast to their field type in one step.
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.item_manage_video, "field 'mItemManageVideo' and method 'onManageVideoClick'");
    target.mItemManageVideo = Utils.castView(view, R.id.item_manage_video, "field 'mItemManageVideo'", NameAndArrowWithMsgItem.class);
    viewManageVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManageVideoClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_clean_cache, "field 'mItemCleanCache' and method 'onCleanCacheClick'");
    target.mItemCleanCache = Utils.castView(view, R.id.item_clean_cache, "field 'mItemCleanCache'", NameAndArrowWithMsgItem.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanCacheClick(v);
      }
    });
    target.mItemSyncSetting = Utils.findRequiredViewAsType(source, R.id.item_sync_setting, "field 'mItemSyncSetting'", NameAndSwitchItem.class);
    target.mItemGetCloud = Utils.findRequiredViewAsType(source, R.id.item_get_cloud, "field 'mItemGetCloud'", NameAndArrowWithMsgItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mTvTopBarRight = null;
    target.mItemManageVideo = null;
    target.mItemCleanCache = null;
    target.mItemSyncSetting = null;
    target.mItemGetCloud = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listeners.
    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;
    viewManageVideo.setOnClickListener(null);
    viewManageVideo = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;

    this.target = null;
  }
}
