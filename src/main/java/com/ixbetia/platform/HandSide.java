/*
 * Left or right hand side, with no further data or behaviour.
 */
package com.ixbetia.platform;

public enum HandSide {
    LEFT,
    RIGHT;
}
