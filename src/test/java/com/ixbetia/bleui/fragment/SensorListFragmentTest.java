/*
 * Drives the sensor manager's list against a VirtualSensor and BackendStandIn in three cases:
 * connecting the advertised sensor for the signed-in player, a scan that finds nothing, and
 * linking a sensor to another player. A Subscriber on the default EventBus collects SensorInfo and
 * DeviceState events for the timeout case. Every activity built through open() is recorded, so
 * tearDown can pause, stop and destroy it before the subscriber is dropped and
 * SensorTestSupport.stop() runs. The first test also follows the frames the sensor receives, the
 * logs and settings the backend stores, and the mount choice screen.
 */
package com.ixbetia.bleui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppNavigator;
import unnamed.DeviceState;
import unnamed.SensorConnectionManager;
import unnamed.SensorInfo;
import unnamed.UserRepository;
import unnamed.UserSessionManager;

/**
 * Scanning for sensors and connecting one from the sensor list.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorListFragmentTest {
    private SensorTestSupport support;
    /**
     * Filled by EventBus delivery in arrival order; read only by the timeout test.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * This EventBus finds handlers by the public onEvent method name and its parameter type, so
     * both event kinds land in the same list.
     */
    public class Subscriber {
        public void onEvent(SensorInfo e) {
            events.add(e);
        }

        public void onEvent(DeviceState e) {
            events.add(e);
        }
    }

    /**
     * A single instance, so the object registered in setUp is the one unregistered in tearDown.
     */
    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() throws Exception {
        support = SensorTestSupport.start();
        EventBus.getDefault().register(subscriber);
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() runs create, start and resume; the controller is kept so tearDown can end the
     * activity.
     */
    private <A extends Activity> A open(ActivityController<A> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void tearDown() {
        // Screens left open would still take the next test's sensor events.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // The default bus lives for the whole process, so the subscriber is removed to stop it
        // collecting later tests' events.
        EventBus.getDefault().unregister(subscriber);
        support.stop();
    }

    /**
     * Uses the signed-in player's stored sensor address, which is empty after signIn("").
     */
    private SensorManagerActivity openSensorList() {
        AppNavigator.openSensorManager(RuntimeEnvironment.getApplication(), support.user.getSId(),
                support.user.getSensorAddress(), SensorManagerActivity.FROM_MANAGE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(Robolectric.buildActivity(SensorManagerActivity.class, intent));
    }

    @Test
    public void sensorInRangeIsListedAndConnectingItSavesTheAddress() throws Exception {
        // An empty address means the player has no sensor yet, so the connect below is for a new
        // sensor.
        support.signIn("");
        // A 16-byte error-log entry for the sensor to report; the backend check later expects
        // error_code 7, the byte set at index 1.
        byte[] entry = new byte[16];
        entry[0] = 3;
        entry[1] = 7;
        entry[4] = 100;
        support.sensor.errorLog.add(entry);
        final SensorManagerActivity activity = openSensorList();
        support.advertiseUntilSeen();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_listview);
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one item and for its row to be laid out; a second item would
                // mean the sensor was listed twice.
                return list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Court1", ((TextView) row.itemView.findViewById(R.id.tv_sensor_name)).getText().toString());

        // The tap connects the sensor and finishes the list activity; the wait is on isFinishing
        // because the connection completes off the main thread.
        row.itemView.performClick();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(ConnState.CONNECTED, SensorConnectionManager.getInstance().getConnState(SensorTestSupport.MAC));
        assertEquals(SensorTestSupport.MAC, UserSessionManager.getInstance().getCurrentUser().getSensorAddress());
        ShadowActivity shadow = shadowOf(activity);
        // A new sensor asks where it is mounted.
        Intent mountIntent = shadow.getNextStartedActivity();
        assertEquals(SelectMountActivity.class.getName(), mountIntent.getComponent().getClassName());
        // RESULT_OK with is_show_connect_fail_toast false (the default here is true) tells the
        // caller the connect succeeded.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertFalse(shadow.getResultIntent().getBooleanExtra("is_show_connect_fail_toast", true));
        // The init exchange: status read, connection update, error log, then data sync.
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than 3 frames means the first four are in; each is checked by its byte at
                // index 2.
                return support.sensor.received.size() > 3;
            }
        });
        assertEquals(100, support.sensor.received.get(0)[2]);
        assertEquals(-120, support.sensor.received.get(1)[2]);
        assertEquals(11, support.sensor.received.get(2)[2]);
        assertEquals(104, support.sensor.received.get(3)[2]);
        // Its status block and error log went to the backend.
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two logs are expected, the "info" block and the error log.
                return support.backend.sensorLogs().size() == 2;
            }
        });
        for (JsonObject log : support.backend.sensorLogs()) {
            JsonObject item = log.getAsJsonObject("log_item");
            assertEquals(SensorTestSupport.MAC, item.get("mac_address").getAsString());
            // Any kind other than "info" is taken as the error log, whose content is an array of
            // entries.
            if ("info".equals(log.get("kind").getAsString())) {
                assertEquals("2.1.0.7", item.getAsJsonObject("content").get("version_sw").getAsString());
                // mac_high is the first three bytes of the address, "C4:BE:84" without colons.
                assertEquals("C4BE84", item.getAsJsonObject("content").get("mac_high").getAsString());
            } else {
                assertEquals(7, item.getAsJsonArray("content").get(0).getAsJsonObject().get("error_code").getAsInt());
            }
        }
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // has() guards the read, since the setting is missing until the app has pushed it;
                // each round makes two backend requests.
                return support.backendSettings().has("sensor_address")
                        && SensorTestSupport.MAC.equals(support.backendSettings().get("sensor_address").getAsString());
            }
        });

        // The mount prompt: "pro" is picked and saved at the backend.
        final SelectMountActivity mount = open(Robolectric.buildActivity(SelectMountActivity.class, mountIntent));
        RecyclerView mounts = (RecyclerView) mount.findViewById(R.id.rv_mount);
        SensorTestSupport.idle();
        // The row at position 1 is the second choice, which the checks below expect as mount_type
        // 2.
        mounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        mount.findViewById(R.id.btn_done).performClick();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mount.isFinishing();
            }
        });
        // The backend is read right after the screen finishes, so the save must be done before it
        // finishes.
        assertEquals(SelectMountActivity.RESULT_MOUNT_SAVED, shadowOf(mount).getResultCode());
        assertEquals(2, shadowOf(mount).getResultIntent().getIntExtra("mount_type", 0));
        assertEquals(2, support.backendSettings().get("mount_type").getAsInt());
    }

    @Test
    public void scanWithoutSensorTimesOutAfterThirtySeconds() throws Exception {
        support.signIn("");
        openSensorList();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any event ends the wait, and the last one is taken as the timeout report; the
                // thirty seconds pass in looper time through await's 100 ms steps.
                return !events.isEmpty();
            }
        });
        SensorInfo timeout = (SensorInfo) events.get(events.size() - 1);
        // A null address and enabled false mark the timeout report rather than a found sensor.
        assertNull(timeout.address);
        assertFalse(timeout.enabled);
    }

    @Test
    public void anotherPlayersSensorIsSavedOnlyOnThisPhone() throws Exception {
        support.signIn("");
        // The partner exists only in the local database via UserRepository, not at the backend.
        User partner = new User();
        partner.setSId(9090);
        partner.setName("Partner");
        new UserRepository().insertUser(partner);
        // The match set-up's sensor slot of another player.
        AppNavigator.openSensorManager(RuntimeEnvironment.getApplication(), 9090, "", SensorManagerActivity.FROM_MANAGE);
        final SensorManagerActivity activity = open(Robolectric.buildActivity(SensorManagerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        support.advertiseUntilSeen();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_listview);
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The address lands in the partner's local row.
        assertEquals(SensorTestSupport.MAC, new UserRepository().getUser(9090L).getSensorAddress());
        // The signed-in player's backend setting must not hold this address: a missing key or
        // another value both pass.
        assertFalse(support.backendSettings().has("sensor_address")
                && SensorTestSupport.MAC.equals(support.backendSettings().get("sensor_address").getAsString()));
    }
}
