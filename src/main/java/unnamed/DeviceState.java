/*
 * Immutable bus message pairing a sensor address with its new connection state; subscribers read
 * both public final fields.
 */
package unnamed;

import com.ixbetia.ble.data.ConnState;

/**
 * Bus event: the connection state of the sensor at address changed.
 */
public class DeviceState {
    public final String address;
    public final ConnState state;

    public DeviceState(String address, ConnState state) {
        this.address = address;
        this.state = state;
    }
}
