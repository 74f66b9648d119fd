/*
 * Value holder for a target video track. The mime and size are fixed when it is built; bit rate,
 * frame rate and rotation are set afterwards and are zero until then. Only mime, size and frame
 * rate have getters.
 */
package unnamed;

/**
 * Target video track of a MediaComposer: mime type, size, bit rate (kbps), frame rate and
 * rotation.
 */
public class VideoFormat {
    private final String mime;
    private final int width;
    private final int height;
    private int bitrate;
    private int frameRate;
    private int rotation;

    public VideoFormat(String mime, int width, int height) {
        this.mime = mime;
        this.width = width;
        this.height = height;
    }

    public String getMime() {
        return mime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
