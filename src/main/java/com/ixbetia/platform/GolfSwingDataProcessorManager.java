/*
 * Follows the same forwarding pattern as GolfSwingDataProcessor, but each parse method also takes
 * a SensorType, handed unchanged to native code alongside the data. Instances come from
 * createSwingDataProcessorManager, a static native factory that receives the initial
 * GolfSwingAlgoContext. updateSwingAlgoContext later sends a replacement context to the same
 * native object. Every CppProxy method uses the one fixed handle, and destroy releases it at most
 * once, with finalize calling destroy when the object is collected.
 */
package com.ixbetia.platform;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GolfSwingDataProcessorManager {

    public abstract GolfSwingResult parseData(SensorType type, byte[] buf, ArrayList<GolfPhoneSensorData> mAccSpeedData, ArrayList<GolfPhoneSensorData> mGyrData, long curTimepoint);

    public abstract GolfSwingResult parseWatchData(SensorType type, ArrayList<Float> buf, long curTimepoint);

    public abstract void updateSwingAlgoContext(GolfSwingAlgoContext context);

    /**
     * The context is supplied at creation; updateSwingAlgoContext is the shown way to send another
     * one afterwards.
     */
    public static native GolfSwingDataProcessorManager createSwingDataProcessorManager(GolfSwingAlgoContext context);

    static final class CppProxy extends GolfSwingDataProcessorManager
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails here, so no instance holds a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the call that flips the flag from false calls nativeDestroy; later calls,
            // including the one from finalize, do nothing.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public GolfSwingResult parseData(SensorType type, byte[] buf, ArrayList<GolfPhoneSensorData> mAccSpeedData, ArrayList<GolfPhoneSensorData> mGyrData, long curTimepoint)
        {
            // Enforced only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_parseData(this.nativeRef, type, buf, mAccSpeedData, mGyrData, curTimepoint);
        }
        private native GolfSwingResult native_parseData(long _nativeRef, SensorType type, byte[] buf, ArrayList<GolfPhoneSensorData> mAccSpeedData, ArrayList<GolfPhoneSensorData> mGyrData, long curTimepoint);
        @Override
        public GolfSwingResult parseWatchData(SensorType type, ArrayList<Float> buf, long curTimepoint)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_parseWatchData(this.nativeRef, type, buf, curTimepoint);
        }
        private native GolfSwingResult native_parseWatchData(long _nativeRef, SensorType type, ArrayList<Float> buf, long curTimepoint);

        @Override
        public void updateSwingAlgoContext(GolfSwingAlgoContext context)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_updateSwingAlgoContext(this.nativeRef, context);
        }
        private native void native_updateSwingAlgoContext(long _nativeRef, GolfSwingAlgoContext context);
        private native void nativeDestroy(long nativeRef);
    }
}
