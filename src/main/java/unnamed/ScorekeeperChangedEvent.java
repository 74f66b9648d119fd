/*
 * A bus payload of raw JSON text, distinct from ScoreKeeperChangedEvent despite the similar name.
 */
package unnamed;

/**
 * The server asks a user to take over as scorekeeper; data is the match as JSON (a ZeppUploadMatchReportResponse).
 */
public class ScorekeeperChangedEvent {
    public String data;

    public ScorekeeperChangedEvent(String data) {
        this.data = data;
    }
}
