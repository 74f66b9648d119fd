/*
 * Fetches tennis venues around a coordinate, making the request on an io thread and answering on
 * the main thread. loadNearby is a one-off search at the first radius and answers LoadCallback.
 * load stores the center and resets the radius, and each loadNextPage doubles that radius around
 * the same center (1000, 2000, 4000 …) and answers LocationListener. Callback and listener are
 * read when the answer arrives, so whichever one is set at that moment is the one told.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.net.response.LocationResp;
import com.ixbetia.baseapp.net.response.VenuesResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the tennis venues around a point from the backend (/api/2/venues/list). loadNearby answers
 * the LoadCallback; load and loadNextPage answer the LocationListener, each next page searching
 * twice the radius of the one before.
 */
public class NearbyVenueLoader {
    private static final String TAG = NearbyVenueLoader.class.getSimpleName();
    private static final int SPORT_TYPE_TENNIS = 3;
    /**
     * Start radius for loadNearby and for every load; loadNextPage doubles from it.
     */
    private static final int FIRST_RADIUS = 1000;

    public interface LoadCallback {
        void onResult(List<LocationResp> result);

        void onFailure();
    }

    public interface LocationListener {
        void onLocationsLoaded(List<LocationResp> locations);

        void onLoadFailed();
    }

    private LoadCallback callback;
    private LocationListener locationListener;
    private double latitude;
    private double longitude;
    /**
     * Radius of the latest page requested, shared by load and loadNextPage.
     */
    private int radius = FIRST_RADIUS;

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void loadNearby(Context context, double latitude, double longitude) {
        // Uses FIRST_RADIUS and leaves the fields used by load untouched, so this search and a
        // paging run do not disturb each other.
        ZeppRequestManager.getInstance().getVenues(latitude, longitude, FIRST_RADIUS, SPORT_TYPE_TENNIS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VenuesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(TAG, "loadNearby failed: %s", e.getMessage());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onNext(VenuesResponse response) {
                        // With no callback set, the answer is dropped, but the request has still
                        // run.
                        if (callback == null) {
                            return;
                        }
                        // A response the handler rejects is reported the same way as a network
                        // error.
                        if (ResponseHandler.isSuccess(response)) {
                            // The list is passed on as returned, without the empty-list
                            // substitution loadPage makes.
                            callback.onResult(response.getVenues());
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }

    public void load(Context context, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Resetting the radius makes each load begin a new paging run.
        this.radius = FIRST_RADIUS;
        loadPage();
    }

    public void loadNextPage() {
        // Doubles before the request, so the first page after load asks for 2000; if called before
        // any load, it searches around 0, 0, the fields' starting values.
        radius *= 2;
        loadPage();
    }

    /**
     * Each call subscribes anew and keeps no subscription, so earlier pages still in flight also
     * answer, and answers can arrive in any order.
     */
    private void loadPage() {
        ZeppRequestManager.getInstance().getVenues(latitude, longitude, radius, SPORT_TYPE_TENNIS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VenuesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(TAG, "load venues failed: %s", e.getMessage());
                        if (locationListener != null) {
                            locationListener.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(VenuesResponse response) {
                        if (locationListener == null) {
                            return;
                        }
                        if (ResponseHandler.isSuccess(response)) {
                            List<LocationResp> venues = response.getVenues();
                            // A missing list becomes an empty one, so a successful answer never
                            // hands the listener null.
                            locationListener.onLocationsLoaded(venues != null ? venues : new ArrayList<LocationResp>());
                        } else {
                            locationListener.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * The venue's coordinates come as [latitude, longitude].
     */
    public static Location toLocation(LocationResp resp) {
        Location location = new Location();
        location.setVenueId(resp.getId());
        location.setName(resp.getName());
        location.setAddress(resp.getAddress());
        location.setMap_image(resp.getMap_image());
        // The values are narrowed to float; with fewer than two entries, the location's
        // coordinates are not set at all.
        double[] coordinates = resp.getCoordinates();
        if (coordinates != null && coordinates.length >= 2) {
            location.setLatitude((float) coordinates[0]);
            location.setLongitude((float) coordinates[1]);
        }
        return location;
    }
}
