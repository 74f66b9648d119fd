package unnamed;

/**
 * Posted when a GPS fix has been stored in LocationCache.
 */
public class GpsReadyEvent {
}
