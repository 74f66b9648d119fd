package unnamed;

/**
 * Asks the video list to load its videos again.
 */
public class RefreshVideoEvent {
}
