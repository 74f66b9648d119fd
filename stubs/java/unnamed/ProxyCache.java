package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the video-cache HTTP proxy library (a local proxy that caches streamed videos on
 * disk), which no registry serves. Holds only what CacheManager and VideoCacheManager set: the
 * cache folder of the app and the largest size the cache may take.
 */
public class ProxyCache {
    private final File cacheRoot;
    private final long maxCacheSize;

    private ProxyCache(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public static class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024L * 1024L;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            return maxCacheSize(maxSize);
        }

        public ProxyCache build() {
            return new ProxyCache(this);
        }
    }
}
