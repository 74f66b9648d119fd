/*
 * Immutable one-byte bus payload, set once in the constructor and read directly by subscribers.
 */
package unnamed;

/**
 * Bus event: the sensor confirmed its sport type register.
 */
public class ByteHolder {
    public final byte value;

    public ByteHolder(byte value) {
        this.value = value;
    }
}
