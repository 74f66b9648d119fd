package com.facebook.react.uimanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for React Native's DisplayMetricsHolder: the screen's display metrics, taken when
 * React starts.
 */
public class DisplayMetricsHolder {

    private static DisplayMetrics sScreenDisplayMetrics;

    public static void initDisplayMetricsIfNotInitialized(Context context) {
        if (sScreenDisplayMetrics == null) {
            sScreenDisplayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        // If the holder was never set, this falls back to the system metrics; React Native returns
        // the stored value as is.
        return sScreenDisplayMetrics != null ? sScreenDisplayMetrics
                : Resources.getSystem().getDisplayMetrics();
    }
}
