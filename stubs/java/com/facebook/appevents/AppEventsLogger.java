package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: app activation is a report to Facebook's
 * servers, which the stand-in does not make.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
