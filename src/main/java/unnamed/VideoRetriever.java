/*
 * Wraps one MediaMetadataRetriever for still frames: open binds it to a file path, getFrame
 * decodes a frame near a time, and release frees it. getFrame returns null before open has run and
 * again after release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Grabs frames of one video file, at times in µs.
 */
public class VideoRetriever {
    private MediaMetadataRetriever retriever;

    public void open(String path) {
        // Frees the retriever of any earlier file first, so calling open again switches files
        // without leaving one open.
        release();
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
    }

    /**
     * The frame closest to the time, or null when none can be had.
     */
    public Bitmap getFrame(long timeUs) {
        if (retriever == null) {
            return null;
        }
        return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when release threw, so a second release call does nothing.
            retriever = null;
        }
    }
}
