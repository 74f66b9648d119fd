/*
 * Lists five mount kinds; NO_SET comes first, so its ordinal is 0 and HEAD's is 4.
 */
package com.ixbetia.platform;

public enum TennisMountType {
    NO_SET,
    PRO,
    FLEX,
    INSERT,
    HEAD;
}
