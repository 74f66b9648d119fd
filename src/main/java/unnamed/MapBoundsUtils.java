/*
 * Decides whether two map bounds differ enough to matter by comparing their centers and their
 * spans in latitude and in longitude. For each axis, the allowed difference is the smaller of the
 * two spans divided by 2560. Any one of the four comparisons going above its tolerance makes the
 * bounds count as different.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;

public class MapBoundsUtils {

  public static boolean isSignificantlyDifferent(LatLngBounds b1, LatLngBounds b2) {
    double b1CenterLat = b1.getCenter().latitude;
    double b1CenterLng = b1.getCenter().longitude;
    double b1LatDelta = b1.northeast.latitude - b1.southwest.latitude;
    double b1LngDelta = b1.northeast.longitude - b1.southwest.longitude;

    double b2CenterLat = b2.getCenter().latitude;
    double b2CenterLng = b2.getCenter().longitude;
    double b2LatDelta = b2.northeast.latitude - b2.southwest.latitude;
    double b2LngDelta = b2.northeast.longitude - b2.southwest.longitude;

    double latTolerance = latitudeTolerance(b1, b2);
    double lngTolerance = longitudeTolerance(b1, b2);

    // For example, latitude spans of 0.256 and 0.512 give a tolerance of 0.256 / 2560 = 0.0001.
    // Centers 0.0002 apart then count as different, while centers 0.00005 apart do not.
    return (isDifferenceAbove(b1CenterLat, b2CenterLat, latTolerance)
        || isDifferenceAbove(b1CenterLng, b2CenterLng, lngTolerance)
        || isDifferenceAbove(b1LatDelta, b2LatDelta, latTolerance)
        || isDifferenceAbove(b1LngDelta, b2LngDelta, lngTolerance));
  }

  private static boolean isDifferenceAbove(double a, double b, double diffTolerance) {
    // The comparison is strict, so a difference equal to the tolerance is not significant, and
    // that includes zero against a zero tolerance.
    return Math.abs(a - b) > diffTolerance;
  }

  private static double latitudeTolerance(LatLngBounds b1, LatLngBounds b2) {
    double latDelta1 = b1.northeast.latitude - b1.southwest.latitude;
    double latDelta2 = b2.northeast.latitude - b2.southwest.latitude;
    // Math.abs keeps the tolerance non-negative even when northeast minus southwest comes out
    // negative.
    double latDeltaLowestToCompare = Math.min(Math.abs(latDelta1), Math.abs(latDelta2));
    return latDeltaLowestToCompare / 2560.0;
  }

  private static double longitudeTolerance(LatLngBounds b1, LatLngBounds b2) {
    double lngDelta1 = b1.northeast.longitude - b1.southwest.longitude;
    double lngDelta2 = b2.northeast.longitude - b2.southwest.longitude;
    double lngDeltaLowestToCompare = Math.min(Math.abs(lngDelta1), Math.abs(lngDelta2));
    return lngDeltaLowestToCompare / 2560.0;
  }
}
