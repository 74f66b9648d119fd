/*
 * Tests tagging a video on the full-screen player's tag panel and sending that tag when the video
 * is uploaded. It records a match, writes 2048-byte clip and thumbnail files at the paths
 * VideoPathUtils gives for one creation time, and saves a Video row pointing at them. Clicking
 * host_winner then closing the panel stores tagged event 308 and the host as tagged user. The test
 * then runs UploadVideoService, and after it FileUploaderService, by hand from their recorded
 * intents. It reads the tags of the media published at the test backend.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.fileuploader.FileUploaderService;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.FullScreenPlayActivity;
import com.ixbetia.tennis.feature.service.UploadVideoService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.MatchTestSupport;
import unnamed.Navigator;
import unnamed.SharedPrefs;
import unnamed.VideoPathUtils;
import unnamed.VideoRepository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A video's player and event tagged on the full-screen player's tag panel, sent when the video is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoTagFragmentTest {

    /**
     * Runs after the test so screens opened through AppTestKit don't stay open.
     */
    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    /**
     * Creates missing parent folders, then writes 2048 zero bytes, so the file exists and is not
     * empty.
     */
    private static void write(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[2048]);
        out.close();
    }

    /**
     * Drains Robolectric's queue of started services until one with the given class name turns up;
     * other intents are dropped. Returning null keeps AppTestKit.await polling, and the found
     * intent is what it returns.
     */
    private static Intent started(final Class<?> service) throws Exception {
        return AppTestKit.await(service.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(AppTestKit.app()).getNextStartedService()) != null) {
                if (service.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            return null;
        });
    }

    @Test
    public void theTaggedWinnerIsStoredAndSentWithTheUpload() throws Exception {
        User host = MatchTestSupport.signInNewPlayer("Host");
        long opponent = MatchTestSupport.newPlayer("Guest");
        Match match = DBManager.getInstance().queryMatchBySId(
                MatchTestSupport.recordSinglesMatch(opponent, "Guest", "6-4"));
        SharedPrefs.getInstance().putBoolean(R.string.pref_only_sync_wifi, false);
        // One timestamp keys the clip, both thumbnails and the Video row, so all three files
        // belong to this video.
        long createdAt = System.currentTimeMillis();
        write(VideoPathUtils.getVideoPath(AppTestKit.app(), 1, createdAt));
        write(VideoPathUtils.getLargeThumbPath(AppTestKit.app(), createdAt));
        write(VideoPathUtils.getSmallThumbPath(AppTestKit.app(), createdAt));
        Video video = new Video();
        video.setVideoType(1);
        video.setClientCreatedTime(createdAt);
        video.setLocalPath(VideoPathUtils.getVideoPath(AppTestKit.app(), 1, createdAt));
        video.setCreatorId(host.getSId());
        video.setLMatchId(match.get_id());
        long id = new VideoRepository().saveVideo(video);

        // A plain activity started through AppTestKit, used as the launcher for the player.
        Activity from = AppTestKit.open(Activity.class, null);
        Navigator.playVideoById(from, id, null);
        FullScreenPlayActivity player = AppTestKit.open(FullScreenPlayActivity.class, shadowOf(from).getNextStartedActivity());
        player.findViewById(R.id.iv_tag).performClick();
        // Idling lets the tag panel open before its buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.host_winner).performClick();
        player.findViewById(R.id.iv_close_in_panel).performClick();

        Video tagged = new VideoRepository().getVideo(id);
        // host_winner is stored as event id 308, and the same id must arrive in the uploaded tags.
        assertEquals(308, tagged.getTaggedEventId());
        assertEquals(1, tagged.getTaggedUsers().size());
        assertEquals(host.getSId(), tagged.getTaggedUsers().get(0).getSId());

        // Started services are only recorded by Robolectric, so each one is pulled out and run by
        // hand; the upload service starts the file uploader.
        AppNavigator.startUploadVideoService(AppTestKit.app(), match.get_id());
        Intent upload = started(UploadVideoService.class);
        Robolectric.buildIntentService(UploadVideoService.class, upload).create().handleIntent();
        Intent files = started(FileUploaderService.class);
        Robolectric.buildIntentService(FileUploaderService.class, files).create().handleIntent().destroy();

        List<JsonObject> media = AppTestKit.await("the published video",
                () -> MatchTestSupport.server().media().isEmpty() ? null : MatchTestSupport.server().media());
        JsonObject tags = media.get(0).getAsJsonObject("tags");
        assertEquals(308, tags.get("event").getAsInt());
        assertEquals(host.getSId(), tags.getAsJsonArray("user_ids").get(0).getAsLong());
    }
}
