/*
 * A plain bus payload with public, mutable fields, so a subscriber sees whatever the poster set.
 */
package unnamed;

/**
 * Posted by the recorder when it wrote a rally's temporary video; status 1 means a rally was saved.
 */
public class SaveVideoEvent {
    public int status;
    public RecordSession.RallyInfo rally;

    public SaveVideoEvent(int status, RecordSession.RallyInfo rally) {
        this.status = status;
        this.rally = rally;
    }
}
