/*
 * Carries the discarded match as a raw string, which the receiver parses itself.
 */
package unnamed;

/**
 * The match creator discarded the match; data is the match as JSON (a ZeppUploadMatchReportResponse).
 */
public class MatchCreatorEvent {
    public String data;

    public MatchCreatorEvent(String data) {
        this.data = data;
    }
}
