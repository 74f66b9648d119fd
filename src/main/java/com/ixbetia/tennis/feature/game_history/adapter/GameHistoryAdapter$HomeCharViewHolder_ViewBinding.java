/*
 * Binds the histogram row's holder to its views: the swing count text, the next arrow, the swing
 * type text, the histogram and the clickable row layout are found by id when built and set back to
 * null on unbind.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.HistogramView;
import com.ixbetia.tennis.R;

public class GameHistoryAdapter$HomeCharViewHolder_ViewBinding<T extends GameHistoryAdapter.HomeCharViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameHistoryAdapter$HomeCharViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvSwingCnt = Utils.findRequiredViewAsType(source, R.id.tv_swingCnt, "field 'mTvSwingCnt'", TextView.class);
    target.mIvNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    target.tv_swingType = Utils.findRequiredViewAsType(source, R.id.tv_swingType, "field 'tv_swingType'", TextView.class);
    // The histogram uses id hv_history. A missing view, or one that is not a HistogramView, throws
    // with histogramView in the message.
    target.histogramView = Utils.findRequiredViewAsType(source, R.id.hv_history, "field 'histogramView'", HistogramView.class);
    target.mHomeCharLayout = Utils.findRequiredViewAsType(source, R.id.layout_homechar, "field 'mHomeCharLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSwingCnt = null;
    target.mIvNext = null;
    target.tv_swingType = null;
    target.histogramView = null;
    target.mHomeCharLayout = null;

    // A null target is what the check above uses to detect a repeat unbind.
    this.target = null;
  }
}
