/*
 * Per-player entry of a match start request; the whole object serializes because every field is a
 * primitive or a String.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

/**
 * One player of a match being started: who, on which side, and with which sensor. sensor and
 * sensor_name stay null for a player without a sensor.
 */
public class PlayerBean implements Serializable {
    /**
     * A long, like the user ids of the other match requests.
     */
    private long user_id;
    private int position;
    /**
     * Null, like sensor_name, for a player without a sensor, so readers must check it before use.
     */
    private String sensor;
    private String sensor_name;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getSensor_name() {
        return sensor_name;
    }

    public void setSensor_name(String sensor_name) {
        this.sensor_name = sensor_name;
    }
}
