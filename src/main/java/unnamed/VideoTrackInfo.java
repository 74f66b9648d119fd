/*
 * Gives typed, read-only access to the video keys of a MediaFormat, built only by code in this
 * package from a track that has already been chosen. Each getter reads its key on every call and
 * caches nothing.
 */
package unnamed;

import android.media.MediaFormat;

import org.m4m.domain.Resolution;

/**
 * The video track of a media file, as MediaInfoLoader read it. A missing key throws when it is
 * asked for.
 */
public class VideoTrackInfo {
    private final MediaFormat format;

    VideoTrackInfo(MediaFormat format) {
        this.format = format;
    }

    public String getMime() {
        return format.getString(MediaFormat.KEY_MIME);
    }

    public int getBitrate() {
        return format.getInteger(MediaFormat.KEY_BIT_RATE);
    }

    public int getRotation() {
        return format.getInteger(MediaFormat.KEY_ROTATION);
    }

    public int getFrameRate() {
        return format.getInteger(MediaFormat.KEY_FRAME_RATE);
    }

    public Resolution getSize() {
        // Width and height are returned as stored, with no swap for the rotation that getRotation
        // reports.
        return new Resolution(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
    }
}
