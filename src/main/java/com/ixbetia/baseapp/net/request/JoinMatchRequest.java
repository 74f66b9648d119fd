/*
 * Mutable bean pairing a long match id with a sensor address string; the id defaults to zero and
 * the address to null.
 */
package com.ixbetia.baseapp.net.request;

public class JoinMatchRequest {

    private long match_id;
    private String sensor_address;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public String getSensor_address() {
        return sensor_address;
    }

    public void setSensor_address(String sensor_address) {
        this.sensor_address = sensor_address;
    }
}
