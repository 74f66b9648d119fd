/*
 * Reassembles framed packets from BLE notification bytes and acts on each one by its type byte.
 * onBleData appends incoming bytes to preBuffer and looks for frames that start with 0xAA 0x55,
 * are either 16 or 168 bytes long and end in a fixed four-byte trailer. Each frame is copied into
 * m2pBuffer, and processM2pPacket then dispatches on the byte at offset 2 to one process method
 * that reads fields at fixed offsets. Swing data arrives as an information packet (type 118)
 * followed by chunk packets whose payloads collect in algoBuffer. When the last chunk brings the
 * total to the expected size, the bytes go as a Message to a handler on its own thread, and
 * expectedSwingIndex in the shared SensorState advances. The read-RAM ack (type 116) needs to come
 * first, because it sets the read pointer, the swing mode and the index wrap bounds that the swing
 * path uses.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.os.HandlerThread;
import android.os.Message;

import com.ixbetia.ble.BleController;

import java.util.LinkedList;
import java.util.Queue;

// Parses M2P packets received from the sensor
public class M2pDataHandler {
    private final BleController bleController;
    private final SensorState sensorState;
    /**
     * starFlag, swingHappenedAt and crc16 are set by processSwingInformation and copied into each
     * SensorMessage built from the chunks that follow, so they always describe the most recent
     * information packet.
     */
    private boolean starFlag;
    private long swingHappenedAt;
    private byte crc16;
    private String tag = M2pDataHandler.class.getSimpleName();
    /**
     * Expected assembled sizes are 294 bytes for a tracking swing, 294 + 312 = 606 bytes in swing
     * mode and 14646 bytes for 3D data. A swing is dispatched only when algoBuffer holds exactly
     * this many bytes at the last chunk.
     */
    private static int swingDataLength = 294;
    private static int swingDataLengthExtended = swingDataLength + 312;
    private static int threeDDataLength = 14646;
    private SportDataHandler algorithmHandler;
    private boolean swingDataFlag = false;

    /**
     * preBuffer holds bytes not yet framed across calls to onBleData, m2pBuffer holds one framed
     * packet while it is processed, and algoBuffer accumulates swing payloads across several
     * packets.
     */
    private ByteBufferWrapper preBuffer;
    private ByteBufferWrapper algoBuffer;
    private ByteBufferWrapper m2pBuffer;

    /**
     * Wrap bounds for expectedSwingIndex come from ProtocolCodes in processReadRamAck. Until that
     * runs both are 0, so advancing from any index of 0 or more sets the index to 0.
     */
    private int minSwingIndex;
    private int maxSwingIndex;

    public M2pDataHandler(BleController bleController, SensorState sensorState) {
        this.bleController = bleController;
        this.sensorState = sensorState;
        m2pBuffer = new ByteBufferWrapper();
        preBuffer = new ByteBufferWrapper(1024 * 10);
        algoBuffer = new ByteBufferWrapper(1024 * 15);
        // Each instance starts its own thread. The handler built on that thread's looper receives
        // the sample and swing messages, so that work runs off the thread that delivers BLE data.
        HandlerThread algorithmThread = new HandlerThread("Algorithm Thread " + System.currentTimeMillis());
        algorithmThread.start();

        algorithmHandler = new SportDataHandler(algorithmThread.getLooper());
        algorithmHandler.setController(bleController);
    }

    /**
     * Clears only the three byte buffers; the decoder, the swing fields and the SensorState values
     * keep their values.
     */
    public void reset() {
        m2pBuffer.reset();
        preBuffer.reset();
        algoBuffer.reset();
    }

    /**
     * Type 24 reads six 26-byte records from offset 8 and only logs them (6 × 26 = 156 bytes,
     * ending at offset 164 of a 168-byte packet). Each get advances the position, so each pass
     * reads the next record.
     */
    private void processRealtimeRawData() {
        byte[] data;
        data = new byte[26];
        int index = 0;
        m2pBuffer.buffer.position(8);
        while (index++ < 6) {
            m2pBuffer.buffer.get(data, 0, data.length);
            Logger.logDebug(tag, index + " ble data.. === index,,,,  ,, processM2PRealtimeRawData ,, data === " +
                    BleUtils.bytesToHex(data, " "));
        }
    }

    /**
     * Type 23 sends the 156-byte sample block from offset 8 to the algorithm thread as message
     * what = 1, tagged with the sensor address.
     */
    private void processRealTimeSampleData() {
        byte[] data = new byte[156];
        m2pBuffer.buffer.position(8);
        m2pBuffer.buffer.get(data, 0, data.length);
        Logger.logDebug(tag,"ble data..  === processM2PRealTimeSampleData, data === " +
                BleUtils.bytesToHex(data, " "));
        Message msg = new Message();
        msg.what = 1;
        msg.obj = new SensorMessage(bleController.getAddress(), data);
        algorithmHandler.sendMessage(msg);
    }

    /**
     * Type -104 logs the four bytes at offset 4 and then moves the controller on to its error-log
     * step; processReadErrorLog later calls finishInitStep.
     */
    private void processPerConnUpdate() {
        Logger.logDebug(tag, "process m2p per conn update");
        m2pBuffer.buffer.position(4);
        byte[] data = new byte[4];
        m2pBuffer.buffer.get(data, 0, data.length);
        Logger.logDebug(tag, "m2p per conn ===== " + BleUtils.bytesToHex(data, " "));
        bleController.tryInitStepErrorLog();
    }

    /**
     * Passes bytes to the connection manager's listener when one is registered; otherwise they are
     * dropped.
     */
    private void forwardRawData(byte[] data) {
        if (SensorConnectionManager.getInstance().getListener() != null) {
            SensorConnectionManager.getInstance().getListener().onSensorData(bleController.getAddress(), data);
        }
    }

    /**
     * Type 116 carries a 168-byte packet with its fields at fixed offsets. It fills SensorState
     * with version, swing mode, battery, pointers, error log count and sport type, sets the swing
     * index wrap bounds and picks the next init step.
     */
    private void processReadRamAck() {
        Logger.logDebug(tag, "ble data.. process m2p read set ack");
        m2pBuffer.buffer.position(8);// move to start of data

        // read length
        byte[] data = new byte[4];
        // The length word at offsets 8 to 11 is only logged. The content read that follows always
        // takes 152 bytes (offsets 12 to 163), whatever the length says.
        m2pBuffer.buffer.get(data, 0, data.length);
        Logger.logDebug(tag, ",,,, read ram ack  length ==== " + BleUtils.bytesToInt(data));

        // real content position
        data = new byte[152];
        m2pBuffer.buffer.get(data, 0, data.length);
        Logger.logDebug(tag, ",,,, read ram ack  data ==== " + BleUtils.bytesToHex(data, " "));

        // move to version position
        m2pBuffer.buffer.position(24);
        byte[] softwareVersion = new byte[4];
        m2pBuffer.buffer.get(softwareVersion, 0, softwareVersion.length);
        BleUtils.updateSoftwareVersion(bleController.getAddress(), sensorState, softwareVersion);

        Logger.logDebug(tag, ",,,, read ram ack  softwareVersion ==== " + BleUtils.bytesToHex(softwareVersion, " "));

        // swing mode
        m2pBuffer.buffer.position(28);
        byte[] swingMode = new byte[4];
        m2pBuffer.buffer.get(swingMode, 0, swingMode.length);
        // Only the value 1 turns swing mode on. The mode picks the wrap bounds for
        // expectedSwingIndex and decides whether 0x73 or 0x71 chunks complete a swing.
        sensorState.swingMode = BleUtils.bytesToInt(swingMode) == 1;
        maxSwingIndex = ProtocolCodes.getMaxPayloadSize(sensorState.swingMode);
        minSwingIndex = ProtocolCodes.getWindowSize(sensorState.swingMode);


        // sync time
        m2pBuffer.buffer.position(32);
        byte[] timeSync = new byte[4];
        m2pBuffer.buffer.get(timeSync, 0, timeSync.length);

        m2pBuffer.buffer.position(36);
        byte[] timeSyncUs = new byte[4];
        m2pBuffer.buffer.get(timeSyncUs, 0, timeSyncUs.length);
        // Combines the two words as first × 1000 + second, so 12 and 345 give 12345. The result is
        // only logged, not stored.
        long sensorTime = BleUtils.bytesToLong(timeSync) * 1000L + BleUtils.bytesToLong(timeSyncUs);
        Logger.logDebug(tag, "set sensor time = " + sensorTime + ", current time = " + System.currentTimeMillis());

        // battery volume
        byte[] battery = new byte[4];
        m2pBuffer.buffer.position(40);
        m2pBuffer.buffer.get(battery, 0, battery.length);
        // The low seven bits give the level and the flag gives charging, the same decoding used
        // for register 18 in processRegisterRead.
        sensorState.batteryVolume = BleUtils.getLow7Bits(battery);
        sensorState.charging = BleUtils.isFlagSet(battery);

        Logger.logDebug(tag, ",,,, read ram ack  battery volume ==== " + sensorState.batteryVolume + ", isCharging ====" + sensorState.charging);

        // writePointer
        byte[] writePointer = new byte[4];
        m2pBuffer.buffer.position(44);
        m2pBuffer.buffer.get(writePointer, 0, writePointer.length);
        sensorState.writePointer = BleUtils.bytesToInt(writePointer);
        Logger.logDebug(tag, ",,,, c  writePointer ==== " + sensorState.writePointer);

        // readPointer
        byte[] readPointer = new byte[4];
        m2pBuffer.buffer.position(48);
        m2pBuffer.buffer.get(readPointer, 0, readPointer.length);
        sensorState.readPointer = BleUtils.bytesToInt(readPointer);
        // Sync starts at the sensor's read pointer. The next information packet has to carry this
        // index, or processSwingInformation reacts to the mismatch.
        sensorState.expectedSwingIndex = sensorState.readPointer;

        Logger.logDebug(tag, ",,,, read ram ack  readPointer ==== " + sensorState.readPointer);

        // sensor error log num
        byte[] errorLogNum = new byte[4];
        m2pBuffer.buffer.position(56);
        m2pBuffer.buffer.get(errorLogNum, 0, errorLogNum.length);
        sensorState.errorLogNum = BleUtils.bytesToInt(errorLogNum);
        Logger.logDebug(tag, ",,,, read ram ack  sensor error log num ==== " + sensorState.errorLogNum);

        // sport type
        byte[] strType = new byte[4];
        m2pBuffer.buffer.position(60);
        m2pBuffer.buffer.get(strType, 0, strType.length);
        // Only the first byte of the four is stored as the sport type; the whole word is logged.
        sensorState.sportType = strType[0];
        Logger.logDebug(tag, ",,,, read ram ack  sportType ==== " + BleUtils.bytesToInt(strType));

        // When connected, the controller goes on to adjust the connection. Otherwise the init step
        // is finished with success right here.
        if (sensorState.isConnected()) {
            bleController.tryInitStepModifyConn();
        } else {
            bleController.finishInitStep(true);
        }

        // data now refers to the 152-byte content block, not to the four length bytes read first.
        forwardRawData(data);
    }


    /**
     * Type 120 has its result byte at offset 4 (1 means success) and the confirmed index at offset
     * 8, which is compared with expectedSwingIndex. Both outcomes are only logged and change no
     * state.
     */
    private void processSyncEnableAck() {
        m2pBuffer.buffer.position(4);
        byte[] data = new byte[1];
        m2pBuffer.buffer.get(data, 0, data.length);
        boolean result = data[0] == 1;
        Logger.logDebug(tag, "ble data.. Data sync ack with result ==== " + result);

        m2pBuffer.buffer.position(8);
        byte[] indexArray = new byte[4];
        m2pBuffer.buffer.get(indexArray, 0, indexArray.length);
        int confirmedIndex = BleUtils.bytesToInt(indexArray);
        Logger.logDebug(tag, "match data .. ,,,, swing index ==== " + confirmedIndex + " addr " + bleController.getAddress());
        boolean isSyncSuccess = confirmedIndex == sensorState.expectedSwingIndex;
        Logger.logDebug(tag, "match data .. enableDataSyncWithIndex result= " + result
                + " ," + "comfirmedIndex==mExpectedIndex? " + isSyncSuccess
                + " ," + "addr= " + bleController.getAddress());
    }

    // See if the sequence received is correct, if not, process data sync request
    private void processSwingInformation() {
        // Each information packet starts a new swing. The decoder and algoBuffer are cleared first
        // so bytes left from an earlier incomplete swing cannot mix with this one.
        SensorDataDecoderWrapper.getInstance().reset();
        algoBuffer.reset();
        m2pBuffer.buffer.position(4);
        byte[] index = new byte[4];
        m2pBuffer.buffer.get(index, 0, index.length);
        int readSwingIndex = BleUtils.bytesToInt(index);
        Logger.logDebug(tag, "ble data.. swingdatainfo readSwingIndex === " + readSwingIndex);

        // The index check applies only when the sport type equals pairCodeA, and on a mismatch the
        // packet is dropped before any field or payload is taken. If the packet is ahead (expected
        // 5, received 8), requestDataSync(5) asks for data from 5. If it is behind (received 3),
        // no request is sent. Either way an event carrying (expected, received) is posted.
        if (sensorState.sportType == ProtocolCodes.pairCodeA) {
            if (readSwingIndex != sensorState.expectedSwingIndex) {
                swingDataFlag = false;
                if (readSwingIndex > sensorState.expectedSwingIndex) {
                    Logger.logDebug(tag, " requestSwingWithIndex " +readSwingIndex + " mExpectedSwingIndex " + sensorState.expectedSwingIndex);
                    bleController.requestDataSync(sensorState.expectedSwingIndex);
                }
                EventBus.getDefault().post(new BleIntIntCommand(bleController, sensorState.expectedSwingIndex, readSwingIndex));
                return;
            }
        }
        swingDataFlag = true;
        m2pBuffer.buffer.position(8);
        byte[] time = new byte[8];
        m2pBuffer.buffer.get(time, 0, time.length);
        // Field offsets: timestamp at 8 to 15, star flag at 20 (true only for 0xfe), CRC byte at
        // 21, packet index at 22, payload length at 24 to 25, payload from 26.
        swingHappenedAt = BleUtils.bytesToTimestamp(time);
        Logger.logDebug(tag, ",,,, swing happenedAt === " + swingHappenedAt + ", current time = " + System.currentTimeMillis());

        m2pBuffer.buffer.position(20);
        byte[] starFlagValue = new byte[1];
        m2pBuffer.buffer.get(starFlagValue, 0, starFlagValue.length);
        starFlag = starFlagValue[0] == (byte) 0xfe;
        Logger.logDebug(tag, ",,,, Star flag === " + starFlag);

        m2pBuffer.buffer.position(21);
        byte[] byteCrc16 = new byte[1];
        m2pBuffer.buffer.get(byteCrc16, 0, byteCrc16.length);
        crc16 = byteCrc16[0];
        Logger.logDebug(tag, ",,,, 3D data mCrc16In0x76 === " + crc16);

        m2pBuffer.buffer.position(22);
        byte[] byteIndex = new byte[1];
        m2pBuffer.buffer.get(byteIndex, 0, byteIndex.length);
        int packetIndex = BleUtils.toUnsignedInt(byteIndex[0]);
        Logger.logDebug(tag, ",,,, Packet index === " + packetIndex);

        m2pBuffer.buffer.position(24);
        // This local array shadows the static swingDataLength within this method only.
        byte[] swingDataLength = new byte[2];
        m2pBuffer.buffer.get(swingDataLength, 0, swingDataLength.length);
        short length = BleUtils.bytesToShort(swingDataLength);

        Logger.logDebug(tag, ",,,, Data length === " + length);
        // The payload has to fit after the 26-byte header, so a 168-byte packet allows at most 142
        // bytes. A negative or larger length drops the payload, but the timestamp, flag and CRC
        // already read stay set.
        if (length < 0 || length > m2pBuffer.getSize() - 26) {
            Logger.logDebug(tag, ",,,, invalid data length === " + length);
            return;
        }

        byte[] mData = new byte[length];
        m2pBuffer.buffer.position(26);
        m2pBuffer.buffer.get(mData, 0, mData.length);
        // This is the first piece of the swing. Later chunk packets append after it, so the
        // expected totals include these bytes.
        algoBuffer.append(mData, bleController.getAddress());
    }

    /**
     * Type 115 chunks have the packet index at offset 4, the length at 6 to 7 and the payload from
     * 8 (at most 160 bytes). The payload is always appended, but completion is handled here only
     * when swing mode is off, and packet index 0 marks the last chunk.
     */
    private void processSwingTracking() {
        m2pBuffer.buffer.position(4);
        byte[] byteIndex = new byte[1];
        m2pBuffer.buffer.get(byteIndex, 0, byteIndex.length);
        int packetIndex = BleUtils.toUnsignedInt(byteIndex[0]);
        Logger.logDebug(tag, "ble data.. swingdata packetIndex === " + packetIndex);

        m2pBuffer.buffer.position(6);
        byte[] tempLength = new byte[2];
        m2pBuffer.buffer.get(tempLength, 0, tempLength.length);
        short length = BleUtils.bytesToShort(tempLength);
        Logger.logDebug(tag, "ble data..  ,,,, data length === " + length);
        if (length < 0 || length > m2pBuffer.getSize() - 8) {
            Logger.logDebug(tag, "ble data..  ,,,, invalid data length === " + length);
            return;
        }

        byte[] mData = new byte[length];
        // Reading the length left the position at 8, so the payload is read without repositioning.
        m2pBuffer.buffer.get(mData, 0, mData.length);
        algoBuffer.append(mData, bleController.getAddress());
        if (!sensorState.swingMode && packetIndex == 0) {  //is last packet
            // If the size at the last chunk is not exactly 294, nothing is sent. The bytes stay in
            // algoBuffer, and further chunks keep appending until an information packet resets it.
            if (algoBuffer.getSize() == swingDataLength) {  //is last packet && size == expected
                Message msg = new Message();
                msg.what = 3;
                byte[] dataAsByte = new byte[swingDataLength];
                algoBuffer.buffer.position(0);
                algoBuffer.buffer.get(dataAsByte, 0, swingDataLength);
                algoBuffer.reset();
                // isLastSwing is read before decrementRemainingSwing, so it is true only when the
                // count was already 0 or below before this swing. A remaining count of 1 gives
                // false and then drops to 0.
                boolean isLastSwing = bleController.getRemainingSwing() <= 0;
                msg.obj = new SensorMessage(bleController.getAddress(), swingHappenedAt, starFlag, sensorState.expectedSwingIndex, dataAsByte, isLastSwing);
                algorithmHandler.sendMessage(msg);
                Logger.logVerbose(tag + " debugrally", "ble data.. [BLUE] M2P_DATA_SWING(0x73) GET 1000 bytes data, send to algorithm mReadPointer= %d, mWritePointer= %d",
                        sensorState.readPointer, sensorState.writePointer);
                bleController.decrementRemainingSwing();
                // Advance with wrap: at or above maxSwingIndex the next expected index becomes
                // minSwingIndex, otherwise it goes up by 1. With max 10 and min 2, index 10 goes
                // to 2 and index 7 goes to 8.
                if (sensorState.expectedSwingIndex >= maxSwingIndex) {
                    sensorState.expectedSwingIndex = minSwingIndex;
                } else {
                    sensorState.expectedSwingIndex += 1;
                }
            }
        }
    }

    /**
     * Swing tracking data (0x71), only handled when swing mode is on.
     */
    private void processSwingTrackingAdditional() {
        // Uses the same chunk layout as type 115, but with swing mode off nothing is read or
        // appended. With the mode on, the last chunk has to bring the total to 606 bytes.
        if (sensorState.swingMode) {
            m2pBuffer.buffer.position(4);
            byte[] byteIndex = new byte[1];
            m2pBuffer.buffer.get(byteIndex, 0, byteIndex.length);
            int packetIndex = BleUtils.toUnsignedInt(byteIndex[0]);
            Logger.logDebug(tag, "ble data.. swingdata packetIndex === " + packetIndex);

            m2pBuffer.buffer.position(6);
            byte[] tempLength = new byte[2];
            m2pBuffer.buffer.get(tempLength, 0, tempLength.length);
            short len = BleUtils.bytesToShort(tempLength);
            Logger.logDebug(tag, "ble data..  ,,,, data length === " + len);
            if (len < 0 || len > m2pBuffer.getSize() - 8) {
                Logger.logDebug(tag, "ble data..  ,,,, invalid data length === " + len);
                return;
            }

            byte[] data = new byte[len];
            m2pBuffer.buffer.get(data, 0, data.length);
            algoBuffer.append(data, bleController.getAddress());

            int realTimeSwingDataLength = algoBuffer.getSize();
            if (packetIndex == 0) {  //is last packet
                if (realTimeSwingDataLength == swingDataLengthExtended) {
                    Message msg = new Message();
                    msg.what = 3;
                    byte[] dataAsByte = new byte[swingDataLengthExtended];
                    algoBuffer.buffer.position(0);
                    algoBuffer.buffer.get(dataAsByte, 0, swingDataLengthExtended);
                    algoBuffer.reset();

                    boolean isLastSwing = bleController.getRemainingSwing() <= 0;
                    msg.obj = new SensorMessage(bleController.getAddress(), swingHappenedAt, starFlag, sensorState.expectedSwingIndex, dataAsByte, isLastSwing);
                    algorithmHandler.sendMessage(msg);
                    bleController.decrementRemainingSwing();
                    if (sensorState.expectedSwingIndex >= maxSwingIndex) {
                        sensorState.expectedSwingIndex = minSwingIndex;
                    } else {
                        sensorState.expectedSwingIndex += 1;
                    }
                }
            }
        }
    }

    /**
     * Type 114 chunks have the index at offset 4, the compression level at 5 and the length at 6
     * to 7. Level 1 payloads go through the shared decoder and the decoded bytes are appended,
     * level -1 payloads are appended as they are, and any other level appends nothing.
     */
    private void processSwing3D() {
        m2pBuffer.buffer.position(4);
        byte[] byteIndex = new byte[1];
        m2pBuffer.buffer.get(byteIndex, 0, byteIndex.length);
        int packetIndex = BleUtils.toUnsignedInt(byteIndex[0]);
        Logger.logDebug(tag, "ble data.. 3D data packetIndex === " + packetIndex);

        m2pBuffer.buffer.position(5);
        byte[] levelByte = new byte[1];
        m2pBuffer.buffer.get(levelByte, 0, levelByte.length);
        byte level = levelByte[0];
        Logger.logDebug(tag, "ble data.. 3D data compressLevel === " + level);

        m2pBuffer.buffer.position(6);
        byte[] tempLength = new byte[2];
        m2pBuffer.buffer.get(tempLength, 0, tempLength.length);
        short length = BleUtils.bytesToShort(tempLength);
        Logger.logDebug(tag, "ble data..  ,,,, 3D data length === " + length);
        if (length < 0 || length > m2pBuffer.getSize() - 8) {
            Logger.logDebug(tag, "ble data..  ,,,, invalid 3D data length === " + length);
            return;
        }

        byte[] mData = new byte[length];
        m2pBuffer.buffer.get(mData, 0, mData.length);
        boolean is3DCompressed = true;
        if (level == 1) { //decompress
            int tmpLen = SensorDataDecoderWrapper.getInstance().decode(mData);
            // If decode returns 0 or less, nothing from this chunk is appended. On the last chunk
            // the flush and reset below are then skipped too.
            if (tmpLen > 0) {
                byte[] unZipData = SensorDataDecoderWrapper.getInstance().fetchDecodedData();
                algoBuffer.append(unZipData, bleController.getAddress());
                if (packetIndex == 0) {
                    // On the last chunk the flush returns the bytes the decoder still holds, and
                    // reset clears it for the next swing.
                    byte[] unZipLastData = SensorDataDecoderWrapper.getInstance().flushDecodeBuffer();
                    algoBuffer.append(unZipLastData, bleController.getAddress());
                    SensorDataDecoderWrapper.getInstance().reset();
                }
            }
        } else if (level == -1) { //raw data
            is3DCompressed = false;
            algoBuffer.append(mData, bleController.getAddress());
        }

        if (packetIndex == 0) { //is last packet
            // Exactly 14646 bytes are needed; otherwise nothing is sent and the bytes stay in
            // algoBuffer.
            if (algoBuffer.getSize() == threeDDataLength) {
                byte[] threeDData = new byte[threeDDataLength];
                algoBuffer.buffer.position(0);
                algoBuffer.buffer.get(threeDData, 0, threeDDataLength);
                algoBuffer.reset();

                boolean threeDCrcResult = true;
                boolean isLastSwing = bleController.getRemainingSwing() <= 0;
                // Only compressed data is checked: the low 8 bits of the Crc16 result must equal
                // the byte taken from the information packet. Raw data passes without a check. On
                // a mismatch nothing is sent.
                if (is3DCompressed) {
                    long startTime = System.currentTimeMillis();
                    int crc = Crc16.crc16(threeDData, swingDataLength, threeDData.length) & 0xFF;
                    byte byteCrc16 = new Integer(crc).byteValue();
                    threeDCrcResult = byteCrc16 == crc16;

                    long endTime = System.currentTimeMillis();
                    Logger.logDebug(tag, "3D Debug, crc time = " + (endTime - startTime) + ", byteCrc16 = " + byteCrc16 + ", mCrc16In0x76 = " + crc16);
                }
                Logger.logDebug(tag, "3D Debug, is3DCompressed = " + is3DCompressed + ", crcResult = " + threeDCrcResult);

                if (threeDCrcResult) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = new SensorMessage(bleController.getAddress(), swingHappenedAt, starFlag, sensorState.expectedSwingIndex, threeDData, isLastSwing, is3DCompressed);
                    // Message what = 4 also carries the compression flag. Unlike the swing paths,
                    // this one neither decrements the remaining count nor advances
                    // expectedSwingIndex.
                    algorithmHandler.sendMessage(msg);
                } else {
                    Logger.logDebug(tag, "3D Debug Error!!!!!!!!!!!!!!!!!!!!! 3D data 0x72 is error!");
                }
            }
        }
    }

    // Data type M2P_RDREG
    private void processRegisterRead(byte type) {
        // The register byte is at offset 4, the mask at 5 and the data word at 8 to 11. The
        // controller gets the response with type and register before the data is decoded.
        m2pBuffer.buffer.position(4);
        byte[] addr = new byte[1];
        m2pBuffer.buffer.get(addr, 0, addr.length);
        byte register = addr[0];
        Logger.logDebug(tag, ",,,, 0x11 addr ==== " + BleUtils.bytesToHex(addr, " "));

        byte dataType = type;
        bleController.onResponse(dataType, register);

        // The same one-byte array is reused; the position is now 5, so this reads the mask.
        m2pBuffer.buffer.get(addr, 0, addr.length);
        Logger.logDebug(tag, ",,,, 0x11 mask ==== " + BleUtils.bytesToHex(addr, " "));

        m2pBuffer.buffer.position(8);
        byte[] data = new byte[4];
        m2pBuffer.buffer.get(data, 0, data.length);
        Logger.logDebug(tag, "ble data.. ,,,, 0x11 data ==== " + BleUtils.bytesToHex(data, " "));

        // Only two registers change state. Register 18 sets battery level and charging and posts
        // them as an event. Register 47 sets the write pointer to the word shifted right by 10, so
        // 10240 gives 10. Other registers are only logged.
        switch (register) {
            case 18:
                sensorState.batteryVolume = BleUtils.getLow7Bits(data);
                sensorState.charging = BleUtils.isFlagSet(data);
                EventBus.getDefault().post(new BleIntBoolCommand(bleController, sensorState.batteryVolume, sensorState.charging));
                break;
            case 47:
                sensorState.writePointer = BleUtils.bytesToInt(data) >> 10;
                break;
        }
    }

    // Data Type M2P_WRREG
    private void processRegisterWrite() {
        // A write ack uses the same layout as a read. Register 35 stores and posts the new sport
        // type, register 81 posts the first data byte as the clear result, and other registers are
        // only logged.
        m2pBuffer.buffer.position(4);
        byte[] addr = new byte[1];
        m2pBuffer.buffer.get(addr, 0, addr.length);
        byte register = addr[0];
        Logger.logDebug(tag, "0x12 addr ==== " + BleUtils.bytesToHex(addr, " "));
        m2pBuffer.buffer.get(addr, 0, addr.length);
        Logger.logDebug(tag, "ble data.. 0x12 mask ==== " + BleUtils.bytesToHex(addr, " "));

        m2pBuffer.buffer.position(8);
        byte[] data = new byte[4];
        m2pBuffer.buffer.get(data, 0, data.length);
        Logger.logDebug(tag, "0x12 data ==== " + BleUtils.bytesToHex(data, " "));
        if (register == 35) {
            sensorState.sportType = data[0];
            EventBus.getDefault().post(new ByteHolder(data[0]));
        } else if (register == 81) {
            Logger.logDebug(tag, "ble data.. 0x 12 clear flash ack result === " + BleUtils.bytesToHexPlain(new byte[]{data[0]}));
            EventBus.getDefault().post(new ByteBox(data[0]));
        }
    }

    // Data type M2P_SENSOR_RENAME
    public void processSensorRename() {
        // Type 52 reads 12 bytes from offset 4 and only logs them; the posted rename event carries
        // no data.
        Logger.logDebug(tag, "process sensor rename()");
        m2pBuffer.buffer.position(4);
        byte[] mData = new byte[12];
        m2pBuffer.buffer.get(mData, 0, mData.length);
        EventBus.getDefault().post(new SensorRenameEvent());
        Logger.logDebug(tag, "ble data.. name ==== " + BleUtils.bytesToHex(mData, " "));
    }

    // Data type M2P_FIRMWARE_CHANGE_LOAD
    private void processFirmwareChangeLoad() {
        // Type 51 only logs the file type word at offsets 8 to 11; the posted event carries no
        // data.
        Logger.logDebug(tag, "ble data.. process firmware change load");
        m2pBuffer.buffer.position(8);
        byte[] fileType = new byte[4];
        m2pBuffer.buffer.get(fileType, 0, fileType.length);
        EventBus.getDefault().post(new FirmwareChangeEvent());
        Logger.logDebug(tag, "ble data.. file type ==== " + BleUtils.bytesToHex(fileType, " "));
    }

    /**
     * Type 27 takes 160 bytes from offset 4. The controller is notified and the init step finished
     * before the log is handed to the listener, if one is registered.
     */
    private void processReadErrorLog() {
        Logger.logDebug(tag, "ble data.. process m2p read error log");
        m2pBuffer.buffer.position(4);
        byte[] logData = new byte[160];
        m2pBuffer.buffer.get(logData, 0, logData.length);
        bleController.onResponse((byte) 27);
        bleController.finishInitStep(true);
        if (SensorConnectionManager.getInstance().getListener() != null) {
            SensorConnectionManager.getInstance().getListener().onDataReceived(bleController.getAddress(), logData);
        }
    }

    /**
     * Type 86 reads only the first status byte: 17 posts true and any other value posts false. The
     * other three bytes stay zero, as the log shows.
     */
    private void processManufactureReboot() {
        Logger.logDebug(tag, "ble data.. process m2p reboot");
        m2pBuffer.buffer.position(8);
        byte[] status = new byte[4];
        m2pBuffer.buffer.get(status, 0, 1);
        EventBus.getDefault().post(new FlagHolder(status[0] == 17));
        Logger.logDebug(tag, "ble data.. result ==== " + BleUtils.bytesToHex(status, " "));
    }

    /**
     * Accepts only 16- or 168-byte content; anything else is cleared and false is returned. The
     * type byte at offset 2 picks one handler. Types 17 and 27 notify the controller inside their
     * handlers, and types 24, 113, 114, 115 and 118 never notify it. An unknown type does nothing,
     * but the buffer is still cleared.
     */
    private synchronized boolean processM2pPacket() {
        if (m2pBuffer.getSize() != 16 && m2pBuffer.getSize() != 168) {
            Logger.logDebug(tag, m2pBuffer.getSize() + "ble data..  === size,,, exception");
            m2pBuffer.reset();
            return false;
        }
        Logger.logDebug(tag, m2pBuffer.getSize() + "  === size,,,process(),,, process content === " + m2pBuffer.toHexString(" "));
        byte type = m2pBuffer.buffer.get(2);
        Logger.logDebug(tag, "type ==== " + BleUtils.bytesToHexPlain(new byte[]{type}));
        String strType = "";
        if (type == 24) {
            strType = "M2P_REALTTIME_RAW_DATA";
            processRealtimeRawData();
        } else if (type == 23) {
            strType = "M2P_REALTTIME_CALI_DATA";
            bleController.onResponse(type);
            processRealTimeSampleData();
        } else if (type == 18) {
            strType = "M2P_WRREG";
            bleController.onResponse(type);
            processRegisterWrite();
        } else if (type == 17) {
            strType = "M2P_RDREG";
            processRegisterRead(type);
        } else if (type == 52) {
            strType = "M2P_SENSOR_RENAME";
            bleController.onResponse(type, (byte) -1);
            processSensorRename();
        } else if (type == 51) {
            strType = "M2P_FIRMWARE_CHANGE_LOAD";
            bleController.onResponse(type);
            processFirmwareChangeLoad();
        } else if (type == 27) {
            strType = "M2P_RDERROR_LOG";
            processReadErrorLog();
        } else if (type == -104) {
            bleController.onResponse(type);
            processPerConnUpdate();
        } else if (type == 116) {
            strType = "M2P_INIT_READ_SET_ACK";
            bleController.onResponse(type);
            processReadRamAck();
        } else if (type == 120) {
            strType = "M2P_SYNC_ENABLE_ACK";
            bleController.onResponse(type);
            processSyncEnableAck();
        } else if (type == 118) {
            strType = "M2P_DATA_INFORMATION_SWING";
            processSwingInformation();
        } else if (type == 115) {
            strType = "M2P_DATA_SWING_TRACKING";
            processSwingTracking();
        } else if (type == 114) {
            strType = "M2P_DATA_SWING_3D";
            processSwing3D();
        } else if (type == 113) {
            strType = "M2P_DATA_SWING_TRACKING_ADDITIONAL";
            processSwingTrackingAdditional();
        } else if (type == 122) {
            bleController.onResponse(type);
            Logger.logDebug(tag, "replay  record acked! address = " + bleController.getAddress());
        } else if (type == 123) {
            Logger.logDebug(tag, "replay  replay acked! address = " + bleController.getAddress());
            bleController.onResponse(type);
        } else if (type == 86) {
            strType = "M2P_MANUFACT_REBOOT";
            bleController.onResponse(type);
            processManufactureReboot();
        }
        Logger.logDebug(tag, "ble data.. strType ====== " + strType);
        // Clearing after every dispatch leaves m2pBuffer empty for the next frame that onBleData
        // copies in.
        m2pBuffer.reset();
        return true;
    }

    /**
     * The type byte after the header decides the frame length through ProtocolCodes: request types
     * take 16 bytes and response types take 168, and both need the same four trailer bytes in
     * their last positions. A frame whose full length has not arrived ends the scan, so a later
     * call can complete it.
     */
    public synchronized void onBleData(byte[] data) {
        Logger.logDebug(tag, "preProcess enterrrrrrrrrrrrrrrrrr ###  " + BleUtils.bytesToHex(data, " "));
        preBuffer.append(data, bleController.getAddress());
        Queue<Integer> startIndex = new LinkedList<>();
        Queue<Integer> stopIndex = new LinkedList<>();
        int totalSize = preBuffer.getSize();
        int nextPosition = 0;
        int processedLength = 0;
        for (int start = 0; start < totalSize && start + 1 < totalSize; start++) {
            if (preBuffer.byteAt(start) == (byte) 0xAA && preBuffer.byteAt(start + 1) == (byte) 0x55) {
                // A header at the very end of the data ends the scan and keeps the bytes for the
                // next call.
                if (start + 2 >= totalSize) {
                    break;
                }
                byte dataType = preBuffer.byteAt(start + 2);
                if (SensorConnectionManager.getInstance().getReady()) {
                    Logger.logDebug(tag, "preProcess type ======= " + BleUtils.bytesToHexPlain(new byte[]{dataType}));
                }
                if (ProtocolCodes.isRequestType(dataType)) {
                    // A 16-byte frame needs indexes start to start + 15, so totalSize must be
                    // greater than start + 15.
                    if (totalSize <= start + 15) {
                        Logger.logDebug(tag, " preProcess little data  break");
                        break;
                    }
                    // 16 byte packet, ends with "ZEPP"
                    Logger.logDebug(tag, " preProcess 16 bytes enter");
                    if (preBuffer.byteAt(start + 15) == 80 && preBuffer.byteAt(start + 14) == 80
                            && preBuffer.byteAt(start + 13) == 69 && preBuffer.byteAt(start + 12) == 90) {
                        preBuffer.buffer.position(start);
                        byte[] data16 = new byte[16];
                        preBuffer.buffer.get(data16, 0, data16.length);
                        m2pBuffer.reset();
                        m2pBuffer.append(data16, bleController.getAddress());
                        processM2pPacket();
                        startIndex.add(start);
                        stopIndex.add(start + 15);
                        processedLength += 16;
                        nextPosition = start + 16;
                    } else {
                        Logger.logDebug(tag, " preProcess little data  continue!!!  size ====== " + totalSize);
                    }
                } else if (ProtocolCodes.isResponseType(dataType)) {
                    if (totalSize <= start + 167) {
                        Logger.logDebug(tag, " preProcess big data  break  size ====== " + totalSize);
                        break;
                    }
                    // 168 byte packet, ends with "ZEPP"
                    Logger.logDebug(tag, " preProcess 168 bytes enter");
                    if (preBuffer.byteAt(start + 167) == 80 && preBuffer.byteAt(start + 166) == 80
                            && preBuffer.byteAt(start + 165) == 69 && preBuffer.byteAt(start + 164) == 90) {
                        preBuffer.buffer.position(start);
                        byte[] data168 = new byte[168];
                        preBuffer.buffer.get(data168, 0, data168.length);
                        m2pBuffer.reset();
                        m2pBuffer.append(data168, bleController.getAddress());
                        processM2pPacket();
                        startIndex.add(start);
                        stopIndex.add(start + 167);
                        processedLength += 168;
                        nextPosition = start + 168;
                    } else {
                        Logger.logDebug(tag, " preProcess big data  continue!!!  size ====== " + totalSize);
                    }
                } else {
                    Logger.logDebug(tag, "warning!!!!!!!!!!!!!!!!!!!!!!!!!!!! this type is 16byte, or 168byte? Do you add this type?????");
                }
            }
        }
        // If every byte was consumed, the buffer is cleared; if some were, the bytes after the
        // last processed frame are kept. A 16-byte frame followed by the first 100 bytes of a
        // 168-byte frame gives totalSize 116, processedLength 16 and nextPosition 16, so 100 bytes
        // are kept. If nothing was processed, preBuffer stays unchanged and keeps growing.
        if (totalSize == processedLength) {
            preBuffer.reset();
        } else if (processedLength != 0) {
            // The leftover is copied out because preBuffer is reset and refilled from its start,
            // so the next scan indexes from the first kept byte.
            byte[] dataRemain = new byte[totalSize - nextPosition];
            Logger.logDebug(tag, totalSize + " === mHelper size,,,, next data position === " + nextPosition);
            int i = nextPosition;
            int j = 0;
            while (i < totalSize) {
                dataRemain[j++] = preBuffer.byteAt(i++);
            }
            preBuffer.reset();
            preBuffer.append(dataRemain, bleController.getAddress());
            Logger.logDebug(tag, " preProcess dataRemain ====== " + dataRemain.length + " ==== " + BleUtils.bytesToHex(dataRemain, " "));
        }
        Logger.logDebug(tag, "preProcess outtttttttttt ###");
    }
}
