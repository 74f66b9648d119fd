/*
 * Exercises the prompt for swings the VirtualSensor stored while away from the phone. setUp signs
 * in, stores three swings an hour back and connects. It then waits for the app to start
 * OfflineDataActivity, builds the prompt from that intent and checks that its text mentions 3.
 * Each test presses one of the prompt's two buttons and checks the swing DAO and the sensor.
 * Syncing must store the three swings as offline practice and advance the sensor's read pointer.
 * Discarding must send the sensor a frame that moves its pointer past them, and store nothing.
 */
package com.ixbetia.tennis.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import sensorstandin.VirtualSensor;
import unnamed.PlaySessionManager;
import unnamed.SyncManager;

/**
 * Swings the sensor stored while away from the phone: on connect the app offers to sync them as
 * practice or to discard them.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataActivityTest {
    /**
     * Created in setUp and stopped in tearDown. Its sensor's stored swings, readPointer and
     * received frames are what the tests inspect.
     */
    private SensorTestSupport support;
    private OfflineDataActivity prompt;

    @Before
    public void setUp() throws Exception {
        support = SensorTestSupport.start();
        support.signIn(SensorTestSupport.MAC);
        long time = System.currentTimeMillis() - 3600000;
        for (int i = 0; i < 3; i++) {
            // The boolean alternates true, false, true for i = 0, 1, 2, and the angle runs 90f,
            // 91f, 92f, so the three stored swings differ. Each swing is 4000 ms after the
            // previous one.
            support.sensor.storeSwing(VirtualSensor.tracking(2, i % 2 == 0, 90f + i, 1200, 10, 10, 0), time + i * 4000);
        }
        support.connect();
        // The prompt is opened once the connection's init is over, on the sensor's thread.
        Intent intent = AppTestKit.await("the offline data prompt",
                () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The prompt is built from the exact intent the app started, so whatever extras it carries
        // reach the activity. setup() takes it through to resumed before its text is read.
        assertEquals(OfflineDataActivity.class.getName(), intent.getComponent().getClassName());
        prompt = Robolectric.buildActivity(OfflineDataActivity.class, intent).setup().get();
        // The content has to mention 3, the number of swings stored on the sensor.
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains("3"));
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void syncAsPracticeStoresTheOfflineSwings() {
        prompt.findViewById(R.id.btn_1).performClick();
        // Checked right after the click and before any wait, so the sync must already be under way
        // when performClick returns.
        assertTrue(SyncManager.getInstance().isSyncing());
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed. Three rows can be present while the sync is still
                // finishing, and that work must end inside this test.
                return ZPApplication.getDaoSession().getSwingDao().loadAll().size() == 3
                        && !SyncManager.getInstance().isSyncing();
            }
        });
        List<Swing> swings = ZPApplication.getDaoSession().getSwingDao().loadAll();
        for (Swing swing : swings) {
            // Swings synced from the sensor's store are kept as not online and as practice.
            assertFalse(swing.getIsOnline());
            assertTrue(swing.getIsPractice());
        }
        // The read pointer moved from FIRST_INDEX by exactly the three swings that were read.
        assertEquals(VirtualSensor.FIRST_INDEX + 3, support.sensor.readPointer);
        // The button press also finishes the prompt.
        assertTrue(prompt.isFinishing());
        // The synced swings' session is finished after the sync, on the app's threads: that work
        // ends here, not in the next test.
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads PlaySessionManager's private currentSessionId by reflection. Null means
                // the session the synced swings were put in has been closed.
                return ReflectionHelpers.getField(PlaySessionManager.getInstance(), "currentSessionId") == null;
            }
        });
    }

    @Test
    public void discardSkipsTheStoredSwings() {
        prompt.findViewById(R.id.btn_2).performClick();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the newest frame the sensor received until its third byte is 104. Frames
                // from connecting, which came earlier, are passed over.
                return support.sensor.received.get(support.sensor.received.size() - 1)[2] == 104;
            }
        });
        byte[] sync = support.sensor.received.get(support.sensor.received.size() - 1);
        assertEquals(104, sync[2]);
        // Bytes 8 and 9 are read as a little-endian 16-bit index, low byte first; for example,
        // 0x05 then 0x01 gives 0x0105 = 261. The index must equal FIRST_INDEX + 3, one past the
        // three stored swings.
        assertEquals(VirtualSensor.FIRST_INDEX + 3, (sync[8] & 0xff) | (sync[9] & 0xff) << 8);
        // Discarding stores none of the three offline swings.
        assertEquals(0, ZPApplication.getDaoSession().getSwingDao().loadAll().size());

        // The next swing is live again, not one of the discarded offline ones.
        support.sensor.swing(VirtualSensor.tracking(1, true, 100f, 1500, 10, 10, 0), System.currentTimeMillis());
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 1 means only the live swing was stored. Had the discarded swings come
                // through as well, the count would be 4.
                return ZPApplication.getDaoSession().getSwingDao().count() == 1;
            }
        });
        // get(0) is the only row, and it has to be flagged online.
        assertTrue(ZPApplication.getDaoSession().getSwingDao().loadAll().get(0).getIsOnline());
    }
}
