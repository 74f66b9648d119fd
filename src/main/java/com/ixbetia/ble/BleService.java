/*
 * Keeps one GATT connection to a Bluetooth LE device and sends and receives its data through a
 * Listener. connect drops any earlier gatt and opens a new one, and the connection result arrives
 * in gattCallback. On link-up the callback starts service discovery, picks the write
 * characteristic, then writes the notify descriptors one at a time; once the queue is empty,
 * onWriteReady tells the listener that sendCommand can be used. sendCommand and
 * onCharacteristicWrite share writeLock so only one chunk write is outstanding at a time. Failures
 * go to listener.onError with codes 1 to 5, one per failure point.
 */
package com.ixbetia.ble;

import de.greenrobot.event.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ixbetia.ble.data.ConnState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import unnamed.BleUtils;
import unnamed.ByteBufferWrapper;
import unnamed.DeviceState;
import unnamed.Logger;
import unnamed.SensorConnectionManager;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class BleService {
    /**
     * close only writes the reason to the log, so every reason releases gatt in the same way.
     */
    public static enum CloseType {CLOSE_DISCONNECTED, CLOSE_ERROR, CLOSE_ERROR_CHARACTERISTICS, CLOSE_CONNECT}

    ; //close 的原因 .
    private final String tag = BleService.class.getSimpleName();

    /**
     * Set once in the constructor; every connection, data and error event from this class goes to
     * it.
     */
    private final Listener listener;

    private BluetoothManager manager;
    private BluetoothGatt gatt;
    private BluetoothAdapter adapter;
    /**
     * Set by onServicesDiscovered and cleared by resetWrite; while it is null, sendCommand returns
     * without writing.
     */
    private BluetoothGattCharacteristic writeCharacteristic = null;

    /**
     * Changed only through setConnState; nothing in this class sets CONNECTED.
     */
    private ConnState connState;
    /**
     * One permit, so at most one characteristic write is in flight. sendCommand takes it before
     * each chunk; onCharacteristicWrite, a rejected write or disconnect gives it back.
     */
    private Semaphore writeLock = new Semaphore(1);
    /**
     * Stored once connectGatt has been called; it is used for log messages and is passed to the
     * chunk wrapper in sendCommand.
     */
    private String address; // 保存当前 ble 的address


    /**
     * The result of initialize is not checked; if adapter stays null, connect later fails with
     * error code 1.
     */
    public BleService(Listener listener) {
        this.listener = listener;
        initialize();
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (manager == null) {
            // The manager is fetched once and reused, but the adapter is looked up again on every
            // call.
            manager = (BluetoothManager) SensorConnectionManager.getInstance().getContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
                Logger.logDebug(tag, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        adapter = manager.getAdapter();
        if (adapter == null) {
            Logger.logDebug(tag, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * 向 ble 发起连接
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address) {
        // close does nothing when gatt is null, so calling it on this early path has no effect on
        // a fresh service.
        if (adapter == null || address == null) {
            Logger.logDebug(tag, "BluetoothAdapter not initialized or unspecified address.");
            listener.onError(1);
            close(CloseType.CLOSE_ERROR);
            return false;
        }

        // 连接前 先 close
        close(CloseType.CLOSE_CONNECT);

        // getRemoteDevice throws IllegalArgumentException for a malformed address; the catch turns
        // this into error code 2.
        final BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(2);
            close(CloseType.CLOSE_ERROR);
            return false;
        }

        if (device == null) {
            Logger.logDebug(tag, "getRemoteDevice(), Device not found.  Unable to connect.");
            setConnState(ConnState.ERROR);
            listener.onError(3);
            close(CloseType.CLOSE_ERROR);
            return false;
        }

        // The CONNECTING state is stored and posted on the EventBus before connectGatt; the
        // outcome comes later in onConnectionStateChange.
        setConnState(ConnState.CONNECTING);
        EventBus.getDefault().post(new DeviceState(address, ConnState.CONNECTING));
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(SensorConnectionManager.getInstance().getContext(), false, gattCallback);
        Logger.logDebug(tag, "Trying to create a new connection. mBluetoothGatt === " + gatt);
        this.address = address;
        return true;
    }

    /**
     * disconnect
     */
    public void disconnect(ConnState state) {
        Logger.logDebug(tag, gatt + " === mBluetoothGatt,,, disconnect(),,, mBluetoothAdapter === " + adapter + " " + address);
        setConnState(ConnState.DISCONNECTED);
        if (gatt != null) {
            // gatt.disconnect is sent only when the caller reports CONNECTING or CONNECTED; gatt
            // stays open either way, so close is still needed to release it.
            if (state == ConnState.CONNECTING || state == ConnState.CONNECTED)
                gatt.disconnect();
        }
        // resetWrite wakes any sendCommand that is blocked waiting for a write permit.
        resetWrite();
    }

    /**
     * A sendCommand waiting in acquire gets the returned permit, finds writeCharacteristic null
     * and stops. Releasing only when no permits are free keeps the count at most one.
     */
    private void resetWrite() {
        writeCharacteristic = null;
        if (writeLock.availablePermits() == 0) {
            writeLock.release();
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close(CloseType reason) { // 做释放
        // Repeated calls do nothing once gatt has been set to null.
        if (gatt != null) {
            gatt.close();
            gatt = null;
            Logger.logDebug(tag, "match data.. " + reason + " ,mBluetoothGatt close " + address);
        }
    }


    /**
     * This only stores and logs the state; connect posts the EventBus event separately.
     */
    public void setConnState(ConnState state) {
        connState = state;
        Logger.logDebug(tag, this + " update connstate === " + connState);
    }

    public ConnState getConnState() {
        return connState;
    }

    /**
     * 向 ble 设备 发送数据
     *
     * @param data byte 数据
     */
    public void sendCommand(byte[] data) {
        // Commands sent before discovery has found a write characteristic are dropped without
        // notice.
        if (data == null || gatt == null || writeCharacteristic == null) {
            return;
        }

        // Chunks of 20 bytes match the default BLE write payload, which is an ATT MTU of 23 minus
        // a 3-byte header. The loop ends when read returns null.
        ByteBufferWrapper wrapper = new ByteBufferWrapper(data.length);
        wrapper.append(data,address);
        Logger.logDebug(tag, "BleService sendcmd() starttttt");
        while (true) {
            byte[] chunk = wrapper.read(20);
            if (chunk == null) {
                break;
            }

            try {
                // The calling thread blocks here until onCharacteristicWrite, a rejected write or
                // resetWrite gives the permit back.
                writeLock.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The fields are copied after waking because disconnect or a callback may have cleared
            // them during the wait; in that case the remaining chunks are dropped.
            BluetoothGattCharacteristic characteristic = writeCharacteristic;
            BluetoothGatt currentGatt = gatt;
            if (characteristic == null || currentGatt == null) {
                writeLock.release();
                break;
            }
            characteristic.setValue(chunk);
            // A write that is not queued produces no callback, so the permit is returned here;
            // that chunk is lost and the loop goes on to the next one.
            if (!currentGatt.writeCharacteristic(characteristic)) {
                writeLock.release();
            }
        }
        Logger.logDebug(tag, "BleService sendcmd() ndddd");
        wrapper.reset();
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Queue of notify descriptors, filled by onServicesDiscovered and used up one at a time by
        // writeNextDescriptor.
        private List<BluetoothGattDescriptor> descriptors = new ArrayList<BluetoothGattDescriptor>();

        @Override
        public void onConnectionStateChange(BluetoothGatt mGatt, int status,
                                            int newState) {
            String gattS = String.valueOf(gatt);
            Logger.logDebug(tag, gattS + " === mBluetoothGatt,,, onConnectionStateChange(  ,  ,  )  status ====== " + status + " ,,, new state ==== " + newState);
            // onConnected fires before discovery has finished, so writes are not yet possible at
            // this point.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.logDebug(tag, "Connected to GATT server.");
                // 连接成功,==> 获得 services
                boolean success = gatt.discoverServices();
                listener.onConnected();
                Logger.logDebug(tag, "Attempting to start service discovery:" + success);
            } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A clean disconnect reports onDisconnected, frees any blocked writer and releases
                // gatt.
                Logger.logDebug(tag, "Disconnected from GATT server.");
                setConnState(ConnState.DISCONNECTED);
                listener.onDisconnected();
                resetWrite();
                close(CloseType.CLOSE_CONNECT);
            } else {
                // Any non-success status, or a state other than connected or disconnected, ends in
                // error code 4 and a closed gatt.
                Logger.logDebug(tag, String.valueOf(this) + " match data .. sensor connceting error." + status + " ,newState= " + newState + " ，addr= " + address);
                listener.onError(4);
                resetWrite();
                close(CloseType.CLOSE_ERROR);
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt mGatt, int status) {
            Logger.logDebug(tag, "onServices   Discovered  status ====== " + status);
            // A failed discovery is only logged, and nothing else follows.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Clearing the queue keeps descriptors from an earlier discovery from being
                // written again.
                descriptors.clear();
                // The main service is paired with WRITE_UUID. If it is missing, the INDICATE_UUID
                // service is used, and READ_UUID becomes the characteristic to write.
                BluetoothGattService service = gatt.getService(BleUtils.SERVICE_UUID);
                UUID WRITE_UUID = BleUtils.WRITE_UUID;
                if (service == null) {
                    service = gatt.getService(BleUtils.INDICATE_UUID);
                    WRITE_UUID = BleUtils.READ_UUID;
                }

                if (service != null)
                    Logger.logDebug(tag, "onServiceDiscovered   status is success  character size === " + service.getCharacteristics().size());

                // A usable service needs at least two characteristics; otherwise the else branch
                // reports error code 5.
                if (service != null && service.getCharacteristics().size() >= 2) {
                    // Save reference to each characteristic.
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {

                        Logger.logDebug(tag, characteristic.getUuid() + " , is char write === " + characteristic.getUuid().equals(WRITE_UUID) + ",,, getProperties() === " + characteristic.getProperties());
                        // A characteristic whose UUID matches but that lacks PROPERTY_WRITE is not
                        // used for writing.
                        if (characteristic.getUuid().equals(WRITE_UUID) && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                            // 是写的那个属性
                            Logger.logDebug(tag, "mWriteCharacteristic UUID === " + characteristic.getUuid());
                            writeCharacteristic = characteristic;
                        }

                        // Every descriptor of each notify-capable characteristic is queued, not
                        // only the client configuration descriptor.
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            // 是通知的那个属性
                            List<BluetoothGattDescriptor> d = characteristic.getDescriptors();
                            if (d != null) {
                                for (BluetoothGattDescriptor desc : d) {
                                    Logger.logDebug(tag, desc.getUuid() + " ,,, mNotificationDescriptors UUID === " + characteristic.getUuid());
                                    descriptors.add(desc);
                                }
                            }
                        }
                    }
                    // If no descriptors were queued, nothing is written here, so neither
                    // onDescriptorWrite nor onWriteReady follows.
                    writeNextDescriptor();
                } else { // 服务不存在或特征数不足
                    // 断开连接
                    disconnect(ConnState.CONNECTING);
                    setConnState(ConnState.ERROR);
                    listener.onError(5);
                    close(CloseType.CLOSE_ERROR);
                }
            }
        }

        // 写响应描述
        private void writeNextDescriptor() {
            // Android GATT allows only one pending operation, so each descriptor is written only
            // after the previous write has completed in onDescriptorWrite.
            if (!descriptors.isEmpty()) {
                Logger.logDebug(tag, "setCharacteristicNotification()");
                BluetoothGattDescriptor d = descriptors.remove(0);
                gatt.setCharacteristicNotification(d.getCharacteristic(), true);
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(d);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The status is not checked, so a failed descriptor write still moves the queue along.
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.logDebug(tag, "onDescriptorWrite() char uuid ==== " + descriptor.getCharacteristic().getUuid());
            // 列表没完成之前 , 一直往下
            if (!descriptors.isEmpty()) {
                // When the queue is empty, writes become possible only if a write characteristic
                // was found; otherwise the link is dropped without an onError call.
                writeNextDescriptor();
            } else {
                // 为空之后 代表通知都已经调过
                if (writeCharacteristic != null)
                    listener.onWriteReady();
                else {
                    // 不然 断开连接
                    disconnect(ConnState.CONNECTING);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful reads are passed on, as the characteristic's value array.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.logDebug(tag, characteristic.getValue().length + " bytes,,,onCharacteristicRead() ===== " + BleUtils.bytesToHex(characteristic.getValue(), " "));
                listener.onDataReceived(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The permit is returned for any status, which lets sendCommand issue its next chunk.
            super.onCharacteristicWrite(gatt, characteristic, status);
            // 写完了 解锁
            writeLock.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.logDebug(tag, characteristic.getValue().length + " bytes,,," + characteristic.getUuid() + " onCharacteristicChanged() ===== " + BleUtils.bytesToHex(characteristic.getValue(), " "));
            // Notification data goes to the listener on the thread that delivers the GATT
            // callback.
            listener.onDataReceived(characteristic.getValue());
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            // Only logs the result.
            Logger.logDebug(tag, "onReliableWriteCompleted() status ==== " + status);
        }
    };


    /**
     * Interfaces implemented by listeners to BleService
     */
    public interface Listener {

        /**
         * Called as soon as the link is up, before services are known.
         */
        void onConnected();

        /**
         * Called once every notify descriptor has been written and a write characteristic exists.
         */
        void onWriteReady();

        /**
         * Called asynchronously when BLE data is received from the service
         *
         * @param data An array of bytes
         */
        void onDataReceived(byte[] data);

        /**
         * 被动断开 ,, 只有被动断开. 主动调用disconnect 不调用
         */
        void onDisconnected();

        /**
         * 连接 错误
         */
        void onError(int code);

    }
}
