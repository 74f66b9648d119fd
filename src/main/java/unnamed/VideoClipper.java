/*
 * Cuts a time window out of recorded segment files and joins the pieces into one MP4 using
 * mp4parser. clipVideo asks the database for the timelines matching the window. clipTimelineFile
 * maps the window into each file's own offsets, and createVideoContainer crops every track to
 * bounds snapped to sync samples by findSyncTime. The cropped audio tracks of all segments are
 * joined into one track and the video tracks into another, and the movie is written to the output
 * path. Unusable segments are skipped, while an empty result or any build or write error ends in a
 * RuntimeException.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.VideoTimeline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class VideoClipper {
    private final static String TAG = VideoClipper.class.getSimpleName();

    /**
     * Pairs the output path with one track list for each segment that survived clipping, in the
     * order the query returned them.
     */
    static class ClipPlan {
        public String outputPath;
        public List<List<Track>> trackLists;

        public ClipPlan(String outputPath, List<List<Track>> trackLists) {
            this.outputPath = outputPath;
            this.trackLists = trackLists;
        }
    }

    public static void clipVideo(String outputPath, long clipStartTime, long clipEndTime) throws IOException {
        Logger.logInfo(TAG + " debugrally", "[clipVideoMp4parser] start %s", outputPath);
        List<VideoTimeline> videoTimelines = DBManager.getInstance().queryVideoTimelineByClipTime(clipStartTime, clipEndTime);
        // An empty query result is treated as an error rather than producing an empty file.
        if(videoTimelines == null || videoTimelines.size() <= 0){
            throw new RuntimeException("[clipVideoMp4parser] not found valid videoTimelines!");
        }
        List<List<Track>> trackLists = new ArrayList<List<Track>>();
        int video_size = videoTimelines.size();
        Logger.logInfo(TAG+"DebugRally","[clipVideoMp4parser] video_size= " + video_size);

        for (VideoTimeline timeline : videoTimelines) {
            Logger.logInfo(TAG + "DebugRally", "[clipVideoMp4parser] before clipCurrentFile clipStartTime= " + clipStartTime + " =clipEndTime= " + clipEndTime
                    + " =video_start_time= " + timeline.getStartTimeInterval() + " =video_stop_time= " + timeline.getEndTimeInterval());
            Logger.logInfo(TAG + "DebugRally", "[clipVideoMp4parser] before clipCurrentFile clip duration= %d , video duration= %d",
                    (clipEndTime - clipStartTime), (timeline.getEndTimeInterval() - timeline.getStartTimeInterval()));
            // A segment whose file is missing or fails to parse, or whose window is under 0.1 s,
            // comes back as null and is skipped, so the output can cover less than the requested
            // window.
            List<Track> tmpTrack = clipTimelineFile(timeline, clipStartTime, clipEndTime);
            Logger.logInfo(TAG+"DebugRally","[clipVideoMp4parser] after clipCurrentFile temp tracks =null? %b",tmpTrack== null);
            if (tmpTrack != null) {
                Logger.logInfo(TAG+"DebugRally","[clipVideoMp4parser] after clipCurrentFile temp tracks size = %d",tmpTrack.size());
                trackLists.add(tmpTrack);
            }
        }
        // Fail here when every segment was skipped, instead of writing a movie with no tracks.
        if(trackLists.size() == 0){
           throw new RuntimeException("[clipVideoMp4parser] Clip tracks size =0!");
        }

        ClipPlan plan = new ClipPlan(outputPath,trackLists);
        // append tracks
        List<List<Track>> tracks = plan.trackLists;
        Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] list of tracks size= "+tracks.size());
        if(tracks.size() == 0){
            return;
        }
        Movie newClip = new Movie();
        List<Track> trackList =new ArrayList<Track>();
        for(List<Track> temp :tracks){
            Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] in every tracks has %d track ",temp.size());
            trackList.addAll(temp);
        }
        try {
            int list_size = trackList.size();
            Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] all trackList_size= "+list_size);

            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();

            // Tracks are grouped by handler type, and any track that is neither sound nor video is
            // dropped. Within each group the tracks keep segment order, so AppendTrack joins the
            // pieces in query order.
            for (Track t : trackList) {
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
            // Audio is added before video; any exception thrown while appending is rethrown
            // wrapped in a RuntimeException.
            if (audioTracks.size() > 0) {
                int audio_track_size = audioTracks.size();
                Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] audio_track_size= "+audio_track_size);
                newClip.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            if (videoTracks.size() > 0) {
                int video_track_size = videoTracks.size();
                Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] video_track_size= "+video_track_size);
                newClip.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
        } catch(Exception e) {
            Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] parse video track error");
            e.printStackTrace();
            throw new RuntimeException("[clipVideoMp4parser] movie add track error!",e);
        }

        try {
            // The built container is written straight through the file channel; an IOException is
            // wrapped and rethrown.
            Container container = new DefaultMp4Builder().build(newClip);
            FileOutputStream fos = new FileOutputStream(plan.outputPath);
            FileChannel fc = fos.getChannel();
            container.writeContainer(fc);
            fos.flush();
            fc.close();
            fos.close();
            Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] output video file success %s",plan.outputPath);
        } catch(IOException io){
            Logger.logInfo(TAG+" debugrally","[clipVideoMp4parser] output video file error %s",plan.outputPath);
            io.printStackTrace();
            throw new RuntimeException("[clipVideoMp4parser] write output file error!",io);
        }
    }

    /**
     * Maps the absolute window into offsets inside one segment file. For a segment spanning 10000
     * to 70000 and a window of 30000 to 50000, the offsets are 20000 to 40000, passed on as 20.0
     * and 40.0 s. A window that starts before the segment is clamped to offset 0.
     */
    private static List<Track> clipTimelineFile(VideoTimeline videoTimeline,long clipStartTime, long clipEndTime ) throws IOException {
        Logger.logInfo(TAG+" debugrally", "[clipCurrentFile] path =%s",RecordSession.getInstance().getVideoDir()+videoTimeline.getStartTimeInterval());
        // The file is located by the timeline's start time alone.
        String sourceFilePath = VideoPathUtils.getTempVideoPath(ZPApplication.getAppContext(),videoTimeline.getStartTimeInterval());
        if (!new File(sourceFilePath).exists()) {
            return null;
        }
        long trueVideoLength = getVideoLength(sourceFilePath);
        long relativeStartTime = Math.max(clipStartTime, videoTimeline.getStartTimeInterval()) - videoTimeline.getStartTimeInterval();
        long relativeEndTime = Math.min(clipEndTime, videoTimeline.getEndTimeInterval()) - videoTimeline.getStartTimeInterval();

        // A negative bound selects the last 10 s of the file by its reported duration: a 25000 ms
        // file gives 15000 to 25000, and a 6000 ms file gives 0 to 6000.
        if ((clipStartTime < 0 || clipEndTime < 0)) {
            Logger.logInfo(TAG+" debugrally", "[clipCurrentFile] clipStartTime 或 clipEndTime < 0");
            relativeStartTime = Math.max(trueVideoLength - 10000, 0);
            relativeEndTime = trueVideoLength;
        }
        Logger.logInfo(TAG+" debugrally", "[clipCurrentFile] relativeStartTime = %d,  relativeEndTime = %d", relativeStartTime,  relativeEndTime);
        // Parse or cropping errors, including the case of two sync-sample tracks, yield null so
        // that the caller skips this segment.
        try {
            Movie tempVideo = MovieCreator.build(sourceFilePath);
            List<Track> result = createVideoContainer(tempVideo.getTracks(), ((float)relativeStartTime / 1000.0f),((float)relativeEndTime / 1000.0f));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the duration in milliseconds; returns 0 when the file cannot be opened or reports no
     * duration.
     */
    private static long getVideoLength(String videoPath) throws IOException {
        long videoLength = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            retriever.release();
            return videoLength;
        }
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if(!TextUtils.isEmpty(time)) {
            videoLength = Long.valueOf(time);
            Logger.logDebug(TAG, "videoLength = " + videoLength);
        }
        return videoLength;
    }

    /**
     * Crops every track of one file to one shared window in seconds, widened to sync-sample
     * boundaries so the piece starts on a sync sample.
     */
    private static List<Track> createVideoContainer(List<Track> tracks,double clipStartTime,double clipStopTime){
        Logger.logInfo(TAG+" debugrally","[createVideoContainer] tracks size = %d, clip start=%f, clip stop = %f",tracks.size(),clipStartTime,clipStopTime);
        List<Track> cuttedTracks = new ArrayList<Track>();
        double clipStartTimeFix = 0;
        double clipEndTimeFix = 0;
        boolean videoTimeFix = false;

        long currentSample;
        double currentTime;

        // The track carrying sync samples sets the window: its start moves back and its end moves
        // forward to sync times. With sync samples every 2 s, a window of 3.1 to 5.3 becomes 2.0
        // to 6.0. A second track with sync samples throws.
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                if (videoTimeFix) {
                    Logger.logError(TAG+" debugrally","The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }
                videoTimeFix = true;
                clipStartTimeFix = findSyncTime(track, clipStartTime, false);
                clipEndTimeFix = findSyncTime(track, clipStopTime, true);
            }
        }
        Logger.logDebug(TAG+" debugrally", String.format("[createVideoContainer]after adjust start, end= %f, %f, duration = %f",clipStartTimeFix,clipEndTimeFix,(clipEndTimeFix-clipStartTimeFix)));
        // When no track has sync samples, both bounds stay 0 and this returns null; windows under
        // 0.1 s are rejected the same way.
        if((clipEndTimeFix - clipStartTimeFix) < 0.1){
            return null;
        }
        for (Track track : tracks) {
            currentSample = 0;
            currentTime = 0;
            long startSample = -1;
            long endSample = -1;

            // Sample start times are summed in seconds (duration / timescale). startSample ends as
            // the last sample starting at or before the fixed start, and endSample as the last one
            // starting at or before the fixed end. With samples of 500 at timescale 1000, starts
            // fall every 0.5 s, so the window 2.0 to 4.0 gives samples 4 and 8, and the loop stops
            // at sample 9.
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                long delta = track.getSampleDurations()[i];

                if (currentTime <= clipStartTimeFix) {
                    // current sample is still before the new starttime
                    startSample = currentSample;
                }
                if (currentTime <= clipEndTimeFix) {
                    // current sample is after the new start time and still before the new endtime
                    endSample = currentSample;
                } else {
                    // current sample is after the new endtime (which means the previous was the last necessary)
                    break;
                }
                currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                currentSample++;
            }
            // Each track, audio included, is cut by its own sample timing to the shared window.
            cuttedTracks.add(new CroppedTrack(track, startSample, endSample));
        }
        return cuttedTracks;
    }

    /**
     * Turns sync sample numbers into start times, then snaps timeInSeconds to them. With sync
     * samples at 0, 2, 4 and 6 s, next=false maps 3.1 to 2 and 4 to 4, and returns 0 when the
     * first sync time is already later. next=true maps 3.1 to 4 and 4 to 6, and any value from 6
     * on gives the track duration.
     */
    private static double findSyncTime(Track track, double timeInSeconds, boolean next) {
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            // Sync sample numbers are 1-based, hence currentSample + 1. The binary search relies
            // on getSyncSamples being ascending, and the index it finds is where that sync
            // sample's time is stored.
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samplenumber (which is array index + 1) found in the syncsample array
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;
        }
        double previousTime = 0;
        if (next) {
            for (double timeOfSyncSample : timeOfSyncSamples) {
                if (timeOfSyncSample > timeInSeconds) {
                    return timeOfSyncSample;
                }
            }
            return (double)track.getDuration() / track.getTrackMetaData().getTimescale();
        } else {
            for (double timeOfSyncSample : timeOfSyncSamples) {
                if (timeOfSyncSample > timeInSeconds) {
                    return previousTime;
                }
                previousTime = timeOfSyncSample;
            }
            // No sync time lies beyond the target, so the last one is the closest at or before it.
            return timeOfSyncSamples[timeOfSyncSamples.length - 1];
        }
    }
}
