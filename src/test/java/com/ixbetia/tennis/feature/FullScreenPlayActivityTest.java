/*
 * Exercises the full-screen video player against the real local database and file system under
 * Robolectric. The static helpers write a 1 KB video file where VideoPathUtils places it and save
 * a matching Video row. They then open the player as Navigator.playVideoById does, by replaying
 * the intent a host activity started. Each test drives one toolbar action (close, delete, export,
 * share, add effect or tag) and checks its effect on the player, the repository, the disk or the
 * React bridge. Whether the signed-in user created the video decides which actions are allowed.
 */
package com.ixbetia.tennis.feature;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.rnscreen.ShareTransparentActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import unnamed.Navigator;
import unnamed.VideoPathUtils;
import unnamed.VideoRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen player, as Navigator.playVideo and playVideoById open it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Creates a stored video owned by creatorId. The file must really exist, because the delete
     * test checks it is removed and the export test copies it; the row must be saved so the player
     * can load it by id.
     */
    static Video storedVideo(long creatorId) throws Exception {
        // One timestamp feeds both the file path and the row, so the exported file's name can
        // later be derived from getClientCreatedTime.
        long createdAt = System.currentTimeMillis();
        File file = new File(VideoPathUtils.getVideoPath(AppTestKit.app(), 1, createdAt));
        // The target folder may not exist yet in a fresh sandbox, so it is created before writing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The content never matters, only that a file is present at the stored path.
        out.write(new byte[1024]);
        out.close();
        Video video = new Video();
        video.setLocalPath(file.getPath());
        video.setClientCreatedTime(createdAt);
        video.setCreatorId(creatorId);
        video.setVideoType(1);
        // Tests read video.get_id() after this call, so the saved object itself carries the new
        // id.
        new VideoRepository().saveVideo(video);
        return video;
    }

    /**
     * Opens the player by id: a bare host starts the intent, and the recorded intent is replayed
     * into a real FullScreenPlayActivity. Every test here passes a null url, so the id alone
     * selects the video.
     */
    static FullScreenPlayActivity play(long videoId, String url) {
        Activity host = AppTestKit.open(Activity.class, null);
        Navigator.playVideoById(host, videoId, url);
        return AppTestKit.open(FullScreenPlayActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aUrlPlaysWithoutTheOwnersMenu() throws Exception {
        AppTestKit.signedInUser("viewer@example.com");
        Activity host = AppTestKit.open(Activity.class, null);
        // A plain URL has no stored Video and so no creator. The top menu holding the owner's
        // actions must stay GONE, while the close button still finishes the player.
        Navigator.playVideo(host, "http://sportsapi.example/files/clip.mp4");
        FullScreenPlayActivity player = AppTestKit.open(FullScreenPlayActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(View.GONE, player.findViewById(R.id.ll_top_menu).getVisibility());
        player.findViewById(R.id.iv_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theOwnerDeletesTheStoredVideo() throws Exception {
        User owner = AppTestKit.signedInUser("owner@example.com");
        Video video = storedVideo(owner.getSId());
        FullScreenPlayActivity player = play(video.get_id(), null);
        // The signed-in user's server id equals the video's creator id, so the owner's menu is
        // shown.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_top_menu).getVisibility());

        // Deleting must do three things, all checked below: finish the player, remove the row, and
        // delete the file on disk.
        player.findViewById(R.id.iv_delete).performClick();
        assertTrue(player.isFinishing());
        assertNull(new VideoRepository().getVideo(video.get_id()));
        assertFalse(new File(video.getLocalPath()).exists());
    }

    @Test
    public void someoneElseCannotDeleteIt() throws Exception {
        AppTestKit.signedInUser("other@example.com");
        // -42 matches no signed-in user, so the viewer is not the author.
        Video video = storedVideo(-42);
        FullScreenPlayActivity player = play(video.get_id(), null);
        player.findViewById(R.id.iv_delete).performClick();
        // The refusal appears asynchronously, so await polls for the text. Afterwards the player
        // must still be open and the file untouched.
        AppTestKit.await("the author-only message",
                () -> AppTestKit.showsText(player, player.getString(R.string.s_only_video_author_can_operate)));
        assertFalse(player.isFinishing());
        assertTrue(new File(video.getLocalPath()).exists());
    }

    @Test
    public void theOwnerExportsToTheGalleryAndShares() throws Exception {
        // The export writes into public storage, so the test grants the storage permission first.
        shadowOf(AppTestKit.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User owner = AppTestKit.signedInUser("sharer@example.com");
        Video video = storedVideo(owner.getSId());
        FullScreenPlayActivity player = play(video.get_id(), null);

        player.findViewById(R.id.iv_download).performClick();
        AppTestKit.await("the export", () -> AppTestKit.showsText(player, player.getString(R.string.s_success)));
        // The copy is expected at Movies/<app name>/<clientCreatedTime>.mp4. For example, a video
        // created at 1700000000000 ms lands at Movies/<app name>/1700000000000.mp4.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                player.getString(R.string.app_name) + File.separator + video.getClientCreatedTime() + ".mp4");
        assertTrue(exported.exists());

        player.findViewById(R.id.iv_share).performClick();
        // Share starts ShareTransparentActivity for a result with the Video entity as a
        // serializable extra, and the player finishes.
        Intent share = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(ShareTransparentActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.get_id(), ((Video) share.getSerializableExtra("video_entity")).get_id());
        assertTrue(player.isFinishing());
    }

    @Test
    public void anExportWithoutSpaceSaysSo() throws Exception {
        shadowOf(AppTestKit.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Video video = storedVideo(AppTestKit.signedInUser("full@example.com").getSId());
        // The export folder is a link to nowhere: it cannot be made and has no usable space.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                AppTestKit.app().getString(R.string.app_name));
        // This is the same app-named Movies folder the export test writes into, so the export has
        // to go through the dangling link.
        Files.createSymbolicLink(folder.toPath(), new File(folder, "gone").toPath());
        FullScreenPlayActivity player = play(video.get_id(), null);

        player.findViewById(R.id.iv_download).performClick();
        AppTestKit.await("the no-space message",
                () -> AppTestKit.showsText(player, player.getString(R.string.s_save_error_no_space)));
    }

    @Test
    public void addEffectOpensTheEditingSceneForTheShownVideo() throws Exception {
        // The bridge singletons are reset and React is started before the player opens, so
        // ReactTestSupport records the OpenScene event from add-effect.
        ReactTestSupport.resetBridgeSingletons();
        ReactTestSupport.startReact();
        Video video = storedVideo(AppTestKit.signedInUser("editor@example.com").getSId());
        FullScreenPlayActivity player = play(video.get_id(), null);

        player.findViewById(R.id.iv_add_effect).performClick();
        List<Object> scenes = ReactTestSupport.emitted("OpenScene");
        // Takes the last emitted OpenScene event, the one this click produced.
        ReadableMap scene = (ReadableMap) scenes.get(scenes.size() - 1);
        assertEquals("videoEditing", scene.getString("sceneName"));
        // The scene receives the video's local file path as its videoUrl prop.
        assertEquals(video.getLocalPath(), scene.getMap("props").getString("videoUrl"));
    }

    @Test
    public void theOwnerTagsTheVideoForTheirSide() throws Exception {
        User owner = AppTestKit.signedInUser("tagger@example.com");
        User opponent = new User();
        opponent.setSId(4242L);
        opponent.setFirstName("Opp");
        DBManager.getInstance().insertOrReplaceUser(opponent);
        Match match = new Match();
        match.setMatchType(GameMatchType.SINGLE_MATCH.getValue());
        match.setCreatorId(owner.getSId());
        long matchId = DBManager.getInstance().insertMatch(match);
        long[] players = {owner.getSId(), opponent.getSId()};
        for (int i = 0; i < players.length; i++) {
            MatchUser player = new MatchUser();
            player.setUserId(players[i]);
            // The owner takes position 1 and the opponent position 3, the same positions the
            // history test gives a singles match's two sides.
            player.setPosition(i == 0 ? 1 : 3);
            player.setLMatchId(matchId);
            DBManager.getInstance().insertMatchUser(player);
        }
        Video video = storedVideo(owner.getSId());
        // The video is tied to the match through its local match id and written back with
        // updateVideo before the player loads it.
        video.setLMatchId(matchId);
        DBManager.getInstance().updateVideo(video);
        FullScreenPlayActivity player = play(video.get_id(), null);

        player.findViewById(R.id.iv_tag).performClick();
        // The tag panel is a fragment placed in tag_container. The lambda yields null while the
        // fragment or its view is missing, so await keeps polling until the view exists.
        View panel = AppTestKit.await("the tag panel", () -> player.getFragmentManager().findFragmentById(R.id.tag_container) == null
                ? null : player.getFragmentManager().findFragmentById(R.id.tag_container).getView());
        // Choosing host_ace and then closing the panel should store event id 301 with a single
        // tagged user, the owner.
        panel.findViewById(R.id.host_ace).performClick();
        panel.findViewById(R.id.iv_close_in_panel).performClick();
        // The container turning GONE marks the panel closed; only then is the stored video read
        // again.
        AppTestKit.await("the panel to close", () -> player.findViewById(R.id.tag_container).getVisibility() == View.GONE);

        Video tagged = new VideoRepository().getVideo(video.get_id());
        assertEquals(301, tagged.getTaggedEventId());
        assertEquals(1, tagged.getTaggedUsers().size());
        assertEquals(owner.getSId(), tagged.getTaggedUsers().get(0).getSId());
    }
}
