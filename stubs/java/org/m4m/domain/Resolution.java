package org.m4m.domain;

/**
 * Stand-in for org.m4m.domain.Resolution (media-for-mobile): a frame size in pixels.
 */
public class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
