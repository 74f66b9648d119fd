/*
 * Lets AMap viewports reuse MapBoundsUtils, which takes Google Maps bounds, by copying both
 * corners of each AMap bounds into Google types before the comparison.
 */
package unnamed;

import com.amap.api.maps.model.LatLngBounds;

/**
 * MapBoundsUtils' comparison for AMap bounds.
 */
public class MapBoundsUtil {

    public static boolean boundsChanged(LatLngBounds a, LatLngBounds b) {
        return MapBoundsUtils.isSignificantlyDifferent(toGoogle(a), toGoogle(b));
    }

    private static com.google.android.gms.maps.model.LatLngBounds toGoogle(LatLngBounds bounds) {
        // Google's LatLngBounds rejects a southwest latitude above the northeast one, and its
        // LatLng clamps latitude and wraps longitude.
        return new com.google.android.gms.maps.model.LatLngBounds(
                new com.google.android.gms.maps.model.LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                new com.google.android.gms.maps.model.LatLng(bounds.northeast.latitude, bounds.northeast.longitude));
    }
}
