/*
 * Java side of a native renderer built for a screen Resolution: drawImages sends a list of
 * QuadImage to native code with the proxy's handle and returns the ClipImage it produces. CppProxy
 * owns that handle and frees it once through nativeDestroy, on destroy or at finalization.
 */
package com.ixbetia.platform.graphics;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 四边形纹理的绘制类
 */
public abstract class QuadrilateralRenderer {
    public static native QuadrilateralRenderer createQuadrilateralRenderer(Resolution screenSize);

    public abstract ClipImage drawImages(ArrayList<QuadImage> imageList);

    static final class CppProxy extends QuadrilateralRenderer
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
            // getAndSet makes only the first destroy, explicit or from finalize, reach
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public ClipImage drawImages(ArrayList<QuadImage> imageList) {
            // Checked only when assertions are enabled; otherwise the handle is passed on
            // regardless.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_drawImages(this.nativeRef, imageList);
        }
        private native ClipImage native_drawImages(long nativeRef, ArrayList<QuadImage> imageList);

        private native void nativeDestroy(long nativeRef);
    }
}
