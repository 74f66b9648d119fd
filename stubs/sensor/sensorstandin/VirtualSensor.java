package sensorstandin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the motion sensor (a BLE peripheral the test machines lack), run against
 * Robolectric's Bluetooth shadows. It advertises to the active LE scans, takes the app's GATT
 * connection (service with a write and a notify characteristic), answers the 16-byte commands the
 * app writes with the frames its parser reads, and streams stored and live swings.
 *
 * <p>Frames: AA 55, type, payload, ASCII "ZEPP" at the end; 16 or 168 bytes, sent as 20-byte
 * notifications. Numbers are little endian.
 */
public class VirtualSensor {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final int FIRST_INDEX = 256;
    public static final int TRACKING_LENGTH = 294;

    private final Context context;
    private String mac;
    private String name;
    private byte typeCode;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public int battery = 80;
    public boolean charging = false;
    public boolean shaken = false;
    public byte[] firmwareVersion = new byte[]{1, 2, 0};
    public byte[] softwareVersion = new byte[]{2, 1, 0, 7};
    public int rssi = -60;
    /**
     * Error log entries, each 16 bytes as the sensor keeps them.
     */
    public final List<byte[]> errorLog = new ArrayList<>();
    /**
     * Commands the app wrote, whole frames.
     */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /**
     * Stored swings by index from FIRST_INDEX; readPointer is the first one not yet synced.
     */
    private final List<byte[]> stored = new ArrayList<>();
    private final List<Long> storedTimes = new ArrayList<>();
    public int readPointer = FIRST_INDEX;
    public boolean answering = true;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean syncing;
    private boolean dfuMode;

    public VirtualSensor(Context context, String mac, String name, byte typeCode) {
        this.context = context;
        this.mac = mac;
        this.name = name;
        this.typeCode = typeCode;
    }

    public static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Turns the phone's Bluetooth on and makes connections to this sensor reach it.
     */
    public VirtualSensor install() {
        BluetoothAdapter adapter = adapter(context);
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int writePointer() {
        return FIRST_INDEX + stored.size();
    }

    public boolean isConnected() {
        return gatt != null && Shadow.<ShadowBluetoothGatt>extract(gatt).isConnected();
    }

    /**
     * A swing kept in memory until the app syncs it.
     */
    public void storeSwing(byte[] tracking, long time) {
        stored.add(tracking);
        storedTimes.add(time);
    }

    /**
     * A swing made now: sent at once while the app has data sync on, else stored.
     */
    public void swing(byte[] tracking, long time) {
        storeSwing(tracking, time);
        if (syncing && gatt != null) {
            sendStoredFrom(stored.size() - 1 + FIRST_INDEX);
        }
    }

    // ---------------- advertising ----------------

    /**
     * One advertisement to every active LE scan.
     */
    public void advertise() {
        BluetoothAdapter adapter = adapter(context);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        String address = dfuMode ? nextMac(mac) : mac;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ScanRecord record = ScanRecord.parseFromBytes(advertisement());
        ScanResult result = new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(1, result);
        }
    }

    public byte[] advertisement() {
        byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
        byte[] maker = new byte[16];
        maker[0] = (byte) 0xff;
        maker[1] = (byte) 0xff;
        maker[2] = dfuMode ? (byte) (typeCode == 0x4C ? 0x4D : 0x4B) : typeCode;
        byte[] macBytes = macBytes(dfuMode ? nextMac(mac) : mac);
        System.arraycopy(macBytes, 0, maker, 3, 6);
        maker[9] = (byte) ((battery & 0x7f) | (charging ? 0x80 : 0));
        maker[10] = (byte) (shaken ? 1 : 0);
        System.arraycopy(firmwareVersion, 0, maker, 11, 3);
        byte[] uuid = uuidBytes(SERVICE_UUID);
        byte[] adv = new byte[3 + 2 + 16 + 2 + nameBytes.length + 2 + 14];
        int i = 0;
        adv[i++] = 2;
        adv[i++] = 0x01;
        adv[i++] = 0x06;
        adv[i++] = 17;
        adv[i++] = 0x07;
        System.arraycopy(uuid, 0, adv, i, 16);
        i += 16;
        adv[i++] = (byte) (nameBytes.length + 1);
        adv[i++] = 0x09;
        System.arraycopy(nameBytes, 0, adv, i, nameBytes.length);
        i += nameBytes.length;
        adv[i++] = 15;
        adv[i++] = (byte) 0xff;
        System.arraycopy(maker, 0, adv, i, 14);
        return adv;
    }

