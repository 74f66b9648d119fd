/*
 * Manages a fixed pool of four BLE controllers as a lazily created singleton. connectSensor picks
 * the first controller that reports itself disconnected and hands it the address, while lookups,
 * battery, charging and offline-count queries read back from whichever controller holds that
 * address. onConnected, onError and onDisconnected post DeviceState events on the default
 * EventBus, keep SensorRegistry in step and forward to one optional SensorListener; onConnected
 * may defer a firmware-update request through a main-looper Handler. init must run before
 * getModelDir, getDeviceType, getAlgorithm or stopAlgorithm have anything set to work with.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixbetia.ble.BleController;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorConnectionManager {
   private String logTag=SensorConnectionManager.class.getSimpleName();
    private static SensorConnectionManager instance;
    /**
     * Read once by createControllers during construction; changing it later leaves the existing
     * pool as it is.
     */
    private int maxControllers =4;
    /**
     * Filled once and never shrunk or replaced; every lookup below walks it in insertion order, so
     * when two controllers report the same address the first one wins.
     */
    private List<BleController> controllers = new ArrayList();
    private boolean ready = false;
    /**
     * Set only by the first init call; its tail matches the algo_models keys in ModelChecksums.
     */
    private String modelDir;
    /**
     * Zero until init recognises one of the two app variants, and zero forever if neither matches;
     * a later init never changes a non-zero value.
     */
    private byte deviceType;
    private Context context;
    private ProcessorRegistry algorithm;
    public static boolean verbose = false;
    private SensorConnectionManager.SensorListener listener;

    /**
     * Private, so the pool is built once, through getInstance.
     */
    private SensorConnectionManager(){
        this.createControllers();
    }
    public static SensorConnectionManager getInstance() {
        if(instance == null) {
            instance = new SensorConnectionManager();
        }
        return instance;
    }
    /**
     * Context and processor registry are replaced on every call, but modelDir and deviceType are
     * filled only while still unset, so the first call fixes them.
     */
    public void init(Context ctx, ProcessorRegistry ps) {
        this.context = ctx;
        this.algorithm = ps;
        if(this.modelDir == null) {
            this.modelDir = ctx.getFilesDir() + File.separator + "copyer" + File.separator + "algo_models" + File.separator;
        }

        if(this.deviceType == 0) {
            if(AppInfo.isHeadTennisApp(ctx)) {
                this.deviceType = 76;
            } else if(AppInfo.isZeppTennisApp(ctx)) {
                this.deviceType = 74;
            }
        }

    }
    public boolean getReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public byte getDeviceType() {
        return this.deviceType;
    }

    public String getModelDir() {
        return this.modelDir;
    }

    public Context getContext() {
        return this.context;
    }

    public ProcessorRegistry getAlgorithm() {
        return this.algorithm;
    }
    /**
     * Fills the pool with maxControllers new controllers, four as declared, before anything can
     * connect.
     */
    private void createControllers() {
        for(int i = 0; i < maxControllers; ++i) {
            BleController bleController = new BleController();
            this.controllers.add(bleController);
        }
    }

    /**
     * Despite its name, returns the first pool member whose isDisconnected() is true, which is one
     * free to take a new address. It returns null when none is free, and connectSensor then does
     * nothing.
     */
    public BleController getBusyController() {
        Iterator iterator = this.controllers.iterator();

        BleController bleController;
        do{
            if(!iterator.hasNext()) {
                return null;
            }
            bleController = (BleController)iterator.next();
        }while(!bleController.isDisconnected());

        return bleController;
    }

    /**
     * Returns the opposite set to getBusyController: every member whose isDisconnected() is false,
     * in pool order. checkAddressActive and isAddressIdle search only these.
     */
    public List<BleController> getIdleControllers() {
        List bleControllers = new ArrayList();
        BleController bleController;
        for(Iterator  iterator = this.controllers.iterator(); iterator.hasNext();) {
             bleController = (BleController)iterator.next();
            if(!bleController.isDisconnected()) {
                bleControllers.add(bleController);
            }
        }

        return bleControllers;
    }

    /**
     * True when a pool member that is not disconnected reports this address from getAddress.
     */
    public boolean isAddressIdle(String address) {
        Iterator  iterator = this.getIdleControllers().iterator();
        BleController bleController;
        do{
            if(!iterator.hasNext()) {
                return false;
            }
            bleController = (BleController)iterator.next();
        }while(!bleController.getAddress().equals(address));
        return true;
    }

    /**
     * Matches on getAddress whatever the connection state, so it also finds a controller still
     * connecting; a null address gives null.
     */
    public BleController findControllerByAddress(String address) {
        if (controllers != null && address != null) {
            Iterator iterator = this.controllers.iterator();
            BleController bleController;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                bleController = (BleController) iterator.next();
            } while (!address.equals(bleController.getAddress()));

            return bleController;
        } else {
            return null;
        }
    }
    /**
     * Connects only when checkAddressActive reports the address as neither connected nor
     * connecting. If no free controller exists, the request is dropped and only logged.
     */
    public void connectSensor(String address) {
        Logger.logDebug(logTag, "match data .. connect with address " + address);
        if(checkAddressActive(address)){
            return;
        }

        BleController bleController = this.getBusyController();
        if(bleController != null) {
            attachSensor(bleController, address);
        }
        Logger.logInfo(logTag, "connect(), address = " + address + " , bleController = " + (bleController == null ? "controller is null" : bleController.getAddress()));
    }
    /**
     * Walks the in-use controllers, and any holding a different address in DISCONNECTED or ERROR
     * gets resetState on the way. On a match, CONNECTED or CONNECTING returns true so the caller
     * skips; any other state resets that controller and returns false. Example: controller one
     * holds X in ERROR and controller two holds the target in CONNECTING, so one is reset and the
     * result is true.
     */
    private boolean checkAddressActive(String address) {
        List runningController = this.getIdleControllers();
        Logger.logDebug(logTag, "game setup running controller size()= " + runningController.size() + " check addr " + address);
        Iterator iterator = runningController.iterator();
        BleController controller;
        do{
            if(!iterator.hasNext()) {
                return false;
            }
            controller = (BleController)iterator.next();
            Logger.logDebug(logTag, "game setup all running controller state " + controller.getConnState() + " " + controller.getAddress());
            if(address.equals(controller.getAddress())){
                break;
            }
            if(controller.getConnState() != ConnState.DISCONNECTED && controller.getConnState() != ConnState.ERROR) {
                continue;
            }
            controller.resetState();
        }while(true);
        Logger.logDebug(logTag, "game setup is Running state " + controller.getConnState() + " " + controller.getAddress());
        boolean rtn = false;
        if(controller.getConnState() == ConnState.CONNECTED) {
            rtn = true;
        } else if(controller.getConnState() == ConnState.CONNECTING) {
            rtn = true;
        } else {
            controller.resetState();
        }
        return rtn;
    }
    /**
     * The boolean from connect is only logged, so a refused connect leaves no trace beyond the
     * log.
     */
    private void attachSensor(final BleController bleController, final String address){
      boolean ret = bleController.connect(address);
      Logger.logDebug(logTag, "game setup connect sensor with controller " + ret + " " + address);
    }
    /**
     * Finds the controller by the last address it was given, so a connection still in progress is
     * also disconnected; an unknown address is only logged.
     */
    public void disconnectSensor(String address) {
        BleController controller = this.findControllerByAddress(address);
        Logger.logDebug(logTag, "match data .. disConnectSensor " + address + " ,name = " + SensorRegistry.getInstance().getSensorName(address) + " , controller" + controller);
        if(controller != null) {
            controller.disconnect();
        } else {
            Logger.logDebug(logTag, "match data .. disConnect bleController = null && sensorAddress = " + address);
        }

    }
    /**
     * Disconnects the sensor and drops it from the registry, so it shows again only once it
     * advertises anew.
     */
    public void forgetSensor(String address) {
        this.disconnectSensor(address);
        SensorRegistry.getInstance().removeSensor(address);
    }
    /**
     * Handles each address on its own, in list order, so an unknown one is just logged and the
     * rest still run.
     */
    public void disconnectSensors(List<String> sensors) {
        for (String address : sensors) {
            this.disconnectSensor(address);
        }
    }
    /**
     * Calls disconnect on every pool member, including ones that hold no sensor.
     */
    public void disconnectAll() {
        Iterator  iterator = this.controllers.iterator();

        while(iterator.hasNext()) {
            BleController bleController = (BleController)iterator.next();
            Logger.logDebug(logTag, "match data .. disConnectAll() " + bleController.getAddress());
            bleController.disconnect();
        }

    }
    /**
     * False for a null or empty address; otherwise true only when some controller reports it as
     * its connected address, so connections in progress do not count.
     */
    public boolean containsAddress(String address) {
        return !TextUtils.isEmpty(address) && this.getControllerAddresses() != null && this.getControllerAddresses().contains(address);
    }

    /**
     * An address that no controller holds reports AVAILABLE.
     */
    public ConnState getConnState(String address) {
        BleController controller = this.findControllerByAddress(address);
        return controller != null?controller.getConnState():ConnState.AVAILABLE;
    }

    /**
     * Stops scanning, announces CONNECTED, and tells the listener when the sensor is registered.
     * It then picks one follow-up: a firmware update when battery is at least 10, fewer than 30
     * items are pending and the firmware is outdated; otherwise, once data is ready, it reports
     * pending swings or calls configureController. Example: battery 50, 5 pending and outdated
     * firmware asks for an update; battery 8, 5 pending and data ready reports the 5 swings.
     */
    public void onConnected(BleController bleController, String address) {
        BleScanner.getInstance().stop();
        EventBus.getDefault().post(new DeviceState(address, ConnState.CONNECTED));
        ZeppSensor sensor = SensorRegistry.getInstance().getSensor(address);
        if(this.listener != null && sensor != null) {
            this.listener.onSensorConnected(sensor);
        }
        int battery = this.getBattery(address);
        int offlineCount = bleController.getPendingDataCount();
        Log.i(logTag, "BthManager onConnected offline cnt = " + offlineCount + ", battery = " + battery);
        if(battery >= 10 && offlineCount < 30 && SensorFirmware.isFirmwareOutdated(sensor)) {
            Log.i(logTag, "BthManager onConnected, force firmware update");
            // Queued as message 3 with a 200 ms delay on the main-looper handler, so the listener
            // hears the request on the main thread after this method has returned.
            Message message = new Message();
            message.what = 3;
            message.obj = address;
            this.messageHandler.sendMessageDelayed(message, 200L);
        } else if(bleController.isDataReady()) {
            Logger.logDebug(logTag, "onConnected offline swing count: " + offlineCount);
            if(offlineCount > 0) {
                if(this.listener != null) {
                    this.listener.onOfflineSwings(address, offlineCount);
                }
            } else {
                // Reached only with nothing pending; when swings are pending, the listener decides
                // what follows.
                this.configureController(address, 127, false);
            }
        }

    }

    /**
     * No-op for an address no controller holds; otherwise both arguments go straight to
     * enableDataSync.
     */
    public void configureController(String address, int value, boolean flag) {
        BleController controller = this.findControllerByAddress(address);
        if(controller != null) {
            controller.enableDataSync(value, flag);
        }

    }

    /**
     * Announces ERROR and drops the sensor from the registry, so it shows up again only after it
     * is added anew.
     */
    public void onError(String address, int error) {
        Logger.logDebug(logTag, address + " = adr, onError()");
        EventBus.getDefault().post(new DeviceState(address, ConnState.ERROR));
        SensorRegistry.getInstance().removeSensor(address);
    }
    /**
     * Order: listener first, then the registry entry goes back to AVAILABLE, which also disables
     * it and restamps it so it stays in the snapshot for 20 s, then the DISCONNECTED event.
     */
    public void onDisconnected(String address) {
        Logger.logDebug(logTag, "match data .. onDisconnected " + address + " game setup");
        if(this.listener != null) {
            this.listener.onSensorDisconnected(address);
        }
        SensorRegistry.getInstance().updateConnState(address, ConnState.AVAILABLE);
        EventBus.getDefault().post(new DeviceState(address, ConnState.DISCONNECTED));
    }
    /**
     * Boxed so that null can mean that no controller holds the address, which differs from a real
     * count of 0.
     */
    public Integer getOfflineCount(String address) {
        BleController controller = this.findControllerByAddress(address);
        return controller != null?Integer.valueOf(controller.getPendingDataCount()):null;
    }
    /**
     * Distinct non-null connected addresses in pool order; the contains check keeps an address out
     * of the list a second time when two controllers report it.
     */
    public List<String> getControllerAddresses() {
        ArrayList address = new ArrayList();
        Iterator  iterator = this.controllers.iterator();

        while(iterator.hasNext()) {
            BleController bleController = (BleController)iterator.next();
            if(bleController.getConnectedAddress() != null && !address.contains(bleController.getConnectedAddress())) {
                address.add(bleController.getConnectedAddress());
            }
        }
        return address;
    }
    /**
     * Connecting addresses in pool order, without the duplicate check used for connected ones.
     */
    public List<String> getPendingAddresses() {
        List<String> ret = new ArrayList();
        Iterator  iterator = this.controllers.iterator();

        while(iterator.hasNext()) {
            BleController controller = (BleController)iterator.next();
            if(controller.getConnectingAddress() != null) {
                ret.add(controller.getConnectingAddress());
            }
        }
        return ret;
    }
    /**
     * Returns the registry name only for a currently connected address; any other address,
     * including one still connecting, comes back unchanged.
     */
    public String resolveName(String address) {
        String result = address;
        Iterator  iterator = this.getControllerAddresses().iterator();

        while(iterator.hasNext()) {
            String connected = (String)iterator.next();
            if(connected.equals(address)) {
                result = SensorRegistry.getInstance().getSensorName(address);
                break;
            }
        }
        return result;
    }
    /**
     * Starts at 0 and takes the controller's getDataState; only a negative value falls back to the
     * registry sensor's getIndex. Example: state -1 with a registered sensor at 60 gives 60, no
     * controller gives 0 with no fallback, and state -1 with no sensor stays -1.
     */
    public int getBattery(String address) {
        int battery = 0;
        BleController  bleController = this.findControllerByAddress(address);
        if(bleController != null) {
            battery = bleController.getDataState();
        }
        if(battery < 0) {
            ZeppSensor sensor = SensorRegistry.getInstance().getSensor(address);
            if(sensor != null) {
                battery = sensor.getIndex();
            }
        }
        return battery;

    }

    /**
     * Takes the controller's flag first. If getBattery is still negative, which needs a negative
     * controller state and a registered sensor with a negative index, the sensor's isSensorMode
     * replaces it. With no controller the result is false.
     */
    public boolean isCharging(String address) {
        boolean ret = false;
        BleController controller = this.findControllerByAddress(address);
        if(controller != null) {
            ret = controller.isDataFlagSet();
        }
        if(this.getBattery(address) < 0) {
            ZeppSensor sensor = SensorRegistry.getInstance().getSensor(address);
            if(sensor != null) {
                ret = sensor.isSensorMode();
            }
        }
        return ret;
    }

    /**
     * Checks the connected addresses first, so an address whose controller is still connecting
     * always yields false.
     */
    public boolean isSwingActive(String address) {
        boolean ret = false;
        if(this.containsAddress(address)) {
            BleController controller = this.findControllerByAddress(address);
            if(controller != null) {
                ret = controller.isDataReady();
            }
        }
        return ret;
    }
    /**
     * False for an address not in the registry; otherwise SensorFirmware decides.
     */
    public boolean needsFirmwareUpdate(String address) {
        boolean needsUpdate = false;
        ZeppSensor sensor = SensorRegistry.getInstance().getSensor(address);
        if(sensor != null) {
            needsUpdate = SensorFirmware.needsUpdate(sensor);
        }
        return needsUpdate;
    }
    /**
     * Forwards the bytes to the controller's renameSensor, and does nothing when no controller
     * holds the address.
     */
    public void sendData(String address, byte[] data) {
        BleController controller = this.findControllerByAddress(address);
        if(controller != null) {
            controller.renameSensor(data);
        }
    }

    /**
     * True means that a controller was found and gotoDfu was called on it, not that the switch
     * succeeded.
     */
    public boolean gotoDfu(String address) {
        boolean ret = false;
        final BleController bleController = this.findControllerByAddress(address);
        Logger.logDebug(logTag, address + " gotoDfu ble controller is null ? " + (bleController == null));
        if(bleController != null) {
            bleController.gotoDfu();
            ret = true;
        }
        return ret;
    }
    /**
     * Bound to the main looper, so messages run on the main thread whichever thread sends them.
     * Message 1 carries an address and retries connectSensor; message 3 carries an address and
     * asks the listener for a firmware update.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String title = (String) msg.obj;
                    //check if existed
                    Logger.logDebug(logTag, "game setup try active next " + title);
                    connectSensor(title);
                    break;
                case 3:
                    if (listener != null)
                        listener.onFirmwareUpdateRequested((String) msg.obj);
                    break;
            }
        }
    };
    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Empties the registry first, then disconnects every pool member; the pool itself stays in
     * place for reuse.
     */
    public void reset() {
        SensorRegistry.getInstance().clearSensors();
        getInstance().disconnectAll();
    }
    /**
     * Needs init to have run, since algorithm is set only there; with no default processor it does
     * nothing.
     */
    public void stopAlgorithm() {
        if(this.algorithm.getDefaultProcessor() != null) {
            this.algorithm.getDefaultProcessor().reset();
        }
    }
    /**
     * Removes only queued reconnect messages (1), so a pending firmware-update request (3) still
     * fires.
     */
    public void cancelPendingMessages() {
        if(this.messageHandler.hasMessages(1)) {
            this.messageHandler.removeMessages(1);
        }
    }
    public SensorConnectionManager.SensorListener getListener() {
        return this.listener;
    }

    public void setListener(SensorConnectionManager.SensorListener listener) {
        this.listener = listener;
    }


    /**
     * Every call site in this class checks the listener for null first, so with no listener set
     * the notifications are simply dropped.
     */
    public interface SensorListener {
        void onSensorConnected(ZeppSensor sensor);

        void onFirmwareUpdateRequested(String address);

        void onSensorError(String address, int error);

        void onSensorData(String address, byte[] data);

        void onSensorDisconnected(String address);

        void onOfflineSwings(String address, int count);

        void onDataReceived(String address, byte[] data);

        void onSensorDone(String address);
    }


}
