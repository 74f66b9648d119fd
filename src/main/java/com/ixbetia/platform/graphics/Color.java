/*
 * Immutable colour value; the constructor stores the four channels as given without checking the 0
 * to 255 range, and getters read them back.
 */
package com.ixbetia.platform.graphics;

/**
 * RGBA colour, each channel 0 to 255.
 */
public final class Color {
    /*package*/ final int r;
    /*package*/ final int g;
    /*package*/ final int b;
    /*package*/ final int a;

    public Color(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getA() {
        return a;
    }
}
