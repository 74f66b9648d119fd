/*
 * Builds an mp4 in memory with mp4parser from one anonymous video track and writes it to a file,
 * and reads a file back to get its video duration. The track has seconds × fps samples of five
 * bytes each. Each sample lasts TIMESCALE / fps ticks, and a sync sample starts every second. So
 * writeVideo(f, 3, 30) gives 90 samples of 3000 ticks, and videoSeconds returns 270000 / 90000 =
 * 3.0.
 */
package unnamed;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Writes and reads small real mp4 files: one video track of dummy frames, a key frame every second. */
public final class Mp4Fixture {
    /**
     * 90000 ticks per second. An fps that does not divide it is truncated, e.g. 7 fps gives 12857
     * ticks per frame and a track slightly shorter than asked.
     */
    private static final int TIMESCALE = 90000;

    public static void writeVideo(File file, final int seconds, final int fps) throws IOException {
        // The file's parent directories are created, so the path must have a parent.
        file.getParentFile().mkdirs();
        final int frames = seconds * fps;
        Track track = new AbstractTrack("video") {
            @Override public SampleDescriptionBox getSampleDescriptionBox() {
                SampleDescriptionBox stsd = new SampleDescriptionBox();
                VisualSampleEntry avc1 = new VisualSampleEntry(VisualSampleEntry.TYPE3);
                avc1.setWidth(1280);
                avc1.setHeight(720);
                stsd.addBox(avc1);
                return stsd;
            }
            @Override public long[] getSampleDurations() {
                long[] d = new long[frames];
                java.util.Arrays.fill(d, TIMESCALE / fps);
                return d;
            }
            @Override public long[] getSyncSamples() {
                long[] sync = new long[seconds];
                for (int i = 0; i < seconds; i++) {
                    // Sample numbers in the sync table start at 1, so second i begins at sample i
                    // × fps + 1; at 30 fps that is 1, 31, 61.
                    sync[i] = i * fps + 1;
                }
                return sync;
            }
            @Override public TrackMetaData getTrackMetaData() {
                TrackMetaData meta = new TrackMetaData();
                meta.setTimescale(TIMESCALE);
                meta.setWidth(1280);
                meta.setHeight(720);
                return meta;
            }
            @Override public String getHandler() {
                // The "vide" handler marks the track as video, which is what videoSeconds looks
                // for.
                return "vide";
            }
            @Override public List<Sample> getSamples() {
                List<Sample> samples = new ArrayList<>();
                for (int i = 0; i < frames; i++) {
                    // Each sample is the same four bytes plus the frame number cast to a byte,
                    // which wraps after 255.
                    samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
                }
                return samples;
            }
            // Nothing to release, since the samples live in memory.
            @Override public void close() {
            }
        };
        Movie movie = new Movie();
        movie.addTrack(track);
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Writes through the stream's channel; the finally block closes the stream even when
            // writing fails.
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
    }

    /** Seconds of the video track of an mp4. */
    public static double videoSeconds(File file) throws IOException {
        // Returns the first video track's duration divided by its timescale; a file without a
        // video track gives 0.
        for (Track track : MovieCreator.build(file.getAbsolutePath()).getTracks()) {
            if ("vide".equals(track.getHandler())) {
                return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
            }
        }
        return 0;
    }
}
