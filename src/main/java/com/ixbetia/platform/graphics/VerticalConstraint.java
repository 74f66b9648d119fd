/*
 * Top/bottom edge pairings given, with a margin, to ImageCanvas constraint draw methods.
 */
package com.ixbetia.platform.graphics;

public enum VerticalConstraint {
    NONE,
    FIRST_TOP_SECOND_TOP,
    FIRST_TOP_SECOND_BOTTOM,
    FIRST_BOTTOM_SECOND_TOP,
    FIRST_BOTTOM_SECOND_BOTTOM;
}
