/*
 * Checks the closing demo screen under Robolectric. A bare host activity asks AppNavigator to open
 * it, and the recorded start-for-result is read back. That same intent then launches the demo
 * screen, and tapping its left button must finish it.
 */
package com.ixbetia.tennis.demo;

import android.app.Activity;
import android.widget.Button;

import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppNavigator;
import unnamed.PracticeTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the closing demo screen, opened for a result as the navigator opens it; its one button
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoCloseActivityTest {

    @After
    public void tearDown() {
        // Closes every screen opened through AppTestKit, so the next test starts without leftover
        // activities.
        AppTestKit.closeAll();
    }

    @Test
    public void theDemoScreenClosesItself() {
        Activity screen = AppTestKit.open(Activity.class, null);
        AppNavigator.openDemoClose(screen);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10002, started.requestCode);

        // The demo screen is opened from the recorded intent rather than one built by hand, so it
        // gets whatever extras the navigator attaches.
        DemoCloseActivity demo = AppTestKit.open(DemoCloseActivity.class, started.intent);
        Button close = demo.findViewById(R.id.btn_demo_left);
        assertEquals("Close", close.getText().toString());
        PracticeTestSupport.tap(close);
        assertTrue(demo.isFinishing());
    }
}
