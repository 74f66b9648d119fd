/*
 * Mutable bus message pairing a request type with a save request; both public fields can be
 * changed after it is posted.
 */
package unnamed;

/**
 * Asks the capture screen to save a clip: type 0 saves payload as a manual clip.
 */
public class CaptureRequestEvent {
    public int type;
    public RecordSession.SaveRequest payload;

    public CaptureRequestEvent(int type, RecordSession.SaveRequest payload) {
        this.type = type;
        this.payload = payload;
    }
}
