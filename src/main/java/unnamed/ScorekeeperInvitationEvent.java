/*
 * A bus payload pairing the raw match JSON with the answer; accepted is false for a rejection.
 */
package unnamed;

/**
 * The invited scorekeeper accepted or rejected the handover; data is the match as JSON (a ZeppUploadMatchReportResponse).
 */
public class ScorekeeperInvitationEvent {
    public String data;
    public boolean accepted;

    public ScorekeeperInvitationEvent(String data, boolean accepted) {
        this.data = data;
        this.accepted = accepted;
    }
}
