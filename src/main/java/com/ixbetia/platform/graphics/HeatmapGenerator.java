/*
 * Java side of a native heatmap generator: the static native factory takes a Resolution and a
 * HeatmapGeneratorListener, and generateHeatmap takes HeatmapPoint input, colour and alpha
 * settings, a HeatmapFunc and a save path. CppProxy holds the native handle, passes it with every
 * generateHeatmap call, and releases it through nativeDestroy.
 */
package com.ixbetia.platform.graphics;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 热图生成器
 */
public abstract class HeatmapGenerator {
    public static native HeatmapGenerator createHeatmapGenerator(Resolution size, HeatmapGeneratorListener listener);

    public abstract void generateHeatmap(ArrayList<HeatmapPoint> points, float fromPoint, Color toColor, float fromMaxAlpha, HeatmapFunc func, String savePath);

    static final class CppProxy extends HeatmapGenerator
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so only code in this class can build a proxy; a zero handle
         * throws instead of being stored.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet lets nativeDestroy run at most once, even if destroy is called twice, from
            // two threads, or again from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void generateHeatmap(ArrayList<HeatmapPoint> points, float fromPoint, Color toColor, float fromMaxAlpha, HeatmapFunc func, String savePath) {
            // This check runs only when assertions are enabled; without them the call reaches
            // native code whatever the flag says.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_generateHeatmap(this.nativeRef, points, fromPoint, toColor, fromMaxAlpha, func, savePath);
        }
        private native void native_generateHeatmap(long nativeRef, ArrayList<HeatmapPoint> points, float fromPoint, Color toColor, float fromMaxAlpha, HeatmapFunc func, String savePath);

        private native void nativeDestroy(long nativeRef);
    }
}
