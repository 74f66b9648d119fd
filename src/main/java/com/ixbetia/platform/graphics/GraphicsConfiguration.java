/*
 * Sets the native library's log level through a static native call. CppProxy holds a nonzero
 * native handle and frees it at most once, from destroy or finalize.
 */
package com.ixbetia.platform.graphics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 底层库配置
 */
public abstract class GraphicsConfiguration {
    /**
     * 配置C++部分的log等级
     * @param level
     */
    public static native void setLogLevel(GraphicsLogLevel level);

    static final class CppProxy extends GraphicsConfiguration
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the previous flag, so only the first caller, whether explicit or
            // via finalize, reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long nativeRef);
    }
}
