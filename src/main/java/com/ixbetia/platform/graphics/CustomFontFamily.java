/*
 * Font families that FontManager maps to font names; QUARTZ has no mapping there.
 */
package com.ixbetia.platform.graphics;

public enum CustomFontFamily {
    PINGFANG,
    FORZA,
    TUNGSTEN,
    AVENIR,
    QUARTZ;
}
