/*
 * Mutable holder for a video's size, duration and frame rate. The empty constructor leaves every
 * field zero. The four-argument constructor takes the duration first, then width, height and fps,
 * which differs from the field order, so calls must follow it.
 */
package unnamed;

/**
 * What LegacyFrameExtractor reads from a video file: its size in pixels, its duration in
 * milliseconds and its frame rate. All zero when the file cannot be read.
 */
public class VideoInfo {
    private int width;
    private int height;
    private long timeMillis;
    private int fps;

    public VideoInfo() {
    }

    public VideoInfo(long timeMillis, int width, int height, int fps) {
        this.timeMillis = timeMillis;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
