/*
 * Reads size, duration and frame rate from a local video file and pulls single frames from it as
 * bitmaps, using MediaMetadataRetriever, with MediaExtractor as the fallback source for frame
 * rate. getVideoInfo parses width, height and duration from retriever metadata. It then takes fps
 * from the capture-framerate key when that key is available and holds an integer, and otherwise
 * from getFrameRate, which scans the track formats. Each public method creates its own retriever
 * and releases it through VideoUtils.release in a finally block, so the calls share no state and
 * need no particular order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class LegacyFrameExtractor {

    /**
     * Tag for the debug lines that record which source supplied the fps value.
     */
    private static final String logTag = LegacyFrameExtractor.class.getSimpleName();

    /**
     * get video info
     * width, height, duration, fps
     *
     * @param videoPath mp4 path
     * @return VideoInfo info
     */
    public static VideoInfo getVideoInfo(String videoPath) {
        // A missing or empty path returns the same all-zero VideoInfo that the catch block below
        // returns, so callers see one failure value either way.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return new VideoInfo(0L, 0, 0, 0);
        }
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Fields are filled one at a time; if a key is absent, extractMetadata gives null,
            // parseInt throws NumberFormatException, and the partly filled record is dropped in
            // favour of the all-zero result.
            VideoInfo record = new VideoInfo();
            String strLevel = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Duration is in milliseconds.
            record.setWidth(Integer.parseInt(strLevel));
            String strCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            record.setHeight(Integer.parseInt(strCount));
            String strTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            record.setTimeMillis(Long.parseLong(strTime));


            String strFps = null;
            // The capture-framerate key exists only from API 23 (M); on older devices strFps stays
            // null and the else branch uses the extractor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                strFps = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            }
            // The capture rate can be fractional, for example "29.97", which parseInt rejects; the
            // inner catch then falls back to getFrameRate instead of failing the whole lookup.
            if (!TextUtils.isEmpty(strFps)) {
                try {
                    record.setFps(Integer.parseInt(strFps));
                    Logger.logDebug(logTag, "fps by MediaMetadataRetriever : " + strFps);
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                    record.setFps(getFrameRate(videoPath));
                    Logger.logDebug(logTag, "fps by MediaExtractor : " + record.getFps());
                }
            } else {
                record.setFps(getFrameRate(videoPath));
                Logger.logDebug(logTag, "fps by MediaExtractor : " + record.getFps());
            }
            return record;
        } catch (Exception e) {
            return new VideoInfo(0L, 0, 0, 0);
        } finally {
            VideoUtils.release(retriever);
        }
    }

    /**
     * Extract frame by time, in microsecond（1000000 microsecond = 1 seconds)
     * eg 00:00:00.000000
     *
     * @param videoPath mp4 path
     * @param time      in microsecond
     * @return bitmap
     */
    public static Bitmap getFrameAtTime(String videoPath, long time) {
        MediaMetadataRetriever retriever = null;
        Bitmap bitmap = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Time is in microseconds, so 1500000 asks for the frame at 1.5 s. An
            // IllegalArgumentException from setDataSource or getFrameAtTime leaves bitmap null;
            // other runtime exceptions propagate after the retriever is released.
            bitmap = retriever.getFrameAtTime(time);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            VideoUtils.release(retriever);
        }
        return bitmap;
    }

    /**
     * extract frame by time and option, in microsecond（1000000 microsecond = 1 seconds)
     *
     * @param videoPath mp4 path
     * @param time      in microsecond
     * @param option    retriever option
     * @return bitmap
     */
    public static Bitmap getFrameAtTimeWithOption(String videoPath, long time, int option) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Option is one of the MediaMetadataRetriever OPTION_ constants, which picks the
            // closest frame or the previous, next or closest sync frame to the requested time.
            bitmap = retriever.getFrameAtTime(time, option);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            VideoUtils.release(retriever);
        }
        return bitmap;
    }

    /**
     * Returns 30 when setDataSource throws IOException or no video track declares KEY_FRAME_RATE;
     * non-video tracks are skipped by their MIME prefix.
     */
    private static int getFrameRate(String videoPath) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        int frameRate = 30;
        try {
            mediaExtractor.setDataSource(videoPath);
            int numTracks = mediaExtractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        // frame rate of the first video track that declares one
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the native extractor is freed whether or not the scan
            // succeeded.
            mediaExtractor.release();
        }
        return frameRate;
    }
}
