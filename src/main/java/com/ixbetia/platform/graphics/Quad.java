/*
 * Immutable quadrilateral built from four Point corners, each stored separately, so unlike Rect it
 * is not limited to axis-aligned shapes.
 */
package com.ixbetia.platform.graphics;

/**
 * Four corners of a quadrilateral on the screen, clockwise from the top left.
 */
public final class Quad {
    /*package*/ final Point topLeft;
    /*package*/ final Point topRight;
    /*package*/ final Point bottomRight;
    /*package*/ final Point bottomLeft;

    /**
     * Corners are stored as given; nothing checks that they really run clockwise or form a convex
     * shape.
     */
    public Quad(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }
}
