/*
 * Converts between a camera side and an int: 0 is BACK and any other int is FRONT.
 */
package com.ixbetia.videorecorder.capture;

public enum CameraOrientation {
    BACK,
    FRONT;

    public static CameraOrientation toCameraOrientation(int integer) {
        return integer == 0 ? BACK : FRONT;
    }

    public static int toInt(CameraOrientation orientation) {
        return orientation == BACK ? 0 : 1;
    }
}
