/*
 * Feeds byte frames built with VirtualSensor into a BleController through onDataReceived, sliced
 * as BLE notifications would slice them, and watches two outputs. Battery replies and swing-order
 * complaints arrive as EventBus events in events. Tracking and 3D messages reach the
 * SportDataProcessor handed out by the registry given to SensorConnectionManager, which queues
 * them. Each assertion polls its queue with a timeout, so a missing message fails after the wait
 * instead of blocking. The registry is initialised and the subscriber registered before the
 * controller receives any data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixbetia.ble.BleController;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sensorstandin.VirtualSensor;

/**
 * The sensor protocol as the controller parses it: frames split over notifications or packed
 * together, bad frames, swing order and the 3D checksum.
 */
@RunWith(RobolectricTestRunner.class)
public class M2pDataHandlerTest {

    /**
     * Filled by the subscriber and the processors, possibly from other threads, and drained by the
     * tests through timed polls.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<SensorMessage> tracking = new LinkedBlockingQueue<>();
    private final BlockingQueue<SensorMessage> threeD = new LinkedBlockingQueue<>();
    private BleController controller;

    /**
     * EventBus finds these public onEvent methods by name and dispatches each command to the
     * method whose parameter type matches.
     */
    public class Subscriber {
        public void onEvent(BleIntBoolCommand e) {
            events.add(e);
        }

