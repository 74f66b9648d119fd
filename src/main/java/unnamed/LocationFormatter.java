/*
 * Produces one log line per fix, checking for null first and then the error code, so coordinates
 * appear only when the code is 0 and a failed fix never prints its position.
 */
package unnamed;

import com.amap.api.location.AMapLocation;

/**
 * Log text of an AMap fix: its coordinates and address, or its error.
 */
public class LocationFormatter {

    public static String format(AMapLocation location) {
        if (location == null) {
            return "location is null";
        }
        if (location.getErrorCode() != 0) {
            return "error code=" + location.getErrorCode() + ", info=" + location.getErrorInfo();
        }
        return "lat=" + location.getLatitude() + ", lng=" + location.getLongitude()
                + ", accuracy=" + location.getAccuracy() + ", provider=" + location.getProvider()
                + ", address=" + location.getAddress();
    }
}
