/*
 * Wraps one path string that is fixed at construction and never checked for form.
 */
package unnamed;

/**
 * A media file a MediaComposer reads, by path or URI string.
 */
public class FrameSource {
    private final String path;

    public FrameSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
