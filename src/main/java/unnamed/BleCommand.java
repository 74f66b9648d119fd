/*
 * Wraps one raw command frame, taking its type from byte 2 and, for sensor types in ProtocolCodes,
 * its address from byte 4; otherwise the address stays -1.
 */
package unnamed;

public class BleCommand {

    public byte type;
    public byte address = -1;
    /**
     * command full content byte array
     */
    public byte[] data;
    public long timestamp;

    /**
     * data needs at least 3 bytes, or 5 for sensor types, or indexing throws; the array is stored
     * as given.
     */
    public BleCommand(byte[] data){
        this.data = data;
        this.type = data[2];
        if (ProtocolCodes.isSensorType(this.type)) {
            this.address = data[4];
        }
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("cmd type === ").append(type)
                .append(",,, cmd addr === ").append(address)
                .append(",,, cmd content === ").append(BleUtils.bytesToHex(data, " "));
        return builder.toString();
    }
}
