/*
 * Reads basic properties of the first video track of an MP4 file with mp4parser: frame size,
 * rotation, duration, sample count, average sample duration, frame rate and sync samples.
 * readVideoInfo builds a Movie under a static lock, walks the tracks until one has the "vide"
 * handler, fills a VideoInfo from it and returns; with no such track it throws
 * IllegalArgumentException. Rotation is found by comparing the track matrix with the library's
 * four rotation constants through MatrixReflector, which reads the matrix's declared a, b, c and d
 * fields by reflection.
 */
package unnamed;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.util.Matrix;

import java.io.IOException;
import java.lang.reflect.Field;

public class VideoInfoReader {
    /**
     * Plain result holder; width and height come straight from the track metadata, and durations
     * are in microseconds.
     */
    public static class VideoInfo {
        public double width;
        public double height;
        public long durationMicros;
        public long sampleCount;
        public long averageSampleDuration;
        public long frameRate = 0;
        public long[] syncSamples;
        public int rotation; // 0, 90, 180, 270
    }

    /**
     * Looks up the four Field objects once. A field that is not found stays null, so its getter
     * throws, matrixEquals turns that into false, and the rotation comes out as 0.
     */
    static class MatrixReflector {
        private Field aField;
        private Field bField;
        private Field cField;
        private Field dField;

        public MatrixReflector() {
            try {
                aField = Matrix.class.getDeclaredField("a");
                aField.setAccessible(true);
                bField = Matrix.class.getDeclaredField("b");
                bField.setAccessible(true);
                cField = Matrix.class.getDeclaredField("c");
                cField.setAccessible(true);
                dField = Matrix.class.getDeclaredField("d");
                dField.setAccessible(true);
            } catch (NoSuchFieldException ex) {

            }
        }

        public double getA(Matrix m) throws IllegalAccessException {
            // The field is read as a boxed Double and unboxed for the caller.
            return (Double) aField.get(m);
        }

        public double getB(Matrix m) throws IllegalAccessException {
            return (Double) bField.get(m);
        }

        public double getC(Matrix m) throws IllegalAccessException {
            return (Double) cField.get(m);
        }

        public double getD(Matrix m) throws IllegalAccessException {
            return (Double) dField.get(m);
        }
    }

    /**
     * Built once when the class loads and shared by every getRotation call.
     */
    private static final MatrixReflector matrixReflector = new MatrixReflector();
    private static final Object lock = new Object();

    private VideoInfoReader() {

    }

    public static VideoInfo readVideoInfo(String videoPath) throws IOException, IllegalArgumentException {
        VideoInfo videoInfo = new VideoInfo();

        Movie movie;

        // Parsing is serialized across callers
        synchronized (lock) {
            movie = MovieCreator.build(videoPath);
        }

        // Checked only when assertions are enabled; otherwise an empty movie falls through to the
        // exception below.
        assert (movie.getTracks().size() > 0);

        for (int i = 0; i < movie.getTracks().size(); i++) {
            Track track = movie.getTracks().get(i);
            // Only tracks with the "vide" handler are video, so other tracks such as audio are
            // skipped.
            if (!track.getHandler().equals("vide")) {
                continue;
            }

            TrackMetaData metaData = track.getTrackMetaData();

            long timeScale = metaData.getTimescale();
            videoInfo.width = metaData.getWidth();
            videoInfo.height = metaData.getHeight();
            videoInfo.rotation = getRotation(metaData.getMatrix());

            // Converts timescale units to microseconds, multiplying before dividing to keep
            // precision: a duration of 90000 at a timescale of 30000 is 3 seconds, giving
            // 3,000,000.
            videoInfo.durationMicros = track.getDuration() * 1000L * 1000L / timeScale;
            videoInfo.sampleCount = track.getSamples().size();
            // Integer division throughout: 3,000,000 µs over 90 samples gives 33,333 µs, and
            // 1,000,000 / 33,333 gives a frame rate of 30.
            videoInfo.averageSampleDuration = videoInfo.durationMicros / videoInfo.sampleCount;
            videoInfo.frameRate = 1000000L / videoInfo.averageSampleDuration;
            // Cloned so callers cannot change the track's own array. Without a sync-sample
            // table every sample is a sync sample, so all 1-based sample numbers are listed.
            long[] syncSamples = track.getSyncSamples();
            if (syncSamples == null) {
                syncSamples = new long[(int) videoInfo.sampleCount];
                for (int s = 0; s < syncSamples.length; s++) {
                    syncSamples[s] = s + 1;
                }
            }
            videoInfo.syncSamples = syncSamples.clone();

            return videoInfo;
        }

        throw new IllegalArgumentException("Cannot find video track in target file.");
    }

    /**
     * A matrix matching none of the four constants, such as a mirrored one, yields 0.
     */
    private static int getRotation(Matrix m) throws IllegalArgumentException {
        int result = 0;

        if (matrixEquals(m, Matrix.ROTATE_0)) {
            result = 0;
        } else if (matrixEquals(m, Matrix.ROTATE_90)) {
            result = 90;
        } else if (matrixEquals(m, Matrix.ROTATE_180)) {
            result = 180;
        } else if (matrixEquals(m, Matrix.ROTATE_270)) {
            result = 270;
        }

        return result;
    }

    private static boolean matrixEquals(Matrix m1, Matrix m2) {
        try {
            // Double.compare tests exact equality, so a value that differs by any rounding, or 0.0
            // against -0.0, counts as different.
            return (Double.compare(matrixReflector.getA(m1), matrixReflector.getA(m2)) == 0
                    && Double.compare(matrixReflector.getB(m1), matrixReflector.getB(m2)) == 0
                    && Double.compare(matrixReflector.getC(m1), matrixReflector.getC(m2)) == 0
                    && Double.compare(matrixReflector.getD(m1), matrixReflector.getD(m2)) == 0);
        } catch (Exception e) {
            return false;
        }
    }
}
