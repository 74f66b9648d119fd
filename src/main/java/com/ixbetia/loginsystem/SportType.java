/*
 * Sport kinds with integer codes; both tennis kinds share code 3, so codes are not unique.
 */
package com.ixbetia.loginsystem;

public enum SportType {
    BASEBALL,
    GOLF,
    HEAD_TENNIS,
    ZEPP_TENNIS;

    public int getValue() {
        switch (this) {
            case BASEBALL:
                return 1;
            case GOLF:
                return 2;
            case HEAD_TENNIS:
            case ZEPP_TENNIS:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Matches codes, not constants: contains(3) is true and contains(0) is false.
     */
    public static boolean contains(int value) {
        for (SportType sportType : values()) {
            if (sportType.getValue() == value) {
                return true;
            }
        }

        return false;
    }
}
