/*
 * Receives callbacks from the sensor connection manager. Most events are only logged.
 * Firmware-update and offline-swing events start screens, and the raw status block and error log
 * are parsed into report objects for SensorLogReporter. The static parsers read fixed
 * little-endian offsets of those blocks and can be used on their own.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixbetia.baseapp.hardware.DeviceInfoContent;
import com.ixbetia.baseapp.hardware.SensorErrorLogRequest;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.tennis.feature.home.OfflineDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's answer to what the sensor layer reports: a forced firmware update opens the update
 * screen, stored offline swings open the sync prompt, and the sensor's status block and error log
 * are uploaded.
 *
 * <p>Status block (152 bytes, read at init): MAC (6 bytes, the first three are mac_high), hardware
 * version (4), 2 reserved, software version (4), swing mode (4), sensor time in seconds (4) and its
 * milliseconds (4), battery (4: level in the low 7 bits, charging in the top bit), write, read and
 * erase pointers (4 each), error log count (4), sport type (4), power-on time (4), swings stored
 * (4), swings stored, sent and detected in total (4 each), 3D swings detected and sent (4 each).
 *
 * <p>Error log (160 bytes): ten 16-byte entries of type (1), code (1), 2 reserved, time in seconds
 * (4), milliseconds (4) and data (4); entries of type 0 are empty.
 */
public class AppSensorListener implements SensorConnectionManager.SensorListener {
    private final String tag = AppSensorListener.class.getSimpleName();
    private final Context context;

    public AppSensorListener(Context context) {
        // Keeps the application context so the listener does not hold on to the component that
        // created it. Screens started from it therefore need FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSensorConnected(ZeppSensor sensor) {
        Logger.logDebug(tag, "sensor connected " + sensor.getName());
    }

    @Override
    public void onFirmwareUpdateRequested(String address) {
        AppNavigator.openFirmwareUpdate(context, address);
    }

    @Override
    public void onSensorError(String address, int error) {
        Logger.logDebug(tag, "sensor " + address + " failed to connect, error " + error);
    }

    @Override
    public void onSensorData(String address, byte[] data) {
        // A null or short block parses to null, and that null is passed on to the reporter as it
        // is.
        SensorLogReporter.getInstance().reportSensorInfo(address, parseSensorInfo(data));
    }

    @Override
    public void onSensorDisconnected(String address) {
        Logger.logDebug(tag, "sensor disconnected " + address);
    }

    @Override
    public void onOfflineSwings(String address, int count) {
        // The swing count is not passed on to the screen.
        Intent intent = new Intent(context, OfflineDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDataReceived(String address, byte[] data) {
        SensorLogReporter.getInstance().reportSensorErrors(address, parseErrorLog(data));
    }

    @Override
    public void onSensorDone(String address) {
        Logger.logDebug(tag, "sensor " + address + " connect attempt failed, retrying");
    }

    /**
     * Returns null for a null block or one shorter than 152 bytes. Fields are read only up to
     * offset 80, but the whole block goes into all_registers_data as hex.
     */
    public static DeviceInfoContent.SensorInfo parseSensorInfo(byte[] block) {
        if (block == null || block.length < 152) {
            return null;
        }
        DeviceInfoContent.SensorInfo info = new DeviceInfoContent.SensorInfo();
        // The six MAC bytes are split into two hex halves in the order the sensor sent them. For
        // example, 01 02 03 04 05 06 gives "010203" and "040506".
        info.mac_high = BleUtils.bytesToHexPlain(slice(block, 0, 3));
        info.mac_low = BleUtils.bytesToHexPlain(slice(block, 3, 3));
        info.version_hw = version(slice(block, 6, 4));
        // Offsets 10 and 11 are the reserved bytes, so the software version starts at 12. Each of
        // its four bytes becomes one dotted part.
        info.version_sw = version(slice(block, 12, 4));
        info.user_config = u32(block, 16);
        info.system_time = u32(block, 20);
        // The millisecond count is read as unsigned and then narrowed to int.
        info.system_time_ms = (int) u32(block, 24);
        // Both battery fields read only the first byte of the four-byte word. For example, 0x85
        // gives level 5 and charging 1.
        info.battery_volume = BleUtils.getLow7Bits(slice(block, 28, 4));
        info.battery_charging = BleUtils.isFlagSet(slice(block, 28, 4)) ? 1 : 0;
        info.wr_pointer = u32(block, 32);
        info.rd_pointer = u32(block, 36);
        info.erase_pointer = u32(block, 40);
        info.error_number = u32(block, 44);
        // Only the low byte of the four-byte sport type word is used.
        info.sport_type = block[48] & 0xff;
        info.power_on_time = u32(block, 52);
        info.swing_count_stored = u32(block, 56);
        info.swing_store_total = u32(block, 60);
        info.swing_send_total = u32(block, 64);
        info.swing_detect_total = u32(block, 68);
        info.swing_detect_total_3d = u32(block, 72);
        info.swing_send_total_3d = u32(block, 76);
        // Stamped with the phone's clock at parse time, not with the sensor's time.
        info.record_time_ms = System.currentTimeMillis();
        info.all_registers_data = BleUtils.bytesToHexPlain(block);
        return info;
    }

    public static List<SensorErrorLogRequest.LogItem.Content> parseErrorLog(byte[] log) {
        List<SensorErrorLogRequest.LogItem.Content> entries = new ArrayList<>();
        if (log == null) {
            return entries;
        }
        // Steps through whole 16-byte entries only, so 160 bytes give ten entries and a trailing
        // partial entry is ignored. Null input gives an empty list.
        for (int offset = 0; offset + 16 <= log.length; offset += 16) {
            int type = log[offset] & 0xff;
            // Type 0 marks an unused slot and is left out, so the list can hold fewer than ten
            // entries.
            if (type == 0) {
                continue;
            }
            SensorErrorLogRequest.LogItem.Content entry = new SensorErrorLogRequest.LogItem.Content();
            entry.error_type = type;
            entry.error_code = log[offset + 1] & 0xff;
            // Bytes 2 and 3 of each entry are reserved and skipped.
            entry.system_time = u32(log, offset + 4);
            entry.ms_count = u32(log, offset + 8);
            entry.error_log_data = BleUtils.bytesToHexPlain(slice(log, offset + 12, 4));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when offset plus length runs past the array, so
     * callers check the length first.
     */
    private static byte[] slice(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }

    /**
     * Reads four bytes as unsigned little endian, so ff ff ff ff gives 4294967295.
     */
    private static long u32(byte[] data, int offset) {
        return BleUtils.bytesToLong(slice(data, offset, 4));
    }

    private static String version(byte[] v) {
        return (v[0] & 0xff) + "." + (v[1] & 0xff) + "." + (v[2] & 0xff) + "." + (v[3] & 0xff);
    }
}
