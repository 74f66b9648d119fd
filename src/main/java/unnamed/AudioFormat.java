/*
 * Holds the audio output settings. The mime type and sample rate are fixed at construction, while
 * channels and bit rate can change later. The bit rate stays 0 until setBitrate is called.
 */
package unnamed;

/**
 * Target audio track of a MediaComposer: mime type, sample rate, channels and bit rate.
 */
public class AudioFormat {
    private final String mime;
    private final int sampleRate;
    private int channels;
    private int bitrate;

    public AudioFormat(String mime, int sampleRate, int channels) {
        this.mime = mime;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
