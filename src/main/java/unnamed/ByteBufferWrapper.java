/*
 * Accumulates incoming bytes in a little-endian heap ByteBuffer, 1024 bytes by default, and hands
 * them back in chunks. The flipped flag switches the buffer between write and read mode on demand.
 * append compacts back to write mode, while read and toHexString flip to read mode, so reads and
 * appends can alternate without losing unread bytes. An append that does not fit clears everything
 * and disconnects the sensor at the given address.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferWrapper {

    private static final String TAG = ByteBufferWrapper.class.getSimpleName();
    private int capacity = 1024;

    public ByteBuffer buffer;
    /**
     * True in read mode, where position is the next unread byte and limit the end of data; false
     * in write mode.
     */
    boolean flipped;

    public ByteBufferWrapper() {

        buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        flipped = false;
    }

    public ByteBufferWrapper(int capacity) {

        this.capacity = capacity;
        buffer = ByteBuffer.allocate(this.capacity).order(ByteOrder.LITTLE_ENDIAN);
        flipped = false;
    }

    private void flip() {

        if (!flipped) {
            ((Buffer) buffer).flip();
            flipped = true;
        }
    }

    private void compact() {

        if (flipped) {
            buffer.compact();
            flipped = false;
        }
    }

    /**
     * Unread bytes in either mode. For example, after appending 10 and reading 4 it gives 6, and
     * after a later compact position is also 6.
     */
    public int getSize() {
        if (flipped) {
            return buffer.remaining();
        } else {
            return buffer.position();
        }
    }

    /**
     * The index is absolute, so after partial reads in read mode it still counts from the buffer
     * start, not from the next unread byte.
     */
    public byte byteAt(int pos) {
        return buffer.get(pos);
    }

    /**
     * Gives up to length bytes, fewer if fewer remain, and null when nothing is left; with 6 held,
     * read(10) returns 6.
     */
    public byte[] read(int length) {

        flip();

        byte[] bytes;

        if (buffer.remaining() == 0) {
            bytes = null;
        } else {
            if (length > buffer.remaining()) {
                bytes = new byte[buffer.remaining()];
            } else {
                bytes = new byte[length];
            }
            buffer.get(bytes);
        }

        return bytes;
    }

    public String toHexString(String splitter) {

        flip();

        // Dumps indexes 0 to limit, including bytes already read, as two hex digits per byte with
        // the splitter after every byte, the last included.
        StringBuilder buf = new StringBuilder(buffer.limit() * 2);
        for (int i = 0; i < buffer.limit(); i++) {

            byte b = buffer.get(i);
            buf.append(BleUtils.HEX_CHARS[(b >> 4) & 0x0f]);
            buf.append(BleUtils.HEX_CHARS[b & 0x0f]);
            buf.append(splitter);
        }

        return buf.toString();
    }

    public boolean append(byte[] bytes, int offset, int size, String addr) {

        boolean retVal = true;
        compact();

        // On overflow the new bytes are dropped and unread data is cleared too; for example, 1000
        // of 1024 held plus 30 more fails and returns false.
        if (buffer.remaining() < size) {
            Logger.logDebug(TAG, buffer.position() + " = position, " + buffer.remaining() + " = remaining, append len = " + size);
            ((Buffer) buffer).clear();
            Logger.logDebug(TAG, capacity +", error !!!!!!!!!!!!!!!!!!!!!!!!!!!! data buffer overflow! And disconnect " + addr);
            SensorConnectionManager.getInstance().disconnectSensor(addr);
            retVal = false;
        } else {
            buffer.put(bytes, offset, size);
        }

        return retVal;
    }

    public boolean append(byte[] bytes, String addr) {

        return append(bytes, 0, bytes.length, addr);
    }

    /**
     * Back to an empty buffer in write mode.
     */
    public void reset() {

        ((Buffer) buffer).clear();
        flipped = false;
    }

}
