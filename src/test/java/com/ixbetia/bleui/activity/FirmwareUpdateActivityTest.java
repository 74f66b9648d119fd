/*
 * Drives the firmware update flow through the real screens with a VirtualSensor at 30 % battery.
 * The test opens the sensor manager through AppNavigator and taps the first sensor, then the third
 * action, to reach the update page, which must refuse with the low-battery message. The sensor is
 * then put on charge, and the test waits for the connection manager to see this and opens the page
 * again to start the update. It ends once FirmwareUpdateActivity reports its update-mode state and
 * the sensor has received a frame with 35 at index 2.
 */
package com.ixbetia.bleui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.AppNavigator;
import unnamed.SensorConnectionManager;

/**
 * Firmware update of a connected sensor: the page allows it only while charging or with enough
 * battery, and the update screen switches the sensor to its update mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {
    /**
     * Made afresh in setUp and stopped in tearDown so sensors, scanner and backend do not carry
     * over to the next test.
     */
    private SensorTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = SensorTestSupport.start();
        support.signIn(SensorTestSupport.MAC);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Waits for the row to be laid out, since RecyclerView binds rows only as the looper runs; the
     * idle afterwards lets the click's fragment change happen before the caller looks up the
     * fragment.
     */
    private void click(RecyclerView list, final int position) {
        // A final copy, because the anonymous Callable can only capture final locals.
        final RecyclerView l = list;
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return l.findViewHolderForAdapterPosition(position) != null;
            }
        });
        l.findViewHolderForAdapterPosition(position).itemView.performClick();
        SensorTestSupport.idle();
    }

    @Test
    public void lowBatteryBlocksUntilChargingThenTheSensorGoesToUpdateMode() {
        // Set before connecting so the battery value the app reads from the sensor is 30.
        support.sensor.battery = 30;
        support.connect();
        AppNavigator.openSensorManager(RuntimeEnvironment.getApplication(), support.user.getSId(),
                SensorTestSupport.MAC, SensorManagerActivity.FROM_MANAGE);
        // openSensorManager only starts an activity; Robolectric records the Intent, and the test
        // builds the activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SensorManagerActivity manager = Robolectric.buildActivity(SensorManagerActivity.class, intent).setup().get();
        click((RecyclerView) manager.findViewById(R.id.rv_listview), 0);
        View operate = manager.getFragmentManager().findFragmentByTag("SensorOperateFragment").getView();
        // Action at position 2 of the operate page opens the fragment tagged
        // "FirmwareUpdateFragment".
        click((RecyclerView) operate.findViewById(R.id.rv_listview), 2);
        View page = manager.getFragmentManager().findFragmentByTag("FirmwareUpdateFragment").getView();
        assertEquals(View.GONE, page.findViewById(R.id.btn_start_update).getVisibility());
        assertEquals(manager.getString(R.string.sensor_battery_low),
                ((TextView) page.findViewById(R.id.tv_update_message)).getText().toString());

        // Put on the charger: the next battery poll reports it.
        support.sensor.charging = true;
        // The charging flag reaches the app only through its battery poll, so the test waits on
        // the connection manager instead of checking at once.
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SensorConnectionManager.getInstance().isCharging(SensorTestSupport.MAC);
            }
        });
        // The button shows only after the page is opened again via iv_sensor_left and action 2;
        // the page view fetched earlier is then asserted on.
        page.findViewById(R.id.iv_sensor_left).performClick();
        SensorTestSupport.idle();
        click((RecyclerView) operate.findViewById(R.id.rv_listview), 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_start_update).getVisibility());

        page.findViewById(R.id.btn_start_update).performClick();
        // The start button launches FirmwareUpdateActivity, built from the recorded Intent as the
        // manager was.
        Intent update = shadowOf(manager).getNextStartedActivity();
        final FirmwareUpdateActivity activity = Robolectric.buildActivity(FirmwareUpdateActivity.class, update).setup().get();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getState() == FirmwareUpdateActivity.STATE_UPDATE_MODE;
            }
        });
        // Scans every received frame; sent turns true if any frame has 35 at index 2.
        boolean sent = false;
        for (byte[] frame : support.sensor.received) {
            sent |= frame[2] == 35;
        }
        assertTrue(sent);
    }
}
