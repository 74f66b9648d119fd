/*
 * Starts ReconnectSensorService through AppNavigator.startReconnectService and waits for the
 * simulated sensor from SensorTestSupport to bind to the current player. The match session is
 * reset and loaded with the current user, so exactly one sensor address is unbound. The service is
 * built from the intent the navigator started, and the fake sensor advertises until it is seen.
 * tearDown destroys the service before resetting the session and stopping the sensor simulation.
 */
package com.ixbetia.tennis.feature.service;

import android.content.Intent;

import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.AppNavigator;
import unnamed.MatchSessionManager;
import unnamed.SensorConnectionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** During a match the player's sensor is reconnected by ReconnectSensorService, as AppNavigator starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectSensorServiceTest {

    private SensorTestSupport sensors;
    /**
     * Kept as a field so that tearDown can destroy the service even when the test fails after
     * creating it.
     */
    private ServiceController<ReconnectSensorService> service;

    @Before
    public void setUp() throws Exception {
        sensors = SensorTestSupport.start();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        MatchSessionManager.getInstance().reset();
        AppTestKit.closeAll();
        sensors.stop();
    }

    @Test
    public void theMatchPlayersSensorIsReconnected() throws Exception {
        sensors.signIn(SensorTestSupport.MAC);
        MatchSessionManager session = MatchSessionManager.getInstance();
        session.reset();
        session.setMatchType(1);
        session.loadCurrentUser();
        // This precondition ties the session to the signed-in sensor: one address is waiting to be
        // bound before the service starts.
        assertEquals(1, session.getUnboundSensorAddresses().size());

        AppNavigator.startReconnectService(AppTestKit.app(), true);
        Intent started = shadowOf(AppTestKit.app()).getNextStartedService();
        assertEquals(ReconnectSensorService.class.getName(), started.getComponent().getClassName());
        // The intent is taken from the started-service queue, which checks that the navigator
        // started this service. startCommand passes flags 0 and start id 1 to onStartCommand.
        service = Robolectric.buildService(ReconnectSensorService.class, started).create().startCommand(0, 1);

        sensors.advertiseUntilSeen();
        // Done when no address is left unbound and the first player is CONNECTED. The MAC must
        // then also be among SensorConnectionManager's controller addresses.
        SensorTestSupport.await(() -> session.getUnboundSensorAddresses().isEmpty()
                && session.getPlayerList().get(0).connState == ConnState.CONNECTED);
        assertTrue(SensorConnectionManager.getInstance().getControllerAddresses().contains(SensorTestSupport.MAC));
    }
}
