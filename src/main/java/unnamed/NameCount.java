/*
 * Carries two final values set once in the constructor, posted after a sync.
 */
package unnamed;

/**
 * Posted when a sensor's offline swings were synced: the sensor's address and how many.
 */
public class NameCount {
    public final String name;
    public final int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
