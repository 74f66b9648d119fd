/*
 * Horizontal alignment choices passed to ImageCanvas text, character and canvas-at-point draws.
 */
package com.ixbetia.platform.graphics;

public enum Alignment {
    LEFT,
    RIGHT,
    CENTER;
}
