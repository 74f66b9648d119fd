/*
 * Plain enum of two sensor kinds, with no fields or methods.
 */
package com.ixbetia.platform;

/**
 * Which sensor a golf parse call is for; passed unchanged to native code.
 */
public enum SensorType {
    ZEPP_SENSOR,
    HEAD_SENSOR;
}
