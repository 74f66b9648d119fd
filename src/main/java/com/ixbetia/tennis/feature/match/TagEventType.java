/*
 * Maps numeric codes for point events (ace, double fault, winner, forced and unforced error) to
 * display labels taken from string resources. Host events use codes 7 to 11 and guest events 13 to
 * 17, and both sides share the same label, so a label alone does not tell which side made the
 * event. Labels are read once, when the enum class is first initialized, so the application
 * context must already exist at that point.
 */
package com.ixbetia.tennis.feature.match;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.tennis.R;

public enum TagEventType {
    HOST_ACE(7, ZPApplication.getAppContext().getString(R.string.ht_tag_ace)),
    HOST_DOUBLE_FAULT(8, ZPApplication.getAppContext().getString(R.string.ht_tag_double_fault)),
    HOST_WINNER(9, ZPApplication.getAppContext().getString(R.string.ht_tag_winner)),
    HOST_FORCED_ERROR(10, ZPApplication.getAppContext().getString(R.string.ht_tag_forced_error)),
    HOST_UNFORCED_ERROR(11, ZPApplication.getAppContext().getString(R.string.ht_tag_unforced_error)),
    GUEST_ACE(13, ZPApplication.getAppContext().getString(R.string.ht_tag_ace)),
    GUEST_DOUBLE_FAULT(14, ZPApplication.getAppContext().getString(R.string.ht_tag_double_fault)),
    GUEST_WINNER(15, ZPApplication.getAppContext().getString(R.string.ht_tag_winner)),
    GUEST_FORCED_ERROR(16, ZPApplication.getAppContext().getString(R.string.ht_tag_forced_error)),
    GUEST_UNFORCED_ERROR(17, ZPApplication.getAppContext().getString(R.string.ht_tag_unforced_error));

    private int value;
    private String name;

    TagEventType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans every constant in turn and returns the label of the first whose code matches; an
     * unknown code such as 12 falls through to an empty string.
     */
    public static final String getNameByType(int type) {
        for (TagEventType tagEventType : TagEventType.values()) {
            if (tagEventType.getValue() == type) {
                return tagEventType.getName();
            }
        }
        return "";
    }
}
