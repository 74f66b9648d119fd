/*
 * Exposes native actions to React Native JavaScript under the name CommonBridge and returns
 * results through promises and callbacks. Most @ReactMethods forward their map or string, often
 * with the current activity, to the RnBridgeCallback given at construction. A few answer on their
 * own, using the device Geocoder, AMap location and reverse geocoding, Google Play services,
 * CountryList, UnitUtil or the user session. reject, join and continueMatch each store their
 * promise in one shared field, which refreshRnHomePage resolves when native code calls it later.
 * getConstants gives JS the API base URL, the request headers and the user ID, all built from
 * UserSession2.
 */
package com.ixbetia.zplcommon;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixbetia.toolbox.util.UnitUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import unnamed.CountryList;
import unnamed.DateUtil;
import unnamed.PoiSearcher;
import unnamed.RnBridgeCallback;
import unnamed.UserSession2;

/**
 * React Native module registered as "CommonBridge". Most methods hand their arguments to the
 * RnBridgeCallback (InvitationMatchManager). One pending promise is kept for refreshRnHomePage to
 * resolve later.
 */
public class CommonBridge extends ReactContextBaseJavaModule {

    /**
     * Set only by the two-argument getInstance. Building the bridge with its public constructor
     * does not fill it, so the no-argument getInstance returns null until that factory has run.
     */
    private static CommonBridge sInstance;

    private ReactApplicationContext mContext;
    private RnBridgeCallback mDelegate;
    private WritableArray mPenddingMatches;
    /**
     * The one promise waiting for refreshRnHomePage. reject, join and continueMatch each overwrite
     * it, so that call resolves only the most recent of them.
     */
    private Promise mPromise;

    public CommonBridge(ReactApplicationContext reactContext, RnBridgeCallback delegate) {
        super(reactContext);

        this.mContext = reactContext;
        this.mDelegate = delegate;

        // Every activity result reaching the React context is passed on to the delegate.
        // mActivityEventListener is declared further down, but Java runs field initializers before
        // the constructor body, so it is already set here.
        mContext.addActivityEventListener(mActivityEventListener);
    }

    public static CommonBridge getInstance() {
        return sInstance;
    }

    /**
     * Creates the bridge on the first call only; later calls return that same instance and ignore
     * the arguments they pass.
     */
    public static CommonBridge getInstance(ReactApplicationContext reactContext, RnBridgeCallback delegate) {
        if (sInstance == null) {
            sInstance = new CommonBridge(reactContext, delegate);
        }

        return sInstance;
    }

    @Override
    public String getName() {
        return "CommonBridge";
    }

    @ReactMethod
    public void showsRecords(ReadableMap data) {
        // getCurrentActivity() is null when no activity is attached, and the delegate receives it
        // unchecked.
        mDelegate.startMatchFromMap(getCurrentActivity(), data);
    }

    @ReactMethod
    public void reject(ReadableMap reason, Promise promiss) {
        // The promise is stored before the delegate runs, so a refreshRnHomePage triggered from
        // inside respondToInvitation already finds it. This method never settles it itself.
        mPromise = promiss;
        mDelegate.respondToInvitation(reason);
    }

    @ReactMethod
    public void startRequestVenuesList(ReadableMap data) {
        mDelegate.onRecordingStarted();
    }

    @ReactMethod
    public void finishRequestVeneueList(ReadableMap data) {
        mDelegate.onRecordingStopped(getCurrentActivity(), data);
    }

    @ReactMethod
    public void updateFocusedVenueInfo(ReadableMap venueBody) {
        mDelegate.onActionChanged(venueBody);
    }

    @ReactMethod
    public void openSetting() {
        mDelegate.openSettingsPage();
    }

    @ReactMethod
    public void openEquipment(ReadableMap equipmentInfo) {
        mDelegate.openUserRacketsFromMap(equipmentInfo);
    }

    @ReactMethod
    public void openMatches(ReadableMap match) {
        mDelegate.openMatchHistoryFromMap(match);
    }

    @ReactMethod
    public void openMatchReport(String matchReport) {
        mDelegate.openMatchReportById(matchReport);
    }

    @ReactMethod
    public void openMatchReportDetail(ReadableMap matchReport) {
        mDelegate.onSkip(matchReport);
    }

    @ReactMethod
    public void joinedMatchAsPlayer(String playRequest) {
        mDelegate.openMatch(playRequest);
    }

