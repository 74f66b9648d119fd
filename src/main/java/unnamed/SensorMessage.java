/*
 * The address and payload are final, while the swing metadata stays mutable. The short constructor
 * serves real-time samples; the longer ones add the swing time, star flag, index, online state and
 * compression.
 */
package unnamed;

/**
 * Data of one sensor handed to the algorithm thread: real-time samples, or a swing's tracking or
 * 3D data with its time and index.
 */
public class SensorMessage {
    public final String address;
    public final byte[] data;
    public long happenAt;
    /**
     * 0xFE star flag of the swing information packet.
     */
    public boolean star;
    /**
     * Index of the swing in the sensor's memory.
     */
    public int mode;
    /**
     * True for a live swing, false for one synced from the sensor's memory while more are pending.
     */
    public boolean online = true;
    public boolean compressed;

    /**
     * Leaves happenAt at 0, star false, mode 0, compressed false and online true; the data array
     * is kept by reference, not copied.
     */
    public SensorMessage(String address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public SensorMessage(String address, long happenAt, boolean star, int swingIndex, byte[] data, boolean online) {
        this(address, data);
        this.happenAt = happenAt;
        this.star = star;
        // The swing index is stored in the field named mode.
        this.mode = swingIndex;
        this.online = online;
    }

    public SensorMessage(String address, long happenAt, boolean star, int swingIndex, byte[] data, boolean online, boolean compressed) {
        this(address, happenAt, star, swingIndex, data, online);
        this.compressed = compressed;
    }
}
