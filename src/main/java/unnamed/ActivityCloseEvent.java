package unnamed;

/**
 * Posted when a match screen closes the match flow, so the other open match screens finish too.
 */
public class ActivityCloseEvent {
}
