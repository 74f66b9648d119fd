/*
 * Checks that native happenings reach JS as RCTDeviceEventEmitter events, read back in order
 * through ReactTestSupport.emitted. setUp resets the bridge singletons and then starts React, so
 * the emitter has a running context before any test triggers an event.
 */
package com.ixbetia.zplcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.toolbox.util.UnitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.Navigator;
import unnamed.UserSessionManager;

/**
 * Native code tells JS what happened through CommonEventEmitter's device events.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonEventEmitterTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
        ReactTestSupport.startReact();
    }

    @Test
    public void signInAndOutReachJs() {
        User user = new User();
        user.setSId(31);
        UserSessionManager.getInstance().login(user, "zepp=test");

        // Login emits LoginSuccess with the user id, SetCurrentUnit with the unit ordinal and a
        // non-empty SetApiHeaders map.
        assertEquals(31, ReactTestSupport.emitted("LoginSuccess").get(0));
        assertEquals(UnitUtil.getUnit().ordinal(), ReactTestSupport.emitted("SetCurrentUnit").get(0));
        ReadableMap headers = (ReadableMap) ReactTestSupport.emitted("SetApiHeaders").get(0);
        assertTrue(headers.keySetIterator().hasNextKey());

        UserSessionManager.getInstance().logout();

        // Logout emits Logout once and a second SetApiHeaders, which is why that event now counts
        // 2.
        assertEquals(1, ReactTestSupport.emitted("Logout").size());
        assertEquals(2, ReactTestSupport.emitted("SetApiHeaders").size());
    }

    @Test
    public void navigatorOpensScenesInJs() {
        Activity activity = AppTestKit.open(Activity.class, null);
        // Each Navigator call emits OpenScene with sceneName and props. The court scene carries
        // venueId 7; the chooser's props are empty.
        Navigator.openCourt(7);
        Navigator.openScorekeeperChooser(activity);

        List<Object> scenes = ReactTestSupport.emitted("OpenScene");
        ReadableMap court = (ReadableMap) scenes.get(0);
        assertEquals("court", court.getString("sceneName"));
        assertEquals(7, court.getMap("props").getInt("venueId"));
        ReadableMap chooser = (ReadableMap) scenes.get(1);
        assertEquals("chooseScorekeeper", chooser.getString("sceneName"));
        assertTrue(!chooser.getMap("props").keySetIterator().hasNextKey());
    }

    @Test
    public void invitationsGoToJsOnlyAsAJsonArray() {
        // Only text that parses as a JSON array is forwarded, as NotifyMatches under matches, so
        // "not json" emits nothing and one event remains.
        CommonEventEmitter.getInstance().sendInvitations("[{\"id\":3,\"venue\":\"Park\"}]");
        CommonEventEmitter.getInstance().sendInvitations("not json");

        List<Object> sent = ReactTestSupport.emitted("NotifyMatches");
        assertEquals(1, sent.size());
        ReadableMap match = ((ReadableMap) sent.get(0)).getArray("matches").getMap(0);
        assertEquals(3, match.getInt("id"));
        assertEquals("Park", match.getString("venue"));
    }
}
