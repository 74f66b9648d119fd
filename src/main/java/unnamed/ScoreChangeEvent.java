/*
 * A bus payload holding raw JSON text, which subscribers parse themselves.
 */
package unnamed;

/**
 * The server changed the match's scores; data is the match as JSON (a ZeppUploadMatchReportResponse).
 */
public class ScoreChangeEvent {
    public String data;

    public ScoreChangeEvent(String data) {
        this.data = data;
    }
}
