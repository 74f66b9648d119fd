/*
 * Checks that each React tab of the main screen hosts a ReactRootView running its own JS module. A
 * user is logged in before the screen opens. The home tab shows on launch, and bottom tabs 1, 4
 * and 5 each bring up their component. The component helper finds the tab's fragment by tag and
 * reads the module name off its root view.
 */
package com.ixbetia.tennis.feature;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.facebook.react.ReactRootView;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserSessionManager;

/**
 * The main screen's React tabs each run their own component in the app's React instance.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityReactTabsTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        // Clears bridge singletons left by earlier tests, so this screen builds a fresh React
        // instance.
        ReactTestSupport.resetBridgeSingletons();
        User user = new User();
        user.setSId(12);
        UserSessionManager.getInstance().login(user, "zepp=test");
    }

    @Test
    public void eachReactTabRunsItsComponent() {
        MainActivity main = AppTestKit.open(MainActivity.class, null);
        assertEquals("HomeComponent", component(main, "HomeComponent"));

        main.findViewById(R.id.rl_bottom_1).performClick();
        assertEquals("FeedComponent", component(main, "FeedComponent"));
        main.findViewById(R.id.rl_bottom_4).performClick();
        assertEquals("NotificationComponent", component(main, "NotificationComponent"));
        main.findViewById(R.id.rl_bottom_5).performClick();
        assertEquals("ProfileComponent", component(main, "ProfileComponent"));
    }

    private static String component(MainActivity main, String tag) {
        // Each fragment is tagged with its component's name. A missing tag throws a
        // NullPointerException here instead of failing the assert.
        View view = main.getFragmentManager().findFragmentByTag(tag).getView();
        return ((ReactRootView) view).getJSModuleName();
    }
}
