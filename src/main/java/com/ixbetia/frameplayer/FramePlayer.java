/*
 * Wraps one MediaMetadataRetriever that the constructor opens on the file and reads for metadata
 * once. FramePlayerView creates and releases it and asks for frames with frameAt; the listener
 * interfaces are the callbacks that view passes it to. After release the retriever must not be
 * used again.
 */
package com.ixbetia.frameplayer;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * Frame-accurate reader of one video file: its size, rotation and duration (ms), and the frame
 * at any millisecond.
 */
public class FramePlayer {

    public interface OnPreparedListener {
        void onPrepared(FramePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(FramePlayer player, int what, int extra);
    }

    public interface OnPositionUpdateListener {
        void onPositionUpdate(FramePlayer player, int position);
    }

    public interface OnCompletionListener {
        void onCompletion(FramePlayer player);
    }

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private int videoWidth;
    private int videoHeight;
    private int rotation;
    private int duration;

    /**
     * Opens the file and reads its metadata; throws when it cannot be read.
     */
    FramePlayer(String path) {
        retriever.setDataSource(path);
        videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    private static int parse(String value) {
        // A missing or non-numeric value becomes 0, so a file without a rotation tag reports 0, as
        // does one without a duration.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getRotation() {
        return rotation;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getDuration() {
        return duration;
    }

    Bitmap frameAt(int positionMs) {
        // Milliseconds become microseconds as a long, since 3,000,000 ms times 1000 would overflow
        // an int. OPTION_CLOSEST takes the nearest frame, not just a key frame.
        return retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    void release() {
        try {
            // Failures here are only printed.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
