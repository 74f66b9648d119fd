/*
 * load must run before the getters. It clears earlier results, opens the file's path in a
 * MediaExtractor and scans every track once, keeping the first audio format, the first video
 * format and the largest duration. The getters return Object, so callers cast the results to the
 * track info types.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Reads the tracks of a media file: its first audio and first video track and its duration in
 * µs (the longest track's).
 */
public class MediaInfoLoader {
    private final ComposeTarget target;
    private AudioTrackInfo audioInfo;
    private VideoTrackInfo videoInfo;
    private long durationUs;

    public MediaInfoLoader(ComposeTarget target) {
        this.target = target;
    }

    public void load(FrameSource source) throws IOException {
        // Cleared first, so a second load, or one that throws, never leaves behind tracks from an
        // earlier file.
        audioInfo = null;
        videoInfo = null;
        durationUs = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // Duration counts even for a track with no MIME type. Example: an audio track
                    // of 10,200,000 µs and a video track of 10,000,000 µs give 10,200,000.
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && videoInfo == null) {
                    videoInfo = new VideoTrackInfo(format);
                } else if (mime.startsWith("audio/") && audioInfo == null) {
                    audioInfo = new AudioTrackInfo(format);
                }
            }
        } finally {
            // The extractor is released both on success and when setDataSource throws an
            // IOException.
            extractor.release();
        }
    }

    public long getDurationUs() {
        return durationUs;
    }

    public Object getAudioInfo() {
        return audioInfo;
    }

    public Object getVideoInfo() {
        return videoInfo;
    }
}
