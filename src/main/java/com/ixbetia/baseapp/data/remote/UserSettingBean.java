/*
 * Serializable per-user settings: an id, body height and weight, a sensor address, a mount type,
 * handedness and three float offsets for serve, volley and smash.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

public class UserSettingBean implements Serializable {
    /**
     * A long id, while RemoteUser keeps its id as a string.
     */
    private long id;
    private float height;

    private float weight;

    private String sensor_address;
    /**
     * An int code here, while LoggedTennisEngageSwing keeps mount as a string.
     */
    private int mount_type;
    /**
     * An int, matching RemoteUser.handed but not the string handed in LoggedTennisEngageSwing.
     */
    private int handed;

    /**
     * Each offset is a plain float that is 0 until set; no range is checked.
     */
    private float serve_offset;

    private float volley_offset;

    private float smash_offset;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getSensor_address() {
        return sensor_address;
    }

    public void setSensor_address(String sensor_address) {
        this.sensor_address = sensor_address;
    }

    public int getMount_type() {
        return mount_type;
    }

    public void setMount_type(int mount_type) {
        this.mount_type = mount_type;
    }

    public int getHanded() {
        return handed;
    }

    public void setHanded(int handed) {
        this.handed = handed;
    }

    public float getServe_offset() {
        return serve_offset;
    }

    public void setServe_offset(float serve_offset) {
        this.serve_offset = serve_offset;
    }

    public float getVolley_offset() {
        return volley_offset;
    }

    public void setVolley_offset(float volley_offset) {
        this.volley_offset = volley_offset;
    }

    public float getSmash_offset() {
        return smash_offset;
    }

    public void setSmash_offset(float smash_offset) {
        this.smash_offset = smash_offset;
    }
}
