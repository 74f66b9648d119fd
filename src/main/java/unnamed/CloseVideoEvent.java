package unnamed;

/**
 * Posted when the video being shown is closed, so the video list screen finishes.
 */
public class CloseVideoEvent {
}
