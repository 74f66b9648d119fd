package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap search's PoiSearch. Places are Gaode's data: the search asks Gaode's web
 * service (http://restapi.amap.com/v3/place/around, JSON: pois[] of name, location "lng,lat",
 * cityname, adname, address) on a worker thread; in a run the backend stand-in, the JVM's HTTP
 * proxy, answers it from the venues it holds. The page comes back on the main thread with code
 * 1000, or empty with code 1804 when the service cannot be reached or answers an error.
 */
public class PoiSearch {

    public static final String SERVICE_URL = "http://restapi.amap.com/v3/place/around";
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NETWORK_ERROR = 1804;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean distanceSort = true;
        private LatLonPoint location;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public String getQueryString() {
            return query;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Query query;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> items = new ArrayList<>();
                int code;
                try {
                    items = parse(fetch(url()));
                    code = CODE_SUCCESS;
                } catch (Exception e) {
                    // Every failure, whether the service is unreachable, answers an error status
                    // or sends a malformed body, gives an empty page with 1804 here, whereas the
                    // AMap SDK reports many service errors with codes of their own.
                    code = CODE_NETWORK_ERROR;
                }
                final PoiResult result = new PoiResult(query, items);
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private String url() {
        Uri.Builder builder = Uri.parse(SERVICE_URL).buildUpon()
                .appendQueryParameter("keywords", query.query)
                .appendQueryParameter("types", query.category)
                .appendQueryParameter("city", query.city)
                .appendQueryParameter("offset", String.valueOf(query.pageSize))
                .appendQueryParameter("page", String.valueOf(query.pageNum))
                .appendQueryParameter("sortrule", query.distanceSort ? "distance" : "weight");
        if (query.location != null) {
            builder.appendQueryParameter("location",
                    query.location.getLongitude() + "," + query.location.getLatitude());
        }
        return builder.build().toString();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static List<PoiItem> parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        if (!"1".equals(json.optString("status"))) {
            throw new IllegalStateException(json.optString("info"));
        }
        List<PoiItem> items = new ArrayList<>();
        JSONArray pois = json.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            String[] lngLat = poi.getString("location").split(",");
            PoiItem item = new PoiItem(poi.optString("id"),
                    new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                    poi.optString("name"), poi.optString("address"));
            item.setCityName(poi.optString("cityname"));
            item.setAdName(poi.optString("adname"));
            items.add(item);
        }
        return items;
    }
}
