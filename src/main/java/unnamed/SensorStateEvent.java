/*
 * Event object carrying a timestamp, a sensor address and the connection state observed for that
 * address; all fields are public and mutable.
 */
package unnamed;

import com.ixbetia.ble.data.ConnState;

public class SensorStateEvent {

    public long timestamp;
    public String address;
    public ConnState state;

    public SensorStateEvent(long timestamp, String address, ConnState state){
        this.timestamp = timestamp;
        this.address = address;
        this.state = state;
    }
}
