/*
 * Feeds a RecyclerView grid of match videos, mixing title rows that span two columns with video
 * cells. Title rows live in a sparse array keyed by adapter position. The row count is therefore
 * the item count plus the title count, and onBindViewHolder subtracts the titles before a position
 * to find its video. Each video cell shows a thumbnail, a set or game title with an optional
 * tagged event and players, a playing indicator and a highlight badge, and reports taps to the
 * listener given to setVideoClickListener.
 */
package com.ixbetia.tennis.feature.match_report.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.tennis.feature.match.view.RoundRectImageView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.data.VideoData;
import com.ixbetia.toolbox.video.VideoType;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.FileUtils;
import unnamed.VideoPathUtils;
import unnamed.ImageLoader;

public class ReportVideoAdapter extends BaseListAdapter<VideoData> {

  private Context context2;

  private VideoClickListener listener;

  /**
   * Keys are adapter positions and values are title text; while it is empty, every adapter
   * position equals its item index.
   */
  private SparseArray<String> titlePositions = new SparseArray<>();

  public ReportVideoAdapter(Context context, List<VideoData> videoList) {
    super(context, videoList);
    this.context2 = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    // getItemViewType returns 10 for title positions; every other type gets a video cell.
    if (viewType == 10) {
      View titleView = LayoutInflater.from(context2).inflate(R.layout.item_title, parent, false);
      holder = new TitleViewHolder(titleView);
    } else {
      View videoView = LayoutInflater.from(context2).inflate(R.layout.item_videoview, parent, false);
      holder = new VideoViewHolder(videoView);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (isTitlePosition(position)) {
      TitleViewHolder titleHolder = (TitleViewHolder) holder;
      titleHolder.tv.setText(titlePositions.get(position));
    } else if (items != null && items.size() > 0) {
      // Map the adapter position to an item index by skipping the title rows before it.
      for (int i = 0; i < titlePositions.size(); i++) {
        // Trace with titles at 0 and 5: position 3 lies between them, so it drops one title and
        // becomes index 2; position 7 lies past the last title, so it drops both and becomes index
        // 5.
        int key = titlePositions.keyAt(i);
        if (position > titlePositions.keyAt(titlePositions.size() - 1)) {
          position -= titlePositions.size();
          break;
        } else if (position > key && position < titlePositions.keyAt(i + 1)) {
          position -= (i + 1);
          break;
        }
      }
      final VideoData videoData = items.get(position);
      VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
      String thumbPath1 = VideoPathUtils.getSmallThumbPath(context2, videoData.getClientCreatedTime());
      // A small thumbnail stored on the device, found by the clip's creation time, is preferred
      // over the remote thumbnail URL.
      String imgSrc = FileUtils.fileExists(thumbPath1) ? thumbPath1 : videoData.getThumbUrl();
      ImageLoader.loadImageResized(context2, videoViewHolder.ivVideoThumb, imgSrc,
          R.drawable.matchreport_videoloading, false);
      String videoName;
      // With game sequence 0 the title names only the set; otherwise it names both set and game.
      if (videoData.getGameSeq() == 0) {
        String setSeq = String.valueOf(videoData.getSetSeq());
        videoName = String.format(context2.getString(R.string.ht_var_set), setSeq);
      } else {
        String setSeq = String.valueOf(videoData.getSetSeq());
        String gameSeq = String.valueOf(videoData.getGameSeq());
        videoName = String.format(context2.getString(R.string.zt_all_video_title), setSeq, gameSeq);
      }

      final String eventName;
      String rallyType = "";

      // A zero event id means no tag. Otherwise the label is the tag text, then @, then one or two
      // tagged names such as "tag@first , second", or the opponent label when there are zero or
      // more than two names.
      if (videoData.getTaggedEventId() != 0) {
        String tag = getTagText(videoData.getTaggedEventId());
        if (videoData.getTaggedUsers().size() == 1) {
          rallyType = tag + "@" + videoData.getTaggedUsers().get(0).getName();
        } else if (videoData.getTaggedUsers().size() == 2) {
          rallyType = tag + "@"
              + videoData.getTaggedUsers().get(0).getName()
              + " , "
              + videoData.getTaggedUsers().get(1).getName();
        } else {
          rallyType =
              tag + "@" + context2.getString(R.string.addplayer_sidetitle_opponent);
        }
      }

      // Untagged clips show just the set or game title; tagged clips add the label after a bar.
      if (TextUtils.isEmpty(rallyType)) {
        eventName = videoName;
      } else {
        eventName = videoName + " | " + rallyType;
      }
      videoViewHolder.rallyNumTv.setText(eventName);
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) videoViewHolder.rallyNumTv.getLayoutParams();
      // The info line is hidden, so the title is centred vertically in the cell.
      params.addRule(RelativeLayout.CENTER_VERTICAL);
      videoViewHolder.gameInfoTv.setVisibility(View.GONE);
      videoViewHolder.videoThumbView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is read at tap time, so one set after binding still gets taps; with none
          // set, taps do nothing.
          if (listener != null) {
            listener.onVideoClicked(videoData);
          }
        }
      });
      if (videoData.isPlaying()) {
        videoViewHolder.capturePlayStatusView.setVisibility(View.VISIBLE);
      } else {
        videoViewHolder.capturePlayStatusView.setVisibility(View.GONE);
      }
      // The badge appears only for rally clips with a non-zero tag type.
      if (videoData.getVideoType() == VideoType.RALLY.getValue() && videoData.getTagType() > 0) {
        videoViewHolder.mLayoutVideoTag.setVisibility(View.VISIBLE);

        // The checks run from the lowest bit up and each one overwrites the text, so the highest
        // of these six set bits wins; tag type 6 (bits 2 and 4) shows the forehand spin text.
        if ((videoData.getTagType() & 1) != 0) {
          videoViewHolder.mTvVideoTag.setText(R.string.profile_personalbest_longestrally);
        }
        if ((videoData.getTagType() & 2) != 0) {
          videoViewHolder.mTvVideoTag.setText(R.string.ht_spin_backhand);
        }

        if ((videoData.getTagType() & 4) != 0) {
          videoViewHolder.mTvVideoTag.setText(R.string.ht_spin_forehand);
        }

        if ((videoData.getTagType() & 8) != 0) {
          videoViewHolder.mTvVideoTag.setText(R.string.ht_fastest_backhand);
        }

        if ((videoData.getTagType() & 0x10) != 0) {
          videoViewHolder.mTvVideoTag.setText(R.string.ht_fastest_forehand);
        }

        if ((videoData.getTagType() & 0x20) != 0) {
          videoViewHolder.mTvVideoTag.setText(R.string.ht_fastest_serve);
        }
      } else {
        videoViewHolder.mLayoutVideoTag.setVisibility(View.GONE);
      }
    }
  }

  private String getTagText(int tagType) {
    // Event ids 301 and 308 to 311 map to their tag strings; any other id gives an empty string.
    String ret = "";
    if (tagType == 301) {
      ret = ZPApplication.getAppContext().getString(R.string.ht_tag_ace);
    } else if (tagType == 309) {
      ret = ZPApplication.getAppContext().getString(R.string.ht_tag_double_fault);
    } else if (tagType == 308) {
      ret = ZPApplication.getAppContext().getString(R.string.ht_tag_winner);
    } else if (tagType == 310) {
      ret = ZPApplication.getAppContext().getString(R.string.ht_tag_forced_error);
    } else if (tagType == 311) {
      ret = ZPApplication.getAppContext().getString(R.string.ht_tag_unforced_error);
    }
    return ret;
  }

  @Override public int getItemViewType(int position) {
    if (isTitlePosition(position)) {
      //title view
      return 10;
    }
    return 7;
  }

  @Override public int getItemCount() {
    // Each title position adds one row on top of the items, so the position keys must stay in step
    // with the item list.
    return items.size() + titlePositions.size();
  }

  private boolean isTitlePosition(int position) {
    return titlePositions.get(position) != null;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    // The cast requires the RecyclerView to have a GridLayoutManager before this adapter is
    // attached; title rows take two spans and video cells one.
    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return isTitlePosition(position) ? 2 : 1;
      }
    });
  }

  public void setVideoClickListener(VideoClickListener l) {
    this.listener = l;
  }

  /**
   * ButterKnife.bind fills these fields through the matching binding class, so both ids must exist
   * in item_title.
   */
  class TitleViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_moment_type) TextView tv;
    @BindView(R.id.view_bg) View viewBg;

    TitleViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Bound from item_videoview; every field is required, so removing one of these views from that
   * layout makes video cell creation throw.
   */
  class VideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_video_tag) LinearLayout mLayoutVideoTag;
    @BindView(R.id.video_thumb_view) RelativeLayout videoThumbView;
    @BindView(R.id.video_thumb) RoundRectImageView ivVideoThumb;
    @BindView(R.id.rally_num_tv) FontTextView rallyNumTv;
    @BindView(R.id.game_info_tv) FontTextView gameInfoTv;
    @BindView(R.id.view_bg) View viewBg;
    @BindView(R.id.capture_play_status_view) LinearLayout capturePlayStatusView;
    @BindView(R.id.tv_video_type) FontTextView mTvVideoTag;

    VideoViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface VideoClickListener {
    void onVideoClicked(VideoData videoData);
  }
}
