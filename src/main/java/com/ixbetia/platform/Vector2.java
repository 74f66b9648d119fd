/*
 * Immutable pair of floats set once by the constructor; the fields are package-visible and also
 * exposed by getters.
 */
package com.ixbetia.platform;

/**
 * Two floats, as the algorithm reports an impact position on the racquet face.
 */
public final class Vector2 {
    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    final float x;

    final float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
