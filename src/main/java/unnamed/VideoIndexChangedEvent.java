/*
 * Single-field event whose value is public, mutable and first set by the constructor.
 */
package unnamed;

/**
 * Posted by the report's video player with the index of the video it now plays.
 */
public class VideoIndexChangedEvent {

    public int value;

    public VideoIndexChangedEvent(int value) {
        this.value = value;
    }
}
