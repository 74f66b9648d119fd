/*
 * Wraps a MediaFormat and reads each property from it on every call, so nothing is cached.
 */
package unnamed;

import android.media.MediaFormat;

/**
 * The audio track of a media file, as MediaInfoLoader read it.
 */
public class AudioTrackInfo {
    private final MediaFormat format;

    /**
     * Package-private, so instances can only be created by code in this package.
     */
    AudioTrackInfo(MediaFormat format) {
        this.format = format;
    }

    public String getMime() {
        return format.getString(MediaFormat.KEY_MIME);
    }

    public int getChannels() {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public int getSampleRate() {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getBitrate() {
        return format.getInteger(MediaFormat.KEY_BIT_RATE);
    }
}
