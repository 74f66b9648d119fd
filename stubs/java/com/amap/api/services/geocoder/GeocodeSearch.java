package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for AMap search's GeocodeSearch: reverse geocoding handed on to the platform's
 * android.location.Geocoder. The answer comes on the main thread with code 1000 and the first
 * address line ("" when nothing is found there), or with code 1804 and no result when the lookup
 * fails.
 */
public class GeocodeSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NETWORK_ERROR = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeResult result;
        int code;
        // The lookup runs on the calling thread, and only the callback is posted to the main
        // thread. AMap instead runs getFromLocationAsyn's lookup in the background.
        try {
            String formatted = "";
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context).getFromLocation(
                        query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()
                        && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                    formatted = addresses.get(0).getAddressLine(0);
                }
            }
            result = new RegeocodeResult(query, new RegeocodeAddress(formatted));
            code = CODE_SUCCESS;
        } catch (IOException e) {
            result = null;
            code = CODE_NETWORK_ERROR;
        }
        final RegeocodeResult answer = result;
        final int rCode = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, rCode);
                }
            }
        });
    }
}
