package unnamed;

/**
 * Posted when the local match history is cleared, so the match history list reloads.
 */
public class MatchClearEvent {
}
