/*
 * Immutable integer coordinate pair, set once by the constructor and read through getters or
 * package access.
 */
package com.ixbetia.platform.graphics;

/**
 * Pixel position, x to the right and y down from the top left corner.
 */
public final class Point {
    /*package*/ final int x;
    /*package*/ final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
