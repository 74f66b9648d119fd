/*
 * Keeps one shared ProxyCache capped at 1 GB. getInstance creates it on the first call, and later
 * calls return that same instance and ignore their context.
 */
package unnamed;

import android.content.Context;

public class CacheManager {
    private static CacheManager instance = null;
    /**
     * getInstance sets this to true once it has built the instance, so isInitialized can report
     * that without creating one.
     */
    private static boolean initialized = false;

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
            initialized = true;
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private ProxyCache cache;

    public CacheManager(Context context) {
        cache =  new ProxyCache.Builder(context)
                .setMaxSize(1024L * 1024L * 1024L) // 1 GB
                .build();
    }

    public ProxyCache getCache() {
        return cache;
    }
}
