/*
 * Static helpers for the sensor's Bluetooth LE protocol: hex and little-endian conversions used by
 * the parsers, battery-bit access, and scanning of advertisement records. Advertisements are
 * walked as length-type-data structures. containsServiceUuid looks for the service UUID, and
 * parseAdvertisement copies the manufacturer fields into a sensor object. updateSoftwareVersion
 * writes the reported firmware version into a SensorState.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixbetia.ble.ZeppSensor;

import java.util.Locale;
import java.util.UUID;

/**
 * Byte helpers of the sensor protocol (all numbers little endian), the sensor's GATT UUIDs and its
 * advertisement format.
 *
 * <p>GATT: service SERVICE_UUID with the write characteristic WRITE_UUID and the notifying
 * READ_UUID; an older layout has the service INDICATE_UUID whose write characteristic is
 * READ_UUID.
 *
 * <p>Advertisement: the service UUID SERVICE_UUID in a 128-bit UUID list (AD type 0x06/0x07), the
 * display name (AD type 0x09 or 0x08) and manufacturer data (AD type 0xFF): company id (2 bytes),
 * type code, the six bytes of the MAC address, battery (low 7 bits level, top bit charging), flags
 * (bit 0: the sensor was shaken), then the three bytes of the firmware version.
 */
public class BleUtils {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID READ_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID INDICATE_UUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");

    /**
     * Indexed by a nibble value from 0 to 15, so the output is upper case unless a caller lowers
     * it.
     */
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Battery levels below this count as low.
     */
    private static final int LOW_BATTERY = 10;

    private static final int AD_UUID128_INCOMPLETE = 0x06;
    private static final int AD_UUID128_COMPLETE = 0x07;
    private static final int AD_NAME_SHORT = 0x08;
    private static final int AD_NAME_COMPLETE = 0x09;
    private static final int AD_MANUFACTURER = 0xFF;
    /**
     * Company id takes 2 bytes, type 1, MAC 6, battery 1, flags 1 and version 3, for 14 in total.
     */
    private static final int MANUFACTURER_LENGTH = 2 + 1 + 6 + 1 + 1 + 3;

