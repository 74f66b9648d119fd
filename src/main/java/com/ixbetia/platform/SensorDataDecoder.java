/*
 * Java face of a native decoder: createSensorDataDecoder returns an object backed by native code,
 * and CppProxy forwards every call together with the native handle it holds. The handle is freed
 * once, by destroy or by finalization, and the proxy must not be used after that.
 */
package com.ixbetia.platform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Decoder of the sensor's compressed 3D swing data. Chunks go in through decode; the bytes decoded
 * so far are taken out with fetchDecodedData, and what is left at the end of a swing with
 * flushDecodeBuffer.
 */
public abstract class SensorDataDecoder {

    /**
     * Implemented in native code, so the library holding it must be loaded before the first call.
     */
    public static native SensorDataDecoder createSensorDataDecoder();

    /**
     * Decodes one chunk and returns how many decoded bytes are ready to fetch.
     */
    public abstract int decode(byte[] encodedBuffer);

    public abstract byte[] fetchDecodedData();

    public abstract byte[] flushDecodeBuffer();

    public abstract void reset();

    static final class CppProxy extends SensorDataDecoder
    {
        /**
         * Handle of the native object; the constructor rejects zero, so it is never zero here.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet makes destroy run its work once across threads: only the first caller sees
            // false and frees the native object, so a later finalize or a second destroy never
            // frees it twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native object if destroy was never called; the flag keeps this from
            // repeating an earlier destroy.
            destroy();
            super.finalize();
        }

        @Override
        public int decode(byte[] encodedBuffer)
        {
            // Checked only when assertions are enabled; callers must not use the proxy after
            // destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_decode(this.nativeRef, encodedBuffer);
        }

        @Override
        public byte[] fetchDecodedData()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_fetchDecodedData(this.nativeRef);
        }

        @Override
        public byte[] flushDecodeBuffer()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_flushDecodeBuffer(this.nativeRef);
        }

        @Override
        public void reset()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_reset(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native int native_decode(long _nativeRef, byte[] encodedBuffer);
        private native byte[] native_fetchDecodedData(long _nativeRef);
        private native byte[] native_flushDecodeBuffer(long _nativeRef);
        private native void native_reset(long _nativeRef);
    }
}
