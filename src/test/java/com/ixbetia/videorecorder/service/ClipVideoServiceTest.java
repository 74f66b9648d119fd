/*
 * Drives ClipVideoService through Robolectric with intents and checks the files, database rows and
 * EventBus events it leaves behind. Each test first writes temp segments with segment(), inserts a
 * rally with rally(), and then sends a message-type 1 intent through clip() or a message-type 2
 * intent for cleanup. The service's result can land after handleIntent returns, so clip() polls
 * the rally's handled flag and the cleanup test polls the event list. setUp logs in a user,
 * inserts a match and registers the Events subscriber on the default EventBus. tearDown
 * unregisters it so later tests don't receive events meant for this one.
 */
package com.ixbetia.videorecorder.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.dbentity.VideoTimeline;
import com.ixbetia.toolbox.video.VideoType;

import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import unnamed.CountHolder;
import unnamed.Mp4Fixture;
import unnamed.SmartRallyEvent;
import unnamed.UserSessionManager;
import unnamed.VideoPathUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clipping a rally after the match out of the recorder's temp segments, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class ClipVideoServiceTest {
    /**
     * Base time in milliseconds; every segment and rally time is an offset from it, and the tests
     * rely only on those offsets.
     */
    private static final long T0 = 1500000000000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects every SmartRallyEvent and CountHolder posted on the default bus, in arrival order;
     * the tests read index 0 as the first event.
     */
    private final Events events = new Events();
    private long matchId;

    public static class Events {
        /**
         * A copy-on-write list lets the polling loops read it while another thread adds to it.
         */
        final List<Object> seen = new CopyOnWriteArrayList<>();

        /**
         * The greenrobot EventBus picks subscriber methods by the name onEvent and the parameter
         * type, so each overload receives one event class.
         */
        public void onEvent(SmartRallyEvent event) {
            seen.add(event);
        }

        public void onEvent(CountHolder event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() {
        User user = new User();
        user.setSId(7);
        user.setUserName("alice");
        UserSessionManager.getInstance().login(user, "cookie");
        Match match = new Match();
        match.setSId(300);
        match.setEndSwingInserted(true);
        // The returned local row id is used as the rally's local match id and to query the match's
        // videos; rally() gives the rally the same server id, 300.
        matchId = DBManager.getInstance().insertMatch(match);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        AppTestKit.closeAll();
    }

    private void segment(long start, int seconds) throws Exception {
        // The file length and the timeline row agree: segment(T0, 10) writes a 10 s, 30 fps file
        // at T0's temp path and records T0..T0+10000. The 1000L keeps the product in long
        // arithmetic.
        Mp4Fixture.writeVideo(new File(VideoPathUtils.getTempVideoPath(context, start)), seconds, 30);
        DBManager.getInstance().insertVideoTimeline(new VideoTimeline(null, start, start + seconds * 1000L));
    }

    private Rally rally(long start, long end) {
        Rally rally = new Rally();
        rally.setLMatchId(matchId);
        rally.setSMatchId(300);
        rally.setStartTime(start);
        rally.setEndTime(end);
        rally.setSetSeq(1);
        rally.setRallyNum(4);
        rally.setRallyStrikes(9);
        rally.setServeSpeed(150f);
        // insertRally returns the new row id, which is stored back so that clip() and the later
        // queries can find this row.
        rally.set_id(DBManager.getInstance().insertRally(rally));
        return rally;
    }

    private void clip(Rally rally) throws Exception {
        Intent intent = new Intent(context, ClipVideoService.class);
        // Message type 1 asks for one rally clip; the extras carry the rally's id, set, number and
        // time range.
        intent.putExtra("KEY_MESSAGE_TYPE", 1);
        intent.putExtra("KEY_RALLY_ID", rally.get_id());
        intent.putExtra("KEY_SET_NUM", rally.getSetSeq());
        intent.putExtra("KEY_RALLY_NUM", rally.getRallyNum());
        intent.putExtra("KEY_RALLY_START_TIMESTAMP", rally.getStartTime());
        intent.putExtra("KEY_RALLY_END_TIMESTAMP", rally.getEndTime());
        // The loop below rechecks the rally's isHandled flag in the database every 50 ms and fails
        // the test after 20 s.
        Robolectric.buildIntentService(ClipVideoService.class, intent).create().handleIntent();
        long deadline = System.currentTimeMillis() + 20000;
        while (!DBManager.getInstance().queryRallyById(rally.get_id()).getIsHandled()) {
            assertTrue("the rally was not handled in time", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    private String clipPath(Rally rally) {
        // The clip path is keyed by the RALLY video type and the rally's start time. The shadow
        // retriever reports only metadata registered for a path, so a 4000 ms duration, 1280x720
        // and 30 fps are registered before the service reads them.
        String path = VideoPathUtils.getVideoPath(context, VideoType.RALLY.getValue(), rally.getStartTime());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, "30");
        return path;
    }

    @Test
    public void aRallyIsCutFromItsTempSegmentAtKeyFramesAndSavedAsARallyVideo() throws Exception {
        segment(T0, 10);
        // The rally runs from 3.0 s to 6.5 s into the single 10 s segment.
        Rally rally = rally(T0 + 3000, T0 + 6500);
        String path = clipPath(rally);

        clip(rally);

        // 3.0 s is a key frame; the end moves out to the next key frame at 7.0 s.
        assertEquals(4.0, Mp4Fixture.videoSeconds(new File(path)), 0.01);
        // Exactly one Video row comes out. Strokes 9 and serve speed 150 are copied from the
        // rally, and the length of 4000 comes from the registered metadata.
        List<Video> videos = DBManager.getInstance().queryAllVideos(matchId);
        assertEquals(1, videos.size());
        Video video = videos.get(0);
        assertEquals(VideoType.RALLY.getValue(), video.getVideoType());
        assertEquals(path, video.getLocalPath());
        assertEquals(4000, video.getLength());
        assertEquals(9, video.getRallyStrokes());
        assertEquals(150f, video.getServeSpeed(), 0f);
        assertEquals(1, video.getGeneratedBy());
        // The first event posted is a SmartRallyEvent reporting success.
        assertTrue(((SmartRallyEvent) events.seen.get(0)).success);
    }

    @Test
    public void aRallyAcrossTwoSegmentsJoinsBothCuts() throws Exception {
        segment(T0, 10);
        segment(T0 + 10000, 10);
        // The rally runs from 8.5 s into the first segment to 1.2 s into the second. The cut is
        // 2.0 s from each segment, 4.0 s in all, and the 0.04 tolerance covers one 30 fps frame
        // (about 0.033 s).
        Rally rally = rally(T0 + 8500, T0 + 11200);
        String path = clipPath(rally);

        clip(rally);

        // 8.0 s to the end of the first segment and 0.0..2.0 s of the second (a frame either way).
        assertEquals(4.0, Mp4Fixture.videoSeconds(new File(path)), 0.04);
    }

    @Test
    public void withoutTempSegmentsNoVideoIsSavedButTheRallyCountsAsHandled() throws Exception {
        // No segment is written, so there is nothing to cut. clip() still returns only because the
        // service marks the rally handled even on failure.
        Rally rally = rally(T0 + 3000, T0 + 6500);

        clip(rally);

        assertTrue(DBManager.getInstance().queryAllVideos(matchId).isEmpty());
        assertFalse(((SmartRallyEvent) events.seen.get(0)).success);
    }

    @Test
    public void afterTheLastRallyTempSegmentsOlderThanItAreDeleted() throws Exception {
        segment(T0, 10);
        segment(T0 + 20000, 10);
        Rally last = rally(T0 + 15000, T0 + 18000);
        // The rally is marked handled in the database before the cleanup request, as clip() would
        // have left it.
        last.setIsHandled(true);
        DBManager.getInstance().updateRally(last);

        Intent intent = new Intent(context, ClipVideoService.class);
        // Message type 2, carrying the match id, asks for the cleanup of the match's temp
        // segments.
        intent.putExtra("KEY_MESSAGE_TYPE", 2);
        intent.putExtra("KEY_MATCH_ID", matchId);
        Robolectric.buildIntentService(ClipVideoService.class, intent).create().handleIntent();
        long deadline = System.currentTimeMillis() + 20000;
        // There is no rally flag to poll here, so the test waits for the first posted event
        // instead.
        while (events.seen.isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }

        // The first event is a CountHolder with value 100, and after it only the later segment's
        // file remains.
        assertEquals(100, ((CountHolder) events.seen.get(0)).value);
        assertFalse(new File(VideoPathUtils.getTempVideoPath(context, T0)).exists());
        assertTrue(new File(VideoPathUtils.getTempVideoPath(context, T0 + 20000)).exists());
    }
}
