/*
 * Immutable width and height pair, used for sizes such as a Rect's size or a heatmap generator's
 * output.
 */
package com.ixbetia.platform.graphics;

/**
 * Width and height in pixels.
 */
public final class Resolution {
    /*package*/ final int width;
    /*package*/ final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
