package com.ixbetia.tennis.feature.match_report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.sharelibrary.ShareLibActivity;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.profile.view.ProfileMatchHistoryActivity;
import com.ixbetia.tennis.feature.rnscreen.ShareToFeedActivity;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.www.video.KTVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.MatchManager;
import unnamed.MatchTestSupport;
import unnamed.Navigator;
import unnamed.VideoPathUtils;
import unnamed.VideoRepository;

/**
 * The report of a match the opponent recorded: its score and court show, and the player confirms
 * the score at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchReportActivityTest {

    @After
    public void closeScreens() {
        // closeAll ends the screens opened through AppTestKit.open and resets the match session
        // when a user is signed in; screens built with Robolectric directly are ended by their
        // tests.
        AppTestKit.closeAll();
    }

    @Test
    public void theOpponentSeesTheRecordedScoreAndConfirmsIt() throws Exception {
        MatchTestSupport.server();
        User opponent = MatchTestSupport.signInNewPlayer("Pia");
        // Pia's email is kept so the test can sign back in as her once Quin has recorded the
        // match.
        String opponentEmail = MatchTestSupport.lastEmail("Pia");
        MatchTestSupport.signInNewPlayer("Quin");

        // The host records the match by hand.
        final long serverMatchId = MatchTestSupport.recordSinglesMatch(opponent.getSId(), "Pia", "6:2;3:6;6:4|0:0");

        // With Pia signed in again she is the viewer of the report, the player asked to confirm.
        MatchTestSupport.signIn(opponentEmail);
        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        // Navigator starts the screen from the Application; Robolectric records the intent instead
        // of launching, so the test opens the screen from it.
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        final MatchReportActivity report = AppTestKit.open(MatchReportActivity.class, opened);

        // Waiting for the pending actions row gives the screen time to load the match before its
        // local copy is read below.
        AppTestKit.await("the score actions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.findViewById(R.id.rl_actions_pending).getVisibility() == View.VISIBLE;
            }
        });
        Match shown = new MatchManager().getMatchById(serverMatchId);
        assertEquals("6:2;3:6;6:4|0:0", shown.getScores());

        report.findViewById(R.id.rl_btn_confirm).performClick();
        // Two waits: the backend's record must reach status 1, then the screen must show its
        // confirmed header, so both the request and the screen's handling of its answer are
        // checked.
        AppTestKit.await("the score confirmed at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MatchTestSupport.backendMatch(serverMatchId).getStatus() == 1;
            }
        });
        AppTestKit.await("the confirmed header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.findViewById(R.id.rl_confirmed).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aVideoOfTheMatchIsTaggedFromTheReport() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Rex");
        long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Sia"), "Sia", "6:1;6:2|0:0");
        // The match is looked up by its server id to get the local id; the clip carries both ids.
        Match match = new MatchManager().getMatchById(serverMatchId);
        Video clip = new Video();
        clip.setLMatchId(match.get_id());
        clip.setSMatchId(serverMatchId);
        clip.setClientCreatedTime(System.currentTimeMillis());
        clip.setLength(5);
        long clipId = new VideoRepository().saveVideo(clip);

        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        MatchReportActivity report = AppTestKit.open(MatchReportActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        // The tag button of the video player overlay.
        report.showVideoTag(new VideoRepository().getVideo(clipId));
        // Runs the posted work that shows the tag panel before its buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // After choosing the host's button and closing the panel, the stored clip must carry event
        // id 301, the host as its only tagged user, and the panel must be gone.
        report.findViewById(R.id.host_ace).performClick();
        report.findViewById(R.id.iv_close_in_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Video tagged = new VideoRepository().getVideo(clipId);
        // Clears the entity's cached tagged-user list so getTaggedUsers reads what was stored.
        tagged.resetTaggedUsers();
        assertEquals(301, tagged.getTaggedEventId());
        assertEquals(1, tagged.getTaggedUsers().size());
        assertEquals(host.getSId(), tagged.getTaggedUsers().get(0).getSId());
        assertEquals(View.GONE, report.findViewById(R.id.fl_video_tag).getVisibility());
    }

    @Test
    public void aRowOfThePlayersHistoryOpensTheWholeReport() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Tam");
        long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Ugo"), "Ugo", "6:4;7:5|0:0");
        MatchTestSupport.saveClip(serverMatchId);

        Navigator.openMatchHistory(AppTestKit.app(), host.getSId());
        final ProfileMatchHistoryActivity history = AppTestKit.open(ProfileMatchHistoryActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        // await keeps polling while the lambda returns null, so it returns the name only once the
        // row has text.
        TextView row = AppTestKit.await("the match row", () -> {
            TextView name = history.findViewById(R.id.tv_gameName);
            return name != null && name.length() > 0 ? name : null;
        });
        ((View) row.getParent().getParent()).performClick();
        Intent opened = AppTestKit.awaitStarted(history);
        // The started intent must carry the server match id under "match_id"; the default 0 would
        // make a missing extra fail.
        assertEquals(serverMatchId, opened.getLongExtra("match_id", 0));
        MatchTestSupport.awaitReport(AppTestKit.open(MatchReportActivity.class, opened));
    }

    @Test
    public void aRecreatedReportKeepsItsMatchAndSharesThePickedItem() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Val");
        final long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Wes"), "Wes", "6:3;6:4|0:0");
        Navigator.openMatchReportWithClear(AppTestKit.app(), serverMatchId, true);
        // Built here rather than through AppTestKit.open so the test can recreate and destroy it
        // itself; closeAll does not touch it.
        ActivityController<MatchReportActivity> controller = Robolectric.buildActivity(MatchReportActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity()).setup();
        MatchReportActivity report = controller.get();
        report.findViewById(R.id.iv_top_bar_right).performClick();
        assertEquals(ShareLibActivity.class.getName(), AppTestKit.awaitStarted(report).getComponent().getClassName());

        // The screen turns while the picker is open.
        long localId = new MatchManager().getMatchById(serverMatchId).get_id();
        controller.recreate();
        MatchReportActivity turned = controller.get();
        assertEquals(localId, new MatchManager().getMatchById(serverMatchId).get_id().longValue());
        AlbumItem picked = new AlbumItem();
        picked.setImageFileKey("photo-key");
        // The picker's answer arrives on the recreated screen, with request code 10, result code
        // 20 and the picked item under "data".
        turned.onActivityResult(10, 20, new Intent().putExtra("data", picked));
        assertEquals(ShareToFeedActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        // ShareToFeedActivity.shareData is a static, so the picked file key is read from it right
        // after the start.
        assertTrue(ShareToFeedActivity.shareData.contains("photo-key"));

        // Leaving the report clears the match.
        turned.finish();
        controller.pause().stop().destroy();
        assertNull(new MatchManager().getMatchById(serverMatchId));
    }

    @Test
    public void deletingAfterTheNextClipStartedDeletesTheShownClip() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Xan");
        long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Yul"), "Yul", "6:0;6:1|0:0");
        // Created times 1000 ms apart give the two clips distinct values; both are one second
        // long.
        long first = playableClip(serverMatchId, host, 1500000000000L);
        final long second = playableClip(serverMatchId, host, 1500000001000L);
        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        MatchReportActivity report = AppTestKit.open(MatchReportActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());

        report.showVideoPlay(first, new ArrayList<>(Arrays.asList(first, second)));
        // awaitFrames moves the main clock a frame each poll, since the player's layout and what
        // waits behind it run only as the clock moves.
        final View player = AppTestKit.awaitFrames("the player", () -> report.findViewById(R.id.video_view));
        AppTestKit.awaitFrames("the first clip to play", ((KTVideoView) player)::isPlaying);
        // The first clip ends and the second one follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppTestKit.awaitFrames("the second clip to play", ((KTVideoView) player)::isPlaying);

        report.findViewById(R.id.iv_video_more).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_dialog_container)).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1).performClick();
        // Only the clip shown at the time of the click, the second, must go; the first, which was
        // shown when playback began, must stay.
        AppTestKit.await("the second clip deleted", () -> new VideoRepository().getVideo(second) == null);
        assertNotNull(new VideoRepository().getVideo(first));
    }

    @Test
    public void leavingTheReportWhileAClipIsSavedToTheAlbumIsQuiet() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Zed");
        long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Ada"), "Ada", "6:2;6:2|0:0");
        long clip = playableClip(serverMatchId, host, 1500000002000L);
        // The grant lets the save to the album proceed without a permission request.
        shadowOf(AppTestKit.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        ActivityController<MatchReportActivity> controller = Robolectric.buildActivity(MatchReportActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity()).setup();
        MatchReportActivity report = controller.get();
        report.showVideoPlay(clip, new ArrayList<>(Arrays.asList(clip)));
        final View player = AppTestKit.awaitFrames("the player", () -> report.findViewById(R.id.video_view));
        AppTestKit.awaitFrames("the clip to play", ((KTVideoView) player)::isPlaying);

        report.findViewById(R.id.iv_video_more).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_dialog_container)).getChildAt(0).performClick();
        // The copy ends while the player leaves the report; its answer comes after, as on a
        // device, where a throw there ends the app.
        Thread.sleep(500);
        report.finish();
        controller.pause().stop().destroy();
        // While the main looper delivers the late answer, uncaught exceptions on this thread go
        // into a list; the old handler is restored in finally even if idle() throws.
        final List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list puts any caught throwables into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** A clip of the match by the player, one second long, whose file is on the device. */
    private static long playableClip(long serverMatchId, User creator, long created) throws Exception {
        String path = VideoPathUtils.getVideoPath(AppTestKit.app(), VideoType.HIGHLIGHT.getValue(), created);
        // An empty file is enough: the shadow player takes the length, 1000 ms, from the media
        // info registered for this path.
        new FileOutputStream(path).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Video clip = new Video();
        clip.setLMatchId(new MatchManager().getMatchById(serverMatchId).get_id());
        clip.setSMatchId(serverMatchId);
        clip.setVideoType(VideoType.HIGHLIGHT.getValue());
        clip.setClientCreatedTime(created);
        // The stored length matches the registered media info's 1000 ms.
        clip.setLength(1000);
        clip.setCreatorId(creator.getSId());
        return new VideoRepository().saveVideo(clip);
    }
}
