/*
 * A bus payload; rallyId tells subscribers which rally the outcome belongs to.
 */
package unnamed;

/**
 * Posted when the clip of a Smart Rally was made (success true) or could not be made.
 */
public class SmartRallyEvent {
    public boolean success;
    public long rallyId;

    public SmartRallyEvent(boolean success, long rallyId) {
        this.success = success;
        this.rallyId = rallyId;
    }
}
