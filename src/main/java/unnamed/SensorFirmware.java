/*
 * Compares the version bytes a sensor advertises against two fixed thresholds, and works out the
 * MAC address a sensor had before it entered its update mode. Sensors of the alternate type never
 * count as outdated or as needing an update.
 */
package unnamed;

import com.ixbetia.ble.ZeppSensor;

/**
 * Firmware versions of the sensors against the images the app carries (assets
 * copyer/firmware/zepp_firmware.zip and head_firmware.zip). A sensor advertises its version in the
 * three bytes of its address suffix.
 */
public class SensorFirmware {
    /**
     * Version of the bundled images: major, minor, patch.
     */
    public static final byte[] LATEST_VERSION = new byte[]{1, 2, 0};
    /**
     * Sensors below this version must update before use.
     */
    public static final byte[] MIN_VERSION = new byte[]{1, 0, 0};

    /**
     * A sensor in its update mode advertises under the next MAC address; this gives the one it had
     * before, e.g. "C0:11:22:33:44:56" gives "C0:11:22:33:44:55".
     */
    public static String prevMac(String mac) {
        if (mac == null) {
            return null;
        }
        // Each colon-separated part is read as hex and shifted into one long, so six parts fill 48
        // bits; a part that is not hex makes parseInt throw.
        String[] parts = mac.split(":");
        long value = 0;
        for (String part : parts) {
            value = (value << 8) | Integer.parseInt(part, 16);
        }
        // The subtraction borrows across parts, so "C0:11:22:33:44:00" becomes
        // "C0:11:22:33:43:FF".
        value -= 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", (value >> (8 * (parts.length - 1 - i))) & 0xff));
        }
        return sb.toString();
    }

    /**
     * True when the sensor is below the minimum version and the update is forced.
     */
    public static boolean isFirmwareOutdated(ZeppSensor sensor) {
        return sensor != null && !sensor.isAlternateType() && compare(sensor.getAddressSuffix(), MIN_VERSION) < 0;
    }

    /**
     * True when a newer image than the sensor's is bundled.
     */
    public static boolean needsUpdate(ZeppSensor sensor) {
        return sensor != null && !sensor.isAlternateType() && compare(sensor.getAddressSuffix(), LATEST_VERSION) < 0;
    }

    private static int compare(byte[] version, byte[] other) {
        for (int i = 0; i < other.length; i++) {
            // Bytes compare unsigned, and a missing or null version reads as zeros. For example,
            // suffix {1, 1, 7} against {1, 2, 0} gives -1 at the second byte, and a null suffix is
            // below MIN_VERSION.
            int a = version != null && i < version.length ? version[i] & 0xff : 0;
            int b = other[i] & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
