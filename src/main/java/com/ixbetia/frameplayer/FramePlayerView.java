/*
 * Owns at most one FramePlayer at a time. setVideoPath must run before seekTo, which otherwise
 * does nothing; it releases any previous player, then reports success or failure through the
 * listeners. Each seekTo clamps the position, shows the frame, reports the position and, at the
 * end, reports completion, all on the caller's thread.
 */
package com.ixbetia.frameplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one frame of a video at a time, for scrubbing: seekTo draws the frame at that millisecond
 * and reports the position. It does not play.
 */
public class FramePlayerView extends ImageView {
    private FramePlayer player;
    private FramePlayer.OnPreparedListener onPreparedListener;
    private FramePlayer.OnErrorListener onErrorListener;
    private FramePlayer.OnPositionUpdateListener onPositionUpdateListener;
    private FramePlayer.OnCompletionListener onCompletionListener;

    public FramePlayerView(Context context) {
        super(context);
    }

    public FramePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(FramePlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(FramePlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPositionUpdateListener(FramePlayer.OnPositionUpdateListener listener) {
        onPositionUpdateListener = listener;
    }

    public void setOnCompletionListener(FramePlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        if (player != null) {
            // Releasing before opening the new file frees the old retriever even if the new one
            // fails to open.
            player.release();
            player = null;
        }
        try {
            player = new FramePlayer(path);
        } catch (RuntimeException e) {
            // On failure player stays null, so later seeks are ignored until another path opens.
            if (onErrorListener != null) {
                onErrorListener.onError(null, 1, 0);
            }
            return;
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
    }

    /**
     * Shows the frame at the position (ms), clamped to the video; the end reports completion.
     */
    public void seekTo(int position) {
        if (player == null) {
            return;
        }
        // With a 5000 ms video, 7200 gives 5000 and -300 gives 0; if the duration is 0, only
        // negative positions are clamped.
        int clamped = Math.max(0, player.getDuration() > 0 ? Math.min(position, player.getDuration()) : position);
        Bitmap frame = player.frameAt(clamped);
        if (frame != null) {
            setImageBitmap(frame);
        }
        if (onPositionUpdateListener != null) {
            onPositionUpdateListener.onPositionUpdate(player, clamped);
        }
        // Completion needs a known duration, so a video reporting 0 never completes; seeking to
        // the end twice reports it twice.
        if (player.getDuration() > 0 && clamped >= player.getDuration() && onCompletionListener != null) {
            onCompletionListener.onCompletion(player);
        }
    }

    public boolean isPlaying() {
        return false;
    }
}
