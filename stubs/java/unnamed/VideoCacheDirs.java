package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the video-cache library's storage helper: the folder of the cached videos,
 * the same one ProxyCache uses.
 */
public class VideoCacheDirs {

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
