/*
 * Holds the scanned data for one sensor through plain fields with getters and setters. Sensors
 * sort by sortKey, and the type byte decides the sensor kind and the first part of the formatted
 * address.
 */
package com.ixbetia.ble;

import com.ixbetia.ble.data.ConnState;

import unnamed.BleUtils;

/**
 * Model class for a ZeppSensor
 */

public class ZeppSensor implements Comparable {

    private int rssi;
    private int index;
    private String name;
    private String label;
    private ConnState state;
    private boolean enabled;
    /**
     * Starts empty so sensors can be compared before a key is set; a null key makes
     * compareBySortKey return 0.
     */
    private String sortKey = ""; // use to sort sensor
    private long timestamp;
    /**
     * setAddressSuffix stores the given array as it is; getFormattedAddress reads three elements
     * and throws if the array is shorter.
     */
    private byte[] addressSuffix = new byte[3];
    private byte typeCode;
    private int sensorMode;

    @Override
    public int compareTo(Object other) {
        // Passing anything other than a ZeppSensor throws ClassCastException.
        return compareBySortKey((ZeppSensor) other);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public ConnState getState() {
        return state;
    }

    public void setState(ConnState state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSensorMode() {
        // Only mode 1 counts as sensor mode.
        return sensorMode == 1;
    }

    public void setSensorMode(int mode) {
        sensorMode = mode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getAddressSuffix() {
        return addressSuffix;
    }

    public String getFormattedAddress() {
        // Joins four bytes with ".", starting with the type code followed by the three suffix
        // bytes.
        return BleUtils.bytesToHexWithSeparator(new byte[]{typeCode, addressSuffix[0], addressSuffix[1], addressSuffix[2]}, ".", false);
    }

    public void setAddressSuffix(byte[] addr) {
        addressSuffix = addr;
    }

    public byte getType() {
        return typeCode;
    }

    public void setType(byte type) {
        typeCode = type;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isAlternateType() {
        // 0x4B counts as alternate here and is also ZEPP_SENSOR in getSensorType, while 0x4D is
        // alternate but HEAD_SENSOR.
        return getType() == 0x4D || getType() == 0x4B;
    }

    public SensorType getSensorType() {
        // Any other code, including the default 0, maps to HEAD_SENSOR, so NONE is never returned.
        if (typeCode == 0x4B || typeCode == 0x4A) {
            return SensorType.ZEPP_SENSOR;
        }
        return SensorType.HEAD_SENSOR;
    }

    /**
     * Compares two sensors by their sort keys; returns 0 if either key is missing.
     */
    public int compareBySortKey(ZeppSensor other) {
        if (sortKey != null && other != null && other.getSortKey() != null) {
            return sortKey.compareTo(other.getSortKey());
        }
        return 0;
    }

    public enum SensorType {
        NONE,
        ZEPP_SENSOR,
        HEAD_SENSOR
    }
}
