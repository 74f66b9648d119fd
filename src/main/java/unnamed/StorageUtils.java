/*
 * Builds the app's storage paths and measures and clears its cache data. The two video directory
 * getters compute their path once, store it in a static field and create the directory. The
 * heat-map getter rebuilds its path and checks its directory on every call. clearCaches and
 * getClearableSize work on the same three directories (internal cache, external cache and the
 * video directory) and both spare the paths in a keep list. formatFileSize turns the resulting
 * byte count into display text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixbetia.baseapp.base.ZPApplication;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    /**
     * Returns the internal files dir plus "/copyer/" with a trailing slash. Unlike the other
     * getters, it does not create the directory.
     */
    public static String getCopyerDirPath(Context context) {
        String downloadPath = context.getFilesDir() + "/copyer/";
        return downloadPath;
    }

    public static boolean isPathAllowed(String path) {
        return false;
    }

    /**
     * The first call builds the path under the internal files dir, stores it in videoDirPath and
     * creates the directory. Later calls return the stored string without checking the disk again.
     */
    public static String getVideoDirPath() {
        if (videoDirPath == null) {
            videoDirPath = ZPApplication.getAppContext().getFilesDir().getAbsolutePath() + "/video/";
            File videoDir = new File(videoDirPath);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
        }
        return videoDirPath;
    }

    /**
     * This sits under the external cache dir, or the internal one when external storage is
     * unavailable, so clearCaches empties it too unless its files are in keepPathList.
     */
    public static String getVideoCollectionDirPath() {
        if (videoCollectionDirPath == null) {
            File cacheDir = ZPApplication.getAppContext().getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = ZPApplication.getAppContext().getCacheDir();
            }
            videoCollectionDirPath = cacheDir.getAbsolutePath() + "/video_collection/";
            File dir = new File(videoCollectionDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return videoCollectionDirPath;
    }

    /**
     * Both fields stay null until their getter runs once. After that they hold the path with a
     * trailing slash.
     */
    private static String videoDirPath;
    private static String videoCollectionDirPath;

    /**
     * 将bitmap保存为图片文件（jpeg）
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        return FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Builds the path from the external files dir, for example mapId 7 gives
     * .../heat_map/7_heatmap.png. The directory is created if missing, but the file itself is not.
     */
    public static String getHeatMapPath(int mapId) {
        String heatMapPath = ZPApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "heat_map/";
        File heatDirFile = new File(heatMapPath);
        if (!heatDirFile.exists()) {
            heatDirFile.mkdirs();
        }
        String path = heatMapPath + mapId + "_heatmap.png";
        return path;
    }

    /**
     * The video directory lives under the files dir, not a cache dir, so it is listed separately.
     * Calling getVideoDirPath creates that directory if it is not there yet.
     */
    public static void clearCaches(List<String> keepPathList) {
        FileUtils.deleteExcept(ZPApplication.getAppContext().getCacheDir(), keepPathList);
        FileUtils.deleteExcept(ZPApplication.getAppContext().getExternalCacheDir(), keepPathList);
        FileUtils.deleteExcept(new File(getVideoDirPath()), keepPathList);
    }

    public static long getClearableSize(List<String> keepPathList) {
        File cacheDir = ZPApplication.getAppContext().getCacheDir();
        File externalCacheDir = ZPApplication.getAppContext().getExternalCacheDir();
        long cacheSize = FileUtils.folderSize(cacheDir);
        long externalCacheSize = 0L;
        // The external cache is counted only when it exists and has a different absolute path from
        // the internal cache, so one directory is never summed twice.
        if (externalCacheDir != null && cacheDir != null && !externalCacheDir.getAbsolutePath().equals(cacheDir.getAbsolutePath())) {
            externalCacheSize = FileUtils.folderSize(externalCacheDir);
        }
        File videoDirFile = new File(getVideoDirPath());
        long videoCacheFolderSize = FileUtils.folderSize(videoDirFile);

        // Each kept path that is non-null and exists reduces the total by its own length. Null or
        // missing paths are skipped.
        long keepFileSize = 0;
        if (keepPathList != null) {
            for (String path : keepPathList) {
                if (path != null && new File(path).exists()) {
                    keepFileSize += new File(path).length();
                }
            }
        }

        // The result is clamped at zero. For example, 10 bytes of cache with a 50-byte kept file
        // that lies outside these directories gives -40, which is returned as 0.
        long result = cacheSize + externalCacheSize + videoCacheFolderSize - keepFileSize;
        return result >= 0 ? result : 0L;
    }

    /**
     * Thresholds use powers of 1024. For example, 1536 gives "1.5 KB", and 209715200 gives f =
     * 200, which is above 100, so the text is "200 MB" with no decimals. 5 gives "5 B". Sizes of
     * at least 1 GB always keep one decimal.
     */
    public static String formatFileSize(long size) {
        long unitB = 1024L;
        long unitM = 1024L * 1024L;
        long unitG = 1024L * 1024L * 1024L;
        String s;

        if (size >= unitG) {             // >= G
            s = String.format(Locale.getDefault(), "%.1f GB", (float) size / unitG);
        } else if (size >= unitM) {     // >= M
            float f = (float) size / unitM;
            s = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= unitB) {     // >= K
            float f = (float) size / unitB;
            s = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {                        // <K
            s = String.format(Locale.getDefault(), "%d B", size);
        }
        return s;
    }
}
