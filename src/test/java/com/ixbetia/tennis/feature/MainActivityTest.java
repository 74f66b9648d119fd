/*
 * Covers the main screen's tab switching and the work it does when created. That work is GDPR
 * consent, uploading stored day reports and starting the collection service, reopening an
 * unfinished match, and sharing an album video to the feed from React. openMain and
 * openSignedInMain reproduce the post-login launch, storing the consent flag before
 * AppNavigator.openMainActivity builds the intent the screen receives. shownPage reports which of
 * three known pages is visible. Tests that touch the match session reset it in a finally block.
 */
package com.ixbetia.tennis.feature;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.helper.DayStatsHelper;
import com.ixbetia.baseapp.view.GDPRDialog;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.sharelibrary.ShareLibActivity;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.zplcommon.ReactTestSupport;
import com.ixbetia.tennis.feature.game_history.view.GameHistoryFragment;
import com.ixbetia.tennis.feature.match_recording.activity.MatchRecordingSensorInfoActivity;
import com.ixbetia.tennis.feature.match_recording.activity.SaveMatchWithCourtActivity;
import com.ixbetia.tennis.feature.onboarding.view.SplashActivity;
import com.ixbetia.tennis.feature.rnscreen.ShareToFeedActivity;
import com.ixbetia.tennis.feature.service.GenerateCollectionIntentService;
import com.ixbetia.tennis.feature.service.ReconnectSensorService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppNavigator;
import unnamed.CommonDialog;
import unnamed.DailyReportManager;
import unnamed.DateUtils;
import unnamed.FeedComponent;
import unnamed.HomeComponent;
import unnamed.LocationRepository;
import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;
import unnamed.SharedPrefs;
import unnamed.UserSessionManager;
import unnamed.VideoRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, title and top bar, and its work on creation (GDPR consent, pending reports, resumed match). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /** Opened with the intent AppNavigator.openMainActivity sends after a login. */
    static MainActivity openMain(boolean gdprAccepted) throws Exception {
        // nanoTime makes each address unique, so every call signs in a distinct user.
        AppTestKit.signedInUser("main" + System.nanoTime() + "@example.com");
        return openSignedInMain(gdprAccepted);
    }

    static MainActivity openSignedInMain(boolean gdprAccepted) {
        // The flag must be stored before the screen exists because creation reads it; false makes
        // the screen show the GDPR dialog.
        SharedPrefs.getInstance().putBoolean(R.string.pref_accept_gdpr, gdprAccepted);
        Activity host = AppTestKit.open(Activity.class, null);
        AppNavigator.openMainActivity(host, 1);
        return AppTestKit.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Checks the feed, history and home pages in that order, each found by its class's simple name
     * as fragment tag, and returns the first one not hidden, or null if none is.
     */
    static Fragment shownPage(MainActivity main) {
        for (Class<?> type : new Class<?>[]{FeedComponent.class, GameHistoryFragment.class, HomeComponent.class}) {
            Fragment page = main.getFragmentManager().findFragmentByTag(type.getSimpleName());
            if (page != null && !page.isHidden()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchPagesTitleAndTopBar() throws Exception {
        MainActivity main = openMain(true);
        // Tab 2 is the home page, shown on launch without the top bar.
        assertEquals(2, main.getCurrentTab());
        assertTrue(shownPage(main) instanceof HomeComponent);
        assertEquals(View.GONE, main.findViewById(R.id.layout_top_bar).getVisibility());

        // rl_bottom_2 selects tab 1, the history page. That tab shows the top bar with the history
        // title, and its button becomes selected.
        main.findViewById(R.id.rl_bottom_2).performClick();
        assertEquals(1, main.getCurrentTab());
        assertTrue(shownPage(main) instanceof GameHistoryFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_top_bar).getVisibility());
        assertEquals(main.getString(R.string.str_common_history),
                ((TextView) main.findViewById(R.id.tv_top_bar_title)).getText().toString());
        assertTrue(main.findViewById(R.id.rl_bottom_2).isSelected());

        // Switching back to a React page, the feed, hides the top bar again.
        main.findViewById(R.id.rl_bottom_1).performClick();
        assertTrue(shownPage(main) instanceof FeedComponent);
        assertEquals(View.GONE, main.findViewById(R.id.layout_top_bar).getVisibility());
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyItsOpeningPage() throws Exception {
        AppTestKit.signedInUser("recreate" + System.nanoTime() + "@example.com");
        SharedPrefs.getInstance().putBoolean(R.string.pref_accept_gdpr, true);
        Activity host = AppTestKit.open(Activity.class, null);
        AppNavigator.openMainActivity(host, 1);
        // The activity is built from its own controller rather than AppTestKit.open, because the
        // test needs the controller to recreate it.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        try {
            controller.get().findViewById(R.id.rl_bottom_2).performClick();
            // After switching to history, recreate rebuilds the activity. Exactly one added,
            // visible page must remain, and it must be home, not history and not both.
            controller.recreate();
            MainActivity main = controller.get();
            List<Fragment> shown = new ArrayList<>();
            for (Fragment page : main.getFragmentManager().getFragments()) {
                if (page.isAdded() && !page.isHidden()) {
                    shown.add(page);
                }
            }
            assertEquals(1, shown.size());
            assertTrue(shown.get(0) instanceof HomeComponent);
        } finally {
            // The controller owns this activity, so it is taken down through pause, stop and
            // destroy even when an assert fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rejectingTheGdprConsentLogsOutAndRestarts() throws Exception {
        MainActivity main = openMain(false);
        // With consent false, the latest dialog is the GDPRDialog. Its logout button opens a
        // CommonDialog asking for confirmation.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof GDPRDialog);
        consent.findViewById(R.id.btn_logout).performClick();
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        // The confirm button is located by its logout text inside the dialog's decor view.
        AppTestKit.findText(confirm.getWindow().getDecorView(), main.getString(R.string.str_common_logout)).performClick();

        assertNull(UserSessionManager.getInstance().getCurrentUser());
        // Confirming must clear the session, start SplashActivity with CLEAR_TASK so the old task
        // is dropped, and finish the main screen.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void creationUploadsPendingDailyReportsAndStartsTheCollectionService() throws Exception {
        AppTestKit.signedInUser("pending" + System.nanoTime() + "@example.com");
        final int today = DateUtils.getTodayAsInt();
        // A locally made day-stats row for today is saved before the screen opens, so creation
        // finds it waiting to upload.
        DailyReportManager.getInstance().saveDayStats(Collections.singleton(DayStatsHelper.createNewDayStats(today, false)));
        openSignedInMain(true);

        // The upload runs in the background. Once exactly one server-flagged row exists for today,
        // no locally flagged row may remain.
        AppTestKit.await("the day's report to be the server's copy",
                () -> DBManager.getInstance().queryDayStatsListByDate(today, true).size() == 1);
        assertTrue(DBManager.getInstance().queryDayStatsListByDate(today, false).isEmpty());
        Intent collection = null;
        // Drains the started-service queue until the collection service's intent appears, since
        // other services may have been started before it.
        for (Intent started = shadowOf(AppTestKit.app()).getNextStartedService(); started != null && collection == null;
                started = shadowOf(AppTestKit.app()).getNextStartedService()) {
            if (GenerateCollectionIntentService.class.getName().equals(started.getComponent().getClassName())) {
                collection = started;
            }
        }
        assertTrue(collection != null);
        // The found intent is run once through the service's whole lifecycle, so its work executes
        // here and must not throw.
        Robolectric.buildIntentService(GenerateCollectionIntentService.class, collection).create().handleIntent().destroy();
    }

    @Test
    public void anUnfinishedMatchWithASensorReopensItsRecordingScreenAndEndsIntoTheSensorSync() throws Exception {
        MatchTestSupport.server();
        // Giving the player a sensor address makes the resumed match a sensor match; the recording
        // screen later shows the single-sensor row.
        MatchTestSupport.signInNewPlayer("Res").setSensorAddress("C4:BE:84:00:00:01");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Ott"), "Ott", 6, true, false);
        // The local id is kept, so the reopened recording screen can be matched against it.
        long matchId = MatchSessionManager.getInstance().getLocalMatchId();
        // The app was closed: the session is gone, the match is stored.
        MatchSessionManager.getInstance().reset();
        try {
            // On creation the screen must notice the stored unfinished match and start the sensor
            // recording screen with its match_id.
            MainActivity main = openSignedInMain(true);
            Intent recording = shadowOf(main).getNextStartedActivity();
            assertEquals(MatchRecordingSensorInfoActivity.class.getName(), recording.getComponent().getClassName());
            assertEquals(matchId, recording.getLongExtra("match_id", 0));

            MatchRecordingSensorInfoActivity hub = AppTestKit.open(MatchRecordingSensorInfoActivity.class, recording);
            assertEquals(View.VISIBLE, hub.findViewById(R.id.host_players).findViewById(R.id.rl_single_sensor).getVisibility());
            // The session gets a score before the end-match button is used, so the match has
            // something to save.
            MatchSessionManager.getInstance().updateScores("6:3|0:0");
            hub.findViewById(R.id.iv_end_match).performClick();
            // Confirming the end-match dialog starts the save screen with PARAM_SENSOR_ASSINGED
            // set.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1).performClick();
            Intent save = shadowOf(hub).getNextStartedActivity();
            assertTrue(save.getBooleanExtra("PARAM_SENSOR_ASSINGED", false));
            // Earlier services are cleared, so only what the save screen starts is inspected.
            // ReconnectSensorService must be among those services.
            shadowOf(AppTestKit.app()).clearStartedServices();
            AppTestKit.open(SaveMatchWithCourtActivity.class, save);
            boolean syncing = false;
            for (Intent started : shadowOf(AppTestKit.app()).getAllStartedServices()) {
                syncing |= ReconnectSensorService.class.getName().equals(started.getComponent().getClassName());
            }
            assertTrue(syncing);
        } finally {
            // The session singleton is reset even on failure, so later tests do not inherit the
            // match.
            MatchSessionManager.getInstance().reset();
        }
    }

    @Test
    public void anAlbumVideoIsSharedToTheFeedWithItsMatchAndCourt() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
        AppTestKit.signedInUser("album" + System.nanoTime() + "@example.com");
        // The location (id 91) is linked to the match through venueId, and the video is linked to
        // the match through server match id 5151. This lets the shared post be resolved from the
        // file key alone.
        new LocationRepository().saveLocation(new Location(91, "Park Court", "", 52.5f, 13.4f, null));
        Match match = new Match();
        match.setSId(5151);
        match.setVenueId(91);
        match.setIsServerEnd(true);
        DBManager.getInstance().insertMatch(match);
        Video video = new Video();
        video.setFileId("fk-clip");
        video.setSMatchId(5151);
        new VideoRepository().saveVideo(video);
        MainActivity main = openSignedInMain(true);
        ReactTestSupport.startReact();
        // Calls the bridge method as the JS side would, starting the add-feed flow.
        ReactTestSupport.bridge().callNativeMethod("CommonBridge", "openAddFeed");
        // openAddFeed starts the album picker for a result with request code 10. The lambda
        // returns the picker's intent once such a start is recorded, or null so await keeps
        // polling.
        Intent picker = AppTestKit.await("the album picker", () -> {
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            return started != null && started.requestCode == 10 ? started.intent : null;
        });
        assertEquals(ShareLibActivity.class.getName(), picker.getComponent().getClassName());
        AlbumItem chosen = new AlbumItem();
        chosen.setVideoFileKey("fk-clip");
        // The picker's reply is faked with result code 20 and an AlbumItem carrying only the file
        // key, so match, venue and location text must come from the database.
        shadowOf(main).receiveResult(picker, 20, new Intent().putExtra("data", chosen));

        Intent composer = AppTestKit.awaitStarted(main);
        assertEquals(ShareToFeedActivity.class.getName(), composer.getComponent().getClassName());
        // The composer's data travels in the static ShareToFeedActivity.shareData as a JSON
        // string. It is cleared right after reading so it cannot leak into other tests.
        JSONObject shared = new JSONObject(ShareToFeedActivity.shareData);
        ShareToFeedActivity.shareData = null;
        assertEquals(5151, shared.getLong("tennis_match_id"));
        assertEquals(91, shared.getLong("venue_id"));
        assertEquals("Park Court", shared.getString("location_text"));
        assertEquals("fk-clip", shared.getString("video_file_key"));
    }
}
