package unnamed;

/**
 * The host of the sensor state icon: told when the icon is tapped, and asked for the icon's current
 * drawable id.
 */
public interface SensorCallback {
    void onSensorPanelShown();

    int getSensorState();
}
