package unnamed;

/**
 * Posted after a match's score was edited, so the report header reloads it.
 */
public class ScoreEditEvent {
}