    public static String bytesToHex(byte[] data, String separator) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The separator goes only between bytes, so 0A and FF with ":" give "0A:FF". A null
            // separator joins the bytes directly, and null data gives "".
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(HEX_CHARS[(data[i] >> 4) & 0x0f]).append(HEX_CHARS[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String bytesToHexPlain(byte[] data) {
        return bytesToHex(data, null);
    }

    public static String bytesToHexWithSeparator(byte[] data, String separator, boolean upperCase) {
        String hex = bytesToHex(data, separator);
        return upperCase ? hex : hex.toLowerCase(Locale.US);
    }

    /**
     * Up to the first four bytes.
     */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        for (int i = 0; i < data.length && i < 4; i++) {
            // Little endian, so 01 02 gives 513. Four ff bytes give -1 because the top byte fills
            // the sign bit.
            value |= (data[i] & 0xff) << (8 * i);
        }
        return value;
    }

    /**
     * Up to the first eight bytes; four bytes give an unsigned value.
     */
    public static long bytesToLong(byte[] data) {
        long value = 0;
        for (int i = 0; i < data.length && i < 8; i++) {
            // The cast to long before shifting keeps the fourth byte from making the value
            // negative.
            value |= (long) (data[i] & 0xff) << (8 * i);
        }
        return value;
    }

    public static short bytesToShort(byte[] data) {
        // Needs at least two bytes. For example, ff 7f gives 32767.
        return (short) ((data[0] & 0xff) | (data[1] & 0xff) << 8);
    }

    /**
     * Sensor time: seconds in the first four bytes, milliseconds in the next four, as the phone
     * sets it; gives epoch milliseconds.
     */
    public static long bytesToTimestamp(byte[] data) {
        byte[] seconds = new byte[]{data[0], data[1], data[2], data[3]};
        byte[] millis = new byte[]{data[4], data[5], data[6], data[7]};
        // For example, 10 seconds and 250 milliseconds give 10250.
        return bytesToLong(seconds) * 1000L + bytesToLong(millis);
    }

    public static byte[] intToBytes(int value) {
        // The inverse of bytesToInt, so 513 becomes 01 02 00 00.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xff;
    }

    /**
     * Battery level, in the low seven bits of the first byte.
     */
    public static int getLow7Bits(byte[] data) {
        return data[0] & 0x7f;
    }

    /**
     * Charging, the top bit of the first byte.
     */
    public static boolean isFlagSet(byte[] data) {
        return (data[0] & 0x80) != 0;
    }

    /**
     * True for a known battery level that counts as low.
     */
    public static boolean isWithinLimit(int battery) {
        // A negative level means unknown and never counts as low. A level of 9 is low, while 10 is
        // not.
        return battery >= 0 && battery < LOW_BATTERY;
    }

    public static boolean isBleSupported() {
        // Depends on the connection manager already having a context. Before it has one, BLE is
        // reported as unsupported.
        Context context = SensorConnectionManager.getInstance().getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * True when the sensor reported entries in its error log, which are then read during init.
     */
    public static boolean isFirmwareOld(int errorLogNum, String address) {
        return errorLogNum > 0;
    }

    /**
     * True when the advertisement lists the sensor's service UUID.
     */
    public static boolean containsServiceUuid(String address, byte[] adv) {
        int i = 0;
        // Each structure is one length byte followed by that many bytes of type and data, so the
        // next structure starts len + 1 bytes further on.
        while (i < adv.length) {
            int len = adv[i] & 0xff;
            // A zero length ends the meaningful part of the record. A structure that would run
            // past the end stops the scan instead of reading outside the array.
            if (len == 0 || i + len >= adv.length) {
                break;
            }
            int type = adv[i + 1] & 0xff;
            if (type == AD_UUID128_INCOMPLETE || type == AD_UUID128_COMPLETE) {
                // The data starts after the length and type bytes and ends at i + len. Every whole
                // 16-byte UUID inside it is compared.
                for (int p = i + 2; p + 16 <= i + 1 + len; p += 16) {
                    if (uuidAt(adv, p).equals(SERVICE_UUID)) {
                        return true;
                    }
                }
            }
            i += len + 1;
        }
        return false;
    }

    /**
     * Fills existing (or a new sensor) from the advertisement and marks it as seen now. Returns
     * null when the manufacturer data is missing or short.
     */
    public static ZeppSensor parseAdvertisement(ZeppSensor existing, byte[] adv) {
        byte[] maker = null;
        String name = null;
        int i = 0;
        while (i < adv.length) {
            int len = adv[i] & 0xff;
            if (len == 0 || i + len >= adv.length) {
                break;
            }
            int type = adv[i + 1] & 0xff;
            // Manufacturer data shorter than the 14 required bytes is ignored. If several
            // qualifying structures appear, the last one wins.
            if (type == AD_MANUFACTURER && len - 1 >= MANUFACTURER_LENGTH) {
                maker = new byte[len - 1];
                System.arraycopy(adv, i + 2, maker, 0, maker.length);
            } else if (type == AD_NAME_COMPLETE || type == AD_NAME_SHORT) {
                // The name bytes are decoded with the platform default charset.
                name = new String(adv, i + 2, len - 1);
            }
            i += len + 1;
        }
        if (maker == null) {
            return null;
        }
        ZeppSensor sensor = existing != null ? existing : new ZeppSensor();
        // Offsets in maker follow the layout in the class comment: type at 2, MAC from 3 to 8,
        // battery at 9, flags at 10 and version from 11 to 13.
        sensor.setType(maker[2]);
        byte[] mac = new byte[6];
        System.arraycopy(maker, 3, mac, 0, 6);
        // The sensor name is set to the MAC as colon-separated hex, such as "01:02:03:04:05:06".
        // The advertised name goes to setSortKey instead.
        sensor.setName(bytesToHex(mac, ":"));
        sensor.setIndex(maker[9] & 0x7f);
        sensor.setSensorMode((maker[9] & 0x80) != 0 ? 1 : 0);
        sensor.setEnabled((maker[10] & 0x01) != 0);
        sensor.setAddressSuffix(new byte[]{maker[11], maker[12], maker[13]});
        if (name != null) {
            sensor.setSortKey(name);
        }
        // Set on every parse, so the timestamp tracks when the sensor was last heard.
        sensor.setTimestamp(System.currentTimeMillis());
        return sensor;
    }

    /**
     * Reads the firmware version the sensor reported at init. A sensor that reports one speaks the
     * data protocol (connection update, error log, data sync, battery polling); an all-zero
     * version means it does not.
     */
    public static void updateSoftwareVersion(String address, SensorState state, byte[] version) {
        state.name = (version[0] & 0xff) + "." + (version[1] & 0xff) + "." + (version[2] & 0xff) + "." + (version[3] & 0xff);
        // Any non-zero byte among the four makes the result true.
        state.connected = bytesToInt(version) != 0;
        Logger.logDebug("BleUtils", address + " software version " + state.name);
    }

    private static UUID uuidAt(byte[] data, int offset) {
        // 128-bit UUIDs are advertised least significant byte first.
        long lsb = 0;
        long msb = 0;
        // For example, the service UUID arrives as fb 34 9b 5f 80 00 00 80 00 10 00 00 e0 ff 00
        // 00. That gives lsb 0x800000805f9b34fb and msb 0x0000ffe000001000, which rebuild
        // 0000ffe0-0000-1000-8000-00805f9b34fb.
        for (int k = 0; k < 8; k++) {
            lsb |= (long) (data[offset + k] & 0xff) << (8 * k);
            msb |= (long) (data[offset + 8 + k] & 0xff) << (8 * k);
        }
        return new UUID(msb, lsb);
    }
}
