/*
 * Event object whose public mutable fields are all set once by the constructor.
 */
package unnamed;

/**
 * Posted on the event bus each time a swing is stored. startTime carries the swing's local row id
 * (the readers look the swing up with it). ready is true for a swing recorded live; a swing
 * synced later from the sensor's memory is not shown one by one.
 */
public class TimedSample {

    public long startTime;
    public long swingId;
    public boolean synced;
    public boolean ready;

    public TimedSample(long startTime, Long swingId, boolean synced, boolean ready) {
        this.startTime = startTime;
        // With no swing id, swingId falls back to startTime, which already carries the row id.
        // Example: new TimedSample(42, null, false, true) gives swingId 42.
        this.swingId = swingId == null ? startTime : swingId;
        this.synced = synced;
        this.ready = ready;
    }
}
