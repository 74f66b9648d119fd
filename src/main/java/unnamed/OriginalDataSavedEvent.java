/*
 * Immutable event of three public final values: the sensor address, the stored row's id and a
 * timestamp, all fixed at construction.
 */
package unnamed;

/**
 * Posted on the event bus after a raw swing record from a sensor has been stored.
 */
public class OriginalDataSavedEvent {
    public final String sensorAddress;
    public final long id;
    public final long timestamp;

    public OriginalDataSavedEvent(String sensorAddress, long id, long timestamp) {
        this.sensorAddress = sensorAddress;
        this.id = id;
        this.timestamp = timestamp;
    }
}