        public void onEvent(BleIntIntCommand e) {
            events.add(e);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() {
        // Every getProcessor call builds a new processor that forwards tracking and 3D messages to
        // the queues. Data-information messages and reset do nothing, and the default processor is
        // null.
        SensorConnectionManager.getInstance().init(RuntimeEnvironment.getApplication(), new ProcessorRegistry() {
            @Override
            public SportDataProcessor getDefaultProcessor() {
                return null;
            }

            @Override
            public SportDataProcessor getProcessor(String address) {
                return new SportDataProcessor() {
                    public void onDataInformation(SensorMessage m) {
                    }

                    public void onTrackingData(SensorMessage m) {
                        tracking.add(m);
                    }

                    public void on3DData(SensorMessage m) {
                        threeD.add(m);
                    }

                    public void reset() {
                    }
                };
            }
        });
        // EventBus.getDefault() is process-wide, so the subscriber is unregistered in tearDown;
        // otherwise it would keep collecting events during later tests.
        EventBus.getDefault().register(subscriber);
        controller = new BleController();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Slices data into chunk-sized notifications in order, with a shorter last one: 19 bytes with
     * chunk 5 go as 5, 5, 5 and 4.
     */
    private void feed(byte[] data, int chunk) {
        for (int offset = 0; offset < data.length; offset += chunk) {
            byte[] part = new byte[Math.min(chunk, data.length - offset)];
            System.arraycopy(data, offset, part, 0, part.length);
            controller.onDataReceived(part);
        }
    }

    /**
     * A 16-byte battery reply. Byte 8 holds the level in its low bits plus 0x80 when charging, so
     * 57 while charging is written as 0xB9.
     */
    private static byte[] batteryReply(int level, boolean charging) {
        byte[] f = VirtualSensor.frame(17, 16);
        f[4] = 0x12;
        f[8] = (byte) (level | (charging ? 0x80 : 0));
        return f;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void framesAreReassembledAcrossNotificationsAndNoiseIsSkipped() throws Exception {
        // Split into 5-byte notifications, after some stray bytes.
        feed(concat(new byte[]{0x01, 0x02, (byte) 0xAA}, batteryReply(57, true)), 5);
        // The 3 stray bytes plus the 16-byte reply make 19 bytes, so the reply is spread over four
        // notifications. The stray bytes are passed over, and exactly one battery event comes out.
        BleIntBoolCommand battery = (BleIntBoolCommand) events.poll(1, TimeUnit.SECONDS);
        assertNotNull(battery);
        assertEquals(57, battery.battery);
        assertTrue(battery.charging);

        // Two frames in one notification both count.
        feed(concat(batteryReply(20, false), batteryReply(21, false)), 64);
        // Both events come out in frame order, 20 before 21, from a single 32-byte notification.
        assertEquals(20, ((BleIntBoolCommand) events.poll(1, TimeUnit.SECONDS)).battery);
        assertEquals(21, ((BleIntBoolCommand) events.poll(1, TimeUnit.SECONDS)).battery);
    }

    @Test
    public void framesWithABadTrailerOrUnknownSizeAreDropped() throws Exception {
        byte[] badTrailer = batteryReply(40, false);
        // Overwriting the last of the 16 bytes makes the controller drop the whole frame without
        // any event.
        badTrailer[15] = 'X';
        feed(badTrailer, 20);
        // A null here only proves that no event came within 200 ms.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));

        // A short frame waits for the rest; the parse happens once it is whole.
        byte[] whole = batteryReply(41, false);
        byte[] head = new byte[10];
        System.arraycopy(whole, 0, head, 0, 10);
        // 10 of the 16 bytes: the controller holds them without parsing.
        controller.onDataReceived(head);
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
        byte[] tail = new byte[6];
        System.arraycopy(whole, 10, tail, 0, 6);
        // The remaining 6 bytes complete the frame, and the reply is parsed from the joined bytes.
        controller.onDataReceived(tail);
        assertEquals(41, ((BleIntBoolCommand) events.poll(1, TimeUnit.SECONDS)).battery);
    }

    /**
     * A swing-information frame: the swing index at offset 4, the time split into whole seconds at
     * 8 and milliseconds at 12, the checksum byte at 21, the payload length at 24 and the payload
     * from 26. For example, 1500000000123 ms is written as 1500000000 and 123.
     */
    private static byte[] swingInfo(int index, long time, int crc, byte[] payload) {
        byte[] info = VirtualSensor.frame(118, 168);
        VirtualSensor.putInt(info, 4, index);
        VirtualSensor.putInt(info, 8, time / 1000);
        VirtualSensor.putInt(info, 12, time % 1000);
        info[21] = (byte) crc;
        info[24] = (byte) payload.length;
        System.arraycopy(payload, 0, info, 26, payload.length);
        return info;
    }

    /**
     * A tracking frame: packet index at byte 4, level at byte 5, payload length little-endian in
     * bytes 6 and 7, and payload from byte 8. A 152-byte payload gives 152 and 0 and ends at byte
     * 160 of the 168.
     */
    private static byte[] trackingFrame(int type, int packetIndex, int level, byte[] payload) {
        byte[] f = VirtualSensor.frame(type, 168);
        f[4] = (byte) packetIndex;
        f[5] = (byte) level;
        f[6] = (byte) payload.length;
        f[7] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, f, 8, payload.length);
        return f;
    }

    private static byte[] part(byte[] data, int from, int to) {
        byte[] p = new byte[to - from];
        System.arraycopy(data, from, p, 0, p.length);
        return p;
    }

    @Test
    public void trackingDataOfOneSwingReachesTheProcessorAndOrderIsChecked() throws Exception {
        // The status read at connect sets the window (256 to 4095) and the next index, 300.
        byte[] status = VirtualSensor.frame(116, 168);
        status[24] = 1;
        VirtualSensor.putInt(status, 44, 300);
        VirtualSensor.putInt(status, 48, 300);
        status[60] = (byte) 0x90;
        // The status is fed first, so the controller knows the next expected index before any
        // swing frames arrive.
        feed(status, 20);
        byte[] swing = VirtualSensor.tracking(2, true, 100f, 1500, 10, 10, 0);
        long time = 1500000000123L;
        // swingFrames yields the frames of swing 300 in order, and each is fed in 20-byte
        // notifications.
        for (byte[] frame : VirtualSensor.swingFrames(300, swing, time)) {
            feed(frame, 20);
        }
        SensorMessage message = tracking.poll(2, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals(294, message.data.length);
        // The time is rebuilt to the millisecond from the seconds and milliseconds fields, and the
        // swing index shows up in mode.
        assertEquals(time, message.happenAt);
        assertEquals(300, message.mode);
        assertTrue(message.online);

        // The next expected swing is 301; swing 303 means two were skipped.
        feed(VirtualSensor.swingFrames(303, swing, time).get(0), 20);
        // Only the first frame of swing 303 is needed for the order check to post its event.
        BleIntIntCommand order = (BleIntIntCommand) events.poll(1, TimeUnit.SECONDS);
        assertEquals(301, order.expected);
        assertEquals(303, order.received);
    }

    /**
     * Run-length encodes as (count, value) pairs. Runs are capped at 255 so a count fits in one
     * unsigned byte, e.g. {5, 5, 5, 7} becomes {3, 5, 1, 7}.
     */
    private static byte[] rle(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < data.length) {
            int run = 1;
            while (i + run < data.length && run < 255 && data[i + run] == data[i]) {
                run++;
            }
            out.write(run);
            out.write(data[i]);
            i += run;
        }
        return out.toByteArray();
    }

    /**
     * Sends one compressed 3D swing: a swing-information frame at 1000 ms carrying the given
     * checksum byte and no payload, then the encoded bytes in type-114 tracking frames of up to
     * 152 bytes. Packet indexes count 1, 2, ... and the last chunk gets 0.
     */
    private void send3D(byte[] decoded, int crcByte) {
        byte[] encoded = rle(decoded);
        feed(swingInfo(0, 1000L, crcByte, new byte[0]), 20);
        // Ceiling division: 294 encoded bytes give (294 + 151) / 152 = 2 chunks, sent as index 1
        // with 152 bytes, then index 0 with 142 bytes.
        int chunks = (encoded.length + 151) / 152;
        for (int c = 0; c < chunks; c++) {
            int from = c * 152;
            int to = Math.min(encoded.length, from + 152);
            feed(trackingFrame(114, c == chunks - 1 ? 0 : c + 1, 1, part(encoded, from, to)), 20);
        }
    }

    @Test
    public void compressedThreeDDataPassesOnlyWithAMatchingChecksum() throws Exception {
        // Each value repeats for 100 bytes. So 14646 bytes make 147 runs (values 0 to 146, the
        // last one 46 long), which encode to 294 bytes.
        byte[] decoded = new byte[14646];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (byte) (i / 100);
        }
        // The expected byte is the low byte of the CRC16 computed from index 294 on. The first
        // send uses crc + 1, whose byte differs from it even when crc is 255, because 256 is
        // written as 0.
        int crc = Crc16.crc16(decoded, 294, decoded.length) & 0xFF;

        send3D(decoded, crc + 1);
        // With the wrong checksum byte, no 3D message reaches the processor.
        assertNull(threeD.poll(500, TimeUnit.MILLISECONDS));

        send3D(decoded, crc);
        SensorMessage message = threeD.poll(2, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals(14646, message.data.length);
        assertTrue(message.compressed);
        // The message carries the full decoded length and the last decoded byte, 14645 / 100 =
        // 146, so the whole encoding was undone.
        assertEquals(decoded[14645], message.data[14645]);
    }
}
