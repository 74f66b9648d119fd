package unnamed;

/**
 * Posted when a player's sensor state in the session changed.
 */
public class PlayerListChangedEvent {
}
