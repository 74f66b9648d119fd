/*
 * Finds a device location once per started intent with the platform LocationManager, and falls
 * back to the Gaode SDK service when no fix is known. onHandleIntent calls getLocation only while
 * locationAvailable is false. getLocation registers this service as listener for the network and
 * GPS providers, reads their last known fixes, and then either publishes the fix to the static
 * fields, LocationCache and a GpsReadyEvent, or starts GaodeLocationService. Later fixes arrive in
 * onLocationChanged, and a re-enabled provider runs getLocation again. onDestroy clears the flag
 * and removes the listener registration.
 */
package com.ixbetia.tennis.feature.service;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import unnamed.GpsReadyEvent;
import unnamed.LocationCache;
import unnamed.Logger;

public class GPSService extends IntentService implements LocationListener {


    /**
     * Static and public, so any class can read them; getLocation and onLocationChanged write them,
     * and they stay 0.0 until the first fix in the process.
     */
    public static double latitude;
    public static double longitude;

    private LocationManager locationManager;

    private boolean gpsEnabled;
    private boolean networkEnabled;
    /**
     * Set true as soon as either provider is enabled, before any fix is known, and false again
     * when no fix is found or the service is destroyed.
     */
    private boolean locationAvailable;

    private Location location;

    private String tag = GPSService.class.getSimpleName();

    /**
     * Minimum time between updates in milliseconds (10 s), passed to both provider requests;
     * minDistance is the matching minimum move in metres.
     */
    private long minTime = 10000;
    private int minDistance = 10;

    public GPSService() {
        super("GPSIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (!locationAvailable) {
            getLocation();
        }

    }




    /**
     * Returns the last known fix, preferring GPS over network when both have one, or null; e.g. a
     * network fix with no GPS fix keeps the network fix.
     */
    public Location getLocation() {

        Logger.logDebug(tag, "getLocation ");
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider enabled no listener is registered, and the check below still
            // sees any fix an earlier call left in location.
            if (!gpsEnabled && !networkEnabled) {
                onNoProvider();
                locationAvailable = false;
            } else {
                locationAvailable = true;


                if (networkEnabled) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Returning here skips the fallback and publishing steps below, with
                        // locationAvailable already true.
                        return null;
                    }
                    // Registering again with the same listener replaces its earlier request for
                    // that provider, so repeated calls from onProviderEnabled do not stack
                    // listeners.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            minTime,
                            minDistance, this);
                    Log.d(tag, "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                if (gpsEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            minTime,
                            minDistance, this);
                    Log.d(tag, "GPS Enabled");
                    if (locationManager != null) {
                        // The GPS fix goes into a separate variable so that a null GPS result does
                        // not discard the network fix read above.
                        Location location1 = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location1 != null) {
                            location = location1;
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the provider calls ends those steps and falls through to the
            // check below.
            e.printStackTrace();
        }


        if (location == null) {
            locationAvailable = false;
            //GPSService 没有获取到位置, 启动高德SDK定位
            startService(new Intent(this, GaodeLocationService.class));

        } else {
            logMessage("initLocation : lat " + location.getLatitude() + " ,lon= " + location.getLongitude());
            LocationCache.latitude = location.getLatitude();
            LocationCache.longitude = location.getLongitude();
            EventBus.getDefault().post(new GpsReadyEvent());

        }

        return location;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing updates stops provider callbacks into the destroyed service.
        locationAvailable = false;
        if (null != locationManager) {
            locationManager.removeUpdates(this);
        }
    }

    private void logMessage(String s) {
    }


    @Override
    public void onLocationChanged(Location location) {

        Log.d(tag, "onLocationChanged: ..... ");
        if (location != null) {

            // This updates the static fields and LocationCache together, but posts no
            // GpsReadyEvent.
            LocationCache.latitude = latitude = location.getLatitude();
            LocationCache.longitude = longitude = location.getLongitude();

            String msg = "chagngeLocation : lat " + latitude + " ,lon= " + longitude;
            Log.d(tag, msg);

            logMessage(msg);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        Log.d(tag, "onStatusChanged: status " + status + " ,provider " + provider + " ,extras " + (extras != null ? extras.toString() : "null"));
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(tag, "onProviderEnabled: " + provider);
        // Runs the full lookup again, which can start GaodeLocationService again if still no fix
        // is known.
        getLocation();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(tag, "onProviderDisabled: " + provider);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.logDebug(tag, "onTaskRemoved before super");
        super.onTaskRemoved(rootIntent);
        Logger.logDebug(tag, "onTaskRemoved after super");
    }


    private void onNoProvider() {

    }


}
