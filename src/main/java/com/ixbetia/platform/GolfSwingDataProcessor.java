/*
 * Defines the golf swing processing API and a CppProxy that forwards each call, with a long
 * handle, to native code. The private constructor leaves creation to native code or this class,
 * and no factory is declared here. Two entry points produce a GolfSwingResult: parseData takes a
 * byte buffer plus two lists of GolfPhoneSensorData and a timepoint, and parseWatchData takes a
 * list of Float values and a timepoint. updateSwingAlgoContext passes a GolfSwingAlgoContext to
 * the same native object. destroy releases the handle at most once, with finalize as a fallback.
 */
package com.ixbetia.platform;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GolfSwingDataProcessor {

    public abstract GolfSwingResult parseData(byte[] buf, ArrayList<GolfPhoneSensorData> mAccSpeedData, ArrayList<GolfPhoneSensorData> mGyrData,  long curTimepoint);

    public abstract GolfSwingResult parseWatchData(ArrayList<Float> buf, long curTimepoint);

    public abstract void updateSwingAlgoContext(GolfSwingAlgoContext context);

    static final class CppProxy extends GolfSwingDataProcessor
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle before it can be stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic swap lets only the first of destroy or finalize call nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public GolfSwingResult parseData(byte[] buf, ArrayList<GolfPhoneSensorData> mAccSpeedData, ArrayList<GolfPhoneSensorData> mGyrData, long curTimepoint)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The lists are passed to native code as references; nothing on the Java side copies
            // them first.
            return native_parseData(this.nativeRef, buf, mAccSpeedData, mGyrData, curTimepoint);
        }
        private native GolfSwingResult native_parseData(long _nativeRef, byte[] buf, ArrayList<GolfPhoneSensorData> mAccSpeedData, ArrayList<GolfPhoneSensorData> mGyrData, long curTimepoint);
        @Override
        public GolfSwingResult parseWatchData(ArrayList<Float> buf, long curTimepoint)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_parseWatchData(this.nativeRef, buf, curTimepoint);
        }
        private native GolfSwingResult native_parseWatchData(long _nativeRef, ArrayList<Float> buf, long curTimepoint);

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
