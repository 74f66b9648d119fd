/*
 * Robolectric shadow for Geocoder whose isPresent and getFromLocation answer from two static
 * fields, so tests choose whether a geocoding backend exists and which addresses come back; both
 * fields are shared by every Geocoder and persist until a test resets them.
 */
package com.ixbetia.zplcommon;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's geocoder for the tests: whether it has a backend and the addresses it knows.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

    static boolean present = true;
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return present;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Ignores the coordinates and copies at most maxResults stored addresses in order, so
        // callers never change the shared list; three stored with maxResults 1 gives only the
        // first.
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }
}
