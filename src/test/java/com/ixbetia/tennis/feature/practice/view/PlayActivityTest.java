/*
 * Tests the practice screen, PlayActivity, whether it is opened from React Native's
 * handleMatchAction with type 3 or by AppNavigator.openPlay. Start stays disabled until a
 * DeviceState event on EventBus reports the player's sensor as connected, and it then opens
 * PlayTrackActivity. The focus dialog reorders the metric arrangement saved under
 * pref_play_arrange and retitles the front tile. Before each test, setUp signs in the practice
 * user.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

import unnamed.AppNavigator;
import unnamed.DeviceState;
import unnamed.PracticeTestSupport;
import unnamed.SwingMetricUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: start practice (start is offered only while the player's sensor is connected, and opens
 * the live session) and choose the focus metric shown first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Before
    public void setUp() {
        PracticeTestSupport.signIn();
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void startNeedsTheSensorConnectedAndOpensTheLiveSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // React Native's home screen: practice (type 3) with no court.
        ReactTestSupport.resetBridgeSingletons();
        ReactTestSupport.startReact();
        WritableNativeMap court = new WritableNativeMap();
        court.putBoolean("noLocation", true);
        ReactTestSupport.bridge().callNativeMethod("MatchActionBridge", "handleMatchAction", 3, court);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PlayActivity activity = AppTestKit.open(PlayActivity.class, intent);

        TextView start = activity.findViewById(R.id.tv_start);
        // Start is disabled while no sensor is connected.
        assertFalse(start.isEnabled());

        // The event names PracticeTestSupport.SENSOR, and the assertion that follows shows that
        // start was enabled as soon as it was posted.
        EventBus.getDefault().post(new DeviceState(PracticeTestSupport.SENSOR, ConnState.CONNECTED));
        assertTrue(start.isEnabled());

        PracticeTestSupport.tap(start);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayTrackActivity.class.getName(), next.getComponent().getClassName());
        // The practice screen finishes as the live session opens.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenFocusMetricMovesToTheFrontTile() {
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlay(app);
        PlayActivity activity = AppTestKit.open(PlayActivity.class, shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.stats_item_focus).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextRadioGroup options = dialog.findViewById(R.id.rg_custom_focus);
        // Four options, one for each metric in the arrangement.
        assertEquals(4, options.getChildCount());
        // the third option is spin (metric 3)
        PracticeTestSupport.tap(options.getChildAt(2).findViewById(R.id.rl_item_container));
        PracticeTestSupport.tap(dialog.findViewById(R.id.tv_setting_done));

        // Read back from the preference, so the choice was saved and not only shown. Metric 3
        // leads, followed by 2, 1 and 4.
        assertEquals(Arrays.asList(3, 2, 1, 4), SwingMetricUtil.loadArrangement(R.string.pref_play_arrange).getItems());
        StatsItemView focusTile = activity.findViewById(R.id.stats_item_focus);
        // The front tile takes metric 3's upper title.
        assertEquals(SwingMetricUtil.upperTitle(3),
                ((TextView) focusTile.findViewById(R.id.tv_name)).getText().toString());
    }
}
