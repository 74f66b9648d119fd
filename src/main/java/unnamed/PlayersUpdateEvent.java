/*
 * Holds the match JSON string as given, for subscribers to parse themselves.
 */
package unnamed;

/**
 * The server changed the match's players; data is the match as JSON (a ZeppUploadMatchReportResponse).
 */
public class PlayersUpdateEvent {
    public String data;

    public PlayersUpdateEvent(String data) {
        this.data = data;
    }
}
