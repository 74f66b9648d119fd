/*
 * Lazily created singleton that maps a sensor type and a connection state to a drawable resource
 * id. Every getter first runs resolveSensorType, which replaces NONE with a concrete type based on
 * the device type reported by SensorConnectionManager. Each getter then chooses between the
 * ZEPP_SENSOR drawable and the head-sensor drawable, and any type other than ZEPP_SENSOR gets the
 * head-sensor image. getStateIcon combines state, battery level, swing activity and firmware
 * status, and delegates to the narrower getters.
 */
package unnamed;

import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;

public class SensorIconResolver {

    private static SensorIconResolver instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SensorIconResolver getInstance() {
        if (instance == null) {
            instance = new SensorIconResolver();
        }
        return instance;
    }

    /**
     * Only NONE is replaced: device type 76 selects HEAD_SENSOR and any other value selects
     * ZEPP_SENSOR. Explicit types pass through unchanged.
     */
    private ZeppSensor.SensorType resolveSensorType(ZeppSensor.SensorType sensorType) {
        if (sensorType == ZeppSensor.SensorType.NONE) {
            int deviceType = SensorConnectionManager.getInstance().getDeviceType();
            if (deviceType == 76) {
                sensorType = ZeppSensor.SensorType.HEAD_SENSOR;
            } else {
                sensorType = ZeppSensor.SensorType.ZEPP_SENSOR;
            }
        }
        return sensorType;
    }

    public int getTriggeredIcon(ZeppSensor.SensorType sensorType) {
        int resId;
        sensorType = resolveSensorType(sensorType);
        if (sensorType == ZeppSensor.SensorType.ZEPP_SENSOR) {
            resId = R.drawable.zepp_sensor2_triggered;
        } else {
            resId = R.drawable.head_sensor2_triggered;
        }
        return resId;
    }

    /**
     * The battery value is divided by 10 and compared with strict greater-than thresholds, so each
     * band excludes its lower bound. For example, 95 gives 9.5 and the 100 icon, 90 gives 9.0 and
     * the 90 icon, 30 gives the 30 icon, and 20 or below gives the low-power icon. Values above
     * 100 still get the 100 icon.
     */
    public int getBatteryIcon(ZeppSensor.SensorType sensorType, int battery) {
        int resId;

        sensorType = resolveSensorType(sensorType);

        float bat = battery/10f;
        boolean isZepp = (sensorType == ZeppSensor.SensorType.ZEPP_SENSOR);

        if (bat > 9) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_100 :
                    R.drawable.head_sensor_connected_hasbattery_100;
        } else if (bat > 8) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_90 :
                    R.drawable.head_sensor_connected_hasbattery_90;
        } else if (bat > 7) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_80 :
                    R.drawable.head_sensor_connected_hasbattery_80;
        } else if (bat > 6) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_70 :
                    R.drawable.head_sensor_connected_hasbattery_70;
        } else if (bat > 5) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_60 :
                    R.drawable.head_sensor_connected_hasbattery_60;
        } else if (bat > 4) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_50 :
                    R.drawable.head_sensor_connected_hasbattery_50;
        } else if (bat > 3) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_40 :
                    R.drawable.head_sensor_connected_hasbattery_40;
        } else if (bat > 2) {
            resId = isZepp ? R.drawable.zepp_sensor_connected_hasbattery_30 :
                    R.drawable.head_sensor_connected_hasbattery_30;
        } else {
            resId = isZepp ? R.drawable.zepp_sensor_lowpower :
                    R.drawable.head_sensor_lowpower;
        }

        return resId;
    }

    public int getNotConnectedIcon(ZeppSensor.SensorType sensorType) {
        int resId;
        sensorType = resolveSensorType(sensorType);
        if (sensorType == ZeppSensor.SensorType.ZEPP_SENSOR) {
            resId = R.drawable.zepp_sensor_notconnected;
        } else {
            resId = R.drawable.head_sensor_notconnected;
        }
        return resId;
    }

    public int getFirmwareUpdateIcon(ZeppSensor.SensorType sensorType) {
        int resId;
        sensorType = resolveSensorType(sensorType);
        if (sensorType == ZeppSensor.SensorType.ZEPP_SENSOR) {
            resId = R.drawable.zepp_sensor_firmwareupdate;
        } else {
            resId = R.drawable.head_sensor_firmwareupdate;
        }
        return resId;
    }

    public int getLowPowerIcon(ZeppSensor.SensorType sensorType) {
        int resId;
        sensorType = resolveSensorType(sensorType);
        if (sensorType == ZeppSensor.SensorType.ZEPP_SENSOR) {
            resId = R.drawable.zepp_sensor_lowpower;
        } else {
            resId = R.drawable.head_sensor_lowpower;
        }
        return resId;
    }

    /**
     * For a connected sensor the order of checks matters: low power first, then firmware update,
     * then battery level. The first two apply only while isSwingActive is true for the address.
     * CONNECTING shows the triggered icon, and DISCONNECTED and every other state, including null,
     * get the not-connected icon.
     */
    public int getStateIcon(ZeppSensor.SensorType sensorType, String address, ConnState state) {
        sensorType = resolveSensorType(sensorType);

        if (state == ConnState.CONNECTING) {
            return getTriggeredIcon(sensorType);
        }

        if (state == ConnState.CONNECTED){
            // Read once and used both for the isWithinLimit low-power test and for choosing the
            // battery icon.
            int battery = SensorConnectionManager.getInstance().getBattery(address);
            if (SensorConnectionManager.getInstance().isSwingActive(address) && BleUtils.isWithinLimit(battery)) {
                return getInstance().getLowPowerIcon(sensorType);
            } else if (SensorConnectionManager.getInstance().isSwingActive(address) && SensorConnectionManager.getInstance().needsFirmwareUpdate(address)){
                return getInstance().getFirmwareUpdateIcon(sensorType);
            }else {
                return getInstance().getBatteryIcon(sensorType, battery);
            }
        }

        if (state == ConnState.DISCONNECTED) {
            return getInstance().getNotConnectedIcon(sensorType);
        }

        return getInstance().getNotConnectedIcon(sensorType);
    }
}
