/*
 * Collects video and audio properties of a media file into a VideoInfo by querying three readers
 * in turn. MediaMetadataRetriever supplies rotation, size and container bitrate. MediaExtractor
 * supplies per-track formats and codec-specific data, and the mp4parser MovieCreator supplies the
 * video sample count. The frame rate is derived from that sample count and the extractor's video
 * duration, so the extractor pass has to run before the movie pass. A file lacking either a video
 * or an audio track is rejected with a RuntimeException before any format is read.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.IOException;

public class MediaInfoReader {

    /**
     * Shared by all callers so that only one MovieCreator.build runs at a time across threads.
     */
    private static final Object lock = new Object();
    private MediaInfoReader(){}

    public static VideoInfo readVideoInfo(String path) throws IOException, IllegalArgumentException {
        VideoInfo videoInfo = new VideoInfo();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        videoInfo.path = path;

        String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // An absent key or "no" rejects the file; both tracks are required, so a video with no
        // audio track fails here.
        if(hasVideo==null || hasVideo.equals("no")
                || hasAudio==null || hasAudio.equals("no"))
        {
            throw new RuntimeException("there is no video/audio track in source file " + path);
        }

        // Integer.parseInt throws NumberFormatException if the retriever returns null for any of
        // these keys.
        videoInfo.rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        videoInfo.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoInfo.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Container-level bitrate; it is replaced below by the video track's own KEY_BIT_RATE when
        // the extractor reports one.
        videoInfo.bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

        MediaExtractor mediaExtractor = new MediaExtractor();
        mediaExtractor.setDataSource(path);

        for(int i=0; i<mediaExtractor.getTrackCount(); ++i) {
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

            // If several tracks are of the same kind, the last one read overwrites the values of
            // the earlier ones.
            if(mime.startsWith("video/"))
            {
                videoInfo.videoMime = mediaFormat.getString(MediaFormat.KEY_MIME);
                videoInfo.durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);

                // csd-0 holds the codec-specific data MediaCodec needs; csd-1 is optional, and
                // ppsBytes stays null when it is absent.
                videoInfo.spsBytes = mediaFormat.getByteBuffer("csd-0").array();
                if(mediaFormat.containsKey("csd-1")) {
                    videoInfo.ppsBytes = mediaFormat.getByteBuffer("csd-1").array();
                }

                if(mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    videoInfo.bitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                }
            }
            else if(mime.startsWith("audio/")){
                videoInfo.audioMime = mediaFormat.getString(MediaFormat.KEY_MIME);
                videoInfo.sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                videoInfo.channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                if(mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE))
                    videoInfo.audioBitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                if(mediaFormat.containsKey(MediaFormat.KEY_AAC_PROFILE))
                    videoInfo.aacProfile = mediaFormat.getInteger(MediaFormat.KEY_AAC_PROFILE);

                videoInfo.audioCsd = mediaFormat.getByteBuffer("csd-0").array();
            }
        }

        mediaExtractor.release();

        Movie movie;
        synchronized (lock) {
            movie = MovieCreator.build(path);
        }

        // "vide" is the ISO media handler type of a video track, so only video samples are
        // counted.
        for(int i=0; i< movie.getTracks().size(); ++i) {
            Track track = movie.getTracks().get(i);
            if(track.getHandler().equals("vide")) {
                videoInfo.frameCount = track.getSamples().size();
                // Samples divided by seconds: 300 samples with durationUs 10,000,000 give 300 /
                // 10.0 = 30, truncated to int.
                videoInfo.frameRate = (int) (videoInfo.frameCount / (videoInfo.durationUs / (1000.0f * 1000.0f)));
            }
        }

        return videoInfo;
    }

    public static class VideoInfo {
        public String path;

        public String videoMime;
        public int width;
        public int height;
        public long frameCount;
        public int frameRate;
        public int bitrate;
        public long durationUs;
        public byte[] spsBytes;
        public byte[] ppsBytes;

        public int rotation;

        public String audioMime;
        public int sampleRate;
        public int channelCount;
        public int audioBitrate;
        public int aacProfile;
        public byte[] audioCsd;
    }
}
