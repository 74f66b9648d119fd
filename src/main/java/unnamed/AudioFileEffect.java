/*
 * Holds the file path, its format and the segment of one mixed-in audio file. The setters only
 * store values, and setSource sets the path and format together.
 */
package unnamed;

/**
 * Mixes an audio file into the output of a MediaComposer within a segment (µs of output time).
 */
public class AudioFileEffect {
    private String path;
    private AudioFormat format;
    private SourceSegment segment;

    public void setSource(String path, AudioFormat format) {
        this.path = path;
        this.format = format;
    }

    public void setSegment(SourceSegment segment) {
        this.segment = segment;
    }
}
