/*
 * Immutable pairing of a Point origin and a Resolution size; e.g. origin (10,20) with size 100x50
 * spans to (110,70).
 */
package com.ixbetia.platform.graphics;

/**
 * Axis-aligned rectangle: its top left corner and its size in pixels.
 */
public final class Rect {
    /*package*/ final Point origin;
    /*package*/ final Resolution size;

    public Rect(Point origin, Resolution size) {
        this.origin = origin;
        this.size = size;
    }

    public Point getOrigin() {
        return origin;
    }

    public Resolution getSize() {
        return size;
    }
}
