/*
 * Lets the user pick or create a venue near a coordinate. onCreate reads latitude, longitude and
 * an optional venue from the intent, and NearbyVenueLoader fetches nearby locations, which are
 * shown page by page in a SearchCourseDialog. The dialog reports back through the listener
 * methods. A location with an id is returned at once, one without an id is created on the server
 * after a confirm dialog, and "no location" returns id 0. "New location" instead fetches a map
 * image and opens a createLocation scene through CommonEventEmitter. Results are set with result
 * code 3 after a 600 ms delay before finishing, and closing the venue dialog also finishes the
 * activity.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.net.response.CheckInVenueResponse;
import com.ixbetia.baseapp.net.response.LocationResp;
import com.ixbetia.baseapp.net.response.MapImageRespponse;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.ZeppRequestManager;
import unnamed.SearchCourseDialog;
import unnamed.NearbyVenueLoader;
import unnamed.SnackbarUtil;

public class PoisDataActivity extends BaseActivity implements SearchCourseDialog.OnLocationSelectListener {
    /**
     * Created once in onCreate for the fixed coordinate; onLoadMore asks it for further pages.
     */
    private NearbyVenueLoader locationLoader;
    /**
     * Read once from the intent; the value is 0 when the extra is missing.
     */
    private double latitude;
    private double longitude;

    private SearchCourseDialog venueDialog;
    /**
     * Shown in the venue dialog and sent as the description of a new location; it stays null when
     * no venue extra was passed.
     */
    private String venueName;
    private Location venue;
    /**
     * Taken only from a venue whose id is above 0.
     */
    private String mapImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        showLoading();

        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);

        // Optional extra; when it is null, venueName and mapImage stay unset.
        venue = (Location) getIntent().getSerializableExtra("venue");

        if (venue != null) {
            venueName = venue.getName();

            if (venue.getVenueId() > 0) {
                this.mapImage = venue.getMap_image();
            }
        }

        locationLoader = new NearbyVenueLoader();
        locationLoader.setLocationListener(new NearbyVenueLoader.LocationListener() {
            @Override
            public void onLocationsLoaded(List<LocationResp> locations) {

                // The loading indicator is dismissed on both outcomes; on failure no list is
                // shown.
                dismissLoadingDialog();
                if (locations.size() > 0) {

                }

                // Every successful load, whether the first page or a later one, goes through
                // showVenueList.
                showVenueList(locations);
            }

            @Override
            public void onLoadFailed() {
                dismissLoadingDialog();
            }
        });

        locationLoader.load(this, latitude, longitude);
    }



    public void showVenueList(List<LocationResp> locations) {

        // The first result creates, shows and sizes the dialog; later pages only hand the new list
        // to the existing dialog.
        if (venueDialog == null) {
            venueDialog = new SearchCourseDialog(this, this);
            venueDialog.setLocations(locations);
            venueDialog.show();

            Display display = getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams attributes = venueDialog.getWindow().getAttributes();
            // The dialog is sized to 90% of the display height and 95% of its width; for example,
            // a 1920 × 1080 display gives 1728 × 1026.
            attributes.height = (int) (display.getHeight() * 0.9f);
            attributes.width = (int) (display.getWidth() * 0.95f);
            venueDialog.getWindow().setAttributes(attributes);
            // Any dismissal of the venue dialog ends the activity.
            venueDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    venueDialog.dismiss();
                    finish();
                }
            });
        } else {
            venueDialog.setLocations(locations);
        }

        if (locations != null && locations.size() == 0) {
        }
        // The venue name is applied again after every list update.
        venueDialog.showLocationName(venueName);
    }

    @Override
    public void onLoadMore() {
        showLoading();
        Log.d(tag, "onClickNextPage: ");

        // The next page arrives through onLocationsLoaded again, which dismisses the loading
        // indicator shown here.
        locationLoader.loadNextPage();
    }

    @Override
    public void onNewLocationClick() {

        showLoading();

        // Both values are rounded up to five decimals toward positive infinity: 31.123456 becomes
        // 31.12346, and -122.123456 becomes -122.12345.
        BigDecimal latDb = new BigDecimal(latitude);
        BigDecimal lonDb = new BigDecimal(longitude);

        latDb = (latDb.setScale(5, BigDecimal.ROUND_CEILING));
        lonDb = (lonDb.setScale(5, BigDecimal.ROUND_CEILING));

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch the UI.
        ZeppRequestManager.getInstance()
                .requestMapImage(new double[]{latDb.doubleValue(), lonDb.doubleValue()})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();

                        SnackbarUtil.showSnackbar(PoisDataActivity.this, getString(R.string.s_network_error), null);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleMapImage((MapImageRespponse) o);
                    }

                    public void handleMapImage(MapImageRespponse imageRespponse) {
                        dismissLoadingDialog();

                        // An empty url ends with only the loading indicator dismissed; no scene
                        // opens and the activity stays.
                        if (!TextUtils.isEmpty(imageRespponse.getUrl())) {
                            sendCreateLocationEvent(imageRespponse.getUrl());
                        }
                    }
                });

    }

    /**
     * Builds {location: {coordinates: [lat, lon], description: venueName}, mapSnapShot: url} and
     * opens the createLocation scene. The coordinates here are the unrounded values, unlike those
     * sent for the map image.
     */
    private void sendCreateLocationEvent(String url) {
        Log.d(tag, "createNewFromLocation: ");

        WritableMap params = new WritableNativeMap();

        WritableMap locationParams = new WritableNativeMap();

        WritableArray points = new WritableNativeArray();
        points.pushDouble(latitude);
        points.pushDouble(longitude);

        locationParams.putArray("coordinates", points);
        locationParams.putString("description", venueName);

        params.putMap("location", locationParams);
        params.putString("mapSnapShot", url);

        dismissLoadingDialog();

        CommonEventEmitter.getInstance().openScene("createLocation", params);

        // Finishes without setting a result.
        finish();
    }

    @Override
    public void onLocationSelected(LocationResp locationResp) {
        // A null selection is ignored. A non-null id marks an existing venue that is returned
        // directly; otherwise the user is asked to create one.
        if (locationResp != null) {
            if (locationResp.getId() != null) {
                returnResult(locationResp);
            } else {
                confirmCreateCourt(locationResp);
            }
        }
    }

    @Override
    public void onNoLocationClick() {
        // A null location makes returnResult send id 0.
        returnResult(null);
    }

    private void confirmCreateCourt(final LocationResp location) {

        String title = getResources().getString(R.string.s_create_new_court);

        // The court name is inserted into the poi_create_court format.
        String subTitle = String.format(getResources().getString(R.string.poi_create_court), location.getName());
        String buttonText = getResources().getString(R.string.s_create);


        final ConfirmDialog dialog = new ConfirmDialog(this);

        // The title is upper-cased with the default locale.
        dialog.showConfirmDialog(title.toUpperCase(), subTitle, buttonText, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                createVenue(location);

            }

            @Override
            public void onSecondButton() {

            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.styleConfirmButton();
        dialog.show();
    }

    private void createVenue(final LocationResp location) {
        showLoading();
        // Sends the picked name, address and coordinates; only a response status of 200 continues
        // to returnResult.
        ZeppRequestManager.getInstance().checkInVenue(0, location.getName(), location.getAddress(), location.getCoordinates(), 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCheckInResponse((CheckInVenueResponse) o);
                    }

                    public void handleCheckInResponse(CheckInVenueResponse response) {
                        dismissLoadingDialog();

                        // For any other status, only the loading indicator is dismissed and
                        // nothing is returned.
                        if (response.getStatus() == 200) {
                            // The server's cover image and venue id are copied onto the picked
                            // location, so returnResult sends them as coverImage and id.
                            location.setMap_image(response.getVenue().getCover_image());
                            location.setId(response.getVenue().getId());
                            returnResult(location);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();

                        dismissLoadingDialog();
                        SnackbarUtil.showSnackbar(PoisDataActivity.this, getString(R.string.s_network_error), null);
                    }
                });
    }

    private void returnResult(LocationResp location) {

        final Intent result = new Intent();

        if (location != null) {
            // getId is non-null on both paths that reach here with a location: onLocationSelected
            // checks it, and createVenue sets it from the server response.
            result.putExtra("id", location.getId().intValue());
            result.putExtra("name", location.getName());
            result.putExtra("address", location.getAddress());

            // Coordinates are sent only when there are exactly two values; otherwise the extra is
            // absent.
            if (location.getCoordinates() != null && location.getCoordinates().length == 2) {
                result.putExtra("coordinates", new double[]{location.getCoordinates()[0], location.getCoordinates()[1]});
            }

            result.putExtra("coverImage", location.getMap_image());
        } else {
            // id 0 is the result when no location was chosen.
            result.putExtra("id", 0);
        }

        // Deliver the result and close after a short delay
        Observable.timer(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        handleTimer(aLong);
                    }

                    public void handleTimer(Long aLong) {
                        // Result code 3 is set just before finishing, inside the timer callback on
                        // the main thread.
                        setResult(3, result);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
