/*
 * Checks live swings end to end with a virtual sensor: once connected and sending data, a swing is
 * parsed, stored with its metrics and the signed-in user, and announced on the event bus. Its log
 * is queued and later sent to the backend by the background task service. A last test resets the
 * sync manager singleton and asks for it from two threads at once. Sensor support is started and
 * signed in before each test and stopped after it, and a subscriber collects the announced samples
 * in a queue that the tests poll.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.SwingDog;
import com.ixbetia.bg_task_lib.BgTaskService;
import com.ixbetia.bleui.SensorTestSupport;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import sensorstandin.VirtualSensor;

/**
 * Live swings: once connected, a swing made with the sensor is parsed by the swing algorithm and
 * stored, the screens hear of it, and its swing log goes to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SwingDataHandlerTest {
    private SensorTestSupport support;
    /**
     * Thread-safe queue, because the event may be posted from a thread other than the test's.
     */
    private final BlockingQueue<TimedSample> samples = new LinkedBlockingQueue<>();

    /**
     * The greenrobot EventBus 2 finds handlers by public methods named onEvent, so this class and
     * its method must stay public.
     */
    public class Subscriber {
        public void onEvent(TimedSample e) {
            samples.add(e);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() throws Exception {
        support = SensorTestSupport.start();
        support.signIn(SensorTestSupport.MAC);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // Unregisters before stopping the support, so a late event does not reach a subscriber
        // from a finished test.
        EventBus.getDefault().unregister(subscriber);
        support.stop();
    }

    @Test
    public void liveSwingIsParsedStoredAndAnnounced() {
        support.connect();
        // With nothing stored, connecting turns data sync on at once.
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return support.sensor.received.size() > 0
                        && support.sensor.received.get(support.sensor.received.size() - 1)[2] == 104;
            }
        });
        // A time in the past, so the stored swing time can be told apart from the time the swing
        // was stored. It must equal the time the sensor reported.
        long time = System.currentTimeMillis() - 5000;
        // The swing carries speed 123.4, spin 1800 and position 10, 11, which the asserts below
        // expect back unchanged.
        support.sensor.swing(VirtualSensor.tracking(1, true, 123.4f, 1800, 10, 11, 0), time);
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !samples.isEmpty();
            }
        });
        TimedSample sample = samples.poll();
        // The announced sample must already be marked ready.
        assertTrue(sample.ready);

        List<Swing> swings = ZPApplication.getDaoSession().getSwingDao().loadAll();
        assertEquals(1, swings.size());
        Swing swing = swings.get(0);
        assertEquals(time, swing.getHappenedTime());
        assertEquals(123.4f, swing.getBallSpeed(), 0.01f);
        assertEquals(1800f, swing.getSpin(), 0.01f);
        assertEquals(SwingType.FLAT.getValue(), swing.getSwingType());
        assertEquals(HandType.FOREHAND.getValue(), swing.getHandType());
        assertEquals(10f, swing.getPositionX(), 0.01f);
        assertEquals(11f, swing.getPositionY(), 0.01f);
        assertTrue(swing.getIsRegion());
        // A live swing is stored as practice and online, under the signed-in user's id.
        assertTrue(swing.getIsPractice());
        assertTrue(swing.getIsOnline());
        assertEquals(support.user.getSId(), swing.getUserId());

        // One log row for the swing, tagged with the sensor address, waits to be sent.
        List<SwingDog> dogs = ZPApplication.getDaoSession().getSwingDogDao().loadAll();
        assertEquals(1, dogs.size());
        assertEquals(SensorTestSupport.MAC, dogs.get(0).getSensorAddress());
        assertEquals("1.1.49", dogs.get(0).getPlatformVersion());

        // Background task 4 sends the queued swing log to the backend and clears it.
        Intent started;
        // Skips other started services until the background task service's intent turns up.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!BgTaskService.class.getName().equals(started.getComponent().getClassName()));
        // Creates that service and starts it with flags 0 and start id 1, which sends the queued
        // log.
        Robolectric.buildService(BgTaskService.class, started).create().startCommand(0, 1);
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The queue is empty once the backend has taken the log.
                return ZPApplication.getDaoSession().getSwingDogDao().count() == 0;
            }
        });
        JsonObject logged = support.backend.swingLogs().get(0);
        assertEquals(SensorTestSupport.MAC, logged.get("sensor_address").getAsString());
        assertEquals(123.4f, logged.get("ball_speed").getAsFloat(), 0.01f);
    }

    @Test
    public void swingWithoutBallSpeedIsNoStroke() {
        support.connect();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return support.sensor.received.get(support.sensor.received.size() - 1)[2] == 104;
            }
        });
        // A swing with ball speed 0 comes first and must not be stored. Only the second swing, at
        // speed 80, becomes a row.
        support.sensor.swing(VirtualSensor.tracking(1, true, 0f, 0, 10, 11, 0), System.currentTimeMillis());
        support.sensor.swing(VirtualSensor.tracking(0, false, 80f, 900, 2, 3, 0), System.currentTimeMillis());
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !samples.isEmpty();
            }
        });
        List<Swing> swings = ZPApplication.getDaoSession().getSwingDao().loadAll();
        assertEquals(1, swings.size());
        // The stored row has the second swing's type, hand and sweet spot, so it cannot be the
        // first swing.
        assertEquals(SwingType.SLICE.getValue(), swings.get(0).getSwingType());
        assertEquals(HandType.BACKHAND.getValue(), swings.get(0).getHandType());
        assertFalse(swings.get(0).getIsRegion());
    }

    @Test
    public void sensorThreadsAskingAtOnceShareOneSyncManager() throws Exception {
        // Each sensor's algorithm thread hands its raw swings to the manager; two players' first
        // swings may ask for it at the same moment.
        for (int round = 0; round < 2000; round++) {
            // Clears the singleton, so in each round both calls find no instance and either may
            // create one.
            ReflectionHelpers.setStaticField(SwingDataSyncManager.class, "instance", null);
            // 1: the sensor thread is waiting, 2: both go.
            final AtomicInteger start = new AtomicInteger();
            final SwingDataSyncManager[] other = new SwingDataSyncManager[1];
            // The thread announces that it is running with 1, then spins until the main thread
            // sets 2. Both getInstance calls then start almost together.
            Thread sensorThread = new Thread(() -> {
                start.set(1);
                while (start.get() != 2) {
                    // spin, to ask at the same moment
                }
                other[0] = SwingDataSyncManager.getInstance();
            });
            sensorThread.start();
            // The compare-and-set succeeds only once the thread has written 1, so the main thread
            // never runs ahead before the thread is spinning.
            while (!start.compareAndSet(1, 2)) {
                // spin
            }
            SwingDataSyncManager mine = SwingDataSyncManager.getInstance();
            // join makes the thread's write to the array visible here. Both callers must then have
            // the same instance.
            sensorThread.join();
            assertSame(mine, other[0]);
        }
    }
}