    @ReactMethod
    public void joinedMatchAsScoreKeeper(String matchRequest) {
        mDelegate.reopenMatch(matchRequest);
    }

    @ReactMethod
    public void openEditScore(String matchId) {
        mDelegate.resumeMatch(getCurrentActivity(), matchId);
    }

    @ReactMethod
    public void openAddFeed() {
        mDelegate.openAlbumPicker(getCurrentActivity());
    }

    @ReactMethod
    public void logout() {
        mDelegate.logoutAndOpenSplash(getCurrentActivity());
    }

    @ReactMethod
    public void shareToFacebook(ReadableMap data) {
        mDelegate.shareToFacebook(data, getCurrentActivity());
    }

    @ReactMethod
    public void shareToInstagram(ReadableMap data) {
        mDelegate.shareToInstagram(data);
    }

    @ReactMethod
    public void shareToTwitter(ReadableMap data) {
        mDelegate.shareToTwitter(data);
    }

    @ReactMethod
    public void shareToSnapchat(ReadableMap data) {
        mDelegate.shareToSnapchat(data);
    }

    @ReactMethod
    public void shareToMore(ReadableMap data) {
        mDelegate.share(data);
    }

    @ReactMethod
    public void shareVideo(ReadableMap data, Promise promise) {
        mDelegate.handleBridgeShare(data, promise);
    }

    @ReactMethod
    public void effectVideoSaved(ReadableMap data) {
        mDelegate.handleBridgeAction(data);
    }

    @ReactMethod
    public void join(ReadableMap data, Promise promise) {
        // As in reject, the promise is saved first and is settled only when native code later
        // calls refreshRnHomePage.
        mPromise = promise;
        mDelegate.openJoinMatch(getCurrentActivity(), data);
    }

    @ReactMethod
    public void closeCurrentPage() {
        // The finish is skipped when no activity is current, but onSessionEnd is still called on
        // the delegate in that case.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }

        mDelegate.onSessionEnd();
    }

    @ReactMethod
    public void closeRNComponent(String info) {
        // Same pattern as closeCurrentPage: finish if there is an activity, then always pass the
        // info string to onStatusChanged.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }

        mDelegate.onStatusChanged(info);
    }

    @ReactMethod
    public void showToast(String toast) {
        // The toast text goes to the delegate's onShareResult together with the current activity,
        // which may be null.
        mDelegate.onShareResult(getCurrentActivity(), toast);
    }

    @ReactMethod
    public void goSensorManagerment(ReadableMap params) {
        mDelegate.openSensorManagerFromMap(params);
    }

    @ReactMethod
    public void addPlayer(ReadableMap map) {
        // Relies on CommonEventEmitter's factory having run, or getInstance() returns null here.
        // The userPicker scene is dismissed in JS before the player map reaches the delegate.
        CommonEventEmitter.getInstance().dismissScene("userPicker");
        mDelegate.addPlayerToMatch(map);
    }

    @ReactMethod
    public void chooseScorekeeper(ReadableMap map) {
        // As in addPlayer, the chooseScorekeeper scene is dismissed first, then the map goes to
        // updatePlayerInfo.
        CommonEventEmitter.getInstance().dismissScene("chooseScorekeeper");
        mDelegate.updatePlayerInfo(map);
    }

    @ReactMethod
    public void playFullScreenVideoWithName(ReadableMap videoInfo) {
        mDelegate.playVideoFromMap(videoInfo, getCurrentActivity());
    }

    @ReactMethod
    public void getEnabledCountries(Promise promise) {
        promise.resolve(CountryList.getEnabledCountries());
    }

    @ReactMethod
    public void getCurrentUnit(Promise promise) {
        // JS receives the enum constant's ordinal, its position in declaration order, not its
        // name; the first constant resolves as 0.
        promise.resolve(UnitUtil.getUnit().ordinal());
    }

    @ReactMethod
    public void isSupportGoogleMap(Promise promise) {

        // Google Maps needs Play services and is not offered in the China time zone
        boolean isSupport = !DateUtil.isChinaTimeZone()
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;

        promise.resolve(isSupport);
    }

    @ReactMethod
    public void matches(Callback callback) {
        // The callback gets whatever array the delegate's getEmptyArray returns; no matches are
        // read here.
        callback.invoke(mDelegate.getEmptyArray());
    }

