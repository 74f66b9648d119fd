/*
 * Wires the ten view fields of a practice history row holder to their views, and releases them
 * again. The constructor resolves each id in the source view with its expected class, so a missing
 * view fails at bind time, and the quoted field description names the field in the error. unbind
 * sets every field to null and then clears the target, after which a further unbind throws.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class PracticeRecyclerAdapter$HistoryVH_ViewBinding<T extends PracticeRecyclerAdapter.HistoryVH> implements Unbinder {
  protected T target;

  @UiThread
  public PracticeRecyclerAdapter$HistoryVH_ViewBinding(T target, View source) {
    this.target = target;

    // Value, unit, title and description are looked up as FontTextView here, while the group and
    // empty-state bindings look up tv_title as a plain TextView.
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", FontTextView.class);
    target.mTvValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_value_unit, "field 'mTvValueUnit'", FontTextView.class);
    target.mRlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'mRlLeft'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", FontTextView.class);
    target.mRlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'mRlMiddle'", RelativeLayout.class);
    target.mIvEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'mIvEnter'", ImageView.class);
    target.mIvWatchFlag = Utils.findRequiredViewAsType(source, R.id.iv_watch_flag, "field 'mIvWatchFlag'", ImageView.class);
    // These two images are shown and hidden as a pair by the holder's own helper method.
    target.mIvHuamiFlag = Utils.findRequiredViewAsType(source, R.id.iv_huami_watch_flag, "field 'mIvHuamiFlag'", ImageView.class);
    target.mIvHuamiFlagBg = Utils.findRequiredViewAsType(source, R.id.iv_huami_watch_flag_bg, "field 'mIvHuamiFlagBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvValue = null;
    target.mTvValueUnit = null;
    target.mRlLeft = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mRlMiddle = null;
    target.mIvEnter = null;
    target.mIvWatchFlag = null;
    target.mIvHuamiFlag = null;
    target.mIvHuamiFlagBg = null;

    this.target = null;
  }
}
