/*
 * Robolectric test that a SensorView made by SensorViewManager follows the signed-in sensor's
 * connection state and, when clicked, starts SensorManagerActivity for that sensor.
 * SensorTestSupport supplies the fake sensor: setUp resets the React bridge singletons before
 * starting it, and tearDown closes opened activities before stopping it. The test checks both the
 * drawable on the view and the last icon emitted to JS as UpdateSensorStatus.
 */
package com.ixbetia.zplcommon.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import unnamed.SensorIconResolver;

/**
 * The sensor icon of the React Native screens follows the player's sensor and opens the sensor
 * manager when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorViewManagerTest {
    private SensorTestSupport support;

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
        support = SensorTestSupport.start();
        support.signIn(SensorTestSupport.MAC);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        support.stop();
    }

    /**
     * Identifies the icon by the resource id Robolectric's shadow records for the drawable, so
     * assertions compare against R.drawable ids.
     */
    private static int shown(SensorView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconFollowsTheSensorAndOpensTheSensorManager() {
        final MainActivity main = AppTestKit.open(MainActivity.class, null);
        main.switchTab(1);
        SensorTestSupport.idle();
        ReactApplicationContext react = (ReactApplicationContext) ReactTestSupport.startReact();
        final SensorView view = SensorViewManager.getInstance().createView(new ThemedReactContext(react, main));
        // The expected disconnected icon is taken from the resolver for no sensor type rather than
        // hard-coded.
        final int notConnected = SensorIconResolver.getInstance().getStateIcon(ZeppSensor.SensorType.NONE,
                SensorTestSupport.MAC, ConnState.DISCONNECTED);
        assertEquals(notConnected, shown(view));

        // Set before connecting so the first connected state already carries it; 75% is expected
        // to show as the 80 battery icon.
        support.sensor.battery = 75;
        support.connect();
        // The icon changes asynchronously after connecting, so the test polls until it does.
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(view) == R.drawable.zepp_sensor_connected_hasbattery_80;
            }
        });
        assertEquals(R.drawable.zepp_sensor_connected_hasbattery_80, shown(view));
        List<Object> states = ReactTestSupport.emitted("UpdateSensorStatus");
        // Only the last emitted status is checked, since earlier ones belong to the disconnected
        // state.
        assertEquals(R.drawable.zepp_sensor_connected_hasbattery_80, states.get(states.size() - 1));

        view.performClick();
        // Robolectric records started activities instead of starting them, so the intent is read
        // from the shadow and must carry the sensor's MAC as device_address.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SensorManagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SensorTestSupport.MAC, intent.getStringExtra("device_address"));
    }
}