    @ReactMethod
    public void geocodePosition(ReadableMap latlng, Promise promise) {
        Geocoder geocoder = new Geocoder(mContext.getApplicationContext());
        // isPresent() reports whether the platform has a geocoding backend. Without one, JS gets a
        // NOT_AVAILABLE rejection rather than an empty list.
        if (!Geocoder.isPresent()) {
            promise.reject("NOT_AVAILABLE", "Geocoder not available for this platform");
        } else {
            try {
                // Asks for at most 20 addresses. getFromLocation blocks the calling thread, and an
                // I/O failure rejects the promise with that exception.
                List<Address> addresses = geocoder.getFromLocation(latlng.getDouble("lat"), latlng.getDouble("lng"), 20);
                WritableArray result = transform(addresses);
                promise.resolve(result);
            } catch (IOException e) {
                promise.reject(e);
            }
        }
    }

    /**
     * Builds one bridge map per Address, in the order the geocoder returned them; an empty list
     * gives an empty array.
     */
    WritableArray transform(List<Address> addresses) {
        WritableArray results = new WritableNativeArray();
        for (Address address : addresses) {
            WritableMap entry = new WritableNativeMap();
            WritableMap position = new WritableNativeMap();
            position.putDouble("lat", address.getLatitude());
            position.putDouble("lng", address.getLongitude());
            entry.putMap("position", position);

            String feature = address.getFeatureName();
            // feature is dropped when it only repeats another field. If the feature name is 12 and
            // the street number is also 12, feature is sent as null while streetNumber keeps 12.
            if (feature == null
                    || feature.equals(address.getSubThoroughfare())
                    || feature.equals(address.getThoroughfare())
                    || feature.equals(address.getLocality())) {
                entry.putString("feature", null);
            } else {
                entry.putString("feature", feature);
            }

            entry.putString("locality", address.getLocality());
            entry.putString("adminArea", address.getAdminArea());
            entry.putString("country", address.getCountryName());
            entry.putString("countryCode", address.getCountryCode());
            // The locale is sent in Java's toString form, such as en_US.
            entry.putString("locale", address.getLocale().toString());
            entry.putString("postalCode", address.getPostalCode());
            entry.putString("subAdminArea", address.getSubAdminArea());
            entry.putString("subLocality", address.getSubLocality());
            entry.putString("streetNumber", address.getSubThoroughfare());
            entry.putString("streetName", address.getThoroughfare());
            String formattedAddress = "";
            // Takes the first non-empty address line as formattedAddress. getMaxAddressLineIndex
            // is -1 when an address has no lines, so the loop is skipped and the empty string is
            // kept.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i).length() > 0) {
                    formattedAddress = address.getAddressLine(i);
                    break;
                }
            }
            entry.putString("formattedAddress", formattedAddress);
            results.pushMap(entry);
        }

        return results;
    }

    @ReactMethod
    public void openPermissionSettings() {
        // Forwards to the delegate's clearInvitations; nothing is opened by this class.
        mDelegate.clearInvitations();
    }

    @ReactMethod
    public void amapGeocodePosition(ReadableMap latlng, final Promise promise) {
        final double lat = latlng.getDouble("lat");
        final double lng = latlng.getDouble("lng");
        final GeocodeSearch geocodeSearch = new GeocodeSearch(mContext.getApplicationContext());
        final LatLonPoint convertResult = new LatLonPoint(lat, lng);
        // Searches a 100-meter radius around the point. The third argument names the coordinate
        // system of lat and lng, here AMap's own autonavi system rather than gps.
        RegeocodeQuery query = new RegeocodeQuery(convertResult, 100, "autonavi");
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeoremaResult, int i) {
                // The result code i is not examined. A failed search is detected only through a
                // null result or a null address, and then the promise is rejected.
                if (regeoremaResult == null || regeoremaResult.getRegeocodeAddress() == null) {
                    promise.reject("amapGeocodePosition", "Reverse geocode failed.");
                    return;
                }
                WritableMap result = new WritableNativeMap();
                // Only the formatted address is returned; unlike geocodePosition, no position or
                // address parts are included.
                String address = regeoremaResult.getRegeocodeAddress().getFormatAddress();
                result.putString("formattedAddress", address);
                promise.resolve(result);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // 异步获取
        geocodeSearch.getFromLocationAsyn(query);
    }

    @ReactMethod
    public void amapGetCurrentPosition(final Promise promise) {
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // If AMap delivers a null location, the promise is neither resolved nor rejected.
                if (aMapLocation != null) {
                    // Error code 0 is AMap's success value. Any other code rejects without passing
                    // AMap's code or message to JS.
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        double lat = aMapLocation.getLatitude();
                        double lng = aMapLocation.getLongitude();

                        WritableMap result = new WritableNativeMap();
                        WritableMap position = new WritableNativeMap();
                        position.putDouble("lat", lat);
                        position.putDouble("lng", lng);
                        result.putMap("position", position);
                        // The result uses the same position and formattedAddress keys as a
                        // geocodePosition entry, so JS can read either the same way.
                        result.putString("formattedAddress", aMapLocation.getAddress());
                        promise.resolve(result);
                    } else {
                        //定位失败
                        promise.reject("amapGetCurrentPosition", "Get current location failed.");
                    }
                }
            }
        };
        //初始化定位
        AMapLocationClient locationClient = new AMapLocationClient(mContext.getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否单次定位
        locationOption.setOnceLocation(true);
        //单次定位时获取最近的一次定位结果
        locationOption.setOnceLocationLatest(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Passes every activity result seen by the React context to the delegate, after the base
     * class's own handling, along with the activity it came from.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            mDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }

    };

    /**
     * Courts around a point, from AMap's place search, a page of 20 at a time.
     */
    @ReactMethod
    public void searchPois(ReadableMap params, Promise promise) {
        PoiSearcher.getInstance().searchPois(mContext, params, promise);
    }

    /**
     * Courts around a point, from Google Places, paged by the token it returns.
     */
    @ReactMethod
    public void searchGooglePlaces(ReadableMap params, Promise promise) {
        PoiSearcher.getInstance().searchGooglePlaces(mContext, params, promise);
    }

    @ReactMethod
    public void venueCreated(ReadableMap locationInfo) {
        mDelegate.updateLocation(getCurrentActivity(), locationInfo);
    }

    public void refreshRnHomePage(WritableMap result){
        // Does nothing when no promise has been stored yet. The stored promise stays in the field
        // after it is resolved.
        if(null != mPromise){
            mPromise.resolve(result);
        }
    }

    @ReactMethod
    public void goGameCapturePage(ReadableMap map) {
        mDelegate.requestCameraPermission(map);
    }

    @ReactMethod
    public void goGameHistoryPage(ReadableMap map) {
        mDelegate.onDismiss(map);
    }

    @ReactMethod
    public void goBadgePage(ReadableMap map){
        mDelegate.onIdle(map);
    }

    @ReactMethod
    public void rejectGameInvitedInNotification(ReadableMap body){
        mDelegate.onAbort(body);
    }

    @ReactMethod
    public void continueMatch(ReadableMap data, Promise promiss) {
        mPromise = promiss;
        mDelegate.continueMatch(data, getCurrentActivity());
    }

    //Constants ----------------------------------------------------------------------
    private static final String API_BASE_URL = "apiBaseURL";
    private static final String API_HEADERS = "apiHeaders";
    private static final String MIXPANEL_TOKEN = "mixpanelToken";

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // React Native reads these values for the module rather than calling back for each use, so
        // they reflect the session at that moment. Later header changes reach JS through
        // CommonEventEmitter's SetApiHeaders event.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(API_BASE_URL, apiBaseURL());
        constants.put(API_HEADERS, apiHeaders());
        constants.put(MIXPANEL_TOKEN, mixpanelToken());
        return constants;
    }

    public String apiBaseURL() {
        // Appends /api/2/ to the session's host, so a host of h gives h/api/2/.
        return UserSession2.getInstance().getApiHost() + "/api/2/";
    }

    public ReadableMap apiHeaders() {
        WritableMap res = new WritableNativeMap();
        // Copies every session parameter as a string entry, the same payload
        // CommonEventEmitter.setApiHeaders emits.
        for (Map.Entry<String, String> entry : UserSession2.getInstance().getParams().entrySet()) {
            res.putString(entry.getKey(), entry.getValue());
        }
        return res;
    }

    public String mixpanelToken() {
        // Returns the session's user ID, which JS receives under the mixpanelToken key.
        return UserSession2.getInstance().getUserId();
    }
    //--------------------------------------------------------------------------------

    public ReactApplicationContext getContext() {
        // SceneNavigator.pushScene uses this as the launch context when no activity is current.
        return mContext;
    }
}
