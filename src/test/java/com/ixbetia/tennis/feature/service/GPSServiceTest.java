/*
 * Runs GPSService and the fallback locator service as IntentServices under Robolectric, feeding
 * them a shadow LocationManager. The first test stages a signed-in match and two checked-in venues
 * on the test server, grants fine location and sets a GPS last-known fix. It then opens the save
 * screen and expects the nearest venue to show. The second test disables both providers and checks
 * that nothing is cached or posted and that the fallback service is started. tearDown resets the
 * static coordinates in LocationCache and GPSService, and startedService pulls the wanted intent
 * out of the application's started-service queue.
 */
package com.ixbetia.tennis.feature.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.match_recording.activity.SaveMatchWithCourtActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import unnamed.GpsReadyEvent;
import unnamed.LocationCache;
import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;
import unnamed.Navigator;
import unnamed.ZeppRequestManager;

/**
 * The device's position: GPSService takes the platform's fix, keeps it in LocationCache and tells
 * the save screen, which shows the nearest court; with no fix the AMap locator is started instead.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSServiceTest {

    /**
     * Counts GpsReadyEvent posts. greenrobot EventBus finds the onEventMainThread handler by its
     * name, so renaming the method silently stops the counting.
     */
    public static class FixListener {
        int fixes;

        public void onEventMainThread(GpsReadyEvent event) {
            fixes++;
        }
    }

    private LocationManager locationManager;

    @Before
    public void setUp() {
        // The app context's LocationManager; its shadow is where the tests switch providers and
        // set fixes.
        locationManager = (LocationManager) AppTestKit.app().getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        // These static coordinates outlive a test in the same process; clearing them stops one
        // test's fix from defeating the other test's null checks.
        LocationCache.latitude = null;
        LocationCache.longitude = null;
        GPSService.latitude = 0;
        GPSService.longitude = 0;
    }

    @Test
    public void theSaveScreenShowsTheCourtNearestTheDevicesFix() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Ida");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Jo"), "Jo", 6, true, false);
        // Hill Courts lies about 0.057 degrees north and 0.042 degrees east of the fix, several
        // kilometres away. Harbour Courts lies about 0.0004 and 0.0001 degrees away, within
        // roughly 50 m, so Harbour Courts must be the one the save screen shows.
        ZeppRequestManager.getInstance().checkInVenue(0, "Hill Courts", "9 Peak Rd", new double[]{22.60, 114.10}, 3)
                .toBlocking().first();
        ZeppRequestManager.getInstance().checkInVenue(0, "Harbour Courts", "1 Quay", new double[]{22.5435, 114.0580}, 3)
                .toBlocking().first();
        // The permission is granted and the GPS provider enabled so the last-known fix set below
        // can be read; the fix is stamped with the current time.
        shadowOf(AppTestKit.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Navigator.startSensorMatch(AppTestKit.app(), MatchSessionManager.getInstance().getServerMatchId(), false);
        // Starting the sensor match queues the save screen's intent on the application, and the
        // screen is opened with it. The GPSService start is then found among the started services
        // and run synchronously.
        final SaveMatchWithCourtActivity save = AppTestKit.open(SaveMatchWithCourtActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        Robolectric.buildIntentService(GPSService.class, startedService(GPSService.class)).create().handleIntent();

        // The 1e-9 tolerance means the cache must hold the fix's coordinates unchanged.
        assertEquals(22.5431, LocationCache.latitude, 1e-9);
        assertEquals(114.0579, LocationCache.longitude, 1e-9);
        // The court lookup and map update happen asynchronously, so the test polls the screen for
        // the venue name.
        AppTestKit.await("the nearest court on the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestKit.showsText(save, "Harbour Courts");
            }
        });
    }

    @Test
    public void withNoFixTheAmapLocatorIsStartedAndNothingIsPosted() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        FixListener listener = new FixListener();
        EventBus.getDefault().register(listener);
        try {
            // With both providers disabled the service has no fix to take.
            Navigator.startGpsService(AppTestKit.app());
            Robolectric.buildIntentService(GPSService.class, startedService(GPSService.class)).create()
                    .handleIntent().destroy();

            assertNull(LocationCache.latitude);
            assertEquals(0, listener.fixes);
            // The service must have started the fallback locator. Running that fallback here still
            // leaves the cache empty.
            Intent fallback = startedService(GaodeLocationService.class);
            Robolectric.buildIntentService(GaodeLocationService.class, fallback).create().handleIntent().destroy();
            assertNull(LocationCache.latitude);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    private static Intent startedService(Class<?> service) {
        // Skips intents for other services while draining the queue. If the wanted service was
        // never started, the assertion fails with its name; the trailing return only satisfies the
        // compiler.
        for (Intent intent = shadowOf(AppTestKit.app()).getNextStartedService(); intent != null;
                intent = shadowOf(AppTestKit.app()).getNextStartedService()) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        assertTrue(service.getSimpleName() + " was not started", false);
        return null;
    }
}
