/*
 * Holds a models directory path and a DeviceType, both fixed at construction and returned
 * unchanged; neither is checked for null here.
 */
package com.ixbetia.platform;

public final class TennisDetachContext {
    public TennisDetachContext(String modelsDirectory, DeviceType deviceType) {
        this.modelsDirectory = modelsDirectory;
        this.deviceType = deviceType;
    }

    final String modelsDirectory;

    final DeviceType deviceType;

    public String getModelsDirectory() {
        return modelsDirectory;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
