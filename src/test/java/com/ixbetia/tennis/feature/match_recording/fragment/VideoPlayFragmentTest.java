/*
 * Tests the clip player on the video capture screen. setUp signs a user in and creates a local
 * match. It writes an empty file at the highlight clip's path, registers a 4000 ms duration for
 * that path with ShadowMediaPlayer so the fake player can prepare it, and saves a matching Video
 * row. The test builds VideoCaptureActivity through a controller, waits for the clip list and
 * opens the player. It then cycles the screen's lifecycle to check that a shown clip plays again
 * and that a closed player stays stopped. With the choreographer paused, every wait goes through
 * AppTestKit.awaitFrames so frames advance.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.activity.VideoCaptureActivity;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.www.video.KTVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import unnamed.MatchSessionManager;
import unnamed.UserSessionManager;
import unnamed.VideoPathUtils;
import unnamed.VideoRepository;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The player of a saved clip on the capture screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentTest {
    /**
     * The Robolectric application, used for file paths and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only once a test builds the activity; tearDown walks it down to destroy when present.
     */
    private ActivityController<VideoCaptureActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The screen's film strip animates forever: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
        User user = new User();
        user.setSId(7);
        UserSessionManager.getInstance().login(user, "cookie");
        // The local id of a blank match, which the session and the video both point at.
        long matchId = DBManager.getInstance().insertMatch(new Match());
        MatchSessionManager.getInstance().setLocalMatchId(matchId);
        // One fixed creation time feeds both the file path and the Video row, so the saved video
        // resolves to the file written here.
        long created = 1500000000000L;
        String path = VideoPathUtils.getVideoPath(app, VideoType.HIGHLIGHT.getValue(), created);
        // The file only has to exist; its content is never read because ShadowMediaPlayer serves
        // the media info.
        new FileOutputStream(path).close();
        // MediaInfo takes a duration of 4000 ms and a preparation delay of 0, so preparing
        // completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Video video = new Video();
        video.setVideoType(VideoType.HIGHLIGHT.getValue());
        video.setClientCreatedTime(created);
        // Matches the 4000 ms duration registered with ShadowMediaPlayer.
        video.setLength(4000);
        video.setLMatchId(matchId);
        new VideoRepository().saveVideo(video);
    }

    @After
    public void tearDown() {
        // Null when setup failed before a test built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppTestKit.closeAll();
    }

    @Test
    public void theShownClipPlaysAgainWhenTheScreenComesBack() throws Exception {
        // Capture mode 1 is set both in the session and as the intent extra.
        MatchSessionManager.getInstance().setCaptureMode(1);
        Intent intent = new Intent(app, VideoCaptureActivity.class).putExtra("video_capture_mode", 1);
        controller = Robolectric.buildActivity(VideoCaptureActivity.class, intent).setup();
        VideoCaptureActivity activity = controller.get();
        AppTestKit.awaitFrames("the saved clips", () -> {
            // Reads the activity's private videoList field by reflection; renaming that field
            // breaks this wait.
            List<?> clips = ReflectionHelpers.getField(activity, "videoList");
            return clips != null && !clips.isEmpty();
        });
        activity.findViewById(R.id.iv_video_list).performClick();
        View shown = AppTestKit.awaitFrames("the player", () -> {
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fl_play_container);
            // Returns null until the fragment is in fl_play_container and has a view, which keeps
            // the wait going.
            return fragment == null ? null : fragment.getView();
        });
        KTVideoView player = (KTVideoView) shown.findViewById(R.id.video_play_view);
        AppTestKit.awaitFrames("the clip to play", player::isPlaying);

        // Pause, stop, restart, start and resume stand in for leaving the screen and coming back
        // to it.
        controller.pause().stop().restart().start().resume();
        AppTestKit.awaitFrames("the clip to play again", player::isPlaying);

        // A closed player stays quiet when the screen comes back.
        shown.findViewById(R.id.iv_close).performClick();
        controller.pause().stop().restart().start().resume();
        // Half a second of main-looper time, enough for a player that would restart to start,
        // before it is checked to be idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(player.isPlaying());
    }
}
