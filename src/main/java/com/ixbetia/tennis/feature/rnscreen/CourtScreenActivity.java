/*
 * Launches the React Native CourtScreen component with a venue bundle holding the cover image and
 * name of the location whose id is in the static locationId.
 */
package com.ixbetia.tennis.feature.rnscreen;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.ixbetia.baseapp.data.dbentity.Location;

import javax.annotation.Nullable;

import unnamed.LocationRepository;
import unnamed.ReactBundleDelegate;

public class CourtScreenActivity extends ReactActivity {

    /**
     * Must be set before the activity starts, because the delegate reads it when it is created; if
     * no location matches, location is null and the getters below throw.
     */
    public static long locationId;

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "CourtScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        Bundle bundle = new Bundle();
        LocationRepository locationRepository = new LocationRepository();
        Location location = locationRepository.getLocation(locationId);

        Bundle locationBundle = new Bundle();
        locationBundle.putString("coverImage", location.getMap_image());
        locationBundle.putString("name", location.getName());
        // The location entry is always sent as an empty string.
        locationBundle.putString("location", "");
        bundle.putBundle("venue", locationBundle);

        ReactBundleDelegate reactBundleDelegate = new ReactBundleDelegate(this, getMainComponentName());
        reactBundleDelegate.setLaunchOptions(bundle);
        return reactBundleDelegate;
    }
}
