package unnamed;

/**
 * Posted after a match was fetched again from the server and stored.
 */
public class MatchUpdateEvent {
}
