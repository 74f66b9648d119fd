/*
 * Builds a fixed directory tree under the app's internal files directory: video/, video/temp/,
 * video/thumb/large/ and video/thumb/small/. It also builds timestamp-based file names inside that
 * tree. Each directory getter computes its path once, caches it in a static field and creates the
 * directory on that first call; later calls return the cached string without checking the disk.
 * The path builders join a directory getter with a name formatted from a millisecond time as
 * yyyyMMddHHmmss in the default time zone.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.toolbox.video.VideoType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoPathUtils {

    /**
     * Cached paths end with a separator, so file names are appended directly. They are static and
     * shared by every caller after the first call sets them.
     */
    private static String videoDir;
    private static String largeDir;
    private static String smallDir;
    private static String thumbDir;
    private static String tempDir;

    public static String getVideoDir(Context context) {
        if (videoDir == null) {
            videoDir = context.getFilesDir().getAbsolutePath() + File.separator + "video" + File.separator;
            File dir = new File(videoDir);
            if (!dir.exists()) {
                // The mkdirs result is ignored; the path is cached even if creation fails.
                dir.mkdirs();
            }
        }
        return videoDir;
    }

    public static String getTempDir(Context context) {
        if (tempDir == null) {
            tempDir = getVideoDir(context) + "temp" + File.separator;
            File dir = new File(tempDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return tempDir;
    }

    private static String getThumbDir(Context context) {
        if (thumbDir == null) {
            thumbDir = getVideoDir(context) + "thumb" + File.separator;
            File dir = new File(thumbDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return thumbDir;
    }

    public static String getLargeDir(Context context) {
        if (largeDir == null) {
            // Going through getThumbDir makes sure the parent thumb directory is created first.
            largeDir = getThumbDir(context) + "large" + File.separator;
            File dir = new File(largeDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return largeDir;
    }

    public static String getSmallDir(Context context) {
        if (smallDir == null) {
            smallDir = getThumbDir(context) + "small" + File.separator;
            File dir = new File(smallDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return smallDir;
    }

    /**
     * Combines the VideoType name for the id with a 14-digit timestamp at second resolution, so
     * two calls with the same type within one second produce the same name.
     */
    public static String buildVideoFileName(int videotype, long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = format.format(new Date(time));
        String fileName = VideoType.getNameById(videotype) + dateString + ".mp4";
        return fileName;
    }

    public static String getVideoPath(Context context, int videotype, long time) {
        return getVideoDir(context) + buildVideoFileName(videotype, time);
    }

    /**
     * Temp names have no type prefix; only the timestamp tells them apart.
     */
    public static String getTempVideoPath(Context context, long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = format.format(new Date(time));
        String fileName = dateString + ".mp4";
        return getTempDir(context) + fileName;
    }

    /**
     * Large and small thumbnails for the same time share one file name and differ only by
     * directory.
     */
    public static String buildImageFileName(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = format.format(new Date(time));
        String fileName = dateString + ".jpg";
        return fileName;
    }

    public static String getLargeThumbPath(Context context, long time) {
        return getLargeDir(context) + buildImageFileName(time);
    }

    public static String getSmallThumbPath(Context context, long time) {
        return getSmallDir(context) + buildImageFileName(time);
    }
}
