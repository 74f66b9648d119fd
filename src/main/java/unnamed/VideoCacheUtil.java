/*
 * Builds the cache file path for a URL by joining the cache directory with the name UrlFileNamer
 * gives it. It logs whether that file exists but returns the path either way, so callers must
 * check existence themselves.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class VideoCacheUtil {

    public static String getCachedVideoPath(Context context, String url) {
        UrlFileNamer namer = new UrlFileNamer();
        String fullPath = VideoCacheDirs.getCacheDir(context).getAbsolutePath() + "/" + namer.generate(url);
        Log.d("cachetest", url + " = url, VideoCacheUtil, filePath = " + fullPath + ", exist cached video = " + (new File(fullPath)).exists());
        return fullPath;
    }
}
