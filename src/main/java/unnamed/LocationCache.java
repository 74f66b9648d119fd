/*
 * Plain static fields with no synchronisation; any class may read or overwrite them.
 */
package unnamed;

/**
 * The last device position the location services found; null until a first fix.
 */
public class LocationCache {

    public static Double latitude;
    public static Double longitude;
}
