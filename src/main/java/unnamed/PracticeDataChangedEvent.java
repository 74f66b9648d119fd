package unnamed;

/**
 * Posted when the swings of the current practice session change, so open practice screens reload.
 */
public class PracticeDataChangedEvent {
}
