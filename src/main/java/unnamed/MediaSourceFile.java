/*
 * Wraps one FrameSource so a composer can take it as an input file; the reference is final and
 * never changes.
 */
package unnamed;

/**
 * One source file added to a MediaComposer.
 */
public class MediaSourceFile {
    private final FrameSource frameSource;

    public MediaSourceFile(FrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public FrameSource getFrameSource() {
        return frameSource;
    }
}
