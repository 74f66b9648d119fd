/*
 * Immutable event whose three values are fixed at construction and read directly through public
 * final fields.
 */
package unnamed;

/**
 * Bus event: a match swing from the sensor at address was stored as OriginalData row id, taken at
 * swingTime.
 */
public class NewOriginalDataEvent {
    public final String address;
    public final long id;
    public final long swingTime;

    public NewOriginalDataEvent(String address, long id, long swingTime) {
        this.address = address;
        this.id = id;
        this.swingTime = swingTime;
    }
}
