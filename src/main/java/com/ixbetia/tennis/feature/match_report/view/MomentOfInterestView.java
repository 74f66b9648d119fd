/*
 * Shows a titled block of up to two video previews, each with a thumbnail, title and subtitle, and
 * reports taps on them to a registered listener. The constructor inflates the layout into this
 * view and wires both preview containers to this view's own click handler. setVideos then decides
 * which previews are visible and fills them from the list it keeps. A tap looks up the tapped
 * preview's item in that stored list by position, notifies the listener, and marks only that
 * preview with its play-status indicator until hidePlayStatus clears both.
 */
package com.ixbetia.tennis.feature.match_report.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ReportVideoItem;

public class MomentOfInterestView extends RelativeLayout implements View.OnClickListener {

    /**
     * Last list passed to setVideos. onClick reads positions 0 and 1 from it, so it must hold an
     * item for every preview that can be shown and tapped.
     */
    private List<ReportVideoItem> videos;
    private Context context;
    private OnVideoClickListener listener;

    public MomentOfInterestView(Context context) {
        this(context, null);
    }

    public MomentOfInterestView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentOfInterestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout as a child, which is why the
        // findViewById lookups below find its ids.
        inflate(context, R.layout.layout_moment_of_interest, this);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        firstVideoLayout = (RelativeLayout) findViewById(R.id.rl_first_video);
        secondVideoLayout = (RelativeLayout) findViewById(R.id.rl_second_video);
        firstVideoThumb = (ImageView) findViewById(R.id.first_video_thumb);
        secondVideoThumb = (ImageView) findViewById(R.id.second_video_thumb);
        firstPlayStatusView = (LinearLayout) findViewById(R.id.first_capture_play_status_view);
        secondPlayStatusView = (LinearLayout) findViewById(R.id.second_capture_play_status_view);
        firstVideoTitle = (FontTextView) findViewById(R.id.tv_first_video_title);
        secondVideoTitle = (FontTextView) findViewById(R.id.tv_second_video_title);
        firstVideoSubTitle = (FontTextView) findViewById(R.id.tv_first_video_sub_title);
        secondVideoSubTitle = (FontTextView) findViewById(R.id.tv_second_video_sub_title);

        // Both containers share this view as their listener, and onClick tells them apart by view
        // id.
        firstVideoLayout.setOnClickListener(this);
        secondVideoLayout.setOnClickListener(this);
    }

    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

    public void setVideos(List<ReportVideoItem> reportVideoItemList) {

        this.videos = reportVideoItemList;

        // Null or empty hides both previews. One item shows only the first, and two or more show
        // both. Items past index 1 are never displayed: a list of three fills the previews from
        // items 0 and 1.
        if(videos == null || videos.size() == 0){
            firstVideoLayout.setVisibility(GONE);
            secondVideoLayout.setVisibility(GONE);
        }else if(videos.size() == 1){
            firstVideoLayout.setVisibility(VISIBLE);
            secondVideoLayout.setVisibility(GONE);
            setFirstVideoInfo(videos.get(0));
        }else {
            firstVideoLayout.setVisibility(VISIBLE);
            secondVideoLayout.setVisibility(VISIBLE);
            setFirstVideoInfo(videos.get(0));
            setSecondVideoInfo(videos.get(1));
        }
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so it only stores
     * the video listener and registers no view click handler. Passing null stops notifications.
     */
    public void setOnClickListener(OnVideoClickListener listener){
        this.listener = listener;
    }

    private void setFirstVideoInfo(ReportVideoItem reportVideoItem){
        // The thumbnail is loaded through ImageLoader from the item's URL, while the text views
        // are filled directly.
        ImageLoader.loadImage(context, firstVideoThumb, reportVideoItem.getThumbUrl(), false);
        this.firstVideoTitle.setText(reportVideoItem.getTitle());
        this.firstVideoSubTitle.setText(reportVideoItem.getSubtitle());
    }

    private void setSecondVideoInfo(ReportVideoItem reportVideoItem){
        ImageLoader.loadImage(context, secondVideoThumb, reportVideoItem.getThumbUrl(), false);
        this.secondVideoTitle.setText(reportVideoItem.getTitle());
        this.secondVideoSubTitle.setText(reportVideoItem.getSubtitle());
    }

    public void hidePlayStatus(){
        firstPlayStatusView.setVisibility(GONE);
        secondPlayStatusView.setVisibility(GONE);

    }

    @Override
    public void onClick(View v) {
        // The listener is told first, then the tapped preview's play-status indicator is shown and
        // the other hidden, so at most one indicator is visible after any tap.
        if(v.getId() == R.id.rl_first_video){
           if(listener != null){
               listener.onVideoSelected(this.videos.get(0));
           }
            firstPlayStatusView.setVisibility(VISIBLE);
            secondPlayStatusView.setVisibility(GONE);
        } else if(v.getId() == R.id.rl_second_video){

            if(listener != null){
                listener.onVideoSelected(this.videos.get(1));
            }
            firstPlayStatusView.setVisibility(GONE);
            secondPlayStatusView.setVisibility(VISIBLE);
        }
    }

    private LinearLayout firstPlayStatusView;
    private LinearLayout secondPlayStatusView;
    private RelativeLayout firstVideoLayout;
    private RelativeLayout secondVideoLayout;
    private ImageView firstVideoThumb;
    private ImageView secondVideoThumb;
    private FontTextView titleView;

    private FontTextView firstVideoTitle;
    private FontTextView secondVideoTitle;

    private FontTextView firstVideoSubTitle;
    private FontTextView secondVideoSubTitle;

    public interface OnVideoClickListener{
        public void onVideoSelected(ReportVideoItem reportVideoItem);
    }
}
