/*
 * Immutable triple of floats, set once by the constructor and read through getters; it defines no
 * arithmetic.
 */
package com.ixbetia.platform;

/**
 * Three floats; GolfSwingAlgoContext keeps its sensor zero offsets in it.
 */
public final class Vector3 {
    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    final float x;

    final float y;

    final float z;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
