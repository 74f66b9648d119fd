/*
 * Checks the video list of a match as an album opens it. The tests cover the grid and the playing
 * first video, favouriting and deleting from the top menu, and saving to the gallery with a media
 * scan. They also cover a file missing from the device and a gallery folder with no usable space.
 * Each test saves two highlight videos with empty files and known media info, opens the list
 * through the navigator from a blank activity, and advances the main looper until playback has
 * started. Frame callbacks are paused, so the UI advances only through the awaitFrames and idleFor
 * steps.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.game_history.view.VideoListActivity;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.video_list.R;
import com.ixbetia.video_list.VideoItemDatas;
import com.ixbetia.www.video.KTVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list of a match, as the album opens it: the grid, the player, favourite, delete, save to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Video first;
    private Video second;

    @Before
    public void setUp() throws Exception {
        // Pauses frame callbacks, so frames run only when a test advances them.
        ShadowChoreographer.setPaused(true);
        User user = new User();
        // The user id 7 is what the favourite must record.
        user.setSId(7);
        UserSessionManager.getInstance().login(user, "cookie");
        first = video(1500000000000L);
        // The second video is created 60000 ms after the first.
        second = video(1500000060000L);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    /**
     * Stores a highlight video of match 5 with the given time, and creates an empty file at the
     * path built from its type and time. The media player shadow is told the file lasts 4000 ms,
     * so playback can be prepared without real media.
     */
    private Video video(long created) throws Exception {
        Video video = new Video();
        video.setLMatchId(5);
        video.setVideoType(VideoType.HIGHLIGHT.getValue());
        video.setClientCreatedTime(created);
        video.setLength(4000);
        // The insert returns the row id, which the tests later use to look the video up.
        video.set_id(DBManager.getInstance().insertVideo(video));
        String path = VideoPathUtils.getVideoPath(app, video.getVideoType(), created);
        new FileOutputStream(path).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        return video;
    }

    private VideoListActivity openList() throws Exception {
        // A blank activity stands in as the album, so the list is opened through the navigator's
        // own intent.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openVideoList(album, new VideoItemDatas(
                MatchConverter.toVideoItemDataList(Arrays.asList(first, second)), 0));
        Intent intent = shadowOf(album).getNextStartedActivity();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recylerView);
        AppTestKit.awaitFrames("the list's videos", () -> grid.getAdapter() != null);
        // Advances the main looper 50 times by 20 ms, one second in all, so the first video can
        // start playing before a test looks.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void theListShowsTheVideosAndPlaysTheFirst() throws Exception {
        VideoListActivity activity = openList();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recylerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        KTVideoView player = (KTVideoView) activity.findViewById(R.id.video_play_view);
        assertTrue(player.isPlaying());
        assertEquals(4000, player.getDuration());
    }

    @Test
    public void theTopMenuFavouritesAndDeletesTheShownVideo() throws Exception {
        VideoListActivity activity = openList();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.ll_top_menu);

        // Menu child 1 marks the shown, first video as a favourite of the signed-in user.
        menu.getChildAt(1).performClick();
        assertTrue(DBManager.getInstance().queryVideoById(first.get_id()).getIsFavorite());
        assertEquals("7", DBManager.getInstance().queryVideoById(first.get_id()).getFavoriteUserId());

        // Menu child 0 asks for confirmation, and the confirm button deletes the video. A short
        // idle lets the removal finish.
        menu.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixbetia.tennis.R.id.btn_confirm1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        assertNull(DBManager.getInstance().queryVideoById(first.get_id()));
        // Deleting removes both the database row and the file.
        assertFalse(new File(VideoPathUtils.getVideoPath(app, first.getVideoType(), first.getClientCreatedTime())).exists());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recylerView);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void savingToTheGalleryCopiesTheVideoIntoMoviesAndScansIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoListActivity activity = openList();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.ll_top_menu);

        // Menu child 3 saves the shown video to the app's folder under Movies, named by its
        // creation time.
        menu.getChildAt(3).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                app.getString(com.ixbetia.tennis.R.string.app_name) + "/" + first.getClientCreatedTime() + ".mp4");
        // Waits until the most recent broadcast is a media scan request, and returns it.
        Intent scan = AppTestKit.awaitFrames("the media scan", () -> {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            Intent last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
            return last != null && Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(last.getAction()) ? last : null;
        });

        assertTrue(saved.exists());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan must name the saved copy.
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void aVideoNoLongerOnTheDeviceIsReportedAsNotSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoListActivity activity = openList();
        // The file is removed after the list has opened, so the list still shows the video when
        // the save is asked for.
        new File(VideoPathUtils.getVideoPath(app, first.getVideoType(), first.getClientCreatedTime())).delete();

        ((ViewGroup) activity.findViewById(R.id.ll_top_menu)).getChildAt(3).performClick();
        String fail = app.getString(com.ixbetia.tennis.R.string.str_fail);
        // Waits for either message, so the test fails on the assert below rather than by timing
        // out.
        AppTestKit.awaitFrames("the save result", () -> AppTestKit.showsText(activity, fail)
                || AppTestKit.showsText(activity, app.getString(com.ixbetia.tennis.R.string.s_success)));

        assertTrue(AppTestKit.showsText(activity, fail));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                app.getString(com.ixbetia.tennis.R.string.app_name) + "/" + first.getClientCreatedTime() + ".mp4").exists());
    }

    @Test
    public void withoutFreeSpaceOnTheCardNothingIsSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's gallery folder leads nowhere, so its volume has no usable space, as on a full card.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                app.getString(com.ixbetia.tennis.R.string.app_name));
        Files.createSymbolicLink(folder.toPath(), new File(app.getCacheDir(), "unmounted/card").toPath());
        VideoListActivity activity = openList();
        // The broadcast count before saving, so any scan request sent by the save would show up as
        // a change.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();

        ((ViewGroup) activity.findViewById(R.id.ll_top_menu)).getChildAt(3).performClick();
        // The loading dialog closing marks the end of the save attempt.
        AppTestKit.awaitFrames("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(new File(folder, first.getClientCreatedTime() + ".mp4").exists());
        // No broadcast is sent, so no media scan is requested for a file that was never written.
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
