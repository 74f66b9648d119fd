package unnamed;

/**
 * Posted to stop the report's video playback.
 */
public class VideoPlayStopEvent {
}
