/*
 * Keeps one ProxyCache, built with maxCacheSize 1024 * 1024 * 1024 = 1,073,741,824, and hands it
 * out.
 */
package unnamed;

import android.content.Context;

public class VideoCacheManager {
    private static VideoCacheManager instance;
    private ProxyCache mCache;

    /**
     * The cache is built from the Context of the first call; later calls ignore their Context.
     */
    public static VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    /**
     * Public, so new builds a separate cache outside the shared instance.
     */
    public VideoCacheManager(Context context) {
        mCache = new ProxyCache.Builder(context)
                .maxCacheSize(1024 * 1024 * 1024L)
                .build();
    }

    public ProxyCache getCache() {
        return mCache;
    }
}
