/*
 * Holds mutable per-sensor fields that M2pDataHandler writes as packets arrive and that the swing
 * path reads, chiefly expectedSwingIndex.
 */
package unnamed;

public class SensorState {
    public byte sportType = ProtocolCodes.pairCodeA;
    public int readPointer, writePointer;
    public int errorLogNum;
    public String name;

    public int expectedSwingIndex;

    public int batteryVolume = -100;
    public boolean charging = false;

    public boolean connected;
    public boolean swingMode = false;
    public boolean ready = false;

    public boolean isConnected() {
        return connected;
    }

    /**
     * Restores the session fields to their defaults; sportType and connected keep their values.
     */
    public void reset() {
        swingMode = false;
        charging = false;
        batteryVolume = -100;
        errorLogNum = 0;
        ready = false;
        name = null;
        readPointer = 0;
        writePointer = 0;
        expectedSwingIndex = 0;
    }
}
