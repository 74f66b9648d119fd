/*
 * Defines the badminton swing processing API and its only implementation here, CppProxy, which
 * forwards each call to native code along with a long handle. Instances come from the static
 * native factory createSwingDataProcessor, which takes player info and a detach context. All
 * CppProxy methods share that one handle. destroy releases it at most once, and finalize calls
 * destroy, so the handle is also released when the object is collected without an explicit
 * destroy.
 */
package com.ixbetia.platform;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BadmintonSwingDataProcessor {

    public abstract BadmintonMetaInfo parseData(byte[] buf, long timestamp,int deviceType);

    public abstract void setMatchConfig(BadmintonGameConfig badmintonGameConfig);

    public abstract BadmintonMetaInfo gameRallyEndedByTimer();

    public abstract void setGamePlayersInfo(BadmintonPlayersInfo players);

    public abstract void setSpeedData(BadmintonSpeedData speedData);

    public abstract void startMatch();

    public abstract void endMatch();

    /**
     * Implemented in native code; the Java side adds no checks on its arguments.
     */
    public static native BadmintonSwingDataProcessor createSwingDataProcessor(BadmintonPlayersInfo playerInfo,
                                                                              BadmintonDetachContext detachContext);

    /**
     * The private constructor leaves construction to native code or to this class.
     */
    static final class CppProxy extends BadmintonSwingDataProcessor
    {
        /**
         * Opaque native handle, fixed for the object's life and passed first to every native
         * method, nativeDestroy included.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, so no native method ever receives zero as its
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet flips the flag from false to true atomically. Of several calls, including
            // one from finalize, only the first reaches nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release for when destroy was never called; it runs on the collector's finalizer
         * thread.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public BadmintonMetaInfo parseData(byte[] buf, long timestamp, int deviceType)
        {
            // This check runs only when assertions are enabled; with them off, the call goes to
            // native code whatever the flag holds.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_parseData(this.nativeRef, buf, timestamp, deviceType);
        }
        private native BadmintonMetaInfo native_parseData(long _nativeRef, byte[] buf, long timestamp, int deviceType);

        @Override
        public void setMatchConfig(BadmintonGameConfig badmintonGameConfig)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setMatchConfig(this.nativeRef, badmintonGameConfig);
        }
        private native void native_setMatchConfig(long _nativeRef, BadmintonGameConfig badmintonGameConfig);

        @Override
        public BadmintonMetaInfo gameRallyEndedByTimer()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_gameRallyEndedByTimer(this.nativeRef);
        }
        private native BadmintonMetaInfo native_gameRallyEndedByTimer(long _nativeRef);

        @Override
        public void setGamePlayersInfo(BadmintonPlayersInfo players)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setGamePlayersInfo(this.nativeRef,players);
        }
        private native void native_setGamePlayersInfo(long _nativeRef, BadmintonPlayersInfo players);

        @Override
        public void setSpeedData(BadmintonSpeedData speedData)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setSpeedData(this.nativeRef,speedData);
        }
        private native void native_setSpeedData(long _nativeRef, BadmintonSpeedData speedData);

        @Override
        public void startMatch()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_startMatch(this.nativeRef);
        }
        private native void native_startMatch(long _nativeRef);

        @Override
        public void endMatch()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_endMatch(this.nativeRef);
        }
        private native void native_endMatch(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}
