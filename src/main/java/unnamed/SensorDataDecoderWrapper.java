/*
 * Holds one shared SensorDataDecoder behind a lazily created static instance and passes each call
 * straight through to it. M2pDataHandler decodes compressed 3D chunks with it, flushes it on the
 * last chunk and resets it for each swing.
 */
package unnamed;

import com.ixbetia.platform.SensorDataDecoder;

/**
 * Wrapper of SensorDataDecoder.
 */
public class SensorDataDecoderWrapper {
    private static SensorDataDecoderWrapper decoderInstance = null;

    private SensorDataDecoder mSensorDataDecoder = null;

    public SensorDataDecoderWrapper() {
        mSensorDataDecoder = SensorDataDecoder.createSensorDataDecoder();
    }

    /**
     * Every caller gets the same decoder, so its buffered state carries over between calls until
     * reset.
     */
    public static SensorDataDecoderWrapper getInstance() {
        if (decoderInstance == null) {
            decoderInstance = new SensorDataDecoderWrapper();
        }
        return decoderInstance;
    }


    public int decode(byte[] encodedBuffer) {
        return mSensorDataDecoder.decode(encodedBuffer);
    }


    public byte[] fetchDecodedData() {
        return mSensorDataDecoder.fetchDecodedData();
    }


    public byte[] flushDecodeBuffer() {

        return mSensorDataDecoder.flushDecodeBuffer();

    }


    public void reset() {
        mSensorDataDecoder.reset();
    }
}
