/*
 * Calls CommonBridge methods the way JS does, through ReactTestSupport.bridge().callNativeMethod,
 * and reads how each call settled from the returned NativeCall. getValue gives a resolved value,
 * getRejectCode a rejection, isSettled tells a pending promise, and getInvocations gives the
 * arguments passed to a callback. setUp clears the bridge singletons and FileProvider's cached
 * roots so nothing from an earlier test's Application survives. It then logs in user 64 and opens
 * HelpActivity as the front screen that calls start screens from or finish. Geocoding goes through
 * ShadowDeviceGeocoder, whose static present flag and address list are reset here and filled by
 * each test.
 */
package com.ixbetia.zplcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.country.Country;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.FullScreenPlayActivity;
import com.ixbetia.tennis.feature.match_recording.activity.SaveMatchWithCourtActivity;
import com.ixbetia.tennis.feature.profile.view.ProfileMatchHistoryActivity;
import com.ixbetia.tennis.feature.setting.view.HelpActivity;
import com.ixbetia.tennis.feature.setting.view.SettingActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.tennis.feature.racket.activity.UserRacketActivity;
import com.ixbetia.toolbox.util.UnitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.UserSessionManager;

/**
 * JS calls the CommonBridge module: promises and callbacks settle with what the app computes, and
 * the fire-and-forget calls reach the app (InvitationMatchManager) and open its screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceGeocoder.class)
public class CommonBridgeTest {

    private Application app;
    /**
     * The screen in front while the calls run; closeCurrentPage is expected to finish it, and
     * nextStarted falls back to the intents it started.
     */
    private HelpActivity front;

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        // Singletons held in statics would otherwise still point at the previous test's
        // Application.
        ReactTestSupport.resetBridgeSingletons();
        ReactTestSupport.forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        // The shadow's state is static, so it is reset before each test rather than per instance.
        ShadowDeviceGeocoder.present = true;
        ShadowDeviceGeocoder.addresses = new ArrayList<>();
        User user = new User();
        user.setSId(64);
        // Id 64 is what screens receive as user_id when JS passes no userId, as openEquipment and
        // goSensorManagerment show below.
        UserSessionManager.getInstance().login(user, "zepp=test");
        front = AppTestKit.open(HelpActivity.class, null);
    }

    @Test
    public void promisesAndCallbacksSettleWithWhatTheAppKnows() {
        // getCurrentUnit resolves with the ordinal of the app's unit enum, not its name.
        assertEquals(UnitUtil.getUnit().ordinal(), call("getCurrentUnit").getValue());

        // One map per enabled country, in the same order, with the code under countryCode.
        ReadableArray countries = (ReadableArray) call("getEnabledCountries").getValue();
        assertEquals(Country.getEnabledCountries().size(), countries.size());
        assertEquals(Country.getEnabledCountries().get(0).getCode(), countries.getMap(0).getString("countryCode"));

        // The answer follows whether the Google Play services package is installed: false at
        // first, true once install() registers it.
        assertEquals(false, call("isSupportGoogleMap").getValue());
        install("com.google.android.gms");
        assertEquals(true, call("isSupportGoogleMap").getValue());

        // matches answers through a callback; getInvocations().get(0)[0] is the first argument of
        // the first invocation, here an empty array.
        CatalystInstance.NativeCall matches = call("matches");
        assertEquals(0, ((ReadableArray) matches.getInvocations().get(0)[0]).size());

        // apiBaseURL is the rn_api_host resource with "/api/2/" appended.
        assertEquals(app.getString(R.string.rn_api_host) + "/api/2/",
                CommonBridge.getInstance().getConstants().get("apiBaseURL"));
    }

    @Test
    public void geocodingResolvesTheAddressesOrRejects() {
        // The geocoder returns this address whatever the query point is. The asserts then show
        // which of its fields reach JS and under what keys.
        Address address = new Address(Locale.US);
        address.setLatitude(40.7506);
        address.setLongitude(-73.9935);
        address.setFeatureName("Main Street");
        address.setThoroughfare("Main Street");
        address.setLocality("New York");
        address.setCountryCode("US");
        address.setAddressLine(0, "1 Main Street, New York");
        ShadowDeviceGeocoder.addresses.add(address);

        ReadableMap found = ((ReadableArray) call("geocodePosition", latLng(40.75, -73.99)).getValue()).getMap(0);
        // feature comes back null even though a feature name is set on the address.
        assertNull(found.getString("feature"));
        assertEquals("New York", found.getString("locality"));
        assertEquals("1 Main Street, New York", found.getString("formattedAddress"));
        // The latitude reported is the address's 40.7506, not the queried 40.75.
        assertEquals(40.7506, found.getMap("position").getDouble("lat"), 1e-9);

        // amapGeocodePosition settles only after main-looper tasks run, hence the idle() before
        // reading. It resolves with a single map rather than an array.
        CatalystInstance.NativeCall amap = call("amapGeocodePosition", latLng(40.75, -73.99));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Main Street, New York", ((ReadableMap) amap.getValue()).getString("formattedAddress"));

        // With no geocoder on the device, geocodePosition rejects with code NOT_AVAILABLE.
        ShadowDeviceGeocoder.present = false;
        assertEquals("NOT_AVAILABLE", call("geocodePosition", latLng(40.75, -73.99)).getRejectCode());
    }

    @Test
    public void currentPositionComesFromTheDeviceOrRejects() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off and no location permission, amapGetCurrentPosition rejects with
        // its own name as the code once the looper runs.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CatalystInstance.NativeCall none = call("amapGetCurrentPosition");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("amapGetCurrentPosition", none.getRejectCode());

        // With fine-location permission, the network provider on and a last-known fix, the call
        // resolves with the fix's coordinates and the first geocoded address line.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "Dongcheng, Beijing");
        ShadowDeviceGeocoder.addresses.add(address);

        CatalystInstance.NativeCall here = call("amapGetCurrentPosition");
        shadowOf(Looper.getMainLooper()).idle();
        ReadableMap position = (ReadableMap) here.getValue();
        assertEquals(39.9, position.getMap("position").getDouble("lat"), 1e-9);
        assertEquals(116.4, position.getMap("position").getDouble("lng"), 1e-9);
        assertEquals("Dongcheng, Beijing", position.getString("formattedAddress"));
    }

    @Test
    public void joinWaitsUntilTheHomePageIsRefreshed() {
        WritableNativeMap invitation = new WritableNativeMap();
        invitation.putInt("id", 9);
        // join stays pending until refreshRnHomePage is called, and then resolves with the map
        // passed there.
        CatalystInstance.NativeCall join = call("join", invitation);
        assertFalse(join.isSettled());

        WritableNativeMap refreshed = new WritableNativeMap();
        refreshed.putString("status", "ok");
        CommonBridge.getInstance().refreshRnHomePage(refreshed);

        assertEquals(refreshed, join.getValue());
    }

    @Test
    public void fireAndForgetCallsOpenTheAppsScreens() {
        // Each call starts one activity, and getNextStartedActivity pops them in order.
        // openSetting starts from the application context.
        call("openSetting");
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        call("openPermissionSettings");
        // nextStarted is used from here on because the screen may be started from the application
        // or from the front activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        WritableNativeMap owner = new WritableNativeMap();
        // The userId arrives as a double, as JS numbers do, and reaches the screen as the long
        // extra 5.
        owner.putDouble("userId", 5);
        call("openMatches", owner);
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileMatchHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(5L, history.getLongExtra("user_id", 0));

        // An empty map falls back to the logged-in user's id, 64.
        call("openEquipment", new WritableNativeMap());
        Intent rackets = nextStarted();
        assertEquals(UserRacketActivity.class.getName(), rackets.getComponent().getClassName());
        assertEquals(64L, rackets.getLongExtra("user_id", 0));

        // The match id is passed as the string "15" and reaches the screen as the long 15.
        call("openMatchReport", "15");
        Intent report = nextStarted();
        assertEquals(MatchReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(15L, report.getLongExtra("match_id", 0));

        WritableNativeMap match = new WritableNativeMap();
        match.putInt("id", 16);
        call("openMatchReportDetail", match);
        Intent detail = nextStarted();
        assertEquals(MatchReportActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(16L, detail.getLongExtra("match_id", 0));

        call("goGameHistoryPage", owner);
        Intent games = nextStarted();
        assertEquals(ProfileMatchHistoryActivity.class.getName(), games.getComponent().getClassName());
        assertEquals(5L, games.getLongExtra("user_id", 0));

        call("goSensorManagerment", new WritableNativeMap());
        Intent sensors = nextStarted();
        assertEquals(SensorManagerActivity.class.getName(), sensors.getComponent().getClassName());
        assertEquals(64L, sensors.getLongExtra("user_id", 0));

        call("openEditScore", "12");
        Intent editScore = nextStarted();
        assertEquals(SaveMatchWithCourtActivity.class.getName(), editScore.getComponent().getClassName());
        assertEquals(12L, editScore.getLongExtra("match_id", 0));
        // openEditScore also sets the from_where extra, expected to be 3.
        assertEquals(3, editScore.getIntExtra("from_where", 0));

        WritableNativeMap video = new WritableNativeMap();
        video.putString("name", "clip.mp4");
        call("playFullScreenVideoWithName", video);
        Intent player = nextStarted();
        assertEquals(FullScreenPlayActivity.class.getName(), player.getComponent().getClassName());
        // video_url is a path ending in a separator followed by the given name.
        assertTrue(player.getStringExtra("video_url").endsWith(File.separator + "clip.mp4"));

        call("chooseScorekeeper", new WritableNativeMap());
        // chooseScorekeeper starts no screen; it emits DismissScene with "chooseScorekeeper" as
        // the data.
        assertEquals("chooseScorekeeper", ReactTestSupport.emitted("DismissScene").get(0));

        call("closeCurrentPage");
        assertTrue(front.isFinishing());
    }

    @Test
    public void sharesGoToTheShareSheetOrSayTheAppIsMissing() throws Exception {
        // A one-byte file is enough for the share to find an existing image to attach.
        File image = new File(app.getFilesDir(), "serve.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{7});
        out.close();
        WritableNativeMap share = new WritableNativeMap();
        share.putString("image", image.getAbsolutePath());
        share.putString("text", "Ace!");

        call("shareToTwitter", share);
        // When the target app isn't installed, only a toast with s_app_not_exist is shown.
        assertEquals(app.getString(R.string.s_app_not_exist), ShadowToast.getTextOfLatestToast());

        call("shareToMore", share);
        // The ACTION_SEND intent may start after shareToMore returns, so AppTestKit.await waits
        // for it instead of reading it at once.
        Intent sent = AppTestKit.await("the share sheet", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Ace!", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks the application's started intents first, then those of the front activity.
        return intent != null ? intent : shadowOf(front).getNextStartedActivity();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager so that lookups by package name
        // find it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static WritableNativeMap latLng(double lat, double lng) {
        WritableNativeMap map = new WritableNativeMap();
        map.putDouble("lat", lat);
        map.putDouble("lng", lng);
        return map;
    }

    private static CatalystInstance.NativeCall call(String method, Object... args) {
        // Every call goes to the module registered as CommonBridge on the current React context's
        // bridge.
        return ReactTestSupport.bridge().callNativeMethod("CommonBridge", method, args);
    }
}
