/*
 * Weight keys for FontManager's per-family tables; THIN appears in none of them.
 */
package com.ixbetia.platform.graphics;

public enum CustomFontWeight {
    BOLD,
    BLACK,
    SEMIBOLD,
    BOOK,
    MEDIUM,
    REGULAR,
    LIGHT,
    THIN,
    HEAVY,
    ROMAN;
}
