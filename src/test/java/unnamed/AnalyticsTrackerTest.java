/*
 * Checks AnalyticsTracker through the Tracker held in Analytics. initTracking must come first with
 * a flag and a token; after that, app-opened and swing calls update the signed-in user's profile
 * and queue events until flush. The static tracker is cleared before and after each case, so every
 * test builds its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbetia.baseapp.data.dbentity.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The app's analytics calls reach the tracker: events with their counts and super properties, the
 * signed-in user's profile, and nothing at all unless tracking was started for the test server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Before
    @After
    public void setUp() throws Exception {
        // The Application already started tracking once; start it afresh for each case, and leave
        // none behind for the next test's Application.
        ReflectionHelpers.setStaticField(Analytics.class, "tracker", null);
    }

    @Test
    public void eventsAndTheUserProfileReachTheTracker() throws Exception {
        // True is the tracking case; the last test shows that with false nothing is recorded.
        AnalyticsTracker.initTracking(true, "token-a");
        User user = new User();
        user.setSId(808);
        user.setUserName("pat");
        // Signing in before the event makes the user's sId, as a string, the tracker's distinct
        // id.
        UserSessionManager.getInstance().login(user, "zepp=test");

        AnalyticsTracker.trackAppOpened();

        Tracker tracker = Analytics.getTracker();
        Tracker.UserProfile profile = tracker.getUserProfile();
        assertEquals("808", profile.getDistinctId());
        assertEquals("pat", profile.get("z_user_name"));
        // Counts come back as doubles: one app open gives 1.0 for both the total uses and the
        // per-event count.
        assertEquals(1.0, profile.get("z_user_total_uses"));
        assertEquals(1.0, profile.get("count.event.app_opened"));

        List<JSONObject> events = tracker.getPendingEvents();
        // The last pending event is taken, since others may have been queued before it.
        JSONObject opened = events.get(events.size() - 1);
        assertEquals("event.app_opened", opened.getString("event"));
        assertEquals("808", opened.getJSONObject("properties").getString("distinct_id"));
        assertTrue(opened.getJSONObject("properties").has("z_user_android_channel"));

        // flush empties the pending queue.
        Analytics.flush();
        assertTrue(tracker.getPendingEvents().isEmpty());
    }

    @Test
    public void recordedSwingsAddUpOnTheUsersProfile() throws Exception {
        AnalyticsTracker.initTracking(true, "token-c");
        User user = new User();
        user.setSId(909);
        user.setUserName("sam");
        UserSessionManager.getInstance().login(user, "zepp=test");
        // The profile is set before the swings so the counts land on user 909's profile.
        AnalyticsTracker.setUserProfile();

        AnalyticsTracker.trackSwingRecorded(909);
        AnalyticsTracker.trackSwingRecorded(909);

        Tracker.UserProfile profile = Analytics.getTracker().getUserProfile();
        assertEquals("909", profile.getDistinctId());
        // Two recorded swings add up to 2.0.
        assertEquals(2.0, profile.get("z_user_total_swing_cnt"));
        assertEquals("sam", profile.get("z_user_name"));
    }

    @Test
    public void nothingIsTrackedOutsideTheTestServer() {
        // With false a tracker still exists, but nothing reaches it.
        AnalyticsTracker.initTracking(false, "token-b");

        AnalyticsTracker.trackAppOpened();

        assertTrue(Analytics.getTracker().getPendingEvents().isEmpty());
        // A property that was never set reads as null.
        assertEquals(null, Analytics.getTracker().getUserProfile().get("z_user_total_uses"));
    }
}
