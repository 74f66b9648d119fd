/*
 * Keeps one shared map from sensor address to sensor object; additions, removals, edits and
 * snapshots take the instance lock. getSensorsSnapshot combines entries seen within the last 20 s
 * with every address that SensorConnectionManager reports as connected or connecting, so sensors
 * in use stay visible after their timestamp ages. refreshName and updateConnState restamp entries,
 * restarting that window.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensorRegistry {
    private String tag = SensorRegistry.class.getSimpleName();
    private static SensorRegistry instance;
    /**
     * Keyed by address; addSensor rejects null values, but the snapshot built from it can map an
     * address to null.
     */
    private Map<String, ZeppSensor> sensors = new HashMap();

    public static SensorRegistry getInstance() {
        if(instance == null) {
            instance = new SensorRegistry();
        }
        return instance;
    }
    /**
     * Throws on a null sensor before touching the map; a second add for the same address replaces
     * the earlier sensor.
     */
    public void addSensor(String address, ZeppSensor sensor) {
        synchronized(this) {
            if(sensor == null) {
                throw new IllegalArgumentException("sensor cannot null !!! ");
            }
            this.sensors.put(address, sensor);
        }
    }
    public void removeSensor(String address) {
        synchronized(this) {
            if(this.sensors.containsKey(address)) {
                this.sensors.remove(address);
            }
        }
    }
    public void clearSensors() {
        synchronized(this) {
            this.sensors.clear();
        }
    }
    public boolean hasSensor(String address) {
        synchronized(this) {
            boolean ret = this.sensors.containsKey(address);
            Logger.logDebug(tag, address+" hasSensor() " + ret);
            return ret;
        }
    }
    /**
     * Example: a sensor last stamped 25 s ago is left out unless a controller holds its address as
     * connected or connecting. Such an address is added even when the map lacks it, with a null
     * value, so callers must allow for null sensors.
     */
    public Map<String, ZeppSensor> getSensorsSnapshot() {
        Map copy = new HashMap();
        synchronized(this) {
            Set addr = this.sensors.keySet();
            long now = System.currentTimeMillis();
            Iterator it = addr.iterator();
            while(it.hasNext()) {
                String key = (String)it.next();
                // Inclusive window: an entry exactly 20000 ms old still counts.
                if(now - this.sensors.get(key).getTimestamp() <= 20000L) {
                    copy.put(key, this.sensors.get(key));
                }
            }
            List address = SensorConnectionManager.getInstance().getControllerAddresses();
            Iterator pendingAddress;
            if(address != null) {
                pendingAddress = address.iterator();
                while(pendingAddress.hasNext()) {
                    String value = (String)pendingAddress.next();
                    if(!copy.containsKey(value)) {
                        copy.put(value, this.sensors.get(value));
                    }
                }
            }

            List pendingAddress1 = SensorConnectionManager.getInstance().getPendingAddresses();
            Iterator pendingIterator = pendingAddress1.iterator();

            while(pendingIterator.hasNext()) {
                String value1 = (String)pendingIterator.next();
                if(!copy.containsKey(value1)) {
                    copy.put(value1, this.sensors.get(value1));
                }
            }

            return copy;
        }
    }
    /**
     * Falls back to the address itself for a null, empty or unknown address.
     */
    public String getSensorName(String address) {
        String value = address;
        if(!TextUtils.isEmpty(address)) {
            ZeppSensor sensor = this.sensors.get(address);
            if(sensor != null) {
                value = sensor.getSortKey();
            }
        }
        return value;
    }
    public ZeppSensor getSensor(String address) {
        return (ZeppSensor)this.sensors.get(address);
    }


    public void setSensorValue(String address, String value) {
        synchronized(this) {
            if(this.sensors.get(address) != null) {
                (this.sensors.get(address)).setSortKey(value);
            }
        }
    }
    /**
     * Marks the sensor as just seen, so it stays in the snapshot for another 20 s while its page
     * is open. Unknown addresses are ignored.
     */
    public void refreshName(String address) {
        synchronized(this) {
            ZeppSensor sensor = this.sensors.get(address);
            if(sensor != null) {
                sensor.setTimestamp(System.currentTimeMillis());
            }
        }
    }
    /**
     * Compares every key with equals instead of a direct get, and touches at most one entry since
     * keys are unique. Besides the state, it disables the sensor and restamps it, restarting its
     * 20 s snapshot window.
     */
    public void updateConnState(String address, ConnState state) {
        Iterator iterator = this.sensors.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if(((String)entry.getKey()).equals(address)) {
                ((ZeppSensor)entry.getValue()).setState(state);
                ((ZeppSensor)entry.getValue()).setEnabled(false);
                ((ZeppSensor)entry.getValue()).setTimestamp(System.currentTimeMillis());
            }
        }
    }
}
