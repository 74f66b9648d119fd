/*
 * Signs a user in, stores a match and makes it current, and registers a back camera with camera
 * and microphone permissions. It then opens VideoCaptureActivity in a capture mode and feeds the
 * camera ten preview frames until RecordSession reports recording. One test taps capture and polls
 * the database for the highlight video, its file, its thumbnails and its film-strip entry. Another
 * inserts a rally, posts its id on EventBus and waits for a ClipVideoService start. The last sends
 * the screen away and back, then checks that recording resumes. Results appear asynchronously, so
 * the tests poll with real sleeps alongside looper idling.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.dbentity.VideoTimeline;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.activity.VideoCaptureActivity;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.videorecorder.capture.CameraPreviewView;
import com.ixbetia.videorecorder.service.ClipVideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.widget.HListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording on the capture screen: the camera's preview frames go through the encoder into the
 * in-memory buffer; a tap saves the last seconds as a highlight, a rally flushes the buffer into a
 * temp segment and asks for the rally to be clipped.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can take the opened screen through pause, stop and destroy; it stays null
     * if no screen was opened.
     */
    private ActivityController<VideoCaptureActivity> controller;
    /**
     * Local id of the inserted match, which is used to look up its videos and rallies.
     */
    private long matchId;

    @Before
    public void setUp() {
        // The screen's film strip animates forever: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
        User user = new User();
        user.setSId(7);
        user.setUserName("alice");
        UserSessionManager.getInstance().login(user, "cookie");
        Match match = new Match();
        match.setSId(300);
        matchId = DBManager.getInstance().insertMatch(match);
        // The intent carries only the mode, so the match is made current through
        // MatchSessionManager before the screen opens.
        MatchSessionManager.getInstance().setLocalMatchId(matchId);
        MatchSessionManager.getInstance().setServerMatchId(300);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers camera 0 as back-facing with a 90-degree sensor orientation, so there is a
        // camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // Granted up front, so the screen never has to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the teardown lifecycle in order before the shared singletons are closed.
            controller.pause().stop().destroy();
        }
        AppTestKit.closeAll();
    }

    /** Opens the capture screen as the match screens do, gives it its surface and camera frames. */
    private VideoCaptureActivity openCaptureScreen(int mode) throws Exception {
        // The mode is set on MatchSessionManager and also passed as an intent extra.
        MatchSessionManager.getInstance().setCaptureMode(mode);
        Intent intent = new Intent(app, VideoCaptureActivity.class);
        intent.putExtra("video_capture_mode", mode);
        controller = Robolectric.buildActivity(VideoCaptureActivity.class, intent).setup();
        VideoCaptureActivity activity = controller.get();
        CameraPreviewView preview = (CameraPreviewView) activity.findViewById(R.id.camera_preview_view);
        // Robolectric never creates the view's texture, so the listener is called by hand with a
        // 1280x720 surface. The camera is read from CameraController only after this call.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        Camera camera = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int i = 0; i < 10; i++) {
            // One preview frame is width * height * 3 / 2 bytes; a 640x480 preview, for example,
            // gives 460800 bytes.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            // Real sleeps give the recording threads time between frames.
            Thread.sleep(20);
        }
        assertTrue(RecordSession.getInstance().isRecording());
        return activity;
    }

    @Test
    public void aTapSavesTheLastSecondsAsAHighlightVideoWithTheMicrophonesSound() throws Exception {
        // The microphone hears a steady 0x5A: the picture's frames are zeros.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0x5A);
                return size;
            }
        });
        VideoCaptureActivity activity = openCaptureScreen(1);
        // One frame lays the screen out; the tap snapshots the film strip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        activity.findViewById(R.id.rl_capture).performClick();
        List<Video> videos = null;
        // Polls for up to ten seconds, idling the looper 20 ms each round so the save's
        // main-thread callbacks can run.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            videos = DBManager.getInstance().queryAllVideos(matchId);
            if (!videos.isEmpty()) {
                break;
            }
            Thread.sleep(50);
        }

        assertEquals(1, videos.size());
        Video video = videos.get(0);
        assertEquals(VideoType.HIGHLIGHT.getValue(), video.getVideoType());
        assertEquals(2, video.getGeneratedBy());
        // rallySeq -1 shows the video belongs to no rally.
        assertEquals(-1, video.getRallySeq());
        File file = new File(video.getLocalPath());
        // A non-zero length shows bytes were written, not just that the file was created.
        assertTrue(file.getName().startsWith("highlight_") && file.length() > 0);
        // Robolectric's codecs pass the samples through and its muxer writes them as they come.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("ZZZZZZZZ"));
        // Both thumbnails are found by the video's client creation time.
        assertTrue(new File(VideoPathUtils.getSmallThumbPath(app, video.getClientCreatedTime())).exists());
        assertTrue(new File(VideoPathUtils.getLargeThumbPath(app, video.getClientCreatedTime())).exists());
        // The five seconds before the tap.
        assertTrue(System.currentTimeMillis() - video.getClientCreatedTime() >= 5000);
        HListView strip = (HListView) activity.findViewById(R.id.h_list_view);
        AppTestKit.awaitFrames("the highlight in the film strip",
                () -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0);
        // Exactly one entry: the new highlight, with no duplicate.
        assertEquals(1, strip.getAdapter().getCount());
    }

    @Test
    public void aRallyWritesATempSegmentAndAsksForItsClip() throws Exception {
        openCaptureScreen(2);
        long now = System.currentTimeMillis();
        Rally rally = new Rally();
        rally.setLMatchId(matchId);
        rally.setStartTime(now - 2000);
        // The rally covers the two seconds up to now, which lie inside what has been recording
        // since the screen opened.
        rally.setEndTime(now);
        rally.setSetSeq(1);
        rally.setRallyNum(3);
        long rallyId = DBManager.getInstance().insertRally(rally);

        // The rally id is posted wrapped in LongHolder.
        EventBus.getDefault().post(new LongHolder(rallyId));
        Intent clip = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (clip == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Intent started;
            // Drains every started service each round and keeps the ClipVideoService one; other
            // services started meanwhile are skipped.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (ClipVideoService.class.getName().equals(started.getComponent().getClassName())) {
                    clip = started;
                }
            }
        }

        assertNotNull(clip);
        // Each extra is read with a default of -1, so a missing extra fails its comparison.
        assertEquals(1, clip.getIntExtra("KEY_MESSAGE_TYPE", -1));
        assertEquals(rallyId, clip.getLongExtra("KEY_RALLY_ID", -1));
        assertEquals(3, clip.getIntExtra("KEY_RALLY_NUM", -1));
        assertEquals(now - 2000, clip.getLongExtra("KEY_RALLY_START_TIMESTAMP", -1));
        // Exactly one timeline segment must fall on the rally's two seconds, and its temp file,
        // found by the segment's start interval, must hold bytes.
        List<VideoTimeline> segments = DBManager.getInstance().queryVideoTimelineByClipTime(now - 2000, now);
        assertEquals(1, segments.size());
        assertTrue(new File(VideoPathUtils.getTempVideoPath(app, segments.get(0).getStartTimeInterval())).length() > 0);
    }

    @Test
    public void theCameraRecordsAgainWhenTheScreenComesBack() throws Exception {
        VideoCaptureActivity activity = openCaptureScreen(1);
        // The view keeps its texture while the screen is away, as TextureView does.
        CameraPreviewView preview = (CameraPreviewView) activity.findViewById(R.id.camera_preview_view);
        // Puts RecordSession's texture into the view's private field, so the view still holds a
        // surface when the screen comes back.
        ReflectionHelpers.setField(preview, "mSurface", RecordSession.getInstance().getSurfaceTexture());

        // Takes the screen through a full away-and-back lifecycle without recreating it.
        controller.pause().stop().restart().start().resume();

        Camera camera = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        // The camera is read again after resume; a non-null value shows it was reopened.
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int i = 0; i < 10; i++) {
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            Thread.sleep(20);
        }
        assertTrue(RecordSession.getInstance().isRecording());
    }
}
