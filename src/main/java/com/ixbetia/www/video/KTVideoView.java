/*
 * Wraps the shared TextureVideoView under extra method names, each forwarding straight to one
 * inherited call, so the player's state rules are those of TextureVideoView. Stop ends playback
 * and drops the source, suspend keeps the source and position for resume, and release drops the
 * players without a stop.
 */
package com.ixbetia.www.video;

import android.content.Context;
import android.util.AttributeSet;

import com.ixbetia.zplcommon.video.TextureVideoView;

/**
 * The app's native video player: a TextureVideoView that plays a video with an optional separate
 * audio track and drives a VideoController. Its callers name the same actions in several ways
 * (stop/stopVideo/stopPlayback, release/releaseVideo, suspend/suspendVideo,
 * resume/resumeVideo/resumePlayback); each synonym does the one action.
 */
public class KTVideoView extends TextureVideoView {
    private VideoController videoController;

    public KTVideoView(Context context) {
        super(context);
    }

    public KTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the video and the optional audio track ("" or null for none) and prepares them.
     */
    public void setVideoAndAudio(String video, String audio) {
        setVideoSource(video, audio);
    }

    /**
     * Stores the controller and hands it this view as its player; passing null only clears the
     * field and tells the old controller nothing.
     */
    public void setVideoController(VideoController controller) {
        videoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void stop() {
        stopPlayback();
    }

    public void stopVideo() {
        stopPlayback();
    }

    public void releaseVideo() {
        release();
    }

    public void suspendVideo() {
        suspend();
    }

    public void resumeVideo() {
        resume();
    }

    public void resumePlayback() {
        resume();
    }
}
