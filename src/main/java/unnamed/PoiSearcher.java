/*
 * Answers React Native point-of-interest searches by resolving a promise with a map holding "pois"
 * and "nextPageToken". Each poi has "name", "coord" with latitude and longitude, and "address".
 * searchPois uses the AMap PoiSearch service with page numbers as tokens. searchGooglePlaces
 * downloads a Google Places nearby-search response on an AsyncTask and turns it into the same
 * shape through parsePlacesResponse, parsePlaces and parsePlace. Both treat the token "-1" as "no
 * more pages": they return it when a search runs out and resolve at once with an empty list when
 * it comes back in.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.tennis.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiSearcher {

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static PoiSearcher instance;

    private PoiSearcher() {
    }

    public static PoiSearcher getInstance() {
        if (instance == null) {
            instance = new PoiSearcher();
        }
        return instance;
    }

    public void searchPois(final Context context, ReadableMap params, final Promise promise) {

        // The "coordinate" map is required. A missing latitude or longitude becomes 0.
        ReadableMap coordinate = params.getMap("coordinate");
        double latitude = (coordinate.hasKey("latitude") == true) ? coordinate.getDouble("latitude") : 0;
        double longitude = (coordinate.hasKey("longitude") == true) ? coordinate.getDouble("longitude") : 0;

        // Tokens here are page numbers as strings, starting at "1". An absent or null token asks
        // for the first page.
        String nextPageToken = "1";

        if (params.hasKey("pageToken") == true) {
            nextPageToken = (params.getString("pageToken") == null) ? "1" : params.getString("pageToken");
        }
        String query = (params.hasKey("query") == true) ? params.getString("query") : "";
        final String requestedNextPageToken = nextPageToken;

        // Ends paging without a network call once a previous response has returned "-1".
        if (nextPageToken != null && nextPageToken.equals("-1")) {
            WritableMap resultMap = new WritableNativeMap();
            resultMap.putArray("pois", new WritableNativeArray());
            resultMap.putString("nextPageToken", "-1");
            promise.resolve(resultMap);
            return;
        }

        LatLonPoint centerPoint = new LatLonPoint(latitude, longitude);
        int pageSize = 20;
        // Fixed set of pipe-separated POI type codes, passed unchanged as the type filter.
        String queryType = "080000|080100|080101|080103|080104|080105|080108|080111|080114|080117|080118|080200|080201|080202|080300|080500";
        String queryCity = "";

        PoiSearch.Query poiQuery = new PoiSearch.Query(query, queryType, queryCity);
        poiQuery.setPageSize(pageSize);
        // A token that is not an integer makes parseInt throw here, before any search is started.
        poiQuery.setPageNum(Integer.parseInt(nextPageToken));
        poiQuery.setDistanceSort(true);
        poiQuery.setLocation(centerPoint);
        PoiSearch poiSearch = new PoiSearch(context, poiQuery);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Rejects with the service's result code when it gives no result or no list.
                if (poiResult == null || poiResult.getPois() == null) {
                    promise.reject("Search points of interest failed. Code: " + rCode);
                    return;
                }
                WritableArray resultArray = new WritableNativeArray();
                List<PoiItem> items = poiResult.getPois();

                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    PoiItem poiItem = (PoiItem) iterator.next();
                    WritableMap eachPoi = new WritableNativeMap();

                    eachPoi.putString("name", poiItem.getTitle());

                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    WritableMap coordinate = new WritableNativeMap();
                    coordinate.putDouble("latitude", latLonPoint.getLatitude());
                    coordinate.putDouble("longitude", latLonPoint.getLongitude());
                    eachPoi.putMap("coord", coordinate);

                    // City, district and snippet are joined with no separator.
                    eachPoi.putString("address", poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());

                    resultArray.pushMap(eachPoi);
                }
                WritableMap resultMap = new WritableNativeMap();
                resultMap.putArray("pois", resultArray);

                String nextToken = "-1";
                // Only a full page of 20 suggests more results. Token "3" with 20 items gives "4",
                // and with 7 items gives "-1". A last page of exactly 20 leads to one more
                // request, whose empty list then ends paging.
                if (items.size() >= 20) {
                    nextToken = Integer.parseInt(requestedNextPageToken) + 1 + "";
                }
                resultMap.putString("nextPageToken", nextToken);

                promise.resolve(resultMap);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });

        // Returns at once; the promise is settled later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    /**
     * Nearby search on Google Places, ranked by distance from the coordinate. The key comes from
     * the app manifest meta-data and the search URL from the settings (google_places_search_url,
     * beside it google_maps_api_key). Here the page token is the opaque next_page_token string from
     * the previous response, or "-1".
     */
    public void searchGooglePlaces(final Context context, ReadableMap params, final Promise promise) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            promise.reject("Get ApplicationInfo failed.");
            return;
        }
        // The key is read from the manifest meta-data; a missing or empty value rejects before any
        // request.
        String apiKey = appInfo.metaData.getString("com.google.android.geo.API_KEY");
        if (apiKey == null || apiKey.isEmpty() == true) {
            promise.reject("com.google.android.geo.API_KEY is undefined.");
            return;
        }

        ReadableMap coordinate = params.getMap("coordinate");
        double latitude = coordinate.getDouble("latitude");
        double longitude = coordinate.getDouble("longitude");
        String pageToken = null;
        if (params.hasKey("pageToken") == true) {
            pageToken = params.getString("pageToken");
        }
        String place = params.getString("query");
        // Spaces are removed from the keyword before it is URL-encoded.
        place = place.replace(" ", "");
        if (pageToken != null && pageToken.equals("-1")) {
            WritableMap resultMap = new WritableNativeMap();
            resultMap.putArray("pois", new WritableNativeArray());
            resultMap.putString("nextPageToken", "-1");
            promise.resolve(resultMap);
            return;
        }

        StringBuilder googlePlacesUrl = new StringBuilder(context.getString(R.string.google_places_search_url));
        // Parameters are appended directly, so the configured URL must already end where the first
        // query parameter can follow.
        googlePlacesUrl.append("location=" + latitude + "," + longitude);
        googlePlacesUrl.append("&keyword=" + Uri.encode(place));
        googlePlacesUrl.append("&rankby=distance");
        googlePlacesUrl.append("&sensor=true");
        googlePlacesUrl.append("&key=" + apiKey);
        if (pageToken != null) {
            googlePlacesUrl.append("&pagetoken=" + Uri.encode(pageToken));
        }
        // doInBackground runs the download off the main thread, and onPostExecute settles the
        // promise on it. The StringBuilder passed to execute arrives as params[0].
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return download(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String download(Object... params) {
                String url = params[0].toString();
                String data = null;
                try {
                    // downloadUrl already catches read failures and returns an empty string; an
                    // IOException here can come only from closing. Both cases reach the reject in
                    // handleResult.
                    data = downloadUrl(url);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                return data;
            }

            protected void handleResult(String data) {
                if (data == null || data.isEmpty() == true) {
                    promise.reject("Search points of interest failed.");
                    return;
                }

                WritableMap resultMap = PoiSearcher.this.parsePlacesResponse(data);
                promise.resolve(resultMap);
            }
        }.execute(googlePlacesUrl);
    }

    /**
     * Returns the "pois" array plus the next_page_token, or "-1" when there is none. If the JSON
     * can't be parsed or lacks "results", the map holds an empty list and no nextPageToken.
     */
    public WritableMap parsePlacesResponse(String jsonData) {
        WritableMap resultMap = new WritableNativeMap();

        JSONObject jsonObject;
        JSONArray jsonArray = null;

        try {
            jsonObject = new JSONObject(jsonData);
            jsonArray = jsonObject.getJSONArray("results");
            if (jsonObject.isNull("next_page_token") == false) {
                resultMap.putString("nextPageToken", jsonObject.getString("next_page_token"));
            }
            else {
                resultMap.putString("nextPageToken", "-1");
            }
        }
        catch (JSONException e) {
            Log.d("Places", "parse error");
            e.printStackTrace();
        }

        // A null array yields an empty list.
        resultMap.putArray("pois", parsePlaces(jsonArray));

        return resultMap;
    }

    /**
     * Entries that can't be read or that parsePlace turns into null are skipped, so one bad place
     * doesn't drop the page.
     */
    private WritableArray parsePlaces(JSONArray placesJson) {
        WritableArray resultArray = new WritableNativeArray();

        int placesCount = 0;
        if (placesJson != null) {
            placesCount = placesJson.length();
            for (int i = 0; i < placesCount; i++) {
                try {
                    WritableMap placeJson = parsePlace((JSONObject) placesJson.get(i));
                    if (placeJson != null) {
                        resultArray.pushMap(placeJson);
                    }
                }
                catch (JSONException e) {
                    Log.d("Places", "Error in Adding places");
                    e.printStackTrace();
                }
            }
        }
        return resultArray;
    }

    private WritableMap parsePlace(JSONObject placeJson) {

        WritableMap placeResultMap = new WritableNativeMap();
        WritableMap coordinateMap = new WritableNativeMap();

        String placeName = "";
        String vicinity = "";
        String latitude = "";
        String longitude = "";

        try {
            if (placeJson.isNull("name") == false) {
                placeName = placeJson.getString("name");
            }
            if (placeJson.isNull("vicinity") == false) {
                vicinity = placeJson.getString("vicinity");
            }
            // geometry.location is required. lat and lng are read as strings, which JSONObject
            // converts from numbers, and then parsed as doubles.
            latitude = placeJson.getJSONObject("geometry").getJSONObject("location").getString("lat");
            longitude = placeJson.getJSONObject("geometry").getJSONObject("location").getString("lng");

            placeResultMap.putString("name", placeName);

            coordinateMap.putDouble("latitude", Double.parseDouble(latitude));
            coordinateMap.putDouble("longitude", Double.parseDouble(longitude));
            placeResultMap.putMap("coord", coordinateMap);

            placeResultMap.putString("address", vicinity);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Null tells parsePlaces to skip this place.
            placeResultMap = null;
        }
        return placeResultMap;
    }

    /**
     * Fetches the URL with a plain GET and returns the whole body as one string.
     */
    public String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined without newlines, which leaves a JSON body's meaning unchanged.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            Log.d("downloadUrl", data.toString());

            br.close();

        }
        catch (Exception e) {
            // Failures while opening or reading are only logged. data is assigned only after a
            // full read, so the method then returns "".
            Log.d("Exception", e.toString());
        }
        finally {
            // Closes the stream and drops the connection whether or not the read worked.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
}
