package org.m4m.media;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.WrappingTrack;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AudioEffect;
import unnamed.AudioFileEffect;
import unnamed.AudioFormat;
import unnamed.AudioTrackFactory;
import unnamed.ComposeTarget;
import unnamed.FrameSource;
import unnamed.MediaListener;
import unnamed.MediaSourceFile;
import unnamed.OpenGlRender;
import unnamed.SourceSegment;
import unnamed.TimeRange;
import unnamed.VideoEffect;
import unnamed.VideoFormat;

/**
 * Stand-in for the media-for-mobile (org.m4m) MediaComposer fork the editor was built against.
 * It keeps what it is given, and start() writes the target file with mp4parser: the source
 * segments (µs) cut from the first source file and joined in order, with the video slowed by
 * the time scale inside its range. Video and audio effects are kept but not rendered (that is
 * the GL renderer's and the audio mixer's part). startPreview() reports a start and runs until
 * stop(). Listener callbacks come from the composer's own thread, in order.
 */
public class MediaComposer {
    private final ComposeTarget target;
    private final MediaListener listener;
    private final List<MediaSourceFile> sourceFiles = new ArrayList<>();
    private final List<VideoEffect> videoEffects = new ArrayList<>();
    private final List<Object> audioEffects = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private List<SourceSegment> segments;
    private String targetFile;
    private VideoFormat videoFormat;
    private AudioFormat audioFormat;
    private float timeScale = 1f;
    private TimeRange timeScaleRange;
    private AudioTrackFactory audioTrackFactory;
    private OpenGlRender render;
    private boolean running;

    public MediaComposer(ComposeTarget target, MediaListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public void addSourceFile(FrameSource source) throws IOException {
        sourceFiles.add(new MediaSourceFile(source));
    }

    public void setSourceSegments(List<? extends SourceSegment> segments) throws IOException {
        this.segments = new ArrayList<SourceSegment>(segments);
    }

    public List getSourceFiles() {
        return sourceFiles;
    }

    public void removeAllSourceFile() {
        sourceFiles.clear();
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    public void setTargetVideoFormat(VideoFormat format) {
        this.videoFormat = format;
    }

    public VideoFormat getTargetVideoFormat() {
        return videoFormat;
    }

    public void setTargetAudioFormat(AudioFormat format) {
        this.audioFormat = format;
    }

    public AudioFormat getTargetAudioFormat() {
        return audioFormat;
    }

    public void addVideoEffect(VideoEffect effect) {
        videoEffects.add(effect);
    }

    public void addAudioEffect(AudioFileEffect effect) {
        audioEffects.add(effect);
    }

    public void addAudioEffect(AudioEffect effect) {
        audioEffects.add(effect);
    }

    /**
     * The video inside the range (µs of source time) plays at scale times its speed.
     */
    public void setVideoTimeScale(float scale, TimeRange range) {
        this.timeScale = scale;
        this.timeScaleRange = range;
    }

    public void setAudioTrackFactory(AudioTrackFactory factory) {
        this.audioTrackFactory = factory;
    }

    public void setTargetRender(OpenGlRender render) {
        this.render = render;
    }

    public void start() {
        running = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                listener.onMediaStart();
                try {
                    compose();
                    // Progress is reported only once, as 1, after the file has been written;
                    // media-for-mobile reports progress again and again while it encodes.
                    listener.onMediaProgress(1f);
                    running = false;
                    listener.onMediaDone();
                } catch (Exception e) {
                    running = false;
                    listener.onError(e);
                }
            }
        });
    }

    public void startPreview() {
        running = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                listener.onMediaStart();
                listener.onMediaProgress(0f);
            }
        });
    }

    public void pause() {
        // This only tells the listener. Because the worker runs one task at a time, the callback
        // fires after any compose queued before it has finished; in media-for-mobile, pause halts
        // the composition.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                listener.onMediaPause();
            }
        });
    }

    /**
     * The body is empty here; in media-for-mobile, resume continues a composition halted by pause.
     */
    public void resume() {
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // A compose that is still running is not interrupted: these callbacks queue on the same
        // single worker and run only after compose() returns and has reported its own result. In
        // media-for-mobile, stop ends the composition.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                listener.onMediaStop();
                listener.onMediaDone();
            }
        });
    }

    private void compose() throws IOException {
        if (sourceFiles.isEmpty()) {
            throw new IOException("no source file");
        }
        if (targetFile == null) {
            throw new IOException("no target file");
        }
        String path = sourceFiles.get(0).getFrameSource().getPath();
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        // Samples are copied as they are, not re-encoded, so the target video and audio formats
        // never shape the output; media-for-mobile encodes to those formats.
        Movie source = MovieCreator.build(path);
        Movie result = new Movie();
        for (Track track : source.getTracks()) {
            List<Track> parts = new ArrayList<>();
            if (segments == null || segments.isEmpty()) {
                parts.add(track);
            } else {
                for (SourceSegment segment : segments) {
                    long startUs = ((Number) segment.first).longValue();
                    long endUs = ((Number) segment.second).longValue();
                    Track part = cut(track, startUs, endUs);
                    if (part != null) {
                        parts.add(part);
                    }
                }
            }
            if (parts.isEmpty()) {
                continue;
            }
            Track joined = parts.size() == 1 ? parts.get(0) : new AppendTrack(parts.toArray(new Track[parts.size()]));
            if ("vide".equals(track.getHandler()) && timeScaleRange != null && timeScale > 0 && timeScale != 1f) {
                joined = new ScaledTrack(joined, timeScale, timeScaleRange);
            }
            result.addTrack(joined);
        }
        Container container = new DefaultMp4Builder().build(result);
        FileOutputStream out = new FileOutputStream(targetFile);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
    }

    /**
     * The samples that start within [startUs, endUs); a video cut starts at the sync sample at or
     * before startUs. Null when no sample falls inside.
     */
    private static Track cut(Track track, long startUs, long endUs) {
        long timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        long time = 0;
        int from = -1;
        int to = -1;
        for (int i = 0; i < durations.length; i++) {
            long us = time * 1000000L / timescale;
            if (us >= startUs && us < endUs) {
                if (from < 0) {
                    from = i;
                }
                to = i + 1;
            }
            time += durations[i];
        }
        if (from < 0) {
            return null;
        }
        long[] sync = track.getSyncSamples();
        if (sync != null && sync.length > 0) {
            int idx = Arrays.binarySearch(sync, from + 1);
            if (idx < 0) {
                int before = -idx - 2;
                from = before >= 0 ? (int) sync[before] - 1 : 0;
            }
        }
        return new CroppedTrack(track, from, to);
    }

    /**
     * A track whose samples inside a range of its own time last 1/scale times as long.
     */
    private static class ScaledTrack extends WrappingTrack {
        private final long[] durations;

        ScaledTrack(Track parent, float scale, TimeRange range) {
            super(parent);
            long timescale = parent.getTrackMetaData().getTimescale();
            long[] original = parent.getSampleDurations();
            durations = new long[original.length];
            long time = 0;
            for (int i = 0; i < original.length; i++) {
                long us = time * 1000000L / timescale;
                durations[i] = us >= range.getStart() && us < range.getEnd()
                        ? Math.round(original[i] / scale) : original[i];
                time += original[i];
            }
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public long getDuration() {
            long sum = 0;
            for (long d : durations) {
                sum += d;
            }
            return sum;
        }
    }
}
