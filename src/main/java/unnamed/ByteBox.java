/*
 * Immutable one-byte bus payload; subscribers read the final value field directly.
 */
package unnamed;

/**
 * Bus event: result of a flash clear on the sensor.
 */
public class ByteBox {
    public final byte value;

    public ByteBox(byte value) {
        this.value = value;
    }
}
