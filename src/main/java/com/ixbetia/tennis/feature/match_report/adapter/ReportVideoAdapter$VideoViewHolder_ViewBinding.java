/*
 * Attaches the eight views of a video grid cell to the holder's fields: the thumbnail area and
 * image, the title and info text, the background, the playing indicator, and the tag badge with
 * its text. Every lookup is required, so a missing id or a wrong view type throws at construction
 * and names the field. unbind nulls all eight fields and then the target, so a second call throws.
 */
package com.ixbetia.tennis.feature.match_report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.feature.match.view.RoundRectImageView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class ReportVideoAdapter$VideoViewHolder_ViewBinding<T extends ReportVideoAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReportVideoAdapter$VideoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The declared class must match the view in the item layout, because each found view is cast
    // to it.
    target.videoThumbView = Utils.findRequiredViewAsType(source, R.id.video_thumb_view, "field 'videoThumbView'", RelativeLayout.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'ivVideoThumb'", RoundRectImageView.class);
    target.rallyNumTv = Utils.findRequiredViewAsType(source, R.id.rally_num_tv, "field 'rallyNumTv'", FontTextView.class);
    target.gameInfoTv = Utils.findRequiredViewAsType(source, R.id.game_info_tv, "field 'gameInfoTv'", FontTextView.class);
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.capturePlayStatusView = Utils.findRequiredViewAsType(source, R.id.capture_play_status_view, "field 'capturePlayStatusView'", LinearLayout.class);
    target.mLayoutVideoTag = Utils.findRequiredViewAsType(source, R.id.layout_video_tag, "field 'mLayoutVideoTag'", LinearLayout.class);
    target.mTvVideoTag = Utils.findRequiredViewAsType(source, R.id.tv_video_type, "field 'mTvVideoTag'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoThumbView = null;
    target.ivVideoThumb = null;
    target.rallyNumTv = null;
    target.gameInfoTv = null;
    target.viewBg = null;
    target.capturePlayStatusView = null;
    target.mLayoutVideoTag = null;
    target.mTvVideoTag = null;

    this.target = null;
  }
}