    // ---------------- GATT ----------------

    private void accept(final BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                boolean ok = super.setValue(value);
                onWrite(value);
                return ok;
            }
        };
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        shadowGatt.addDiscoverableService(service);
        // Connected a moment later, as a radio would answer: connectGatt has returned by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                gatt = newGatt;
                shadowGatt.notifyConnection(mac);
            }
        });
    }

    /**
     * The link drops from the sensor's side.
     */
    public void dropConnection() {
        if (gatt != null) {
            ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            gatt = null;
            syncing = false;
            shadowGatt.notifyDisconnection(mac);
        }
    }

    private final byte[] pending = new byte[16];
    private int pendingLength;

    private void onWrite(byte[] chunk) {
        for (byte b : chunk) {
            pending[pendingLength++] = b;
            if (pendingLength == 16) {
                byte[] frame = pending.clone();
                pendingLength = 0;
                received.add(frame);
                if (answering) {
                    answer(frame);
                }
            }
        }
    }

    public static byte[] frame(int type, int length) {
        byte[] f = new byte[length];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) type;
        f[length - 4] = 'Z';
        f[length - 3] = 'E';
        f[length - 2] = 'P';
        f[length - 1] = 'P';
        return f;
    }

    public static void putInt(byte[] f, int offset, long value) {
        for (int k = 0; k < 4; k++) {
            f[offset + k] = (byte) (value >> (8 * k));
        }
    }

    private static long getInt(byte[] f, int offset) {
        long v = 0;
        for (int k = 0; k < 4; k++) {
            v |= (long) (f[offset + k] & 0xff) << (8 * k);
        }
        return v;
    }

    private void answer(byte[] cmd) {
        if (cmd[0] != (byte) 0xAA || cmd[1] != 0x55 || cmd[12] != 'Z' || cmd[15] != 'P') {
            return;
        }
        int type = cmd[2];
        if (type == 100) {
            notifyFrame(statusFrame(getInt(cmd, 4), getInt(cmd, 8)));
        } else if (type == -120) {
            byte[] f = frame(-104, 16);
            f[4] = cmd[4];
            f[6] = cmd[6];
            notifyFrame(f);
        } else if (type == 11) {
            byte[] f = frame(27, 168);
            for (int i = 0; i < errorLog.size() && i < 10; i++) {
                System.arraycopy(errorLog.get(i), 0, f, 4 + 16 * i, 16);
            }
            notifyFrame(f);
        } else if (type == 1) {
            byte[] f = frame(17, 16);
            f[4] = cmd[4];
            f[5] = (byte) 0xff;
            if (cmd[4] == 0x12) {
                f[8] = (byte) ((battery & 0x7f) | (charging ? 0x80 : 0));
            } else if (cmd[4] == 47) {
                putInt(f, 8, (long) writePointer() << 10);
            }
            notifyFrame(f);
        } else if (type == 104) {
            int start = (int) getInt(cmd, 8);
            byte[] f = frame(120, 16);
            f[4] = 1;
            putInt(f, 8, start);
            notifyFrame(f);
            syncing = true;
            sendStoredFrom(start);
        } else if (type == 36) {
            StringBuilder sb = new StringBuilder();
            for (int i = 4; i < 12 && cmd[i] != (byte) 0xff; i++) {
                sb.append((char) cmd[i]);
            }
            name = sb.toString();
            Shadow.<ShadowBluetoothDevice>extract(adapter(context).getRemoteDevice(mac)).setName(name);
            byte[] f = frame(52, 16);
            System.arraycopy(cmd, 4, f, 4, 8);
            notifyFrame(f);
        } else if (type == 35) {
            byte[] f = frame(51, 16);
            f[8] = 1;
            notifyFrame(f);
            // Restarts in update mode: the link drops and it advertises under the next address.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dfuMode = true;
                    dropConnection();
                }
            }, 100);
        }
    }

    private byte[] statusFrame(long seconds, long millis) {
        byte[] f = frame(116, 168);
        putInt(f, 8, 152);
        System.arraycopy(macBytes(mac), 0, f, 12, 6);
        f[18] = 1;
        System.arraycopy(softwareVersion, 0, f, 24, 4);
        putInt(f, 28, 0);
        putInt(f, 32, seconds);
        putInt(f, 36, millis);
        f[40] = (byte) ((battery & 0x7f) | (charging ? 0x80 : 0));
        putInt(f, 44, writePointer());
        putInt(f, 48, readPointer);
        putInt(f, 52, FIRST_INDEX);
        putInt(f, 56, errorLog.size());
        f[60] = (byte) 0x90;
        putInt(f, 68, stored.size() - (readPointer - FIRST_INDEX));
        putInt(f, 72, stored.size());
        return f;
    }

    private void sendStoredFrom(int start) {
        for (int index = Math.max(start, FIRST_INDEX); index < writePointer(); index++) {
            sendSwing(index, stored.get(index - FIRST_INDEX), storedTimes.get(index - FIRST_INDEX));
            readPointer = index + 1;
        }
    }

    /**
     * Swing information (0x76) with the first INFO_PAYLOAD bytes, then tracking frames (0x73) of
     * up to TRACKING_PAYLOAD bytes, the last one numbered 0.
     */
    private void sendSwing(int index, byte[] tracking, long time) {
        for (byte[] frame : swingFrames(index, tracking, time)) {
            notifyFrame(frame);
        }
    }

    /**
     * Payload sizes the app's parser takes: it measures what is left of a frame after the length
     * field it has just read.
     */
    public static final int INFO_PAYLOAD = 100;
    public static final int TRACKING_PAYLOAD = 152;

    public static List<byte[]> swingFrames(int index, byte[] tracking, long time) {
        List<byte[]> frames = new ArrayList<>();
        byte[] info = frame(118, 168);
        putInt(info, 4, index);
        putInt(info, 8, time / 1000);
        putInt(info, 12, time % 1000);
        int first = Math.min(INFO_PAYLOAD, tracking.length);
        info[22] = 1;
        info[24] = (byte) first;
        info[25] = (byte) (first >> 8);
        System.arraycopy(tracking, 0, info, 26, first);
        frames.add(info);
        int offset = first;
        int remainingFrames = (tracking.length - first + TRACKING_PAYLOAD - 1) / TRACKING_PAYLOAD;
        while (offset < tracking.length) {
            int length = Math.min(TRACKING_PAYLOAD, tracking.length - offset);
            remainingFrames--;
            byte[] track = frame(115, 168);
            track[4] = (byte) remainingFrames;
            track[6] = (byte) length;
            track[7] = (byte) (length >> 8);
            System.arraycopy(tracking, offset, track, 8, length);
            frames.add(track);
            offset += length;
        }
        return frames;
    }

    /**
     * Sends a frame as 20-byte notifications, each a moment after the one before.
     */
    public void notifyFrame(byte[] frame) {
        for (int offset = 0; offset < frame.length; offset += 20) {
            final byte[] chunk = new byte[Math.min(20, frame.length - offset)];
            System.arraycopy(frame, offset, chunk, 0, chunk.length);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == null) {
                        return;
                    }
                    BluetoothGattCallback callback = Shadow.<ShadowBluetoothGatt>extract(gatt).getGattCallback();
                    notifyCharacteristic.setValue(chunk);
                    callback.onCharacteristicChanged(gatt, notifyCharacteristic);
                }
            });
        }
    }

    // ---------------- helpers ----------------

    /**
     * Tracking data of one swing in the form the algorithm stand-in reads: swing type, side
     * (1 forehand), ball speed in 0.1 km/h, spin in rpm, impact x and y on the 20x20 grid, flags
     * (1 rally start, 2 rally end, 4 frame hit).
     */
    public static byte[] tracking(int type, boolean forehand, float speedKmh, int spin, int x, int y, int flags) {
        byte[] t = new byte[TRACKING_LENGTH];
        int speed = Math.round(speedKmh * 10);
        t[0] = (byte) type;
        t[1] = (byte) (forehand ? 1 : 0);
        t[2] = (byte) speed;
        t[3] = (byte) (speed >> 8);
        t[4] = (byte) spin;
        t[5] = (byte) (spin >> 8);
        t[6] = (byte) x;
        t[7] = (byte) y;
        t[8] = (byte) flags;
        t[13] = 1;
        return t;
    }

    public static byte[] macBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return b;
    }

    public static String nextMac(String mac) {
        byte[] b = macBytes(mac);
        for (int i = b.length - 1; i >= 0; i--) {
            b[i]++;
            if (b[i] != 0) {
                break;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    private static byte[] uuidBytes(UUID uuid) {
        byte[] b = new byte[16];
        long lsb = uuid.getLeastSignificantBits();
        long msb = uuid.getMostSignificantBits();
        for (int k = 0; k < 8; k++) {
            b[k] = (byte) (lsb >> (8 * k));
            b[8 + k] = (byte) (msb >> (8 * k));
        }
        return b;
    }
}
