/*
 * Left/right edge pairings given, with a margin, to ImageCanvas constraint draw methods.
 */
package com.ixbetia.platform.graphics;

public enum HorizontalConstraint {
    NONE,
    FIRST_LEFT_SECOND_LEFT,
    FIRST_LEFT_SECOND_RIGHT,
    FIRST_RIGHT_SECOND_LEFT,
    FIRST_RIGHT_SECOND_RIGHT;
}
