package unnamed;

/**
 * Posted when the report's videos changed (tagged, deleted), so the video tab reloads.
 */
public class VideoRefreshEvent {
}
