package com.ixbetia.toolbox.util;

import android.content.Context;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.toolbox.R;

import unnamed.AppInfo;
import unnamed.LocaleUtils;
import unnamed.NumberFormats;

public class UnitUtil {

    /**
     * Process-wide state that stays IMPERIAL until setUnit is called.
     */
    private static UNIT currentUnit = UNIT.IMPERIAL;

    /**
     * Cached result of {@link #isMetricLocale()}; null until its first call.
     */
    public static Boolean cachedMetricLocale = null;

    /**
     * Returns the current unit set.
     *
     * @return one of the values of {@link UNIT} enum
     */
    public static UNIT getUnit() {
        return currentUnit;
    }

    /**
     * Sets the unit.
     *
     * @param u one of the values of {@link UNIT} enum
     */
    public static void setUnit(UNIT u) {
        UnitUtil.currentUnit = u;

    }

    /**
     * Only IMPERIAL's ordinal (1) gives IMPERIAL. Any other value, including DEFAULT's 0 or an
     * out-of-range int, gives METRIC.
     */
    public static void setUnitByOrdinal(int ordinal) {
        if (ordinal == UnitUtil.UNIT.IMPERIAL.ordinal()) {
            UnitUtil.setUnit(UnitUtil.UNIT.IMPERIAL);
        } else {
            UnitUtil.setUnit(UnitUtil.UNIT.METRIC);
        }
    }

    /**
     * True unless this is the head tennis app. {@link #cachedMetricLocale} is set on the first call.
     */
    public static boolean isMetricLocale() {
        // Worked out once per process, and later calls reuse the cached value.
        if (cachedMetricLocale == null) {
            cachedMetricLocale = !AppInfo.isHeadTennisApp(ZPApplication.getAppContext());
        }

        return cachedMetricLocale;
    }

    /**
     * Returns the string resource id of the currently used speed unit.
     *
     * @return String identifier
     */
    public static int getUnitLabelResId() {
        // This label must follow the same branches as convertSpeed: mph for IMPERIAL, m/s for a
        // Japanese locale when isMetricLocale holds, and km/h otherwise.
        return currentUnit == UNIT.IMPERIAL ? R.string.s_unit_mph : LocaleUtils.isJapaneseLocale() && isMetricLocale()
                ? R.string.s_unit_mps : R.string.s_unit_kph;
    }

    /**
     * Returns the label of the currently used speed unit.
     *
     * @return the unit string as defined in the resources.
     */
    public static String getUnitLabel(Context context) {
        return context.getString(getUnitLabelResId());
    }

    /**
     * Returns a speed converted to the currently used unit.
     *
     * @param speedKph the speed in km/h
     */
    public static float convertSpeed(float speedKph) {
        // Every branch rounds to one decimal. A non-IMPERIAL unit, including DEFAULT, takes the
        // metric branches.
        if (currentUnit == UnitUtil.UNIT.IMPERIAL) {
            return kmToMiles(speedKph);
        } else if (LocaleUtils.isJapaneseLocale() && isMetricLocale()) {
            return kphToMps(speedKph);
        }

        return NumberFormats.roundToOneDecimal(speedKph);
    }

    /**
     * Returns a rounded number string.
     *
     * @param speedKph the speed in km/h
     */
    public static String formatSpeed(float speedKph) {
        // Rounded to a whole number. For example, 100 km/h in IMPERIAL becomes 62.1 and then "62".
        return String.valueOf(Math.round(convertSpeed(speedKph)));
    }

    /**
     * Converts kph to mph.
     *
     * @param kval the value is in km
     * @return converted value in miles
     */
    public static float kmToMiles(float kval) {
        // For example, 100 km gives 62.13712, which rounds to 62.1.
        return NumberFormats.roundToOneDecimal(0.6213712F * kval);
    }

    /**
     * Converts kph to mps.
     *
     * @param kph the value is in km per hour
     * @return converted value in meters per second
     */
    public static float kphToMps(float kph) {
        // Multiplies by 1000/3600. For example, 36 km/h gives 10.0 and 100 km/h gives 27.8.
        return NumberFormats.roundToOneDecimal((float) (kph * 1000f / 3600));
    }


    /**
     * Possible units to be shown on user interfaces.
     */
    public enum UNIT {
        /**
         * setUnitByOrdinal never produces DEFAULT; only setUnit can store it.
         */
        DEFAULT,
        IMPERIAL,
        METRIC
    }
}
