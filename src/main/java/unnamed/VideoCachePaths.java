/*
 * Builds the cache file path for a video URL from the cache directory and a URL-derived file name,
 * logging whether that file already exists but returning the path either way.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class VideoCachePaths {

    public static String getVideoCachePath(Context context, String url) {
        UrlFileNamer namer = new UrlFileNamer();
        File path = VideoCacheDirs.getCacheDir(context);
        String filePath = path.getAbsolutePath() + "/" + namer.generate(url);
        Log.d("videotestkt", url + " = url, VideoCacheUtil, filePath = " + filePath + ", exist cached video = " + new File(filePath).exists());

        return filePath;
    }

}
