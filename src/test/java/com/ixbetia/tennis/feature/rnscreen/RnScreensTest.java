/*
 * Checks that each React Native host screen mounts a ReactRootView that runs the expected JS
 * module, and that launch data reaches that module. Each test opens its activities through
 * AppTestKit and reads the root view with rootOf. It then inspects the JS calls recorded on the
 * test bridge from ReactTestSupport, where lastRun picks the latest runApplication call. The court
 * and feed screens take their input from static fields that the tests set before opening them.
 * setUp resets the bridge singletons and closeScreens closes every opened activity, so no test
 * sees another's screens or calls.
 */
package com.ixbetia.tennis.feature.rnscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableMap;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.match_setup.activity.ChooseScoreKeeperActivity;
import com.ixbetia.tennis.feature.setting.view.HelpActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationRepository;
import unnamed.Navigator;
import unnamed.UserSessionManager;

/**
 * Each React Native screen runs its component, with its launch options, in the app's React
 * instance.
 */
@RunWith(RobolectricTestRunner.class)
public class RnScreensTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        // Clears the JS calls recorded by earlier tests; the exact count of four runApplication
        // calls in the first test depends on starting from an empty bridge.
        ReactTestSupport.resetBridgeSingletons();
    }

    @Test
    public void helpOpensFromTheNavigatorAndEachScreenRunsItsComponent() {
        Activity launcher = AppTestKit.open(Activity.class, null);
        // Navigator.openHelp only queues an intent on the launcher. Robolectric's
        // getNextStartedActivity removes that intent from the queue, and HelpActivity is then
        // opened with it, so the screen is built from the extras the navigator really sends.
        Navigator.openHelp(launcher);
        Intent help = shadowOf(launcher).getNextStartedActivity();
        assertEquals("HelpComponent", rootOf(AppTestKit.open(HelpActivity.class, help))
                .getJSModuleName());

        assertEquals("UserPickerComponent",
                rootOf(AppTestKit.open(AddPlayerActivity.class, null)).getJSModuleName());
        assertEquals("ShareSocialDialog",
                rootOf(AppTestKit.open(ShareToSocialActivity.class, null)).getJSModuleName());
        assertEquals("ChooseScorekeeperComponent",
                rootOf(AppTestKit.open(ChooseScoreKeeperActivity.class, null)).getJSModuleName());

        // Each screen ran its component once on the bridge.
        int runs = 0;
        // Counts runApplication calls over everything recorded since setUp. Four screens were
        // opened, so a screen that mounts its component twice or never makes the total differ from
        // four.
        for (CatalystInstance.JSCall call : ReactTestSupport.bridge().getJSCalls()) {
            if (call.method.equals("runApplication")) {
                runs++;
            }
        }
        assertEquals(4, runs);
    }

    @Test
    public void courtScreenGetsTheStoredVenue() {
        User user = new User();
        user.setSId(77);
        UserSessionManager.getInstance().login(user, "zepp=test");
        Location court = new Location();
        court.setVenueId(5150);
        court.setName("Centre Court");
        court.setMap_image("http://img.example/court.png");
        new LocationRepository().saveLocation(court);

        // The venue id goes in through a static field before the activity opens; 5150 matches the
        // id saved above, so the screen finds that stored location.
        CourtScreenActivity.locationId = 5150;
        ReactRootView root = rootOf(AppTestKit.open(CourtScreenActivity.class, null));

        assertEquals("CourtScreen", root.getJSModuleName());
        Bundle venue = root.getAppProperties().getBundle("venue");
        assertEquals("Centre Court", venue.getString("name"));
        assertEquals("http://img.example/court.png", venue.getString("coverImage"));
        // The saved court sets no address, and the bundle carries a location key with an empty
        // string rather than leaving the key out.
        assertEquals("", venue.getString("location"));
        // Argument 1 of the runApplication call is the props map. The venue is checked there under
        // initialProps as well, so it must reach the JS side and not only the view's app
        // properties.
        ReadableMap props = (ReadableMap) lastRun().args.get(1);
        assertEquals("Centre Court", props.getMap("initialProps").getMap("venue").getString("name"));
    }

    @Test
    public void shareToFeedGetsTheShareData() {
        ShareToFeedActivity.shareData = "{\"videoUrl\":\"http://cdn.example/v.mp4\"}";

        ReactRootView root = rootOf(AppTestKit.open(ShareToFeedActivity.class, null));

        assertEquals("ShareScreen", root.getJSModuleName());
        assertEquals("{\"videoUrl\":\"http://cdn.example/v.mp4\"}", root.getAppProperties().getString("data"));
    }

    private static ReactRootView rootOf(Activity activity) {
        // The root is taken as the first child of android.R.id.content, the frame that
        // setContentView fills; the cast fails if a screen wraps its ReactRootView in another
        // layout.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static CatalystInstance.JSCall lastRun() {
        // Keeps overwriting on each match, so the result is the latest runApplication call, or
        // null when none was made.
        CatalystInstance.JSCall last = null;
        for (CatalystInstance.JSCall call : ReactTestSupport.bridge().getJSCalls()) {
            if (call.method.equals("runApplication")) {
                last = call;
            }
        }
        return last;
    }
}
