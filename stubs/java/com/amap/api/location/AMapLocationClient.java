/*
 * startLocation first calls stopLocation, so calling it again replaces the platform listener
 * instead of stacking a second one, and a once-only client removes it at its first fix. Answers
 * are posted to the main looper and read the listener only when they run, so onDestroy also
 * silences answers already queued. Last-known fixes are read from every provider the mode names,
 * enabled or not, while live updates come only from enabled ones.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocationClient, handing on to the platform: fixes come from
 * android.location.LocationManager (GPS and/or network by the option's mode), the address from
 * android.location.Geocoder. A once-only client answers with the newest last-known fix, or else
 * with the first fix that arrives; a continuous one with every fix. No permission (error 12) or
 * no enabled provider (error 13) is answered as a failed location. Answers come on the main
 * thread.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener platformListener;

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            List<String> enabled = new ArrayList<>();
            Location newest = null;
            for (String provider : providers) {
                if (locationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (option.isOnceLocation() && newest != null) {
                deliver(located(newest));
                return;
            }
            if (enabled.isEmpty()) {
                deliver(failed(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider"));
                return;
            }
            platformListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (option.isOnceLocation()) {
                        stopLocation();
                    }
                    deliver(located(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : enabled) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0,
                        platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(failed(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, e.getMessage()));
        }
    }

    public void stopLocation() {
        if (platformListener != null) {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(platformListener);
            platformListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation located(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                    result.setAddress(addresses.get(0).getAddressLine(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                // The fix stands without its address.
            }
        }
        return result;
    }

    private static AMapLocation failed(int errorCode, String info) {
        AMapLocation result = new AMapLocation("lbs");
        result.setErrorCode(errorCode);
        result.setErrorInfo(info);
        return result;
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
