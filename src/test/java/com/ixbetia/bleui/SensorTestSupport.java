/*
 * Prepares a Robolectric test for the sensor screens. start() grants the location and Bluetooth
 * permissions, turns on BLE and GPS, starts BackendStandIn and installs a VirtualSensor, then
 * clears the scanner and permission singletons. signIn() creates a player at the backend, signs in
 * over HTTP and logs the same player into the app. Tests call start, then signIn, then connect or
 * advertiseUntilSeen, and stop in teardown. The idle, idleFor and await helpers advance the paused
 * main looper by hand, since app callbacks posted there run only when the test lets it move.
 */
package com.ixbetia.bleui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.ixbetia.baseapp.data.dbentity.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import sensorstandin.VirtualSensor;
import serverstandin.BackendStandIn;
import unnamed.BleScanner;
import unnamed.SensorConnectionManager;
import unnamed.MatchSessionManager;
import unnamed.UserSessionManager;

/**
 * Set-up shared by the sensor tests: a phone with Bluetooth, location and the permissions on, the
 * backend stand-in, a signed-in player, and the sensor stand-in in range.
 */
public final class SensorTestSupport {
    /**
     * The sensor's Bluetooth address: VirtualSensor advertises under it and the assertions look it
     * up in the app's registries.
     */
    public static final String MAC = "C4:BE:84:00:00:01";
    /**
     * post() appends each path to this base, so "account/sign_in" is requested at API +
     * "account/sign_in".
     */
    public static final String API = "http://sportsapi.example/api/2/";

    public BackendStandIn backend;
    public VirtualSensor sensor;
    public User user;
    /**
     * Only the name=value part of the Set-Cookie header, sent back on later backend requests.
     */
    public String cookie;

    public static SensorTestSupport start() throws Exception {
        SensorTestSupport s = new SensorTestSupport();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        s.backend = BackendStandIn.start(0).proxyThisJvm();
        // "Court1" is the advertised name that the list test expects to see in its row.
        s.sensor = new VirtualSensor(app, MAC, "Court1", (byte) 0x4A).install();
        // Other tests may leave the app's sensor singletons connected, and the scanner holding an
        // earlier test's Bluetooth adapter: it is made again, as in a new process.
        SensorConnectionManager.getInstance().reset();
        // With the static field null, the next getInstance builds a new scanner with this test's
        // Bluetooth adapter.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        // The permission checker keeps the first Application it saw: this test's grants count.
        ReflectionHelpers.setStaticField(unnamed.PermissionManager.class, "instance", null);
        // The same reset for the library's scanner singleton, which would otherwise keep state
        // from an earlier test.
        ReflectionHelpers.setStaticField(no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat.class, "instance", null);
        return s;
    }

    /**
     * Signs the player in at the backend and in the app, as the login screen does.
     */
    public User signIn(String sensorAddress) throws Exception {
        // The backend account is made first, and its id becomes the app user's sId so app and
        // backend refer to the same player.
        long id = backend.addUser("pat@example.com", "secret1", "pat", "Pat", "Player");
        HttpURLConnection c = post("account/sign_in", "{\"email\":\"pat@example.com\",\"password\":\"secret1\"}", null);
        String setCookie = c.getHeaderField("Set-Cookie");
        // Opening the body throws an IOException on an error status, so a refused sign-in fails
        // the test here; closing frees the connection.
        c.getInputStream().close();
        // For "sid=abc; Path=/" this keeps "sid=abc"; a response with no Set-Cookie fails here
        // with a NullPointerException.
        cookie = setCookie.split(";")[0];
        User u = new User();
        u.setSId(id);
        u.setName("Pat Player");
        u.setHeight(180);
        u.setWeight(70);
        u.setSensorAddress(sensorAddress);
        UserSessionManager.getInstance().login(u, cookie);
        // Read back from the session, so tests hold the object login stored rather than the one
        // built above.
        user = UserSessionManager.getInstance().getCurrentUser();
        // A match or players another test left in the session would make this test's swings
        // match swings.
        MatchSessionManager.getInstance().reset();
        return user;
    }

    /**
     * Drops the sensors and connections the app keeps in its singletons, as it does when it goes
     * to the background, so the next test starts with none.
     */
    public void stop() {
        SensorConnectionManager.getInstance().reset();
        BleScanner.getInstance().stop();
        // Runs callbacks the reset and scanner stop posted to the main looper before the backend
        // shuts down.
        idle();
        backend.stop();
    }

    /**
     * Returns once the body is written, without reading the response; callers read the headers or
     * body, which also raises any error status.
     */
    public static HttpURLConnection post(String path, String json, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // No cookie on sign-in, which has no session yet.
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.close();
        return c;
    }

    /**
     * The player's settings as the backend keeps them.
     */
    public JsonObject backendSettings() throws Exception {
        HttpURLConnection c = post("tennis/users/settings", "{\"user_ids\":[" + user.getSId() + "]}", cookie);
        InputStream in = c.getInputStream();
        // The "\\A" delimiter makes next() return the whole body as one token; an empty body would
        // throw NoSuchElementException.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        JsonObject root = new JsonParser().parse(body).getAsJsonObject();
        // The request asks for a single user id, so the first entry of "users" is this player's.
        return root.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper, 100 ms of its time a step, until the condition holds, while the
     * app's worker threads run.
     */
    public static void await(Callable<Boolean> condition) {
        // A wall-clock deadline of 15 s, while each round advances 100 ms of looper time and
        // sleeps only 10 ms. Looper time therefore runs ahead of real time, so a 30 s app timeout
        // is reached after about 300 rounds, well within the limit.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idleFor(100);
                if (condition.call()) {
                    return;
                }
                // The real sleep gives the app's worker threads time to post their results to the
                // looper.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition, such as an IOException from backendSettings, fails
            // the test at once instead of being retried.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes without the condition ever holding.
        fail("condition not reached");
    }

    /**
     * Scans until the sensor is seen, then connects it through the sensor manager and waits for
     * the end of the init exchange.
     */
    public void connect() {
        // connectSensor is called only after the registry holds the sensor, and the wait ends when
        // the connection manager lists the address.
        BleScanner.getInstance().start();
        advertiseUntilSeen();
        SensorConnectionManager.getInstance().connectSensor(MAC);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SensorConnectionManager.getInstance().containsAddress(MAC);
            }
        });
    }

    /**
     * Advertises until a scan of the app has seen the sensor.
     */
    public void advertiseUntilSeen() {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One advert per round, repeated every 100 ms of looper time until a scan puts the
                // sensor into SensorRegistry.
                sensor.advertise();
                return unnamed.SensorRegistry.getInstance().getSensor(MAC) != null;
            }
        });
    }
}
