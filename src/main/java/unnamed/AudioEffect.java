/*
 * Holds the segment and mute flag for one change to the source audio. The setters only store the
 * values.
 */
package unnamed;

/**
 * Changes the source audio of a MediaComposer within a segment (µs of output time); a muted
 * effect silences it there.
 */
public class AudioEffect {
    private SourceSegment<Long, Long> segment;
    private boolean mute;

    public void setSegment(SourceSegment<Long, Long> segment) {
        this.segment = segment;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
