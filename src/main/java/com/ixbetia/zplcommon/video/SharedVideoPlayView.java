package com.ixbetia.zplcommon.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ImageLoader;

/**
 * The React "VideoPlayView": a video with its thumbnail shown on top until the video is ready;
 * playback starts by itself once prepared.
 */
public class SharedVideoPlayView extends FrameLayout {
    private final KTVideoView videoView;
    private final ImageView thumbnailView;

    public SharedVideoPlayView(Context context) {
        super(context);
        videoView = new KTVideoView(context);
        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                thumbnailView.setVisibility(View.GONE);
                videoView.start();
            }
        });
    }

    public void setRepeat(boolean repeat) {
        videoView.setRepeat(repeat);
    }

    public void setSource(String source) {
        thumbnailView.setVisibility(View.VISIBLE);
        videoView.setVideoSource(source, null);
    }

    public void setThumbnail(String thumbnail) {
        ImageLoader.loadImage(getContext(), thumbnailView, thumbnail, false);
    }

    /**
     * Stops the video and lets its player go; the view is not used afterwards.
     */
    public void release() {
        videoView.stopPlayback();
    }
}
